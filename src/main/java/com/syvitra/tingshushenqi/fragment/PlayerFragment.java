/*
 * Runs the audiobook player screen on top of an ExoPlayer that is owned by PlayService. Book
 * detail comes from the fragment arguments, from the "detail" request, or, when offline, from the
 * greenDAO database. startPlayback starts and binds the service, and onServiceConnected takes the
 * player from the binder and hands it to setupPlayer. After that, player callbacks keep
 * chapterIndex, currentChapter and the title in step with the player's window index. Each move to
 * a chapter runs checkChapterPayment, which may pause playback, buy the chapter or open a dialog.
 * Server replies arrive in handleActionSuccess keyed by action string, and EventBus events, shared
 * preferences and handler3 retries tie it to the rest of the app.
 */
package com.syvitra.tingshushenqi.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.activity.MissionCenterActivity;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;
import com.syvitra.tingshushenqi.activity.NewBookDetailsActivity;
import com.syvitra.tingshushenqi.adapter.ChapterListAdapter;
import com.syvitra.tingshushenqi.adapter.EpisodeSelectAdapter;
import com.syvitra.tingshushenqi.bean.CXAdBean;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.MissionBean;
import com.syvitra.tingshushenqi.bean.PlayData;
import com.syvitra.tingshushenqi.bean.RewardRankBean;
import com.syvitra.tingshushenqi.bean.ShareBean;
import com.syvitra.tingshushenqi.bean.UserAuthorBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.dialog.BottomShareDialog;
import com.syvitra.tingshushenqi.dialog.BuyChapterDialog;
import com.syvitra.tingshushenqi.dialog.NetworkReminderDialog;
import com.syvitra.tingshushenqi.dialog.PlayChapterListDialog;
import com.syvitra.tingshushenqi.dialog.PlaySpeedDialog;
import com.syvitra.tingshushenqi.dialog.RewardDialog;
import com.syvitra.tingshushenqi.dialog.SkipBeginDialog;
import com.syvitra.tingshushenqi.enumeration.BookDetailCollectEnum;
import com.syvitra.tingshushenqi.enumeration.GetUserInfoEnum;
import com.syvitra.tingshushenqi.enumeration.PayResultEnum;
import com.syvitra.tingshushenqi.enumeration.PlayAction;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.greendao.DetailBeanDao;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.popwindow.SleepTimerPopup;
import com.syvitra.tingshushenqi.service.PlayService;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.ActivityCollector;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.FileHelper;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.utils.VideoAdUtils;
import com.syvitra.tingshushenqi.view.MyPalyerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * One instance serves as the player listener, the HTTP and purchase CallBack, the speed and
 * network-reminder receiver, and the click listener for its own views and the chapter list. Many
 * callbacks dereference the view fields, so they assume initViews has already run.
 */
