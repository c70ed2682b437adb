/*
 * Shows a book's comments as two sections, hot and latest, in one list whose adapter holds the two
 * lists this class fills. refreshComments resets the page counter and requests both sections. Each
 * reply comes back to handleActionSuccess under a tag that names its section and, for latest, its
 * page. Latest pages are appended, and onLoadMore asks for the next page only after the previous
 * one delivered items. A comment written in the dialog goes through sendComment, and on success
 * both sections reload and "refreshComment" is posted on EventBus. Scrolling more than 100 dp down
 * swaps the title to the playing title and shows the play/pause icon.
 */
package com.syvitra.tingshushenqi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;
import com.syvitra.tingshushenqi.adapter.CommentSectionAdapter;
import com.syvitra.tingshushenqi.bean.CommentBean;
import com.syvitra.tingshushenqi.bean.CommentItem;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.dialog.CommentDialog;
import com.syvitra.tingshushenqi.dialog.LoginHintDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论
 */

public class BookCommentFragment extends BaseFragment implements URecyclerView.LoadingListener {

    /**
     * Inflated in createContentView and searched by initViews, so it must exist before initViews
     * runs.
     */
    private View rootView;

    /**
     * In dp; it is converted to pixels with dip2px each time it is compared with scrollOffset.
     */
    public final int scrollThreshold = 100;

    private ImageView leftIcon, playPauseIcon, rightIcon, detailIcon;
    private TextView titleText, nullText, addCommentButton;
    private LinearLayout nullDataLayout;
    private ImageView nullDataImage;
    private URecyclerView recyclerView;
    private CommentSectionAdapter commentAdapter;

    /**
     * Stays 0 until the arguments are read in onActivityCreated or setBookId is called, and is
     * sent as book_id on every request.
     */
    private int bookId = 0;
    /**
     * Both lists are handed to the adapter by reference, so it sees clearing and adding here only
     * after notifyDataSetChanged.
     */
    private List<CommentItem> hotComments = new ArrayList<>();
    private List<CommentItem> latestComments = new ArrayList<>();

    private CommentDialog commentDialog;

    private String defaultTitle, playingTitle;

