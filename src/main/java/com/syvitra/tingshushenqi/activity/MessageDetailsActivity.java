/*
 * Pages through one type of message on top of PagedListActivity, using the message-detail URL and
 * MessageCommentBean responses. The type comes from the intent. It is sent as a request parameter
 * and is also given to the adapter.
 */
package com.syvitra.tingshushenqi.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.adapter.MessageCommentAdapter;
import com.syvitra.tingshushenqi.bean.MessageCommentBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.url.ApiUrls;

import java.util.List;
import java.util.Map;

/**
 * 某类消息的列表（voicedmsg_detail）：type 为消息类型，title 为标题，分页加载
 */
public class MessageDetailsActivity extends PagedListActivity<MessageCommentBean.ListsBean> {

    private int type;

    public MessageDetailsActivity() {
        super(MessageCommentBean.class, ApiUrls.msgDetail);
    }

    @Override
    public void initViewFromXML() throws Exception {
        super.initViewFromXML();
        // Read here, before initData creates the adapter and loads the first page, because both
        // use it. A missing extra gives 0.
        type = getIntent().getIntExtra("type", 0);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new MessageCommentAdapter(items, this, type);
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("type", type + "");
    }

    @Override
    protected List<MessageCommentBean.ListsBean> pageItems(Object data) {
        return ((MessageCommentBean) data).getLists();
    }
}
