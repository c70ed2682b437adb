/*
 * Shows the detail page for one audiobook: its cover, metadata, tags, a three-row chapter preview,
 * reward ranking avatars, two recommendation rows, a paged comment list and a banner ad. After
 * arguments are read in onActivityCreated, requests go out through OKhttpRequest, and each reply
 * comes back to handleActionSuccess under its action tag, which binds the data into the views.
 * bindDetail is the central step: it stores the DetailBean that the chapter, collect, tag and
 * recommendation methods all read. Play, download and cover taps are not handled here but
 * forwarded to the host activity through OnBookDetailActionListener.
 */
package com.syvitra.tingshushenqi.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.adapter.CommentSectionAdapter;
import com.syvitra.tingshushenqi.bean.CommentBean;
import com.syvitra.tingshushenqi.bean.CommentItem;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.NewHomePageBean;
import com.syvitra.tingshushenqi.bean.RecommendBean;
import com.syvitra.tingshushenqi.bean.RewardRankBean;
import com.syvitra.tingshushenqi.bean.ShareBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.dialog.BottomShareDialog;
import com.syvitra.tingshushenqi.dialog.CommentDialog;
import com.syvitra.tingshushenqi.dialog.DislikeDialog;
import com.syvitra.tingshushenqi.enumeration.BookDetailCollectEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.Constants;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ScreenUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.ExpandTextView;
import com.syvitra.tingshushenqi.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements URecyclerView.LoadingListener, so the comment list calls onLoadMore when the
 * user scrolls to its end.
 */
public class BookDetailFragment extends BaseFragment implements URecyclerView.LoadingListener {
    /**
     * Sort values passed to showChapterList; tapping the sort text switches between them.
     */
    private static final int SORT_ASC = 0;
    private static final int SORT_DESC = 1;

    private RoundedImageView bookCoverImage;
    private RoundedImageView authorCover;
    private TextView startPlayText, bookNameText, bookAuthorText, announcerText, statusText;
    private TextView exclusiveLabel, vipLabel, freeListenText, listenNumText;
    private ExpandTextView bookDetailText;
    private ImageView headCover1, headCover2, headCover3;
    private TextView chapterTotalText, sortText, rightNextText;
    private LinearLayout chapterTitleLayout, chapterLayout, rewardRankLayout;
    private LinearLayout recommendLayout1, recommendLayout2;
    private URecyclerView commentRecycler;
    private CommentSectionAdapter commentAdapter;
    private TextView addCommentText;
    private RelativeLayout commentLayout, collectLayout;
    private LinearLayout commentBottomLayout;
    private CommentDialog commentDialog;
    private LinearLayout nullDataLayout;
    private ImageView nullDataImage;
    private TextView nullDataText;
    private TabLayout tagLayout;
    private RoundedImageView recommendCover1, recommendCover2, recommendCover3, recommendCover4, recommendCover5, recommendCover6;
    private TextView recommendName1, recommendName2, recommendName3, recommendName4, recommendName5, recommendName6;
    private TextView recommendPlayNum1, recommendPlayNum2, recommendPlayNum3, recommendPlayNum4, recommendPlayNum5, recommendPlayNum6;
    private View rootView;
    private TextView vipBookText;
    private TextView collectText;
    private ImageView collectImage;
    private FrameLayout bannerContainer;
    private OnBookDetailActionListener actionListener;
    private OKhttpRequest httpRequest;
    /**
     * Starts at SORT_ASC and is reassigned on each tap of the sort text before the chapter rows
     * are rebuilt.
     */
    private int sortOrder = SORT_ASC;
    private int bookId;
    /**
     * Null until the "detail" reply arrives; methods that read chapters, sharing or collect data
     * return early or skip work while it is null.
     */
    private DetailBean bookDetail;
    private boolean collected = false;
    private RewardRankBean rewardRank;
    private TTNativeExpressAd expressAd;
    /**
     * Hot comments from type 0 requests; replaced on every reply and shown through commentAdapter.
     */
    private List<CommentItem> hotComments = new ArrayList<>();
    /**
     * Latest comments from type 1 requests; cleared when page 1 comes back and appended on later
     * pages.
     */
    private List<CommentItem> latestComments = new ArrayList<>();
    private long lastUpdateTime = 0;
    private boolean commentLoading = false;
    /**
     * Next page of latest comments to request; it advances by one only when a page comes back with
     * items.
     */
    private int commentPage = 1;
    /**
     * Page number of the most recent request. onLoadMore asks for more only after commentPage has
     * moved past it, so one request at a time is sent.
     */
    private int loadedCommentPage = 1;
    /**
     * Number of chapters in the bound detail, set in bindDetail and used to pick the last three
     * rows in ascending order.
     */
    private int chapterCount;

    /**
     * Wires one loaded express banner into container: a rendered view replaces whatever the
     * container held, a render failure is only shown as a toast, and a dislike choice empties the
     * container.
     */
    private void bindExpressAd(Activity activity, TTNativeExpressAd e, FrameLayout container) {
        e.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            // Shows the SDK message and code; the container keeps its current content.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                ToastUtil.showLong(msg + " code:" + code);
            }