public class PlayerFragment extends BaseFragment implements
        Player.EventListener, PlayerControlView.VisibilityListener,
        CallBack, EpisodeSelectAdapter.OnEpisodeClickListener,
        PlaySpeedDialog.OnPlaySpeedSelect, NetworkReminderDialog.OnNetWorkCheck,
        ChapterListAdapter.ItemClickListener {

    /**
     * codeZero is the message code that handler3 answers by calling requestRecharge again.
     * updateBookInfo also sends codeOne through the same handler.
     */
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeZero = 0;

    private final int codeOneAlt = 1;
    private MyPalyerView playerView;
    private ImageView prevButton;
    private SimpleExoPlayer exoPlayer;
    private ImageView playRightView;
    private TextView titleText;
    /**
     * Position of the current chapter in chapterList, which is also the player's window index.
     * Code reads chapterList.get(exoPlayer.getCurrentWindowIndex()), so both lists must stay in
     * the same order.
     */
    private int chapterIndex;
    /**
     * One-shot start index, read from the "position" argument or from the now_position preference.
     * updateBookInfo uses it to pick the first chapter, and the first ready state clears it to 0.
     */
    private int startIndex;
    private ImageView collectButton;
    private ImageView timerButton;
    private ImageView speedButton;
    private ImageView chapterListButton;
    private TextView speedNumText;
    private TextView rewardText;
    private View nullView;
    /**
     * Mirrors onVisibilityChanged. The PlayAction and GetUserInfoEnum handlers act only while this
     * is true, so events that arrive while the screen is hidden are dropped rather than queued.
     */
    private boolean visible = false;
    /**
     * Replaced wholesale by bookDetail.getChapterList() in updateBookInfo. It is not a copy, so
     * changes made through either reference are seen by both.
     */
    private List<ChapterListBean> chapterList = new ArrayList<>();
    private ChapterListBean currentChapter;
    private DetailBean bookDetail;
    private CXAdBean cxAdBean;
    private OKhttpRequest httpRequest;
    private LinearLayout linearLayout;
    /**
     * Local collect flag. It is seeded from bookDetail.getIs_collect and flipped only after the
     * server confirms a "collect" request. It also follows BookDetailCollectEnum events.
     */
    private boolean collected = false;
    private PlayService.PlayBinder playServiceBinder;
    private int playMode = 1;
    private int timeCount;
    private TextView chapterNameText;
    private TextView subtitleText;
    private TextView vipListenerHint;
    private ViewFlipper messageFlipper;

    /**
     * Packs the start state into arguments that onActivityCreated reads back. The "position" key
     * carries the chapter index, and "currentPosition" carries the start offset passed on to the
     * service. The DetailBean goes in via putSerializable, so it must be Serializable. When it
     * carries a chapter list, playback starts without a network request.
     */
    public static PlayerFragment newInstance(int bookId, int chapterId, int startIndex, int startPosition, DetailBean bean, int resetPlay) {
        Bundle args = new Bundle();
        args.putInt("book_id", bookId);
        args.putInt("chapter_id", chapterId);
        args.putInt("position", startIndex);
        args.putInt("currentPosition", startPosition);
        args.putInt("reset_play", resetPlay);
        args.putSerializable("player_data", bean);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults to 1, but onActivityCreated overwrites it with the argument's default of 0 whenever
     * arguments exist. startPlayback passes the value to PlayService unchanged.
     */
    private int resetPlay = 1;
    /**
     * Start offset handed to the service. success() sets it to 0 before reloading, so a restart
     * after a purchase does not reuse the old offset.
     */
    private int startPosition;
    /**
     * Set to true in onServiceConnected and to false in onServiceDisconnected. Every unbindService
     * call in this class checks it first.
     */
    boolean serviceBound = false;
    boolean loadPending = false;
    /**
     * Passed to BuyChapterDialog. It becomes 1 once a top-up is confirmed and 0 once VIP is
     * confirmed, in the "recharge" reply.
     */
    private int payType = 0;
    NetworkReminderDialog networkDialog;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView secondRightIcon;
    private TextView tipText;
    private LinearLayout rewardRankView;
    private RoundedImageView headCover1;
    private RoundedImageView headCover2;
    private RoundedImageView headCover3;
    private PlayChapterListDialog chapterListDialog;
    private SleepTimerPopup timerPopupWindow;
    private BuyChapterDialog buyChapterDialog;
    /**
     * Set in initData so the "会员畅听中" toast appears at most once per initData run. It shows the
     * first time a VIP user reaches an unpaid VIP chapter.
     */
    private boolean vipToastPending = false;
    /**
     * Attaches the service's player to the view and applies the saved speed. It then starts
     * playback and requests the reward ranking and a square banner ad. On mobile data, for the
     * first online start, it may pause and ask the user before going on.
     */
    private void setupPlayer(PlayService.PlayBinder playServiceBinder) throws Exception {
        if (exoPlayer != null) {
            nullView.setVisibility(View.GONE);
            exoPlayer.addListener(this);
            // The select_speed preference is an index into speedOptions, default 2, which gives
            // 1.0x. The pitch stays at 1.0f, so only tempo changes.
            exoPlayer.setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(speedOptions[PreferenceHelper.getInt("select_speed", 2)], 1.0f));
            exoPlayer.setPlayWhenReady(false);
            playerView.setPlayer(exoPlayer);
            playerView.setUseController(true);
            playerView.setControllerHideOnTouch(false);
            playerView.setControllerAutoShow(true);
            // A timeout of Integer.MAX_VALUE together with hide-on-touch off keeps the controller
            // permanently visible.
            playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            exoPlayer.setPlayWhenReady(true);
            requestRewardRank();
            showBannerAd(1);
            // The reminder is considered only when a network is up, the service reports a first
            // start of an online chapter, and the connection is not Wi-Fi.
            if (NetworkUtil2.isNetworkConnected()) {
                if (playServiceBinder.isFirstStart() && playServiceBinder.isOnlineChapter()) {
                    if (!NetworkUtil2.isWifiConnected()) {
                        long time = PreferenceHelper.getLong("play_network_hint", 0);
                        // play_network_hint holds the time of the last confirmation, or 0 if there
                        // was none. 604800000 ms is 7 × 24 × 3600 × 1000. A confirmation eight
                        // days old therefore shows the dialog again, while one from yesterday lets
                        // playback continue.
                        if (time == 0
                                || (time > 0 && System.currentTimeMillis() - time > 604800000L)) {//7天
                            exoPlayer.setPlayWhenReady(false);
                            // Any earlier reminder is dismissed first, so at most one is on
                            // screen, and the PlayAction 9 handler can close it through this
                            // field.
                            if (networkDialog != null) {
                                networkDialog.dismiss();
                                networkDialog = null;
                            }
                            networkDialog = new NetworkReminderDialog(activity, 1, PlayerFragment.this);
                            networkDialog.show();
                            // Returning here skips savePlayState. Playback resumes only through
                            // check() or the PlayAction 9 event.
                            return;
                        }
                    }
                }
            }
            // Runs after the player is attached, so the book id, chapter id and
            // exoPlayer.getCurrentWindowIndex() stored come from the restored state.
            savePlayState();//恢复状态后需要再次记录
        }
    }

    /**
     * Returns true only when a.type is 0 (a source error) and some exception in the cause chain is a
     * BehindLiveWindowException. The walk stops at the first null cause.
     */
    private static boolean isNetworkError(com.google.android.exoplayer2.ExoPlaybackException a) {
        if (a.type != 0) {
            return false;
        }
        Throwable cause = a.getSourceException();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    @Override
    public void check(long time) {
        exoPlayer.setPlayWhenReady(true);
        PreferenceHelper.putLong("play_network_hint", time);
    }

    /**
     * @param type 1为收听,2为积分
     */
    public void showFlipperMessage(int type, int value) {
        // Each call inflates one new page and appends it, so pages accumulate for the life of the
        // flipper. A type other than 1 or 2 inflates a page but never adds it.
        View view = LayoutInflater.from(activity).inflate(R.layout.play_flipper_layout, null);
        TextView scrollText = view.findViewById(R.id.scroll_text);
        // Flipping starts only the first time the flipper is shown. Later calls just add more
        // pages to the running rotation.
        if (messageFlipper.getVisibility() == View.GONE) {
            messageFlipper.setVisibility(View.VISIBLE);
            // the pages added below take turns, from the first one on
            messageFlipper.startFlipping();
        }
        if (type == 1) {//已收听
            view.findViewById(R.id.listen_image).setVisibility(View.VISIBLE);
            String showString = "已收听" + value + "分";
            SpannableString spanString = new SpannableString(showString);
            // "已收听" is three characters, so the colour covers the number and "分". For value 12 the
            // text is "已收听12分" and "12分" is tinted.
            int start = 3;//前景色开始位置
            int end = spanString.length();//前景色结束位置
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.sign_in_bg)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scrollText.setText(spanString);
            messageFlipper.addView(view);
        } else if (type == 2) {//积分
            view.findViewById(R.id.jifen_text).setVisibility(View.VISIBLE);
            String showString = "积分 +" + value;
            SpannableString spanString = new SpannableString(showString);
            // "积分" is two characters, so the tint starts at the space. For value 5 the text is "积分
            // +5" and " +5" is coloured.
            int start = 2;//前景色开始位置
            int end = spanString.length();//前景色结束位置
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.white_pink_color)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scrollText.setText(spanString);
            messageFlipper.addView(view);
        }
    }

    public void toggleCollect() {
        // Nothing happens without a loaded book or a logged-in user.
        if (bookDetail == null)
            return;
        if (AppUtils.isLogin(activity)) {
            Map<String, String> map = new HashMap<>();
            // Removal sends the id under "book_ids", while adding sends it under "book_id". Both
            // replies come back as action "collect", which flips the flag.
            if (collected) {
                map.put("book_ids", bookDetail.getBook_id() + "");
            } else {
                map.put("book_id", bookDetail.getBook_id() + "");
            }
            httpRequest.get("collect", collected ? "voiced_delCollect" : "voiced_addCollect", map);
        }
    }

    public void notifyPlayerState() {
        // The EventBus post and the is_play preference record the current play flag even when
        // neither listener is registered.
        if (exoPlayer == null || currentChapter == null || bookDetail == null)
            return;
        // Listeners are told about exoPlayer.getPlayWhenReady() and the cover image. Both listeners are
        // optional and are skipped when not registered.
        EventBus.getDefault().post(new PlayAction(5, 0));
        PreferenceHelper.putBoolean("is_play", exoPlayer.getPlayWhenReady());
        if (ListenerManager.getInstance().getPlayerButtonShow() != null)
            ListenerManager.getInstance().getPlayerButtonShow().onShow(false,
                    exoPlayer.getPlayWhenReady(), bookDetail.getBook_image());
        if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null)
            ListenerManager.getInstance().getPlayerButtonDetailShow().onShow(
                    (int) currentChapter.getChapter_id(), exoPlayer.getPlayWhenReady(), chapterIndex, collected);
    }

    public void updateCollectState(boolean showToast) {
        // Changes only the icon and, optionally, the toast. The toast text follows the flag, so it
        // must be called after collected has been updated. Any exception is printed and swallowed.
        try {
            collectButton.setImageResource(collected ? R.mipmap.collection_after_icon : R.mipmap.while_add_collect);
            String message = collected ? "收藏成功" : "取消成功";
            if (showToast) {
                ToastUtil.showShort(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTimerState(boolean on) {
        timerButton.setImageResource(on ?
                R.mipmap.white_dingshi_true : R.mipmap.while_dingshi
        );
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    public void dismissBuyDialog() {
        // Clearing the reference lets the next payment check or recharge reply build a fresh
        // dialog instead of reusing the dismissed one.
        if (buyChapterDialog != null) {
            buyChapterDialog.dismiss();
            buyChapterDialog = null;
        }
    }

    public BuyChapterDialog getBuyDialog() {
        return buyChapterDialog;
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }

    public void requestDetail() {
        // A bookId of 0 falls back to now_book_id, which savePlayState writes. The loading dialog
        // shown here is closed by handleActionSuccess or handleActionError.
        Map<String, String> map = new HashMap<>();
        bookId = bookId == 0 ? PreferenceHelper.getInt("now_book_id", 0) : bookId;
        map.put("id", bookId + "");
        showLoadingDialog();
        // Created lazily because this can run from onActivityCreated or reloadDetail independently
        // of initData.
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        httpRequest.get(DetailBean.class, "detail", ApiUrls.content, map);
    }

    public void requestMission() {
        // The reply is handled under "voicedintegral_index" in handleActionSuccess, which turns it
        // into flipper messages.
        Map<String, String> map = new HashMap<>();
        map.put("username", UserInfo.getInstance().getUsername() + "");
        httpRequest.getDemo(MissionBean.class, "voicedintegral_index", "voicedintegral_index", map);
    }

    public void requestPlayAd() {
        // currentChapter must already be set, otherwise the chapter id lookup fails. The reply is
        // handled under "playAd".
        Map<String, String> map = new HashMap<>();
        bookId = bookId == 0 ? PreferenceHelper.getInt("now_book_id", 0) : bookId;
        map.put("book_id", bookId + "");
        map.put("chapter_id", currentChapter.getChapter_id() + "");
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        httpRequest.get(PlayData.class, "playAd", ApiUrls.playAd, map);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            switch (playbackState) {
                case 2:
                    // While buffering, the spinner is shown only with a network. Offline it is
                    // hidden and a long toast asks the user to check the connection.
                    if (NetworkUtil2.isNetworkConnected()) {
                        showLoadingDialog();
                    } else {
                        dismissDialog();
                        ToastUtil.showLong("请检查网络连接");
                    }
                    break;
                case 3:
                    dismissDialog();
                    // startIndex is a one-shot start index taken from arguments or preferences. It
                    // is cleared after its first use, so later ready states take the index from
                    // exoPlayer.getCurrentWindowIndex(). A start index of 0 also falls through to it.
                    int chapter_position = startIndex;
                    if (chapter_position != 0) {
                        chapterIndex = chapter_position;
                    } else {
                        chapterIndex = exoPlayer.getCurrentWindowIndex();
                    }
                    startIndex = 0;
                    // Index 0 has no previous chapter, so the previous button is dimmed to 30
                    // percent and disabled.
                    if (chapterIndex == 0) {
                        prevButton.setAlpha(0.3f);
                        prevButton.setEnabled(false);
                    }
                    currentChapter = chapterList.get(chapterIndex);
                    titleText.setText(currentChapter.getTitle());
                    // Every ready state re-runs the payment check for the chapter now playing.
                    // That check is what pauses unpaid VIP chapters.
                    checkChapterPayment(chapterIndex);
                    updateCoverAnimation();
                    break;

                case 4:
                    // At the end of the playlist the cover stops spinning and every pending
                    // handler3 message is dropped, including recharge retries. The player is
                    // paused so it does not stay in a play-when-ready state.
                    if (bookCover != null) {
                        bookCover.clearAnimation();
                    }
                    handler3.removeCallbacksAndMessages(null);
                    exoPlayer.setPlayWhenReady(false);
                    ToastUtil.showShort("已经全部听完啦！");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Only reason 0, ExoPlayer's automatic move into the next window, is handled here. Seeks
        // reach the chapter logic through the ready state instead.
        if (reason == 0) {
            chapterIndex = exoPlayer.getCurrentWindowIndex();
            currentChapter = chapterList.get(chapterIndex);
            titleText.setText(currentChapter.getTitle());
            checkChapterPayment(chapterIndex);
            // Saved on each automatic chapter change so reloadDetail and later starts resume from
            // this chapter.
            savePlayState();
        }
    }

    @Override
    public void itemClick(int chapterId, int position) {
        // The position from the list is trusted only if the chapter there has the clicked id.
        // Otherwise the index is looked up by id. read_duration is in seconds and seekTo takes
        // milliseconds, so a read_duration of 95 resumes at 95000 ms. Exceptions are printed.
        try {
            if (bookDetail != null
                    && bookDetail.getChapterList() != null) {
                int index = position;
                if (bookDetail.getChapterList().get(position).getChapter_id() != chapterId) {
                    index = PlayerUtils.getChapterNameAndIndex(chapterId, bookDetail.getChapterList());
                }
                if (exoPlayer != null) {
                    exoPlayer.seekTo(index,
                            bookDetail.getChapterList().get(index).getRead_duration() * 1000);
                    if (!exoPlayer.getPlayWhenReady())
                        exoPlayer.setPlayWhenReady(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int type, int value, boolean enabled) {
        // type 0 stops after a number of minutes, type 1 after a number of chapters
        PlayAction action = type == 0 ? new PlayAction(2, enabled, value * 60)
                : type == 1 ? new PlayAction(4, enabled, value) : null;
        // Posting is the only step that starts or stops the sleep timer from here; this method
        // itself changes only the timer icon. For type 0, value 30 becomes 1800 seconds.
        EventBus.getDefault().post(action);
        updateTimerState(enabled);
    }

    public void checkChapterPayment(int chapterId) {
        // The method goes on only when Util.isFastClick(300) returns true. The ready state and
        // onPositionDiscontinuity can both call it for one chapter change.
        if (!Util.isFastClick(300)) {
            return;
        }
        if (activity == null)
            return;
        // Only a VIP chapter that is not paid for needs action. Every other chapter just closes
        // any open buy dialog.
        if (currentChapter != null
                && currentChapter.getIs_vipB()
                && !currentChapter.getIs_payB()) {
            // The field chapterId is overwritten with the chapter's real id. handleActionSuccess
            // later compares against it when a "detail" reply picks the start index.
            this.chapterId = (int) currentChapter.getChapter_id();
            // A logged-out user on an unpaid VIP chapter has exoPlayer.setPlayWhenReady(false) applied when
            // getPlayWhenReady() is true, and no dialog is shown.
            if (!AppUtils.isLogin(activity)) {
                if (exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                }
                return;
            }
            // getVip_end_time() false is treated as no active membership. Such users always get
            // paused, then either bought for automatically or shown the buy dialog.
            if (AppUtils.isLogin(activity)
                    && !UserInfo.getInstance().getVip_end_time()) {
                if (exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                }
                // Auto-buy needs the is_subscribe preference, default true, and a balance strictly
                // above 20. A balance of 25 buys at once through PlayerUtils.buyChapter, whose
                // result comes back to success(). A balance of exactly 20 opens the dialog.
                if (PreferenceHelper.getBoolean("is_subscribe", true)
                        && UserInfo.getInstance().getUser_money() > 20) {
                    PlayerUtils.buyChapter(bookId, this.chapterId, 1, false, PlayerFragment.this);
                    return;
                }
                if (buyChapterDialog != null) {
                    buyChapterDialog.dismiss();
                }
                // The method parameter, not the field, is handed to the dialog. Callers pass
                // chapterIndex here.
                buyChapterDialog = new BuyChapterDialog(activity, bookDetail, chapterId, payType,
                        this);
                buyChapterDialog.show();
            } else {
                // Members keep playing. They see the membership toast once, 50 dp from the top,
                // and any stale buy dialog is closed.
                if (vipToastPending) {
                    Toast toast = Toast.makeText(activity, "会员畅听中", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, Util.dp2px(activity, 50));
                    toast.show();
                    vipToastPending = false;
                }
                if (buyChapterDialog != null) {
                    buyChapterDialog.dismiss();
                }
            }
        } else {
            if (buyChapterDialog != null) {
                buyChapterDialog.dismiss();
            }
        }
    }



    @Override
    public void success(String action, Object data) {
        startPosition = 0;
        reloadDetail();
        if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null
                && ActivityCollector.isActivityExist(NewBookDetailsActivity.class)) {
            ListenerManager.getInstance().getPlayerButtonDetailShow().onRefreshChapter();
        } else {
            if (exoPlayer != null) {
                if (!exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(true);
                }
            }
            currentChapter.setIs_pay(1);
        }
    }



    /**
     * EventBus delivers by the onEvent method name, which registration in initData enables. 100
     * and 101 are this class's own codes for a top-up and a new VIP membership, and the "recharge"
     * reply reads them back.
     */
    public void onEvent(PayResultEnum enumeration) {
        if (enumeration == PayResultEnum.SUCCESS) {//充值成功，并且购买成功
            requestRecharge(100);
        } else if (enumeration == PayResultEnum.OPEN_VIP_SUCCESS) {//开通会员成功
            requestRecharge(101);
        }
    }


    public void requestRecharge(int type) {
        // The type is stored in a field because the reply handler and handler3's delayed retry
        // both need it after this call returns.
        rechargeType = type;
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("format", "json");
        showLoadingDialog();
        httpRequest.get(UserAuthorBean.class, "recharge",
                "voiceduser_index", map);
    }

    private int rechargeType;
    /**
     * Counts "recharge" replies since the last completed poll. Polling stops after 20 replies and
     * the counter is reset when the result is accepted.
     */
    private int rechargeRetries;
    /**
     * Delivers delayed retries. A codeZero message arrives about one second after it is sent and
     * re-runs requestRecharge with the stored rechargeType. Returning false leaves the message to
     * the Handler's own default handling, which does nothing more.
     */
    private Handler handler3 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == codeZero) {
                requestRecharge(rechargeType);
            }
            return false;
        }
    });

    @Override
    public void handleActionError(String action, Object data) {
        // Closes the loading dialog that the request helpers open, so a failed request does not
        // leave the spinner up.
        super.handleActionError(action, data);
        dismissDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            EventBus.getDefault().unregister(this);
            handler3.removeCallbacksAndMessages(null);
            if (exoPlayer != null) {
                exoPlayer.removeListener(this);
                // PlayService is stopped only when exoPlayer.getPlayWhenReady() is false. Otherwise the service
                // keeps running after the fragment detaches.
                if (!exoPlayer.getPlayWhenReady()) {
                    activity.stopService(new Intent(activity, PlayService.class));
                }
            }

            if (serviceBound) {
                activity.unbindService(serviceConnection);
            }
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept so that a confirmed top-up can refresh the reward dialog's balance instead of opening a
     * buy dialog.
     */
    private RewardDialog rewardDialog;
    @Override
    public void handleActionSuccess(String action, Object o) {
        // Replies are dispatched on the action string passed to the request. The loading dialog is
        // closed first for every action.
        super.handleActionSuccess(action, o);
        dismissDialog();
        if (action.equals("detail")) {
            bookDetail = (DetailBean) o;
            if (bookDetail != null) {
                // Skip times are stored per book under "skip_bookbefore"/"skip_bookafter" plus the
                // book id. A value of 0 is not written, so an earlier stored value survives.
                int before = bookDetail.getBefore_time();
                int after = bookDetail.getAfter_time();
                if (before != 0)
                    PreferenceHelper.putInt("skip_bookbefore" + bookId, before);
                if (after != 0)
                    PreferenceHelper.putInt("skip_bookafter" + bookId, after);
            }
            // When a specific chapter was requested, startIndex is checked against it. If
            // startIndex is 5 but the chapter there is not the requested id, the index is searched
            // for by id. startPlayback then restarts the service from that index.
            if (chapterId != 0 && startIndex >= 0) {
                if (bookDetail != null && bookDetail.getChapterList() != null) {
                    long cid = bookDetail.getChapterList().get(startIndex).getChapter_id();
                    if (cid != chapterId) {
                        startIndex = PlayerUtils.getChapterNameAndIndex(chapterId, bookDetail.getChapterList());
                    }
                }
            }
            startPlayback();
        } else if (action.equals("recharge")) {
            UserInfo user = ((UserAuthorBean) o).getData();
            rechargeRetries++;
            // After a top-up, the server may still report a balance of 0.0, so user info is polled
            // once a second. After 20 replies the flow goes on even if the balance is still 0.0.
            if (rechargeType == 100) {
                if (user.getUser_money() == 0.0
                        && rechargeRetries < 20) {
                    handler3.sendEmptyMessageDelayed(codeZero, 1000);
                } else {
                    payType = 1;
                    rechargeRetries = 0;
                    user.commit();
                    // The confirmed balance goes to whichever dialog is open: the reward dialog
                    // first, then the buy dialog. Only if neither exists is a new buy dialog
                    // opened for the current chapter index.
                    if (rewardDialog != null) {
                        rewardDialog.setData();
                    } else if (buyChapterDialog != null) {
                        buyChapterDialog.refreshUserMoney();
                    } else {
                        buyChapterDialog = new BuyChapterDialog(activity, bookDetail, chapterIndex,
                                payType, this);
                        buyChapterDialog.show();
                    }
                }
            } else if (rechargeType == 101) {
                // After opening VIP, polling continues until the user reports membership or 20
                // replies pass. The reload then re-runs the payment check with VIP status, which
                // lets the chapter play.
                if (!user.getVip_end_time()
                        && rechargeRetries < 20) {
                    handler3.sendEmptyMessageDelayed(codeZero, 1000);
                } else if (Util.isFastClick(500)){
                    payType = 0;
                    rechargeRetries = 0;
                    user.commit();
                    reloadDetail();
                }
            }
        } else if (action.equals("collect")) {
            // The flag flips only on server success, so a failed request leaves the icon
            // unchanged.
            collected = !collected;
            updateCollectState(true);
        } else if (action.equals("playAd")) {
            PlayData adInfo = (PlayData) o;
            if (adInfo != null) {
                if (adInfo.getAd_list() != null && adInfo.getAd_list().size() > 0) {
                    // One ad is picked uniformly from the list, an index in [0, size). Its link is
                    // stored as the view tag, and the ad_image click opens it.
                    Random random = new Random();//随机播放展示广告位置
                    int index = random.nextInt(adInfo.getAd_list().size());
                    GlideUtil.loadImage(adImage, adInfo.getAd_list().get(index).getImg());
                    playerAdView.setTag(adInfo.getAd_list().get(index).getLink());
                    playerAdView.setVisibility(View.VISIBLE);
                }
                if (adInfo.getAd_open()) {
                    rootView.findViewById(R.id.relative_CX_ad_layout).setVisibility(View.VISIBLE);
                    // The layout is shown whenever ad_open is set. The image is loaded only for a
                    // non-empty URL, with R.mipmap.ad_button_image as the placeholder.
                    if (!TextUtils.isEmpty(adInfo.getAd_image())) {
                        GlideUtil.loadImage(
                                (ImageView) rootView.findViewById(R.id.CX_ad_image), adInfo.getAd_image(),
                                R.mipmap.ad_button_image);
                    }
                }
            }
        } else if (action.equals("voicedintegral_index")) {
            MissionBean bean = (MissionBean) o;
            // Listening time arrives in seconds and is cut to whole minutes, so 150 s shows "2分"
            // and 59 s shows nothing. The flipper's click to the mission center is attached only
            // when points were earned.
            int minute = bean.getToady_read_duration() / 60;
            int score = bean.getGet_integral();
            if (minute > 0)
                showFlipperMessage(1, minute);
            if (score > 0) {
                showFlipperMessage(2, score);
                messageFlipper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toCommonActivity(activity, MissionCenterActivity.class);
                    }
                });
            }
        } else if (action.equals("voicedbook_rewardranking")) {
            rewardRank = (RewardRankBean) o;
            if (rewardRank != null && rewardRank.getData() != null) {
                // Only the first three entries are drawn. The first one also reveals the rank row,
                // and the third reveals the "look more" link. Entries beyond three are ignored.
                for (int i = 0; i < rewardRank.getData().size(); i++) {
                    if (i == 0) {
                        GlideUtil.loadImage(headCover1, rewardRank.getData().get(0).getUser_avatar());
                        rewardRankView.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        GlideUtil.loadImage(headCover2, rewardRank.getData().get(1).getUser_avatar());
                        headCover2.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        GlideUtil.loadImage(headCover3, rewardRank.getData().get(2).getUser_avatar());
                        headCover3.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.look_more_reward).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void fail(String action, Object data) {
    }

    @Override
    public void speed(int position) {
        // The label drops ".0", so 1.0f shows "1", 2.0f shows "2" and 1.5f stays "1.5". The choice
        // is not stored here; setupPlayer and initData read select_speed.
        String string = "" + speedOptions[position];
        speedNumText.setText(string.replace(".0", ""));
        if (exoPlayer != null) {
            exoPlayer.setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(speedOptions[position], 1.0f));
        }
    }

    /**
     * Seven speeds at indices 0–6. The select_speed preference and the speed dialog's position
     * must stay within this range, and the default index 2 is 1.0x.
     */
    private final float[] speedOptions = new float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 2.5f};

    private View rootView;
    private int chapterId;
    private int bookId;
    private RelativeLayout playerAdView;
    private RoundedImageView bookCover;
    private TTAdNative adNative;
    private LinearLayout expressContainer;
    private ImageView closeBannerAd;
    private RoundedImageView adImage;
    /**
     * Set in onAttach and cleared in onDetach. Every dialog, service call and preference-driven
     * action here uses it.
     */
    private Activity activity;
    private ImageView playerTopBg;
    public void updateBookInfo() {//更新信息
        // Copies the collect state, the chapter list and the starting chapter from bookDetail.
        // startIndex must be a valid index into that list at this point. The title is set only
        // once a player exists; otherwise the ready state sets it. Exceptions are printed and the
        // remaining steps are skipped.
        try {
            if (bookDetail != null) {
                collected = bookDetail.getIs_collect();
                updateCollectState(false);
                chapterList = bookDetail.getChapterList();
                currentChapter = chapterList.get(startIndex);
                if (exoPlayer != null)
                    titleText.setText(currentChapter.getTitle());
                GlideUtil.loadImage(bookCover, bookDetail.getBook_image(),
                        new com.bumptech.glide.request.target.ImageViewTarget<Drawable>(bookCover) {
                    @Override
                    protected void setResource(Drawable resource) {
                        // The cover starts spinning only after the image arrives, and only if no
                        // rotation has already started. updateCoverAnimation itself checks that
                        // playback is on.
                        if (resource != null) {
                            bookCover.setImageDrawable(resource);
                            if (bookCover.getAnimation() == null
                                    || !bookCover.getAnimation().hasStarted()) {
                                updateCoverAnimation();
                            }
                        }
                    }
                });
                GlideUtil.loadImg(playerTopBg,
                        bookDetail.getBook_image(), 20, 5);
                handler3.sendEmptyMessageDelayed(codeOne, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadDetail() {
        // Playback resumes from the chapter index savePlayState last stored. The service is
        // unbound first, and the "detail" reply calls startPlayback to start and rebind it.
        startIndex = PreferenceHelper.getInt("now_position", 0);
        if (serviceBound) {
            activity.unbindService(serviceConnection);
        }
        requestDetail();
    }

    public void shareBook() {
        // Needs currentChapter as well as bookDetail, because the chapter id goes into the
        // ShareBean.
        if (bookDetail != null) {
            new BottomShareDialog(getActivity(), 1,
                    new ShareBean(bookDetail.getShare_url(), bookDetail.getBook_intro(),
                            bookDetail.getBook_image(), bookDetail.getShare_img(),
                            bookDetail.getBook_id(), (int) currentChapter.getChapter_id())).show();
        }
    }

    public void savePlayState() {
        // Each key is written only when its source exists. now_book_id is read back when bookId is
        // 0, and now_position is read by reloadDetail.
        if (bookDetail != null)
            PreferenceHelper.putInt("now_book_id", bookDetail.getBook_id());
        if (currentChapter != null)
            PreferenceHelper.putInt("now_chapter_id", (int) currentChapter.getChapter_id());
        if (exoPlayer != null)
            PreferenceHelper.putInt("now_position", exoPlayer.getCurrentWindowIndex());
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeOnStart) {
        super.onVisibilityChanged(visible, invokeOnStart);
        // The base class is called first so its own handling still runs before the flag is stored.
        this.visible = visible;
    }

    public void updateCoverAnimation() {
        try {
            // While exoPlayer.getPlayWhenReady() is true the cover rotates and any banner ad is removed.
            // Otherwise a running rotation is stopped and a smaller banner is requested.
            if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                // The side view is animated between 0 and -25 in opposite directions on play and
                // pause. The rotation uses a linear interpolator so the cover turns at a constant
                // speed.
                PlayerUtils.shakeAnimation(playRightView,
                        -25, 0);
                Animation animation = AnimationUtils.loadAnimation(MyApplication.getContext(),
                        R.anim.rotate_anim2);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                bookCover.startAnimation(animation);
                expressContainer.removeAllViews();
                closeBannerAd.setVisibility(View.GONE);
                ((MyPlayerActivity) activity).updatePlayInfo(bookDetail.getBook_title(),
                        currentChapter.getTitle(),
                        exoPlayer.getPlayWhenReady());
            } else if (bookCover.getAnimation() != null
                    && bookCover.getAnimation().hasStarted()) {
                showBannerAd(2);
                PlayerUtils.shakeAnimation(playRightView,
                        0, -25);
                if (bookCover != null)
                    bookCover.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBannerAd(int type) {
        // A server_ad preference of 0 turns banners off. The default of -1 leaves them on.
        if (PreferenceHelper.getInt("server_ad", -1) == 0)
            return;
        // Type 1 is a square, type 2 is two-thirds as tall. For a 1080 px screen where 80 dp is
        // 240 px, the width is 840, so type 1 is 840×840 and type 2 is 840×560. Any other type
        // keeps 0×0.
        int width = 0;
        int height = 0;
        switch (type) {
            case 1:
                width = BaseActivity.screenWidth - Util.dp2px(activity, 80);
                height = width;
                break;
            case 2:
                width = BaseActivity.screenWidth - Util.dp2px(activity, 80);
                height = width * 2 / 3;
                break;
        }
        // At most one banner is kept. An existing child blocks a new request until it is closed or
        // cleared.
        if (expressContainer.getChildCount() > 0) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Util.px2dip(activity, width),
                        Util.px2dip(activity, height))
                .setImageAcceptedSize(300, 300)
                .build();

        // adNative is created in initData, so a call before that returns without loading.
        if (adNative == null) return;
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            //加載廣告成功回調
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used, and an empty result leaves the container as
                // it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                final TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces whatever the container held, and the close
                        // button appears only once there is something to close.
                        expressContainer.removeAllViews();
                        expressContainer.addView(view);
                        closeBannerAd.setVisibility(View.VISIBLE);
                    }
                });
                //調用render開始渲染廣告
                mTTAd.render();
            }

            @Override
            public void onError(int code, String message) {
                // A load error clears the container, so the next showBannerAd call may request
                // again.
                expressContainer.removeAllViews();
            }
        });
    }

    @Override
    public void initData() throws Exception {
        // Registration with EventBus must happen before any onEvent handler can fire. onDetach
        // undoes it.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        VideoAdUtils.getInstance(activity, 1);
        vipToastPending = true;
        EventBus.getDefault().register(this);
        httpRequest = new OKhttpRequest(this);
        // The label shows the saved speed, default index 2, using the same ".0"-stripping format
        // as speed().
        String string = "" + speedOptions[PreferenceHelper.getInt("select_speed", 2)];
        speedNumText.setText(string.replace(".0", ""));
    }

    @Override
    public void initViews() throws Exception {
        // Finds every view from rootView and routes clicks to onClick. createContentView must
        // therefore have succeeded before this runs.
        expressContainer = rootView.findViewById(R.id.mExpressContainer);
        closeBannerAd = rootView.findViewById(R.id.close_banner_ad);
        nullView = rootView.findViewById(R.id.play_null_view);
        leftIcon = rootView.findViewById(R.id.title_leftIco);
        titleText = rootView.findViewById(R.id.title_text);
        rightIcon = rootView.findViewById(R.id.title_rightIco);
        secondRightIcon = rootView.findViewById(R.id.title_rightIco0);
        rewardRankView = rootView.findViewById(R.id.linear_reward_rank_view);
        headCover1 = rootView.findViewById(R.id.head_cover1);
        headCover2 = rootView.findViewById(R.id.head_cover2);
        headCover3 = rootView.findViewById(R.id.head_cover3);
        secondRightIcon = rootView.findViewById(R.id.title_rightIco0);
        linearLayout = rootView.findViewById(R.id.linear_layout);
        playerAdView = rootView.findViewById(R.id.player_ad_view);
        adImage = rootView.findViewById(R.id.ad_image);
        vipListenerHint = rootView.findViewById(R.id.vip_listener_hint);
        playerView = rootView.findViewById(R.id.exoPlayer);
        prevButton = rootView.findViewById(R.id.exo_prev);
        chapterNameText = rootView.findViewById(R.id.book_chapter_name);
        bookCover = rootView.findViewById(R.id.book_cover);
        playerTopBg = rootView.findViewById(R.id.player_top_bg);
        rewardText = rootView.findViewById(R.id.tv_reward);
        playRightView = rootView.findViewById(R.id.play_right_view);
        messageFlipper = rootView.findViewById(R.id.messageFlipper);
        // Sets the side view's starting pose.
        PlayerUtils.shakeAnimation(playRightView,
                0, 0, -25);
        bookCover.setOnClickListener(this);
        playRightView.setOnClickListener(this);
        rewardRankView.setOnClickListener(this);
        collectButton = rootView.findViewById(R.id.play_collect);
        timerButton = rootView.findViewById(R.id.play_dingshi);
        speedButton = rootView.findViewById(R.id.play_speed);
        speedNumText = rootView.findViewById(R.id.tv_speed_num);
        chapterListButton = rootView.findViewById(R.id.play_mulu);
        closeBannerAd.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        secondRightIcon.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        chapterListButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
        rewardText.setOnClickListener(this);
        rootView.findViewById(R.id.ad_close).setOnClickListener(this);
        rootView.findViewById(R.id.play_skip).setOnClickListener(this);
        rootView.findViewById(R.id.CX_ad_image).setOnClickListener(this);
        rootView.findViewById(R.id.close_CX_ad).setOnClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        try {
            // The layout is inflated without a parent. If inflation throws, the exception is
            // printed and null is returned.
            rootView = inflater.inflate(R.layout.fragment_player, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing starts. With them there are four paths, tried in order: a book
        // with chapters plays at once, a network connection fetches the detail, an is-play flag
        // binds to the already running service, and otherwise the book is loaded from the local
        // database.
        if (getArguments() != null) {
            Bundle args = getArguments();
            bookId = args.getInt("book_id", 0);
            chapterId = args.getInt("chapter_id", 0);
            startIndex = args.getInt("position", 0);
            startPosition = args.getInt("currentPosition", 0);
            resetPlay = args.getInt("reset_play", 0);
            bookDetail = (DetailBean) args.getSerializable("player_data");
            if (bookDetail != null && bookDetail.getChapterList() != null) {
                startPlayback();
            } else if (Util.getNetConnectState(activity)) {
                requestDetail();
            } else if (PreferenceHelper.getIsPlay()) {
                activity.bindService(new Intent(activity, PlayService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                // offline: load the book and its playable chapters from the local database
                bookDetail = MyApplication.getDaoSession().getDetailBeanDao().queryBuilder()
                        .where(DetailBeanDao.Properties.BookId.eq(bookId)).unique();
                if (bookDetail != null) {
                    if (bookDetail.getChapterList() == null) {
                        QueryBuilder<ChapterListBean> builder = MyApplication.getDaoSession().getChapterListBeanDao()
                                .queryBuilder()
                                .where(ChapterListBeanDao.Properties.BookId.eq(bookId),
                                        ChapterListBeanDao.Properties.Path.isNotNull());
                        // The condition holds for any user without VIP, logged in or not. The OR
                        // group, free or already paid, is ANDed with the earlier conditions. A
                        // logged-out user gets only downloaded chapters with IsVip 0 or IsPay 1.
                        if (AppUtils.isLogin() && !UserInfo.getInstance().getVip_end_time() || !AppUtils.isLogin()) {
                            builder.whereOr(ChapterListBeanDao.Properties.IsVip.eq(0),
                                    ChapterListBeanDao.Properties.IsPay.eq(1));
                        }
                        // Chapters are sorted by Sort so that list positions match play order. An
                        // empty result leaves the book's chapter list unset.
                        List<ChapterListBean> list = builder.orderAsc(ChapterListBeanDao.Properties.Sort).list();
                        if (list != null && list.size() > 0) {
                            bookDetail.setChapterList(list);
                        }
                    }
                    startPlayback();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void startPlayback() {
        // The detail is written to the "book_detail_content" JSON file before the service starts.
        FileHelper.writeObjectToJsonFile(activity, "book_detail_content", bookDetail);
        ActivityUtil.toPlayService(activity, chapterId, bookId,
                startIndex, startPosition, resetPlay);
        // Binding is asynchronous. updateBookInfo runs now, and the player arrives later in
        // onServiceConnected.
        activity.bindService(new Intent(activity, PlayService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        updateBookInfo();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The player is taken from the service rather than created here. On the bind-only
            // path, where bookDetail is null, the book also comes from the service and the screen
            // is filled from it.
            serviceBound = true;
            playServiceBinder = (PlayService.PlayBinder) service;
            exoPlayer = playServiceBinder.getPlayer();
            if (bookDetail == null) {
                bookDetail = playServiceBinder.getBook();
                updateBookInfo();
            }
            try {
                // Exceptions from setupPlayer are printed, leaving the connection marked bound.
                setupPlayer(playServiceBinder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The Context parameter shadows the field, and the field is set from getActivity()
        // instead.
        this.activity = getActivity();
    }

    @Override
    public void onClick(View v) {
        try {
            // One switch handles every registered view, and any exception in a branch is printed.
            switch (v.getId()) {
                case R.id.title_leftIco:
                    ((MyPlayerActivity) activity).closePlayer();
                    break;
                case R.id.play_collect:
                    toggleCollect();
                    break;
                case R.id.play_dingshi:
                    timerPopupWindow = new SleepTimerPopup(activity, PlayerFragment.this);
                    timerPopupWindow.showAsDropDown(linearLayout);
                    break;
                case R.id.play_mulu:
                    new PlayChapterListDialog(getActivity(),
                            bookId, (int) currentChapter.getChapter_id(), exoPlayer.getPlayWhenReady(),
                            bookDetail, PlayerFragment.this);
                    break;
                case R.id.play_speed:
                    new PlaySpeedDialog(activity, PlayerFragment.this).show();
                    break;
                case R.id.play_skip:
                    if (bookDetail != null)
                        new SkipBeginDialog(activity, bookId,
                                bookDetail.getBefore_time(), bookDetail.getAfter_time());
                    break;
                case R.id.title_rightIco:
                    shareBook();
                    break;
                case R.id.title_rightIco0:
                    // When a listening book-details screen exists, it is told the collect state.
                    // Otherwise the details screen is opened, but only when a player exists. The
                    // player closes in both cases.
                    if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null
                            && ActivityCollector.isActivityExist(NewBookDetailsActivity.class)) {
                        ListenerManager.getInstance().getPlayerButtonDetailShow().onResultStatus(collected, false);
                    } else {
                        if (exoPlayer != null) {
                            ActivityUtil.toBookDetailsActivity(activity, bookId + "", false);
                        }
                    }
                    ((MyPlayerActivity) activity).closePlayer();
                    break;
                case R.id.book_cover:
                case R.id.play_right_view:
                    // The cover and the side view only ever start playback and never pause it.
                    if (exoPlayer != null) {
                        if (!exoPlayer.getPlayWhenReady()) {
                            exoPlayer.setPlayWhenReady(true);
                        }
                    }
                    break;
                case R.id.tv_reward:
                    if (bookDetail != null && currentChapter != null) {
                        // A reward made through this dialog refreshes the ranking, so the avatars
                        // update.
                        rewardDialog = new RewardDialog(getActivity(),
                                bookId, (int) currentChapter.getChapter_id(), 0, new CallBack() {
                            @Override
                            public void success(String action, Object data) {
                                requestRewardRank();
                            }

                            @Override
                            public void fail(String action, Object data) {

                            }
                        });
                    }
                    break;
                case R.id.ad_image:
                    if (playerAdView.getTag() != null)
                        ActivityUtil.toWebViewActivity(getActivity(), (String) playerAdView.getTag());
                    break;
                case R.id.ad_close:
                    playerAdView.setVisibility(View.GONE);
                    break;
                case R.id.close_banner_ad:
                    expressContainer.removeAllViews();
                    closeBannerAd.setVisibility(View.GONE);
                    break;
                case R.id.linear_reward_rank_view:
                    // The ranking page opens only once the list holds at least getTo_list_num()
                    // entries.
                    if (rewardRank != null
                            && rewardRank.getData() != null
                            && rewardRank.getData().size() >= rewardRank.getTo_list_num()) {
                        ActivityUtil.toWebViewActivity(activity,
                                ApiUrls.staticHost + "voicedreward_index?book_id=" + bookId, bookId + "");
                    }
                    break;
                case R.id.CX_ad_image:
                    if (AppUtils.isLogin(activity)) {
                        ActivityUtil.toMintegralVideoAdActivity(activity);
                    }
                    break;
                case R.id.close_CX_ad:
                    rootView.findViewById(R.id.relative_CX_ad_layout).setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RewardRankBean rewardRank;
    public void requestRewardRank() {
        // A bookId of 0 falls back to now_book_id. Ten entries are asked for, although only three
        // avatars are drawn.
        Map<String, String> map = new HashMap<>();
        bookId = bookId == 0 ? PreferenceHelper.getInt("now_book_id", 0) : bookId;
        map.put("book_id", bookId + "");
        map.put("pagesize", "10");
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        httpRequest.get(RewardRankBean.class, "voicedbook_rewardranking",
                "voicedbook_rewardranking", map);
    }

    public void onEvent(PlayAction action) {
        // Every branch acts only while the screen is visible. Action 9 resumes playback only if a
        // network reminder was actually open.
        if (action.getAction() == 9 && visible) {
            if (networkDialog != null) {
                networkDialog.dismiss();
                networkDialog = null;
                if (exoPlayer != null && !exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        }
        // Action 8 drops any current binding and binds again, so onServiceConnected runs once more
        // and setupPlayer re-attaches the player.
        if (action.getAction() == 8 && visible) {
            if (serviceBound)
                activity.unbindService(serviceConnection);
            activity.bindService(new Intent(activity, PlayService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        }
        if (action.getAction() == 3 && visible) {
            if (action.isStopAlarm()) {
                updateTimerState(false);
            } else {
                // The alarm text must be at least seven characters long. Everything before its
                // last seven characters is tinted, for display in the open timer popup.
                String text = action.getAlarmText();
                if (timerPopupWindow != null) {
                    timerPopupWindow.getTimeTextView().setText(Util.setTextColor(activity, text,
                            R.color.white_pink_color, text.substring(0, text.length() - 7)));
                }
            }
        }
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        // A message is shown only for a decoder failure. It is prefixed with the error type, for
        // example "1:" followed by the decoder text.
        String errorString = null;
        // Only type 1 (a renderer error) with a decoder-initialization cause produces a message. All
        // other errors show nothing.
        if (error.type == 1) {
            Exception cause = error.getRendererException();
            if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.codecInfo.name);
                }
            }
        }
        if (errorString != null) {
            showToast(error.type + ":" + errorString);
        }
        isNetworkError(error);
    }

    @Override
    public void onPause() {
        // The timer popup is anchored to this fragment's layout, so it is closed whenever the
        // screen pauses.
        super.onPause();
        if (timerPopupWindow != null)
            timerPopupWindow.dismiss();
    }


    public void onEvent(BookDetailCollectEnum enumeration) {
        // Another screen reports a collect change. The flag and icon follow it without a toast,
        // and other enum values keep the current flag.
        if (enumeration == BookDetailCollectEnum.COLLECT) {
            collected = true;
        } else if (enumeration == BookDetailCollectEnum.CANCLE_COLLECT) {
            collected = false;
        }
        updateCollectState(false);
    }

    public void onEvent(GetUserInfoEnum enumeration) {
        // Fresh user info, for example after a login, reloads the detail. The reload reruns
        // chapter filtering and payment checks, but only while this screen is visible.
        if (enumeration == GetUserInfoEnum.SUCCESS) {
            if (visible) {
                reloadDetail();
            }
        }
    }
}
