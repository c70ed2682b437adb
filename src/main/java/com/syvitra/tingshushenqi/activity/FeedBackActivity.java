/*
 * Loads the feedback conversation as a FeedBackBean and shows it in a new FeedBackAdapter each
 * time, with the user and support avatars taken from the same response. Sending URL-encodes the
 * trimmed text, hides the keyboard and submits it. A successful submit clears the input and
 * reloads the conversation, so the new message appears only after that fetch. Both requests are
 * tagged with their URL, which handleActionSuccess matches.
 */
package com.syvitra.tingshushenqi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FeedBackAdapter;
import com.syvitra.tingshushenqi.bean.FeedBackBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.enumeration.ClearMsgDot;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 意见反馈：与客服的对话（voiceduser_opinion），输入文字提交反馈（voiceduser_addopinion）；打开时清掉“我的”页的反馈小红点
 */
public class FeedBackActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private EditText contentEdit;
    private TextView sendButton;
    private OKhttpRequest httpRequest;
    /**
     * One list instance, cleared and refilled on every load and passed to each new adapter.
     */
    private List<FeedBackBean.Bean> messages = new ArrayList<>();

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_feed_back);
        recyclerView = findViewById(R.id.list);
        contentEdit = findViewById(R.id.content_edit);
        sendButton = findViewById(R.id.send_button);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_feedback));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMessages();
        // 看过反馈，“我的”页的反馈小红点消失
        EventBus.getDefault().post(ClearMsgDot.CLEAR_MSG_DOT);
    }

    @Override
    public void initListener() throws Exception {
        sendButton.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    private void loadMessages() {
        httpRequest.get(FeedBackBean.class, ApiUrls.userOpinion, ApiUrls.userOpinion, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_button) {
            send(contentEdit.getText().toString().trim());
        }
    }

    private void send(String content) {
        // Whitespace-only input is trimmed to empty by the caller and rejected here.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            // Java guarantees UTF-8 support, so the catch does not run in practice.
            params.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Util.hideSoftInput(this, contentEdit);
        httpRequest.get(ApiUrls.addOpinion, ApiUrls.addOpinion, params);
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if (ApiUrls.userOpinion.equals(action) && data != null) {
            FeedBackBean bean = (FeedBackBean) data;
            messages.clear();
            // A response with no list shows an empty conversation.
            if (bean.getLists() != null) {
                messages.addAll(bean.getLists());
            }
            recyclerView.setAdapter(new FeedBackAdapter(this, bean.getUser_avatar(), bean.getCustom_avatar(), messages));
            // Scrolls to the last item so the end of the conversation is in view; an empty list is
            // skipped because index -1 is invalid.
            if (messages.size() > 0) {
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        } else if (ApiUrls.addOpinion.equals(action)) {
            // Cleared only on success, so a failed submit keeps the typed text.
            contentEdit.setText("");
            ToastUtil.showShort("提交成功");
            loadMessages();
        }
    }
}
