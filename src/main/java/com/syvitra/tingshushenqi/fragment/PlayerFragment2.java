/*
 * Plays a list of radio stations through an ExoPlayer that a bound PlayService owns, and keeps the
 * player screen, saved "now playing" state and listening history in step with it.
 * onActivityCreated resolves the channel and chapter ids. With valid ids it requests the station
 * list over HTTP; handleActionSuccess stores it, and startPlayService starts and binds the service
 * and picks the starting entry. With a -1 id it binds straight away and takes the list from the
 * service. Once connected, setupPlayer hooks this fragment to the player, and the player callbacks
 * update currentStation, channelId and the views. The controls for collecting, the sleep timer and
 * playback speed go out through HTTP requests, EventBus PlayAction events and playback parameters.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;
import com.syvitra.tingshushenqi.adapter.EpisodeSelectAdapter;
import com.syvitra.tingshushenqi.bean.StationBean;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.dialog.NetworkReminderDialog;
import com.syvitra.tingshushenqi.dialog.PlaySpeedDialog;
import com.syvitra.tingshushenqi.enumeration.PlayAction;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.popwindow.SleepTimerPopup;
import com.syvitra.tingshushenqi.service.PlayService;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.MyPalyerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放
 */

public class PlayerFragment2 extends BaseFragment implements Player.EventListener, PlayerControlView.VisibilityListener,
        EpisodeSelectAdapter.OnEpisodeClickListener, PlaySpeedDialog.OnPlaySpeedSelect, NetworkReminderDialog.OnNetWorkCheck {
    /**
     * Assigned in onAttach and set back to null at the end of onDetach.
     */
    private Activity activity;
    private ImageView leftIcon;//返回图标;
    private TextView titleText;//标题
    private ImageView rightIcon;
    private ImageView secondRightIcon;
    private LinearLayout anchorLayout;
    private MyPalyerView playerView;
    private TextView chapterNameText;//章节名称
    private RoundedImageView coverImage;//封面
    private ImageView topBgImage;//顶部封面
    private ImageView playRightImage;
    /**
     * Index 2 (1.0x) is the default: setupPlayer applies it and initData shows it. speed() indexes
     * this array by the dialog item, so items must be 0 to 5.
     */
    private final float[] playbackSpeeds = new float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * defaultType (0) is the fallback for the stored network-hint timestamp and is also passed as
     * animation arguments in initViews.
     */
    private final int pageType = 1, defaultType = 0;
    /**
     * Delay in milliseconds before a history entry is recorded after playback becomes ready.
     */
    private final int hintDelayMs = 2000;
    private TextView collectText;//收藏
    /**
     * Filled from the server by checkCollect and flipped locally after each successful collect
     * request.
     */
    private boolean isCollected = false;
    /**
     * -1 means no id was passed and makes onActivityCreated bind without loading a list. 0 is
     * replaced by the stored "now playing" values.
     */
    private int channelId = -1, chapterId = -1;
    /**
     * Index chosen by selectStation. The first STATE_READY uses it once and then resets it to 0.
     */
    private int currentIndex;
    /**
     * Index of the station the player has most recently reported as ready.
     */
    private int playingIndex;
    private String channelType;

    /**
     * Does nothing until the player, the station list and the current station all exist. Otherwise
     * it stores the play-when-ready flag under "is_play" and passes that flag and the cover URL to
     * the registered button callback, if there is one.
     */
    public void updatePlayerButton() {
        if (player == null || stationBean == null || currentStation == null) {
            return;
        }
        PreferenceHelper.putBoolean("is_play", player.getPlayWhenReady());
        /**
         * 更新播放按钮状态
         */
        if (ListenerManager.getInstance().getPlayerButtonShow() != null) {
            ListenerManager.getInstance().getPlayerButtonShow().onShow(true, player.getPlayWhenReady(), currentStation.getChannelImage());
        }
    }

    /**
     * Created in initData. Each request carries a tag, and handleActionSuccess uses that tag to
     * route the result.
     */
    private OKhttpRequest request;

    /**
     * Sends a request only when logged in. It reads the channelId field, so calling it after
     * channelId changes checks the new station. The answer arrives as "checkCollect".
     */
    public void checkCollectState() {
        if (AppUtils.isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("channelId", channelId + "");
            request.get("checkCollect", "voicedradio_checkChannelCollect", map);
        }
    }

    /**
     * The current state selects the endpoint and the parameter name: add with radio_id when not
     * collected, delete with radio_ids when collected. isCollected is flipped only when the
     * "collect" response succeeds.
     */
    public void toggleCollect() {
        if (AppUtils.isLogin(activity)) {
            Map<String, String> map = new HashMap<>();
            String method = "voicedradio_addCollect";
            String param = "radio_id";
            if (isCollected) {
                method = "voicedradio_delCollect";
                param = "radio_ids";
            }
            if (currentStation != null) {
                map.put(param, "" + currentStation.getChannelId());
                request.get("collect", method, map);
            }
        }
    }

    /**
     * Updates the icon and label from isCollected. When showToast is true it also reports the
     * state just reached, so a successful add shows "收藏成功".
     */
    public void updateCollectView(boolean showToast) {
        int resId = isCollected ? R.mipmap.collection_after_icon : R.mipmap.while_add_collect;
        Drawable drawable = ContextCompat.getDrawable(activity, resId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        collectText.setCompoundDrawables(drawable, null, null, null);
        collectText.setText(isCollected ? "已收藏" : "收藏");
        String msg = isCollected ? "收藏成功" : "取消成功";
        if (showToast) {
            ToastUtil.showShort(msg);
        }
    }

    /*定时*/
    private TextView timerText;//定时

    /**
     * Switches the timer icon and label between the active and inactive look.
     */
    public void updateTimerView(boolean isTimer) {
        int resId = isTimer ? R.mipmap.white_dingshi_true : R.mipmap.while_dingshi;
        Drawable drawable = ContextCompat.getDrawable(activity, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        timerText.setCompoundDrawables(drawable, null, null, null);
        timerText.setText(isTimer ? "已定时" : "定时");
    }

    private TextView speedText;//倍速
    private TextView speedNumText;

    /*选集*/
    private TextView catalogText;

    /**
     * 加载电台
     */
    private StationBean stationBean;
    /**
     * Station whose details the screen shows. It is set from the player's window index when
     * playback becomes ready or moves to another item.
     */
    private StationBean.Station currentStation;
    /**
     * Taken from stationBean in selectStation. Player window indices are used directly as indices
     * into this list.
     */
    private List<StationBean.Station> stations;

    /**
     * Requests up to 1000 stations for the type id held in chapterId. The loading dialog is closed
     * in handleActionSuccess, or in onPlayerError if playback fails.
     */
    public void loadStations() {
        Map<String, String> map = new HashMap<>();
        map.put("typeId", "" + chapterId);
        map.put("type", channelType);
        map.put("pagesize", "1000");
        map.put("format", "json");
        showLoadingDialog();
        request.get(StationBean.class, "StationData", "voiced_radioListv1", map);
    }

    /**
     * Does nothing while stationBean is null. If several entries match channelId, the last one
     * wins. For ids [5, 9, 12] and channelId 9, currentIndex becomes 1 and stations[1] is shown.
     * With channelId 0, or no match, currentIndex keeps its old value. An empty list shows a toast
     * and closes the activity.
     */
    public void selectStation() {
        if (stationBean != null) {
            stations = stationBean.getLists();
            if (stations != null && stations.size() != 0) {
                for (int i = 0; i < stations.size(); i++) {
                    if (channelId != 0 && (stations.get(i).getChannelId() == channelId)) {
                        currentIndex = i;
                    }
                }
                showStation(stations.get(currentIndex));
            } else {
                ToastUtil.showShort("抱歉，暂时无法播放");
                activity.finish();
            }
        }
    }

    /**
     * These keys are read back by onActivityCreated whenever the arguments carry 0 ids or an empty
     * type.
     */
    public void saveNowPlaying() {
        if (currentStation != null) {
            PreferenceHelper.putInt("now_book_id", currentStation.getChannelId());
            PreferenceHelper.putInt("now_chapter_id", chapterId);
            PreferenceHelper.putString("channel_type", channelType);
        }
    }

    /**
     * The argument keys set here must match the ones read in onActivityCreated.
     */
    public static PlayerFragment2 newInstance(String bookName, int channelId, int chapterId, String type) {
        Bundle args = new Bundle();
        args.putString("book_name", bookName);
        args.putInt("book_id", channelId);
        args.putInt("chapter_id", chapterId);
        args.putString("type", type);
        PlayerFragment2 fragment = new PlayerFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the title and loads the cover, using a fallback icon if loading fails. The blurred
     * header uses the same image URL.
     */
    public void showStation(StationBean.Station station) {
        titleText.setText(station.getChannelName());
        GlideUtil.loadImage(coverImage, station.getChannelImage(), new ImageViewTarget<Drawable>(coverImage) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                coverImage.setImageDrawable(ContextCompat.getDrawable(MyApplication.getAppContext(), R.mipmap.white_default_icon));
            }

            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);

            }

            @Override
            protected void setResource(@Nullable Drawable resource) {
                // A null resource leaves the current cover in place, but the rotation state is
                // still refreshed after every set.
                if (resource != null) {
                    coverImage.setImageDrawable(resource);
                }
                updateCoverAnimation();
            }
        });
        GlideUtil.loadImg(topBgImage, station.getChannelImage(), 20, 5);
    }

    /**
     * While play-when-ready is set, the side image is shaken from -25 to 0 and the cover spins
     * with a linear interpolator. Otherwise the shake is reversed and the spin stops. Any
     * exception, such as a missing view, is printed and ignored.
     */
    public void updateCoverAnimation() {
        try {
            if (player != null && player.getPlayWhenReady()) {
                PlayerUtils.shakeAnimation(playRightImage, -25, 0);
                //参数1：上下文实例。参数2：需要创建动画资源的id。
                Animation animation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.rotate_anim2);
                LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
                animation.setInterpolator(lin);
                this.coverImage.setFocusable(true);
                this.coverImage.setClickable(true);
                this.coverImage.startAnimation(animation);
            } else {
                PlayerUtils.shakeAnimation(playRightImage, 0, -25);
                if (coverImage != null) {
                    coverImage.clearAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters. The service is started with the fetched list, then bound, and only then is
     * the starting station shown. selectStation can run before the connection exists, which is
     * fine because showStation tolerates a null player.
     */
    public void startPlayService() {
        ActivityUtil.toPlayService(activity, stationBean, channelId);
        activity.bindService(new Intent(activity, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        selectStation();
    }

    /*启动service*/
    boolean isServiceBound = false;
    /**
     * Kept from onServiceConnected. setupPlayer uses it to ask whether the chapter is online.
     */
    private PlayService.PlayBinder playBinder;
    /**
     * Owned by PlayService and null until the service connects. Every use outside the callbacks
     * checks for null first.
     */
    private SimpleExoPlayer player;
    /**
     * Message 1 is posted 2 seconds after each ready state. It records history only if a station
     * and a player still exist. The pending messages are cleared when playback ends and on detach.
     */
    private Handler historyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (currentStation != null && player != null) {
                    PlayerUtils.addStationHistory(currentStation, channelType, chapterId);
                }
            }
            return false;
        }
    });
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            isServiceBound = true;
            playBinder = (PlayService.PlayBinder) iBinder;
            player = playBinder.getPlayer();
            if (stationBean == null) {
                stationBean = playBinder.getStation();
                selectStation();
            }
            setupPlayer(playBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isServiceBound = false;
        }
    };

    /**
     * Adds the listener, sets 1.0x speed, attaches the view with a controller that stays visible
     * (Integer.MAX_VALUE timeout) and starts playback. For an online chapter on a connection other
     * than Wi-Fi, playback is paused and a reminder is shown. The reminder appears when no time is
     * stored, or when more than seven days have passed since the stored time.
     */
    private void setupPlayer(PlayService.PlayBinder playBinder) {
        if (player != null) {
            player.addListener(this);
            player.setPlaybackParameters(new PlaybackParameters(playbackSpeeds[2], 1.0F));
            player.setPlayWhenReady(false);
            playerView.setPlayer(player);
            playerView.setUseController(true);
            playerView.setControllerHideOnTouch(false);
            playerView.setControllerAutoShow(true);
            playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            player.setPlayWhenReady(true);
            if (NetworkUtil2.isNetworkConnected()) {
                if (playBinder.isOnlineChapter() && !NetworkUtil2.isWifiConnected()) {
                    long lastTime = PreferenceHelper.getLong("play_network_hint", defaultType);
                    // 7 * 24 * 60 * 60 * 1000L = 604,800,000 ms. The long literal keeps the
                    // product from overflowing int arithmetic.
                    if (lastTime == 0 || (lastTime > 0 && System.currentTimeMillis() - lastTime > (7 * 24 * 60 * 60 * 1000L))) {
                        player.setPlayWhenReady(false);
                        // Dismisses any earlier reminder so dialogs do not stack.
                        if (networkDialog != null) {
                            networkDialog.dismiss();
                            networkDialog = null;
                        }
                        networkDialog = new NetworkReminderDialog(activity, 1, this);
                        networkDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Applies only to TYPE_SOURCE errors. It walks the whole cause chain looking for
     * BehindLiveWindowException.
     */
    private static boolean isSourceError(ExoPlaybackException error) {
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;

    }

    /**
     * Updates the label from the float's string form. 1.0 becomes "1.0", which becomes "1", while
     * 1.5 stays "1.5" and 0.75 stays "0.75".
     */
    @Override
    public void speed(int checkItem) {
        String speed = playbackSpeeds[checkItem] + "";
        speedNumText.setText(speed.replace(".0", ""));
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(playbackSpeeds[checkItem], 1.0F));
        }
    }

    /**
     * Called when the network reminder is confirmed. It resumes playback and stores beginTime as
     * the start of the next seven-day quiet period.
     */
    @Override
    public void check(long beginTime) {
        player.setPlayWhenReady(true);
        PreferenceHelper.putLong("play_network_hint", beginTime);
    }

    /**
     * Type 0 sends minutes as seconds, so 30 minutes becomes PlayAction(2, checked, 1800). Type 1
     * sends an episode count as action 4. The timer view then follows the checked flag.
     */
    @Override
    public void onItemClick(View view, int type, int value, boolean isChecked) {
        // type 0 为按分钟定时，type 1 为按集数定时
        PlayAction action = type == 0 ? new PlayAction(2, isChecked, value * 60) : type == 1 ? new PlayAction(4, isChecked, value) : null;
        EventBus.getDefault().post(action);
        updateTimerView(isChecked);
    }

    /**
     * Results are routed by the tag given when the request was made. The loading dialog is closed
     * first whatever the tag is.
     */
    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        dismissDialog();
        if (action.equals("StationData")) {
            stationBean = (StationBean) object;
            startPlayService();
        } else if (action.equals("collect")) {
            // The response body is not read. A successful request is taken to mean the state has
            // flipped.
            isCollected = !isCollected;
            updateCollectView(true);
        } else if (action.equals("checkCollect")) {
            try {
                // Expects a JSON object with a boolean "is_collect". If parsing fails, the
                // previous state and view stay as they were.
                JSONObject jsonObject = new JSONObject(object.toString());
                isCollected = jsonObject.getBoolean("is_collect");
                updateCollectView(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private View rootView;
    private SleepTimerPopup sleepTimerPopup;
    NetworkReminderDialog networkDialog;

    /**
     * Registers for onEvent and creates the HTTP helper. speedNumText must already be bound, so
     * initViews has to have run first. The label shows "1.0" here, whereas speed() drops the ".0".
     */
    @Override
    public void initData() throws Exception {
        EventBus.getDefault().register(this);
        request = new OKhttpRequest(this);
        speedNumText.setText(playbackSpeeds[2] + "");
    }

    /**
     * All views come from rootView, which createContentView inflates. The title icons, catalog and
     * speed controls are dimmed to half opacity. Clicks are routed through onClick and
     * BaseFragment.
     */
    @Override
    public void initViews() throws Exception {
        leftIcon = rootView.findViewById(R.id.title_leftIco);
        titleText = rootView.findViewById(R.id.title_text);
        rightIcon = rootView.findViewById(R.id.title_rightIco);
        secondRightIcon = rootView.findViewById(R.id.title_rightIco0);
        anchorLayout = rootView.findViewById(R.id.linear_layout);
        playerView = rootView.findViewById(R.id.exoPlayer);
        chapterNameText = rootView.findViewById(R.id.book_chapter_name);
        coverImage = rootView.findViewById(R.id.book_cover);
        topBgImage = rootView.findViewById(R.id.player_top_bg);
        playRightImage = rootView.findViewById(R.id.play_right_view);
        PlayerUtils.shakeAnimation(playRightImage, defaultType, defaultType, -25);
        playRightImage.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        collectText = rootView.findViewById(R.id.play_collect);
        timerText = rootView.findViewById(R.id.play_dingshi);
        speedText = rootView.findViewById(R.id.play_speed);
        speedNumText = rootView.findViewById(R.id.tv_speed_num);
        catalogText = rootView.findViewById(R.id.play_mulu);
        secondRightIcon.setAlpha(0.5F);
        rightIcon.setAlpha(0.5F);
        catalogText.setAlpha(0.5F);
        speedText.setAlpha(0.5F);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        collectText.setOnClickListener(this);
        timerText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        catalogText.setOnClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        try {
            // If inflation fails, null is returned, and initViews would then fail on rootView.
            rootView = inflater.inflate(R.layout.fragment2_player, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Resolves the ids. An argument of 0 falls back to the stored value; for example, book_id 0
     * with a stored 42 gives channelId 42. A missing key gives -1. An empty type falls back to the
     * stored type, or to "type" if none is stored.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            channelId = bundle.getInt("book_id", -1);
            chapterId = bundle.getInt("chapter_id", -1);
            channelType = bundle.getString("type");
            if (channelId == 0) {
                channelId = PreferenceHelper.getInt("now_book_id", 0);
            }
            if (chapterId == 0) {
                chapterId = PreferenceHelper.getInt("now_chapter_id", 0);
            }
            if (TextUtils.isEmpty(channelType)) {
                channelType = PreferenceHelper.getString("channel_type", "type");
            }
            // Without a valid id there is nothing to fetch, so the fragment binds and relies on
            // the list the service already holds.
            if (channelId == -1 || chapterId == -1) {
                activity.bindService(new Intent(activity, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                loadStations();
                checkCollectState();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * The cover and the side image only resume playback and never pause it. The timer control
     * builds a new popup on each click and anchors it below anchorLayout.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_leftIco://返回
                ((MyPlayerActivity) activity).exitPlayer();
                break;
            case R.id.play_right_view:
            case R.id.book_cover:
                if (player != null && !player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                }
                break;
            case R.id.play_collect://收藏
                toggleCollect();
                break;
            case R.id.play_dingshi://定时
                sleepTimerPopup = new SleepTimerPopup(activity, 1, this);
                sleepTimerPopup.showAsDropDown(anchorLayout);
                break;
        }
    }

    /**
     * Tears down in order: remove the listener, unbind (the IllegalArgumentException thrown when
     * nothing is bound is caught), unregister from EventBus and drop pending history messages. The
     * service is stopped only when playback is paused, so active playback continues.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (player != null) {
                player.removeListener(this);
            }
            try {
                activity.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().unregister(this);
            historyHandler.removeCallbacksAndMessages(null);
            if (player != null && !player.getPlayWhenReady()) {
                activity.stopService(new Intent(activity, PlayService.class));

            }
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only timer events (action 3). A stop resets the timer view. Otherwise the popup text
     * is recoloured except for its last seven characters, so the text must be at least seven
     * characters long.
     */
    public void onEvent(PlayAction action) {
        switch (action.getAction()) {
            case 3://定时任务
                if (action.isStopAlarm()) {//停止定时
                    updateTimerView(false);
                } else {
                    String text = action.getAlarmText();
                    if (sleepTimerPopup != null) {
                        sleepTimerPopup.getTimerText().setText(Util.setTextColor(activity, text,
                                R.color.white_pink_color, text.substring(0, text.length() - 7)));
                    }
                }
                break;
        }
    }

    /**
     * Closes the timer popup so it does not outlive the visible fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sleepTimerPopup != null) {
            sleepTimerPopup.dismiss();
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Decoder initialisation failures are mapped to specific messages: a failed decoder query, a
     * missing secure decoder, no decoder for the MIME type, or a named decoder that would not
     * start. Every other error shows "Source error". Without a network connection the player
     * screen is also closed.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        dismissDialog();
        String errorString = null;
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = error.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                }
            }
        }
        if (errorString != null) {
            showToast(error.type + ":" + errorString);
        } else {
            ToastUtil.showShort("Source error");
        }
        if (!NetworkUtil2.isNetworkConnected()) {
            ToastUtil.showShort("请检查网络连接！");
            ((MyPlayerActivity) activity).exitPlayer();
        }
        isSourceError(error);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Buffering shows the loading dialog while connected and otherwise warns the user. On ready, a
     * pending nonzero currentIndex wins once and is then cleared, so later ready states follow the
     * player's window index. For example, a selection of 3 is used on the first ready; after a
     * skip the window index is used. The ready step then refreshes the screen, saves state,
     * schedules history and posts PlayAction(1, playingIndex).
     */
    @Override
    public void onPlayerStateChanged(boolean b, int i) {
        switch (i) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                /**
                 * 判断网络状态
                 */
                try {
                    if (NetworkUtil2.isNetworkConnected()) {
                        showLoadingDialog();
                    } else {
                        dismissDialog();
                        ToastUtil.showLong("请检查网络连接");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Player.STATE_READY:
                try {
                    dismissDialog();
                    if (currentIndex != 0) {
                        playingIndex = currentIndex;
                    } else {
                        playingIndex = player.getCurrentWindowIndex();
                    }
                    currentIndex = 0;
                    // Needs a non-null list and an in-range index. Failures are caught and printed
                    // below.
                    currentStation = stations.get(playingIndex);
                    channelId = currentStation.getChannelId();
                    showStation(currentStation);
                    saveNowPlaying();
                    historyHandler.sendEmptyMessageDelayed(1, hintDelayMs);
                    EventBus.getDefault().post(new PlayAction(1, playingIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Stops the spin and cancels the pending history entry once the whole playlist has
            // ended.
            case Player.STATE_ENDED:
                try {
                    if (coverImage != null) {
                        coverImage.clearAnimation();
                    }
                    historyHandler.removeCallbacksAndMessages(null);
                    ToastUtil.showShort("已经全部听完啦！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    /**
     * Reason 0 is ExoPlayer's period-transition reason, meaning automatic advance to the next
     * item. The new station is shown and its collect state is checked again. Unlike
     * onPlayerStateChanged, this handler has no try block.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (reason == 0) {
            int index = player.getCurrentWindowIndex();
            currentStation = stations.get(index);
            channelId = currentStation.getChannelId();
            showStation(currentStation);
            checkCollectState();
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
