package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.HomeListAdapter;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.bean.RecommendBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已购买的书籍（voiceduser_payList），分页加载，点击打开书籍详情
 */
public class PurchaseListActivity extends BaseActivity implements URecyclerView.LoadingListener {

    private URecyclerView recyclerView;
    private TextView emptyText;
    private List<ListBean> books = new ArrayList<>();
    private HomeListAdapter adapter;
    private OKhttpRequest httpRequest;
    private int page = 1;
    private int requestedPage = 1;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty_text);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_purchased));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeListAdapter(this, books);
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
        params.put("page", page + "");
        httpRequest.get(RecommendBean.class, ApiUrls.payList, ApiUrls.payList, params);
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if (ApiUrls.payList.equals(action) && data != null) {
            RecommendBean bean = (RecommendBean) data;
            if (page == 1) {
                books.clear();
            }
            // 有数据才翻到下一页，空页之后不再加载
            if (bean.getLists() != null && bean.getLists().size() > 0) {
                page++;
                books.addAll(bean.getLists());
            }
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        emptyText.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore() {
        if (page > requestedPage) {
            loadPage();
        }
    }
}
