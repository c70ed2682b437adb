package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.MessageCommentAdapter;
import com.syvitra.tingshushenqi.bean.MessageCommentBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某类消息的列表（voicedmsg_detail）：type 为消息类型，title 为标题，分页加载
 */
public class MessageDetailsActivity extends BaseActivity implements URecyclerView.LoadingListener {

    private URecyclerView recyclerView;
    private TextView emptyText;
    private List<MessageCommentBean.ListsBean> items = new ArrayList<>();
    private MessageCommentAdapter adapter;
    private OKhttpRequest httpRequest;
    private int type;
    private int page = 1;
    private int requestedPage = 1;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty_text);
        type = getIntent().getIntExtra("type", 0);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageCommentAdapter(items, this, type);
        recyclerView.setAdapter(adapter);
        loadPage();
    }

    @Override
    public void initListener() throws Exception {
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    private void loadPage() {
        requestedPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("page", page + "");
        httpRequest.get(MessageCommentBean.class, ApiUrls.msgDetail, ApiUrls.msgDetail, params);
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if (ApiUrls.msgDetail.equals(action) && data != null) {
            MessageCommentBean bean = (MessageCommentBean) data;
            if (page == 1) {
                items.clear();
            }
            // 有数据才翻到下一页，空页之后不再加载
            if (bean.getLists() != null && bean.getLists().size() > 0) {
                page++;
                items.addAll(bean.getLists());
            }
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore() {
        if (page > requestedPage) {
            loadPage();
        }
    }
}
