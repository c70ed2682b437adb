/*
 * Shows one comment with its replies and lets a logged-in user like it or reply to it. initData
 * reads the comment, book and display-mode ids from the Intent and loads page 1. Each successful
 * detail response binds the header, appends the replies and advances page. onLoadMore asks for the
 * next page only in mode 0, and only after the previous page had replies. A reply passes
 * submitComment's checks, is posted, and the list then reloads from page 1. Leaving through back
 * or the title bar sets RESULT_OK.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.CommentDetailAdapter;
import com.syvitra.tingshushenqi.bean.CommentDetailBean;
import com.syvitra.tingshushenqi.bean.CommentItem;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.dialog.CommentDialog;
import com.syvitra.tingshushenqi.dialog.LoginHintDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDetailActivity extends BaseActivity implements CommentDetailAdapter.OnReplyClickListener, URecyclerView.LoadingListener {
    // 公共控件
    private TitleBarBuilder titleBar;
    // 主评论业务
    private ImageView userHead;
    private TextView userName, sendTimeView;
    private TextView commentCountView, supportNumView, commentNumView;
    private LinearLayout bottomLayout;

    // 从 Intent 接收的数据
    private int typeId; // 回复列表显示模式，为 0 时才加载更多
    private int needRefresh; // 标记刷新完成后将 typeId 置 0

    // 评论对话框
    private CommentDialog commentDialog;

    // 回复列表操作
    private TextView totalReplyView;
    private URecyclerView replyList;
    private CommentDetailAdapter replyAdapter;
    private List<CommentItem> replies = new ArrayList<>();

    // 网络请求业务
    private OKhttpRequest request;

    // 加载相关变量
    private int page = 1;
    /**
     * The page of the last request; onLoadMore compares it with page to tell whether that request
     * returned replies.
     */
    private int loadedPage = 1;
    private int pageSize = 100;

    // 评论业务
    private CommentDetailBean detailBean;
    private int commentId = 0;
    private int bookId = 0;
    private int authorId = 0;

    @Override
    public void fillView() throws Exception {
        userHead = findViewById(R.id.user_head);
        userName = findViewById(R.id.user_name);
        sendTimeView = findViewById(R.id.send_time);
        supportNumView = findViewById(R.id.support_num);
        commentNumView = findViewById(R.id.comment_num);
        commentCountView = findViewById(R.id.comment_cnt);
        totalReplyView = findViewById(R.id.total_reply_num);
        bottomLayout = findViewById(R.id.comment_bottom_layout);

        replyList = findViewById(R.id.comment_reply_list);
        replyList.setLoadingListener(this);
        replyList.setLayoutManager(new LinearLayoutManager(this));
        replyAdapter = new CommentDetailAdapter(this, replies, typeId);
        replyAdapter.setReplyListener(this);
        replyList.setAdapter(replyAdapter);
    }

    @Override
    public void handleActionError(String url, Object result) {
        super.handleActionError(url, result);
        // Closes the loading dialog that loadComments opened, whatever the request was.
        dismissDialog();
    }

    @Override
    public void handleActionSuccess(String url, Object data) {
        super.handleActionSuccess(url, data);
        dismissDialog();
        if (url.equals("getCommentDetail")) {
            detailBean = (CommentDetailBean) data;
            bindHeader(detailBean.getComment());

            // After reloadFromDetail, the first response switches to display mode 0, which enables
            // load-more from then on.
            if (needRefresh == 1) {
                typeId = 0;
                needRefresh = 0;
                replyAdapter.setDisplayMode(0);
            }

            // An empty reply list leaves replies and page unchanged, which also stops load-more;
            // on page 1 the old replies are cleared only when new ones arrive.
            if (detailBean.getReplyList() != null && detailBean.getReplyList().size() > 0) {
                if (page == 1) {
                    replies.clear();
                }
                authorId = detailBean.getComment().getUser_id();
                replies.addAll(detailBean.getReplyList());
                
                replyAdapter.setCommentCount(authorId);
                replyAdapter.setExcludeId(detailBean.getComment().getId());
                replyAdapter.notifyDataSetChanged();
                // Trace: the first load has page 1 and loadedPage 1; a reply-filled response moves
                // page to 2, so the next onLoadMore can request page 2.
                page++;
            }
        } else if (url.equals("addComment")) {
            // 实现了评论回复后，刷新评论详情列表
            ToastUtil.showShort("评论成功");
            // Reloads from page 1, so the existing replies are replaced.
            page = 1;
            loadComments();
        }
    }

    @Override
    public void initData() {
        request = new OKhttpRequest(this);
        titleBar = new TitleBarBuilder(this).setLeftIcoVisible(true).setTitleText("评论详情").apply().setLeftIcoListener(this).setLeftLayoutListener(this);
        // 获取Intent数据
        Intent intent = this.getIntent();
        // Missing extras default to 0, and a comment id of 0 is still sent to the server.
        commentId = intent.getIntExtra("comment_id", 0);
        bookId = intent.getIntExtra("book_id", 0);
        typeId = intent.getIntExtra("typeId", 0);
        loadComments();
    }

    @Override
    public void initListener() throws Exception {
        commentNumView.setOnClickListener(this);
        supportNumView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        commentDialog = new CommentDialog(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentLayout(R.layout.activity_comment_detail_layout);
    }

    @Override
    public void onBackPressed() {
       // The result is set before finishing so that the calling screen receives RESULT_OK.
       setResult(RESULT_OK);
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.leftIco || v == titleBar.leftLayout) {
            setResult(RESULT_OK);
            this.finish();
        } else if (v == bottomLayout || v == commentNumView) {
            // Replying to the main comment needs a login and a loaded detail, because the reply
            // dialog shows the comment author's name.
            if (AppUtils.isLogin() && detailBean != null) {
                    showReplyDialog(commentId, detailBean.getComment().getUser_name());
            } else {
                new LoginHintDialog(this, R.string.book_comment_hint);
            }
        } else if (v == supportNumView) {
            if (AppUtils.isLogin() && detailBean != null) {
                // Liking also needs the loaded comment, which Util.supportHttp receives together
                // with the count view.
                Util.supportHttp(supportNumView, detailBean.getComment());
            } else {
                new LoginHintDialog(this, R.string.book_zan_hint);
            }
        }
    }

    @Override
    public void onReplyClick(int replyVoicedCommentId, String userName) {
         showReplyDialog(replyVoicedCommentId, userName);
    }

    @Override
    public void onLoadMore() {
        // Once a response comes back with no replies, page equals loadedPage, and further
        // scrolling sends no request.
        if (page > loadedPage && typeId == 0) {
            loadComments();
        }
    }

    // ================= 业务方法 =================
    
    public void loadComments() {
        // Records which page is in flight before the request, so that onLoadMore can compare it
        // with page.
        loadedPage = page;
        Map<String, String> map = new HashMap<>();
        map.put("id", commentId + "");
        map.put("page", page + "");
        showLoadingDialog();
        request.get(CommentDetailBean.class, "getCommentDetail", "voicedcomment_detail", map);
    }

    // 以当前评论的 id 从第一页重新加载
    public void reloadFromDetail() {
        // Needs a loaded detailBean; reloads using the id of the comment the server returned,
        // starting again from page 1.
        commentId = detailBean.getComment().getId();
        needRefresh = 1;
        page = 1;
        loadedPage = 1;
        loadComments();
    }

    public void submitComment(String content, int comment_id) {
        if (!AppUtils.isLogin()) {
            new LoginHintDialog(this, R.string.book_comment_hint);
            return;
        }
        // The content is checked in order: login, then not empty, then at least 5 characters, so
        // "abcd" (length 4) is rejected.
        if (content.isEmpty()) {
            ToastUtil.showShort("请输入内容");
            return;
        }
        if (content.length() < 5) {
            ToastUtil.showShort("写的太少啦");
            return;
        }
        // The dialog is cleared and closed before the request is sent, so a failed post does not
        // keep the typed text.
        commentDialog.clearText();
        commentDialog.dismiss();
        postComment(content, comment_id);
    }

    private void postComment(String content, int commentId) {
        Map<String, String> params = new HashMap<>();
        // chapter_id is always "0", and comment_id is the comment being replied to, which is
        // either the main comment or a reply.
        params.put("book_id", bookId + "");
        params.put("chapter_id", "0");
        params.put("comment_id", commentId + "");
        try {
            // The content is URL-encoded as UTF-8 before it goes into the query, so a space, for
            // example, becomes "+".
            params.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.get("addComment", "voicedcomment_add", params);
    }

    // ================= 数据绑定 =================
    
    public void bindHeader(CommentItem commentItem) {
        if (commentItem != null) {
            totalReplyView.setText(detailBean.getReply_total_num() + "  评论");
            GlideUtil.loadImage(userHead, commentItem.getUser_avatar());
            userName.setText(commentItem.getUser_name());
            commentCountView.setText(commentItem.getCnt());
            // add_time is in seconds and is multiplied by 1000L for milliseconds: a value of 90
            // becomes 90000 ms.
            sendTimeView.setText(TimeUtil.getTimeFormatText(commentItem.getAdd_time() * 1000L));
            supportNumView.setText(commentItem.getSupport_num() + "");
            commentNumView.setText(commentItem.getComment_num() + "");
            supportNumView.setSelected(commentItem.getIs_support());

        }
        // This runs even when commentItem is null, and it uses detailBean, so detailBean must
        // already be set.
        if (detailBean.getReplyList() != null && detailBean.getReplyList().size() != 0) {
            findViewById(R.id.linear_comment_top).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linear_comment_top).setVisibility(View.GONE);
        }
    }

    public void showReplyDialog(int replyVoicedCommentId, String userName) {
        // commentDialog is created in initListener; the send listeners are replaced on every show,
        // so the id from the latest call is the reply target.
        if (commentDialog != null) {
            commentDialog.show();
            commentDialog.setUserName("回复@" + userName);
            commentDialog.getSendText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitComment(commentDialog.getContent(), replyVoicedCommentId);
                }
            });

            commentDialog.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        submitComment(commentDialog.getContent(), replyVoicedCommentId);
                    }
                    // Returning true consumes every editor action, but only the send action
                    // submits.
                    return true;
                }
            });
        }
    }
}