    /**
     * The id is stored under "book_id", the key onActivityCreated reads back.
     */
    public static BookCommentFragment newInstance(int bookId) {
        BookCommentFragment fragment = new BookCommentFragment();
        Bundle args = new Bundle();
        args.putInt("book_id", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    private static final int TYPE_SORT_DEFAULT = 0;
    private static final int TYPE_SORT_LATEST = 1;
    /**
     * page is the next latest page to fetch, and requestedPage is the page value at the last
     * request. They differ only after a latest reply with items has moved page on.
     */
    private int page = 1;
    private int requestedPage = 1;

    /**
     * Lets onScrolled change the title once per crossing of the threshold instead of on every
     * scroll event.
     */
    private boolean titleShown = false;

    /**
     * Running sum of the vertical scroll deltas since the listener was added, used as the distance
     * from the top.
     */
    private int scrollOffset = 0;

    /**
     * toUid is sent as comment_id, and the dialog passes 0. The length check counts Java chars, so
     * a four-character text is rejected as too short. The dialog is cleared and closed before the
     * request is sent, and the reply comes back tagged "addComment".
     */
    public void sendComment(String content, int toUid) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入内容");
            return;
        }
        if (content.length() < 5) {
            ToastUtil.showShort("写的太少啦");
            return;
        }
        if (commentDialog != null) {
            commentDialog.clearText();
            commentDialog.dismiss();
        }
        Map<String, String> params = new HashMap<>();
        // Only book_id, comment_id and the URL-encoded content change; chapter_id is fixed at "0".
        params.put("book_id", "" + bookId);
        params.put("chapter_id", "0");
        params.put("comment_id", "" + toUid);
        try {
            params.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new OKhttpRequest(this).get("addComment", "voicedcomment_add", params);
    }

    /**
     * Shows the dialog made in initViews. Listeners are set again on every call, replacing the
     * earlier ones.
     */
    public void showCommentDialog() {
        if (commentDialog != null) {
            commentDialog.show();
        } else {
            commentDialog = new CommentDialog(getActivity());
        }
        commentDialog.getSendText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(commentDialog.getContent(), 0);
            }
        });
        commentDialog.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(commentDialog.getContent(), 0);
                }
                return true;
            }
        });
    }

    /**
     * The response tag is "getCommentData" plus the type (for the latest type followed by "_" and
     * the requested page), and handleActionSuccess routes on that tag. Hot comments always ask for
     * page 1; only the latest type uses the page counter.
     */
    public void loadComments(int type) {
        // Set for both types; refreshComments sets page to 1 first, so after a refresh both are 1.
        requestedPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("page", type == TYPE_SORT_LATEST ? "" + page : "1");
        params.put("book_id", "" + bookId);
        // Examples of the tag: the hot type gives "getCommentData0", and latest page 3 gives
        // "getCommentData1_3".
        new OKhttpRequest(this).get(CommentBean.class, "getCommentData" + type + (type == TYPE_SORT_LATEST ? "_" + page : ""), "voicedcomment_getList", params);
    }

    /**
     * The two replies can come back in either order, and each one re-checks the empty view on its
     * own.
     */
    public void refreshComments() {
        page = 1;
        loadComments(TYPE_SORT_DEFAULT);
        loadComments(TYPE_SORT_LATEST);
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
        refreshComments();
    }

    /**
     * The titles are stored so onScrolled can switch between them later. The title shown now is
     * picked with the same threshold test as scrolling, and isPlaying only chooses the play/pause
     * image.
     */
    public void updateTitle(String defaultTitle, String playingTitle, boolean isPlaying) {
        this.defaultTitle = defaultTitle;
        this.playingTitle = playingTitle;
        if (titleText != null) {
            titleText.setText(scrollOffset > ScreenUtils.dip2px(getActivity(), scrollThreshold) ? playingTitle : defaultTitle);
        }
        if (playPauseIcon != null) {
            playPauseIcon.setImageResource(isPlaying ? R.mipmap.while_play_pause : R.mipmap.while_play_now);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isViewVisible) {
        super.onVisibilityChanged(isVisibleToUser, isViewVisible);
        // Both sections reload each time the fragment becomes visible, which also starts the
        // latest section from page 1 again.
        if (isVisibleToUser) {
            refreshComments();
        }
    }

    @Override
    public void handleActionError(String what, Object error) {
        super.handleActionError(what, error);
    }

    @Override
    public void handleActionSuccess(String what, Object respond) {
        super.handleActionSuccess(what, respond);
        if (what.equals("getCommentData" + TYPE_SORT_DEFAULT)) {
            CommentBean bean = (CommentBean) respond;
            // Hot comments are always replaced as a whole. If the reply is empty the list stays
            // empty, and the empty view shows when no comments are left at all.
            hotComments.clear();
            if (bean.getList() != null && bean.getList().size() > 0) {
                hotComments.addAll(bean.getList());
                commentAdapter.setTotalCount(bean.getTotal_comment_num());
            }
            commentAdapter.notifyDataSetChanged();
            nullDataLayout.setVisibility(hotComments.isEmpty() && latestComments.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (what.startsWith("getCommentData" + TYPE_SORT_LATEST + "_")) {
            // The page follows the 16-character prefix "getCommentData1_", so "getCommentData1_3"
            // gives 3.
            int replyPage = Integer.parseInt(what.substring(("getCommentData" + TYPE_SORT_LATEST + "_").length()));
            // A reply for a later page that no longer matches the counter is out of date and is
            // dropped.
            if (replyPage != 1 && replyPage != page) {
                // Example: once page 2 has delivered items, page is 3, so a late second reply for
                // page 2 (2 != 3) ends here.
                return;
            }
            CommentBean bean = (CommentBean) respond;
            // Page 1 means a fresh load, so the old latest comments are dropped and the counter
            // starts again; later pages are appended.
            if (replyPage == 1) {
                latestComments.clear();
                page = 1;
            }
            if (bean.getList() != null && bean.getList().size() > 0) {
                // page moves on only when items arrived. After an empty reply, page stays equal to
                // requestedPage and onLoadMore stops asking.
                page++;
                latestComments.addAll(bean.getList());
                commentAdapter.setLatestCount(bean.getTotal_comment_num());
            }
            commentAdapter.notifyDataSetChanged();
            nullDataLayout.setVisibility(hotComments.isEmpty() && latestComments.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (what.equals("addComment")) {
            ToastUtil.showShort("评论成功");
            refreshComments();
            EventBus.getDefault().post("refreshComment");
        }
    }

    @Override
    public void initViews() throws Exception {
        leftIcon = rootView.findViewById(R.id.title_leftIco);
        playPauseIcon = rootView.findViewById(R.id.title_leftIco0);
        titleText = rootView.findViewById(R.id.title_text);
        rightIcon = rootView.findViewById(R.id.title_rightIco);
        detailIcon = rootView.findViewById(R.id.title_rightIco0);
        nullDataLayout = rootView.findViewById(R.id.null_data);
        // The empty view starts visible and is hidden only once a reply brings hot or latest
        // items.
        nullDataLayout.setVisibility(View.VISIBLE);
        nullDataImage = rootView.findViewById(R.id.null_data_img);
        nullDataImage.setImageResource(R.mipmap.comment_null_data_icon);
        nullText = rootView.findViewById(R.id.nullText);
        nullText.setText("还没有任何人评论哦");
        addCommentButton = rootView.findViewById(R.id.add_comment);
        addCommentButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scrolling to the end calls onLoadMore on this fragment.
        recyclerView.setLoadingListener(this);
        // This is the dialog that showCommentDialog shows and wires up.
        commentDialog = new CommentDialog(getActivity());

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        detailIcon.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Example: if the threshold works out to 300 px, the switch happens when
                // scrollOffset first goes above 300 and goes back when it drops below 300; at
                // exactly 300 nothing changes.
                if (scrollOffset > ScreenUtils.dip2px(getActivity(), scrollThreshold) && !titleShown) {
                    playPauseIcon.setVisibility(View.VISIBLE);
                    titleText.setText(playingTitle);
                    titleShown = true;
                } else if (scrollOffset < ScreenUtils.dip2px(getActivity(), scrollThreshold) && titleShown) {
                    titleText.setText(defaultTitle);
                    playPauseIcon.setVisibility(View.INVISIBLE);
                    titleShown = false;
                }
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_book_comment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the bookId from setBookId or the default 0 is kept.
            bookId = getArguments().getInt("book_id", 0);
        }
        // The adapter gets the latest type plus the two lists filled by handleActionSuccess.
        commentAdapter = new CommentSectionAdapter(getActivity(), TYPE_SORT_LATEST, hotComments, latestComments);
        recyclerView.setAdapter(commentAdapter);
        refreshComments();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add_comment:
                // Without login a hint dialog opens and the comment dialog is not shown.
                if (!AppUtils.isLogin()) {
                    new LoginHintDialog(getActivity(), R.string.book_comment_hint);
                    return;
                }
                showCommentDialog();
                break;
            case R.id.title_leftIco:
                ((MyPlayerActivity) getActivity()).goBack();
                break;
            case R.id.title_leftIco0:
                // Pause is sent only when a notify control is registered in ListenerManager.
                if (ListenerManager.getInstance().getNotifyControl() != null) {
                    ListenerManager.getInstance().getNotifyControl().pause();
                }
                break;
            case R.id.title_rightIco:
                ((MyPlayerActivity) getActivity()).onTitleRightClick();
                break;
            case R.id.title_rightIco0:
                // The detail page opens only when no player-detail listener is registered, and the
                // player goes back in both cases.
                if (null == ListenerManager.getInstance().getPlayerButtonDetailShow()) {
                    ActivityUtil.toBookDetailsActivity(getActivity(), "" + bookId, false);
                }
                ((MyPlayerActivity) getActivity()).goBack();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Example: a refresh leaves page and requestedPage at 1. A latest reply with items makes
        // page 2, so loading more requests page 2; if that reply is empty, page stays 2 and later
        // calls send nothing.
        if (page > requestedPage) {
            loadComments(TYPE_SORT_LATEST);
        }
    }
}
