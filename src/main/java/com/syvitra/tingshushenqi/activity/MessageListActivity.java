/*
 * Lists message categories from one request and reloads on every onResume, so the counts are
 * current when the user returns. The title bar's right text sends a read-all request, and its
 * success triggers another load. Each successful load replaces the list and toggles the empty
 * text.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.MessageListAdapter;
import com.syvitra.tingshushenqi.bean.MessageListBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：各类消息的最新一条和未读数（voicedmsg_getList），点开某类看消息列表；
 * 标题栏“全部已读”（voicedmsg_readAll）。回到本页时刷新。
 */
public class MessageListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;
    /**
     * The adapter reads this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<MessageListBean.ListsBean> messages = new ArrayList<>();
    private MessageListAdapter adapter;
    private OKhttpRequest httpRequest;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty_text);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_message))
                .setRightText(getString(R.string.screens_read_all)).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends no parameters. The response is handled only through the action key in
                // handleActionSuccess.
                httpRequest.get(ApiUrls.msgReadAll, ApiUrls.msgReadAll, null);
            }
        });
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageListAdapter(messages, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show as well as on each return, so initData must already have created
        // httpRequest.
        loadMessages();
    }

    private void loadMessages() {
        httpRequest.get(MessageListBean.class, ApiUrls.msgList, ApiUrls.msgList, null);
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if (ApiUrls.msgList.equals(action) && data != null) {
            MessageListBean bean = (MessageListBean) data;
            // Clearing first means a null list from the server leaves the screen empty instead of
            // showing stale rows.
            messages.clear();
            if (bean.getLists() != null) {
                messages.addAll(bean.getLists());
            }
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (ApiUrls.msgReadAll.equals(action)) {
            // Reloads so the list reflects the read-all.
            loadMessages();
        }
    }
}