            // removeAllViews comes first so a re-render never stacks two banners in the container.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.removeAllViews();
                container.addView(view);
            }
        });

        // Passing true selects the custom DislikeDialog branch of setupDislike, not the SDK
        // callback.
        setupDislike(activity, e, true, container);

        // Download listeners are attached only to ads whose interaction type is app download;
        // every callback below is left empty.
        if (e.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        e.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * With isDislike true, a custom DislikeDialog is built from the ad's filter words; otherwise
     * the SDK's own dislike callback is used. In both paths picking a reason empties the container
     * and hides the ad.
     */
    private void setupDislike(Activity activity, TTNativeExpressAd e, boolean isDislike, FrameLayout container) {
        if (isDislike) {
            // With no filter words there is nothing to offer, so no dislike dialog is attached.
            List<FilterWord> words = e.getDislikeInfo().getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            // The dialog and its click handler capture container, so the banner is removed from
            // whichever container it was bound to.
            DislikeDialog dislike = new DislikeDialog(activity, words);
            dislike.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    container.removeAllViews();
                }
            });
            e.setDislikeDialog(dislike);
            return;
        }
        // Reached only when isDislike is false; onShow and onCancel keep the banner in place.
        e.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                container.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public BookDetailFragment() {
    }

    /**
     * Puts the book id into the arguments under "book_id"; onActivityCreated reads it back with a
     * default of 0.
     */
    public static BookDetailFragment newInstance(int bookId) {
        Bundle args = new Bundle();
        args.putInt("book_id", bookId);
        BookDetailFragment fragment = new BookDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Validates, encodes and sends a comment. Empty or null content only shows a prompt, and
     * content of one to four characters is refused with a toast before the dialog is touched. On
     * success the "addComment" reply reloads both comment lists.
     */
    public void postComment(String content, int level) {
        if (!TextUtils.isEmpty(content)) {
            // Length counts Java chars, so "好听好听" (4 chars) is refused and "好听好听啊" (5 chars) is
            // sent.
            if (content.length() < 5) {
                ToastUtil.showShort("写的太少啦");
                return;
            }
            if (commentDialog != null) {
                commentDialog.clearText();
                commentDialog.dismiss();
            }
            // chapter_id is fixed at 0 and the level argument is sent as comment_id;
            // showCommentDialog always passes 0.
            Map<String, String> map = new HashMap<>();
            map.put("book_id", bookId + "");
            map.put("chapter_id", "0");
            map.put("comment_id", level + "");
            try {
                // Content is URL-encoded as UTF-8 before being put in the GET parameters; Java
                // platforms must support UTF-8, so the catch is not expected to run.
                map.put("content", URLEncoder.encode(content, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The reply is dispatched to handleActionSuccess under the "addComment" tag.
            httpRequest.get("addComment", "voicedcomment_add", map);
        } else {
            ToastUtil.showShort("请输入内容");
        }
    }

    /**
     * Rebuilds chapterLayout with three chapter rows in the requested order and sets the sort
     * label to match. It does nothing until bookDetail is bound.
     */
    public void showChapterList(int sort) {
        if (bookDetail == null)
            return;
        int i = 0;

        // SORT_DESC shows the first three chapters in list order, labels the control "倒序", and
        // passes each row's position 0 to 2 to the player.
        if (sort == SORT_DESC && bookDetail.getChapterList() != null) {
            chapterLayout.removeAllViews();
            sortText.setText("倒序");
            // subList(0, 3) needs at least three chapters; showChapterPreview hides this section
            // when there are three or fewer.
            for (final ChapterListBean chapterListBean : bookDetail.getChapterList().subList(0, 3)) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.book_three_chapter_item_layout, null);
                TextView chapterName = v.findViewById(R.id.chapter_name);
                TextView chapterUpdateTime = v.findViewById(R.id.chapter_update_time);
                chapterName.setText(chapterListBean.getTitle());
                // edit_time is multiplied by 1000 before formatting, so it is taken as seconds and
                // converted to milliseconds.
                chapterUpdateTime.setText(TimeUtil.getDateToString(chapterListBean.getEdit_time() * 1000L));
                final int index = i;
                i++;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtil.toPlayerActivity(getActivity(), bookDetail.getBook_id(), index, !chapterListBean.isIs_play());
                    }
                });
                chapterLayout.addView(v);
            }
        } else if (sort == SORT_ASC && bookDetail.getChapterList() != null) {
            // SORT_ASC takes the last three chapters and inserts each at position 0, so the newest
            // chapter ends up on top.
            chapterLayout.removeAllViews();
            sortText.setText("正序");
            int j = -1;
            // With 10 chapters this is subList(7, 10); j runs 0 to 2, and j == 2 is chapter index
            // 9, the last one, which gets the "new" label.
            for (final ChapterListBean chapterListBean : bookDetail.getChapterList().subList(chapterCount - 3, chapterCount)) {
                ++j;
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.book_three_chapter_item_layout, null);
                TextView newDataLabel = v.findViewById(R.id.new_chapter_icon);
                TextView chapterName = v.findViewById(R.id.chapter_name);
                TextView chapterUpdateTime = v.findViewById(R.id.chapter_update_time);
                if (j == 2) {
                    newDataLabel.setVisibility(View.VISIBLE);
                } else {
                    newDataLabel.setVisibility(View.GONE);
                }
                chapterName.setText(chapterListBean.getTitle());
                chapterUpdateTime.setText(TimeUtil.getDateToString(chapterListBean.getEdit_time() * 1000L));
                final int index = j;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // chapterCount - 3 + index maps a row back to its absolute chapter index,
                        // e.g. 10 - 3 + 2 = 9 for the top row.
                        ActivityUtil.toPlayerActivity(getActivity(), bookDetail.getBook_id(), chapterCount - 3 + index, !chapterListBean.isIs_play());
                    }
                });
                // Inserting at index 0 reverses the order of the three rows on screen.
                chapterLayout.addView(v, 0);
            }
        }
    }

    /**
     * Shows the comment dialog. initViews creates it, so normally it already exists and is shown.
     * Send listeners are set again on every call, replacing the earlier ones.
     */
    public void showCommentDialog() {
        if (commentDialog != null) {
            commentDialog.show();
        } else
            commentDialog = new CommentDialog(getActivity());

        // Tapping send posts the dialog's text as a top-level comment with level 0.
        commentDialog.getSendText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postComment(commentDialog.getContent(), 0);
            }
        });

        commentDialog.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // 4 is EditorInfo.IME_ACTION_SEND, so the keyboard's send key also posts;
                // returning true consumes every editor action.
                if (arg1 == 4) {
                    postComment(commentDialog.getContent(), 0);
                }
                return true;
            }
        });
    }

    /**
     * Shows the loading dialog and requests the book detail; handleActionSuccess or
     * handleActionError dismisses it, and the "detail" reply goes to bindDetail.
     */
    public void loadDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", bookId + "");
        showLoadingDialog();
        httpRequest.get(DetailBean.class, "detail", ApiUrls.content, map);
    }

    /**
     * Type 0 fetches hot comments and type 1 fetches latest comments; the reply tag becomes
     * "getCommentData0" or "getCommentData1" by appending the type.
     */
    public void loadComments(int type) {
        // Recording the requested page here lets onLoadMore tell whether the last type 1 reply has
        // advanced commentPage yet.
        loadedCommentPage = commentPage;
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("page", type == 1 ? commentPage + "" : "1");   //类型0只取第一页
        map.put("book_id", bookId + "");
        // With commentPage 3, a type 1 call sends page=3 while a type 0 call still sends page=1.
        httpRequest.get(CommentBean.class, "getCommentData" + type, "voicedcomment_getList", map);
    }

    /**
     * Requests the first 10 entries of the reward ranking for this book; the reply fills the three
     * avatar slots.
     */
    public void loadRewardRank() {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId + "");
        params.put("pagesize", "10");
        // Creates the request helper if it is still missing, so this can run even before
        // onActivityCreated has made one.
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        httpRequest.get(RewardRankBean.class, "voicedbook_rewardranking", "voicedbook_rewardranking", params);
    }

    /**
     * Requests one banner express ad and binds it to container. The stored "server_ad" preference
     * set to 0 turns ads off; a missing value (-1) or any other value allows loading.
     */
    public void loadBannerAd(final Activity activity, final FrameLayout container) {
        // The default -1 means ads load until the preference is explicitly set to 0.
        if (PreferenceHelper.getInt("server_ad", -1) == 0) {
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The accepted width is the screen width minus 30dp, converted to dp; e.g. 1080px at
        // density 3 gives (1080 - 90) / 3 = 330dp. Height 0 leaves the height up to the SDK.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID") //广告位ID
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Util.px2dip(activity, ScreenUtil.getScreenWidth() - Util.dp2px(activity, 30)), 0) //期望模板广告view的大小，单位dp
                .setImageAcceptedSize(640, 100)
                .build();
        // The listener captures activity and container so the loaded ad can be bound to the same
        // container.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showLong("load error : " + code + ", " + message);
                // Clearing the container on error removes any banner left from an earlier load.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used; it is kept in expressAd so onDetach can destroy it.
                expressAd = ads.get(0);
                bindExpressAd(activity, expressAd, container);
                expressAd.render();
            }
        });
    }

    /**
     * Builds a three-row chapter preview around the current chapter, marks it in pink and shows
     * each row's listened progress. It needs a bound detail and more than three chapters;
     * otherwise the chapter title and list are hidden.
     */
    public void showChapterPreview(int chapterId, int historyChapterId, boolean isPlay) {
        int c = 0;
        int start = 0;
        if (bookDetail == null)
            return;
        // With three or fewer chapters there is no window to slide, so both chapter views are
        // hidden and no rows are built.
        if (bookDetail.getChapterList() == null || bookDetail.getChapterList().size() <= 3) {
            chapterTitleLayout.setVisibility(View.GONE);
            chapterLayout.setVisibility(View.GONE);
            return;
        } else {
            chapterLayout.removeAllViews();
        }

        // When no chapter is given, the last played chapter stored in the history DAO under this
        // book id is used.
        if (chapterId == 0 && historyChapterId == 0) {
            HisToryItem item = MyApplication.getInstance().getHisToryItemDao().load((long) bookId);
            if (item != null) {
                chapterId = item.getChapter_id();
            }
        }
        // The chapter id is mapped to its position in the chapter list, and a three-row window is
        // chosen around that position.
        int chapterIndex = PlayerUtils.getChapterNameAndIndex(chapterId, bookDetail.getChapterList());
        // start is the first row of the window and c is the first row's offset from chapterIndex;
        // e.g. with 10 chapters and index 5, start = 4 and c = -1, so the rows are chapters 4, 5,
        // 6.
        if (chapterIndex <= 0) {
            start = 0;
            c = 0;
        } else if (chapterIndex >= bookDetail.getChapterList().size() - 1) {
            start = bookDetail.getChapterList().size() - 3;
            c = -2;
        } else {
            start = chapterIndex - 1;
            c = -1;
        }

        for (final ChapterListBean chapterListBean : bookDetail.getChapterList().subList(start, start + 3)) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.book_three_chapter_item_layout, null);
            TextView newDataLabel = v.findViewById(R.id.new_chapter_icon);
            TextView chapterName = v.findViewById(R.id.chapter_name);
            TextView chapterUpdateTime = v.findViewById(R.id.chapter_update_time);
            chapterName.setText(chapterListBean.getTitle());
            if (chapterId == chapterListBean.getChapter_id()) {
                chapterName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_pink_color));
            } else {
                chapterName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_gray_color1));
            }
            if (chapterListBean.getChapter_id() == bookDetail.getChapterList().get(bookDetail.getChapterList().size() - 1).getChapter_id()) {
                newDataLabel.setVisibility(View.VISIBLE);
            } else {
                newDataLabel.setVisibility(View.GONE);
            }

            String sec = null;
            // Progress is read duration over full duration; e.g. 30 of 100 gives 0.3 and a "已播至"
            // label built from 30.
            double progress = ((double) chapterListBean.getRead_duration()) / chapterListBean.getDuration();
            // At 0.1 or below the label stays null, so the row shows no progress text; 1 or more
            // shows "已播完".
            if (progress > 0.1) {
                if (progress >= 1) {
                    sec = "已播完";
                } else {
                    sec = "已播至" + Util.myPercentDecimal(progress * 100) + "%";
                }
            }
            chapterUpdateTime.setText(sec);
            // index is the row's offset from chapterIndex; with the last of 10 chapters (index 9)
            // the offsets -2, -1, 0 open chapters 7, 8, 9.
            final int index = c;
            c++;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player gets the absolute chapter position, chapterIndex plus the row's
                    // offset.
                    ActivityUtil.toPlayerActivity(getActivity(), bookDetail.getBook_id(), chapterIndex + index, !chapterListBean.isIs_play());
                }
            });
            chapterLayout.addView(v);
        }
    }

    /**
     * Opens the share sheet with the book's share url, title, images and id; nothing happens
     * before the detail is loaded.
     */
    public void showShareDialog() {
        if (bookDetail != null) {
            BottomShareDialog shareDialog = new BottomShareDialog(getActivity(), new ShareBean(bookDetail.getShare_url(), bookDetail.getBook_title(),
                    bookDetail.getBook_image(), bookDetail.getShare_img(), bookDetail.getBook_id()));
            shareDialog.show();
        }
    }

    /**
     * Resets paging and requests both comment types; the type 1 reply then clears latestComments
     * because commentPage is back at 1.
     */
    public void reloadComments() {
        commentPage = 1;
        loadComments(0);
        loadComments(1);
    }

    /**
     * Lets the host push the current collect state and playing chapter into the page.
     */
    public void refreshState(int chapterId, int historyChapterId, boolean isPlay, boolean collectState) {
        updateCollectState(collectState);
        showChapterPreview(chapterId, historyChapterId, isPlay);
    }

    /**
     * Updates the collect flag, its text and icon. The catch covers a null bookDetail: by then the
     * text and icon have already changed, and only the stored is_collect value is skipped.
     */
    public void updateCollectState(boolean collect) {
        try {
            collected = collect;
            collectText.setText(collected ? "已收藏" : "收藏");
            collectImage.setImageResource(collected ? R.mipmap.collection_after_icon : R.mipmap.while_add_collect);
            bookDetail.setIs_collect(collected ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a freshly loaded detail. getChapterList() must not be null here, since its size is
     * read first. The call order matters: chapterCount and bookDetail are set before
     * showChapterPreview and bindRecommendations read them.
     */
    public void bindDetail(DetailBean bookDetail) {
        this.bookDetail = bookDetail;
        chapterCount = bookDetail.getChapterList().size();
        GlideUtil.loadImage(bookCoverImage, bookDetail.getBook_image());
        GlideUtil.loadImage(authorCover, bookDetail.getAnnouncer_avatar());
        bookNameText.setText(bookDetail.getBook_title());
        if (!TextUtils.isEmpty(bookDetail.getBook_intro())) {
            bookDetailText.setCloseText(bookDetail.getBook_intro().trim());
        }
        listenNumText.setText(Util.getFloat(bookDetail.getPlay_num()) + "次播放");
        bookAuthorText.setText("原著：" + bookDetail.getOriginal_name());
        announcerText.setText("播音：" + bookDetail.getAnnouncer());
        // Joins "已", the is_finish value, the chapter count and "集" into one status line.
        statusText.setText("已" + bookDetail.getIs_finish() + chapterCount + "集");
        chapterTotalText.setText(chapterCount + "集");
        // The VIP label is shown only when getIs_vip() is true.
        vipLabel.setVisibility(bookDetail.getIs_vip() ? View.VISIBLE : View.GONE);
        // Goes through updateCollectState so collected, the text and the icon all follow the
        // server flag.
        updateCollectState(bookDetail.getIs_collect());
        bindTags();
        showChapterPreview(0, 0, PreferenceHelper.getIsPlay());
        bindRecommendations();
    }

    /**
     * Adds one tab per tag, with a small rounded label as its custom view, and shows the exclusive
     * badge when a tag titled "独家" is present.
     */
    public void bindTags() {
        if (bookDetail == null || bookDetail.getTag_list() == null)
            return;
        for (final NewHomePageBean.TagList tag : bookDetail.getTag_list()) {
            // tag.getTitle() must not be null, because equals is called on it.
            if (tag.getTitle().equals("独家")) {
                exclusiveLabel.setVisibility(View.VISIBLE);
            }
            // Existing tabs are not removed, so each call appends to tagLayout.
            TabLayout.Tab tab = tagLayout.newTab();
            final int l = Util.dp2px(MyApplication.getContext(), 8);
            final int topBottom = Util.dp2px(MyApplication.getContext(), 3);
            final TextView labTextView = new TextView(getActivity());
            labTextView.setBackgroundResource(R.drawable.gray_radius_bg);
            labTextView.setPadding(0, topBottom, 0, topBottom);
            labTextView.setTextSize(11);
            labTextView.setGravity(Gravity.CENTER);
            labTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_font_color2));
            labTextView.setText(tag.getTitle());
            tab.setCustomView(labTextView);
            labTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toLabelActivity(getActivity(), tag.getId(), tag.getTitle());
                }
            });
            // Adding with setSelected false keeps every tag unselected, so the strip acts as plain
            // links.
            tagLayout.addTab(tab, false);
        }
    }

    /**
     * Fills the two recommendation rows: up to three books from listen_list go into slots 0 to 2,
     * and up to three from recommend_listen_list into slots 3 to 5. A row with an empty list is
     * hidden.
     */
    public void bindRecommendations() {
        List<ImageView> imageViews = new ArrayList<>();
        List<TextView> textViews = new ArrayList<>();
        List<TextView> playNums = new ArrayList<>();
        imageViews.add(recommendCover1);
        imageViews.add(recommendCover2);
        imageViews.add(recommendCover3);
        imageViews.add(recommendCover4);
        imageViews.add(recommendCover5);
        imageViews.add(recommendCover6);

        textViews.add(recommendName1);
        textViews.add(recommendName2);
        textViews.add(recommendName3);
        textViews.add(recommendName4);
        textViews.add(recommendName5);
        textViews.add(recommendName6);

        playNums.add(recommendPlayNum1);
        playNums.add(recommendPlayNum2);
        playNums.add(recommendPlayNum3);
        playNums.add(recommendPlayNum4);
        playNums.add(recommendPlayNum5);
        playNums.add(recommendPlayNum6);

        // getListen_list() must not be null, since isEmpty is called on it.
        if (bookDetail == null || bookDetail.getListen_list().isEmpty()) {
            recommendLayout1.setVisibility(View.GONE);
        } else {
            recommendLayout1.setVisibility(View.VISIBLE);
            for (int i = 0; i < bookDetail.getListen_list().size(); i++) {
                // Each row has three slots, so items after the third are ignored.
                if (i >= 3) {
                    break;
                }
                final RecommendBean.ListsBean item = bookDetail.getListen_list().get(i);
                RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) imageViews.get(i).getLayoutParams();
                // Covers are square, a third of the screen width after 60dp of margins; e.g.
                // 1080px at density 3 gives (1080 - 180) / 3 = 300px.
                imageParam.width = imageParam.height = (BaseActivity.screenWidth - ScreenUtils.dip2px(getActivity(), 3 * 20)) / 3;
                imageViews.get(i).setLayoutParams(imageParam);
                GlideUtil.loadImage(imageViews.get(i), item.getImg());
                textViews.get(i).setText(item.getTitle());
                playNums.get(i).setText(Util.getFloat(item.getPlay_num()) + "次");
                imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtil.toBookDetailsActivity(getActivity(), item.getId() + "");
                    }
                });
            }
        }

        if (bookDetail == null || bookDetail.getRecommend_listen_list().isEmpty()) {
            recommendLayout2.setVisibility(View.GONE);
        } else {
            recommendLayout2.setVisibility(View.VISIBLE);
            for (int i = 0; i < bookDetail.getRecommend_listen_list().size(); i++) {
                if (i >= 3) {
                    break;
                }
                final RecommendBean.ListsBean item = bookDetail.getRecommend_listen_list().get(i);
                // Offset by 3 so the second list writes into the second row's views.
                RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) imageViews.get(i + 3).getLayoutParams();
                imageParam.width = imageParam.height = (BaseActivity.screenWidth - ScreenUtils.dip2px(getActivity(), 3 * 20)) / 3;
                imageViews.get(i + 3).setLayoutParams(imageParam);
                GlideUtil.loadImage(imageViews.get(i + 3), item.getImg());
                textViews.get(i + 3).setText(item.getTitle());
                playNums.get(i + 3).setText(Util.getFloat(item.getPlay_num()) + "次");
                imageViews.get(i + 3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtil.toBookDetailsActivity(getActivity(), item.getId() + "");
                    }
                });
            }
        }
    }

    /**
     * Each time the page becomes visible the chapter preview is rebuilt, so progress and the
     * current chapter reflect playback that happened elsewhere.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean firstVisibilityChange) {
        super.onVisibilityChanged(visible, firstVisibilityChange);
        if (visible) {
            showChapterPreview(0, 0, PreferenceHelper.getIsPlay());
        }
    }

    /**
     * The host activity must implement OnBookDetailActionListener; any other host fails here with
     * a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBookDetailActionListener) {
            actionListener = (OnBookDetailActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Reads the book id, creates the request helper and starts the comment and reward ranking
     * loads. Without arguments nothing is requested and httpRequest stays null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getInt("book_id", 0);
            httpRequest = new OKhttpRequest(this);
            reloadComments();   //加载评论
            loadRewardRank();   //加载打赏排行榜
        }
    }

    /**
     * Dismisses the loading dialog and shows the server's "message" field, if present, from the
     * error body.
     */
    @Override
    public void handleActionError(String action, Object msg) {
        super.handleActionError(action, msg);
        dismissDialog();
        try {
            // msg is parsed as a JSON object; non-JSON bodies or a missing "message" key fall into
            // the catch and show nothing.
            String message = new JSONObject(msg.toString()).getString("message");
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShort(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every reply by its action tag; each tag matches the one passed to httpRequest.get by
     * the method that made the request.
     */
    @Override
    public void handleActionSuccess(final String action, Object msg) {
        super.handleActionSuccess(action, msg);
        dismissDialog();
        // The cast result is assigned to the field and then passed to bindDetail.
        if (action.equals("detail")) {
            bindDetail(bookDetail = (DetailBean) msg);
        } else if (action.equals("collect")) {
            // A successful reply flips the local flag, because the request sent was the opposite
            // of the current state.
            updateCollectState(collected = !collected);
            ToastUtil.showShort(collected ? "收藏成功" : "取消成功");
            EventBus.getDefault().post(collected ? BookDetailCollectEnum.COLLECT : BookDetailCollectEnum.CANCLE_COLLECT);
        } else if (action.equals("addComment")) {
            ToastUtil.showShort("评论成功");
            reloadComments();
        } else if (action.equals("getCommentData0")) {
            // Hot comments are replaced, not appended; the empty-state view is hidden only when
            // the list has items.
            CommentBean commentBean = (CommentBean) msg;
            hotComments.clear();
            if (commentBean.getList() != null && commentBean.getList().size() > 0) {
                hotComments.addAll(commentBean.getList());
                commentAdapter.setTotalCount(commentBean.getTotal_comment_num());
                commentAdapter.notifyDataSetChanged();
                nullDataLayout.setVisibility(View.GONE);
            }
        } else if (action.equals("getCommentData1")) {
            CommentBean commentBean = (CommentBean) msg;
            // Page 1 means a fresh load, so old latest comments are dropped first.
            if (commentPage == 1)
                latestComments.clear();
            if (commentBean.getList() != null && commentBean.getList().size() > 0) {
                // Advancing the page only when items arrive lets onLoadMore go on, and an empty
                // page stops further loads.
                commentPage++;
                latestComments.addAll(commentBean.getList());
                commentAdapter.setLatestCount(commentBean.getTotal_comment_num());
                commentAdapter.notifyDataSetChanged();
                nullDataLayout.setVisibility(View.GONE);
            }
        } else if (action.equals("voicedbook_rewardranking")) {
            rewardRank = (RewardRankBean) msg;
            // At most three avatars are shown; entries after the third are ignored.
            if (rewardRank != null && rewardRank.getData() != null) {
                for (int i = 0; i < rewardRank.getData().size(); i++) {
                    // The first entry also makes the whole ranking row visible; the second and
                    // third only show their own avatar views.
                    if (i == 0) {
                        GlideUtil.loadImage(headCover1, rewardRank.getData().get(0).getUser_avatar());
                        rewardRankLayout.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        GlideUtil.loadImage(headCover2, rewardRank.getData().get(1).getUser_avatar());
                        headCover2.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        GlideUtil.loadImage(headCover3, rewardRank.getData().get(2).getUser_avatar());
                        // The arrow view appears only when there are at least three entries.
                        rootView.findViewById(R.id.toRight).setVisibility(View.VISIBLE);
                        headCover3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Clears the host listener, so later clicks skip forwarding, and destroys any loaded banner
     * ad.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        actionListener = null;
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * Handles the views wired in setListeners. Taps on play and free listen forward action 1 to
     * the host; the cover, the right arrow and download forward action 0.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.start_play:   //开始播放
                if (actionListener != null) {
                    actionListener.onBookDetailAction(1, collected);
                }
                break;
            // The label shows the current order, so "倒序" switches to ascending and anything else
            // to descending.
            case R.id.tv_sort:
                if (sortText.getText().equals("倒序")) {
                    sortOrder = SORT_ASC;
                } else {
                    sortOrder = SORT_DESC;
                }
                showChapterList(sortOrder);
                break;
            case R.id.right_next1:
                if (actionListener != null) {
                    actionListener.onBookDetailAction(0, collected);
                }
                break;
            case R.id.book_cover:
                if (actionListener != null) {
                    actionListener.onBookDetailAction(0, collected);
                }
                break;
            case R.id.downLoad: //下载
                if (actionListener != null) {
                    actionListener.onBookDetailAction(0, collected);
                }
                break;
            case R.id.free_listener:
                if (actionListener != null) {
                    actionListener.onBookDetailAction(1, collected);
                }
                break;
            // All three comment entry points open the same dialog, and only when AppUtils.isLogin
            // returns true.
            case R.id.add_comment:  //添加评论
            case R.id.comment:  //添加评论
            case R.id.comment_bottom_layout:  //添加评论
                if (AppUtils.isLogin(getActivity())) {
                    showCommentDialog();
                }
                break;
            // Ignored before the detail loads; when logged in, a remove or add request is sent
            // depending on the current state.
            case R.id.collect:  //收藏
                if (bookDetail == null) {
                    return;
                }
                if (AppUtils.isLogin(getActivity())) {
                    Map<String, String> map = new HashMap<>();
                    // The remove call takes its id under "book_ids" and the add call under
                    // "book_id".
                    map.put(collected ? "book_ids" : "book_id", bookDetail.getBook_id() + "");
                    httpRequest.get("collect", collected ? "voiced_delCollect" : "voiced_addCollect", map);
                }
                break;
            case R.id.linear_reward_rank_view:  //打赏榜
                // The reward web page opens only when the ranking holds at least to_list_num
                // entries.
                if (rewardRank != null && rewardRank.getData() != null && rewardRank.getData().size() >= rewardRank.getTo_list_num()) {
                    ActivityUtil.toWebViewActivity(getActivity(), ApiUrls.staticHost + "voicedreward_index?book_id=" + bookId, bookId + "");
                }
                break;
            case R.id.details_prize:
                // With the WeChat API available, a subscribe message request is sent if WeChat is
                // installed; otherwise AppUtils.getSubscribeData handles subscription.
                if (MyApplication.wxApi != null) {//微信
                    if (MyApplication.wxApi.isWXAppInstalled()) {
                        SubscribeMessage.Req req = new SubscribeMessage.Req();
                        req.scene = com.syvitra.tingshushenqi.utils.Constants.scene;
                        req.templateID = Constants.templateID;
                        MyApplication.wxApi.sendReq(req);
                    } else {
                        ToastUtil.showShort("请安装微信");
                    }
                } else {
                    AppUtils.getSubscribeData(getActivity(), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes every clickable view to onClick; it needs the fields set in initViews, which calls it
     * last.
     */
    @Override
    public void setListeners() {
        bookCoverImage.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        freeListenText.setOnClickListener(this);
        commentBottomLayout.setOnClickListener(this);
        addCommentText.setOnClickListener(this);
        startPlayText.setOnClickListener(this);
        rootView.findViewById(R.id.downLoad).setOnClickListener(this);
        rootView.findViewById(R.id.details_prize).setOnClickListener(this);
        rewardRankLayout.setOnClickListener(this);
        sortText.setOnClickListener(this);
        rightNextText.setOnClickListener(this);
    }

    /**
     * Looks up every view from rootView, so createContentView must have run first. It also sets up
     * the comment list and the empty state, creates the comment dialog and then binds listeners.
     */
    @Override
    public void initViews() throws Exception {
        bannerContainer = rootView.findViewById(R.id.banner_container);
        bookCoverImage = rootView.findViewById(R.id.book_cover);
        collectText = rootView.findViewById(R.id.tv_collect);
        collectImage = rootView.findViewById(R.id.collect_image);
        listenNumText = rootView.findViewById(R.id.listen_num);
        authorCover = rootView.findViewById(R.id.author_cover);
        freeListenText = rootView.findViewById(R.id.free_listener);
        bookNameText = rootView.findViewById(R.id.book_name);
        bookAuthorText = rootView.findViewById(R.id.book_author);
        bookDetailText = rootView.findViewById(R.id.book_detail);
        // The intro text is given its width up front: the screen width minus 30dp.
        bookDetailText.initWidth(BaseActivity.screenWidth - ScreenUtils.dip2px(getActivity(), 30));
        statusText = rootView.findViewById(R.id.text_status);
        exclusiveLabel = rootView.findViewById(R.id.labelOne);
        vipLabel = rootView.findViewById(R.id.labelTwo);
        vipBookText = rootView.findViewById(R.id.vip_book);
        announcerText = rootView.findViewById(R.id.book_announcer);
        tagLayout = rootView.findViewById(R.id.tagList);
        // The subscribe entry is shown only when Constants.SUBSCRIBE_OPEN is true.
        rootView.findViewById(R.id.details_prize).setVisibility(Constants.SUBSCRIBE_OPEN ? View.VISIBLE : View.GONE);
        headCover1 = rootView.findViewById(R.id.head_cover1);
        headCover2 = rootView.findViewById(R.id.head_cover2);
        headCover3 = rootView.findViewById(R.id.head_cover3);
        chapterTotalText = rootView.findViewById(R.id.chapter_total);
        sortText = rootView.findViewById(R.id.tv_sort);
        rightNextText = rootView.findViewById(R.id.right_next1);
        chapterTitleLayout = rootView.findViewById(R.id.linear_chapter_title);
        chapterLayout = rootView.findViewById(R.id.linear_chapter);
        rewardRankLayout = rootView.findViewById(R.id.linear_reward_rank_view);
        recommendLayout1 = rootView.findViewById(R.id.linear_detail_recommend1);
        recommendLayout2 = rootView.findViewById(R.id.linear_detail_recommend2);
        recommendCover1 = rootView.findViewById(R.id.book_cover1);
        recommendCover2 = rootView.findViewById(R.id.book_cover2);
        recommendCover3 = rootView.findViewById(R.id.book_cover3);
        recommendCover4 = rootView.findViewById(R.id.book_cover4);
        recommendCover5 = rootView.findViewById(R.id.book_cover5);
        recommendCover6 = rootView.findViewById(R.id.book_cover6);
        recommendName1 = rootView.findViewById(R.id.book_name1);
        recommendName2 = rootView.findViewById(R.id.book_name2);
        recommendName3 = rootView.findViewById(R.id.book_name3);
        recommendName4 = rootView.findViewById(R.id.book_name4);
        recommendName5 = rootView.findViewById(R.id.book_name5);
        recommendName6 = rootView.findViewById(R.id.book_name6);
        recommendPlayNum1 = rootView.findViewById(R.id.tv_play_num1);
        recommendPlayNum2 = rootView.findViewById(R.id.tv_play_num2);
        recommendPlayNum3 = rootView.findViewById(R.id.tv_play_num3);
        recommendPlayNum4 = rootView.findViewById(R.id.tv_play_num4);
        recommendPlayNum5 = rootView.findViewById(R.id.tv_play_num5);
        recommendPlayNum6 = rootView.findViewById(R.id.tv_play_num6);
        addCommentText = rootView.findViewById(R.id.add_comment);
        commentLayout = rootView.findViewById(R.id.comment);
        collectLayout = rootView.findViewById(R.id.collect);
        commentBottomLayout = rootView.findViewById(R.id.comment_bottom_layout);
        startPlayText = rootView.findViewById(R.id.start_play);
        nullDataLayout = rootView.findViewById(R.id.null_data);
        // The "no comments yet" view starts visible and is hidden by the first comment reply that
        // has items.
        nullDataLayout.setVisibility(View.VISIBLE);
        nullDataImage = rootView.findViewById(R.id.null_data_img);
        nullDataImage.setImageResource(R.mipmap.comment_null_data_icon);
        nullDataText = rootView.findViewById(R.id.nullText);
        nullDataText.setText("还没有任何人评论哦");
        commentRecycler = rootView.findViewById(R.id.recyclerView);
        commentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentRecycler.setLoadingListener(this);
        // The adapter is built on hotComments and latestComments, which handleActionSuccess
        // changes before calling notifyDataSetChanged.
        commentAdapter = new CommentSectionAdapter(getActivity(), hotComments, latestComments);
        commentRecycler.setAdapter(commentAdapter);
        commentDialog = new CommentDialog(getActivity());
        // Listeners are bound only after every field above is assigned.
        setListeners();
    }

    /**
     * Starts the banner ad load into bannerContainer, which initViews has already found.
     */
    @Override
    public void initData() throws Exception {
        super.initData();
        loadBannerAd(getActivity(), bannerContainer);
    }

    /**
     * Keeps the inflated layout in rootView, which initViews and the click handlers use for
     * lookups.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_book_detail, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks for the next page of latest comments only after the previous one came back with items.
     * With commentPage 2 and loadedCommentPage 1 a request for page 2 is sent; while it is pending
     * both are 2, so further scrolls do nothing.
     */
    @Override
    public void onLoadMore() {
        if (commentPage > loadedCommentPage) {
            loadComments(1);
        }
    }

    /**
     * Implemented by the host activity; onClick passes action 1 for play taps and 0 for cover,
     * arrow and download taps, along with the current collect state.
     */
    public interface OnBookDetailActionListener {
        void onBookDetailAction(int action, boolean isCollected);
    }
}
