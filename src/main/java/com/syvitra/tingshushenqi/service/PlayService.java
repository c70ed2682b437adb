/*
 * Runs a background audio player that turns either a book's chapter list or a radio station's
 * channel list into one ExoPlayer playlist, keeps a foreground notification with play, pause,
 * previous, next and close buttons, and records listening progress. onStartCommand chooses the
 * content from the "reset_play" extra; loadBook finds the book in a JSON file, over the network or
 * in the greenDAO database, and then preparePlayer builds the concatenated source and a new
 * player. A single Handler does the repeating work: saving progress and skipping the ending each
 * second, rebuilding the notification, counting down the time and episode stop alarms, and playing
 * the VIP prompt. Chapter changes go through onEvent with action 1, which the player listener
 * calls directly and EventBus delivers to it. Other components reach the service through
 * ListenerManager's NotifyControl, the PlayBinder and PlayAction events, so onCreate has to
 * register all of these before any start command arrives.
 */
package com.syvitra.tingshushenqi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.Receiver.MyNotifyBroadcast;
import com.syvitra.tingshushenqi.Receiver.NetWorkChangReceiver;
import com.syvitra.tingshushenqi.Receiver.ScreenBroadcastReceiver;
import com.syvitra.tingshushenqi.activity.LockScreenActivity;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.StationBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.callback.MyEventListener;
import com.syvitra.tingshushenqi.callback.NotifyControl;
import com.syvitra.tingshushenqi.callback.PlayerButtonShow;
import com.syvitra.tingshushenqi.enumeration.PlayAction;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.greendao.DetailBeanDao;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.FileHelper;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.SoundPlayUtils;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Implements NotifyControl so that, after onCreate hands this instance to ListenerManager, other
 * components can call play, pause, next, pre, close, initializePlayer and startLockScreen on it.
 */
public class PlayService extends Service implements NotifyControl {
    /**
     * Created again on each preparePlayer call; the previous instance is stopped and released
     * before it is replaced.
     */
    private SimpleExoPlayer player;//播放器
    private AudioManager audioManager;//声音管理器

    private NetWorkChangReceiver networkReceiver;//网络状态变化监听器
    private ScreenBroadcastReceiver screenReceiver;//屏幕广播监听器
    /**
     * Stays null until the first preparePlayer; onStartCommand uses that null to decide whether a
     * start without a play type still has to load a book.
     */
    private ConcatenatingMediaSource mediaSource;//播放列表的媒体源

    private RemoteViews notifyViews;//通知栏播放器界面
    private Bitmap albumBitmap;//封面图bitmap
    /**
     * Set by onPlayerError when the network is gone; initializePlayer rebuilds the player only
     * while this is true, then clears it.
     */
    private boolean pendingInit;//网络错误后待重新初始化
    private int bookId;//bookId
    /**
     * Both the index into chapters or stations and the playlist window index, because
     * preparePlayer adds one source per list entry in list order.
     */
    private int chapterIndex;//章节位置
    /**
     * Held in seconds; preparePlayer multiplies it by 1000 for seekTo, and 0 means start at the
     * window's default position.
     */
    private int resumePosition;//续播位置（秒）
    /**
     * 0 means no requested item; otherwise preparePlayer compares it with each chapter's getId()
     * or each station's channelId and moves chapterIndex to the match.
     */
    private int chapterId;//传入的章节id
    /**
     * chapter_id of the current chapter, or channelId of the current station; onEvent action 5
     * uses it to find the database row to update.
     */
    private int currentId;//当前章节id
    /**
     * Taken from the "reset_play" extra: 2 plays a station, 1 loads a book, and any other value
     * loads a book only when nothing has been prepared yet.
     */
    private int playType;//播放类型
    private DetailBean book;
    private ChapterListBean chapter;
    private StationBean station;//电台
    private List<ChapterListBean> chapters;
    private List<StationBean.Station> stations;
    private final int MSG_UPDATE_NOTIFY = 0;//播放状态
    private final int MSG_ALARM_STOP = 1;//定时停止播放
    private final int MSG_PROGRESS = 2;//播放进度
    private final int MSG_COUNTDOWN = 3;//倒计时
    private final int MSG_VIP_PROMPT = -1;//VIP提示音
    /**
     * Each MSG_PROGRESS tick adds one to listenTime, so at this 1000 ms interval listenTime counts
     * roughly seconds of playback.
     */
    private final int PROGRESS_INTERVAL_MS = 1000;//更新播放进度的时间间隔
    private final int NOTIFY_ID = 100;
    /**
     * Reset after a chapter is finished in onPositionDiscontinuity, and in saveProgress only when
     * the user is logged in.
     */
    private int listenTime = 0;//听书时长
    private String title = null;//标题
    private String artist = null;//副标题（书名或电台）
    private String imageUrl = null;//图片地址
    private boolean isStation = false;
    /**
     * Set only when a transient focus loss pauses active playback, so that regaining focus resumes
     * only playback this service paused itself.
     */
    private boolean pausedByFocus = false;//是否因为焦点丢失被暂停
    /**
     * Set just before the end-skip seek so that onPositionDiscontinuity treats that seek like an
     * automatic move to the next chapter.
     */
    private boolean endSkipped = false;//是否因跳过片尾切换至下一集
    private Timer alarmTimer = null;//计时器
    private TimerTask alarmTask = null;//任务
    /**
     * Used by two modes: seconds for the countdown timer, which its Timer thread lowers each
     * second, and episodes for the episode alarm, which onPositionDiscontinuity lowers.
     */
    private int remainingAlarm = 0;//定时剩余的时间或集数
    private PlayBinder binder = new PlayBinder();
    /**
     * Starts at -1; onCreate raises it to 0 and each onStartCommand adds one, so after the first
     * start it is 1, which is what PlayBinder.isFirstStart checks.
     */
    private int startCount = -1;//服务启动次数
    private long startTime = 0;//服务创建时间戳
    private boolean vipRequired = false;//是否为VIP章节

    /**
     * Built while the service object is constructed, so it runs on the main thread; the Timer
     * thread reaches the player only by posting MSG_COUNTDOWN here. Returning false lets Handler's
     * own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIP_PROMPT: //VIP提示音
                    // The prompt pauses playback before the sound plays, so the VIP chapter audio
                    // does not continue under it.
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                    }
                    SoundPlayUtils.init(MyApplication.getContext()).play(R.raw.vip_prompt);
                    break;
                case MSG_UPDATE_NOTIFY: //播放状态
                    try {
                        //重建通知栏界面，设置封面、标题等
                        notifyViews = new RemoteViews(MyApplication.getContext().getPackageName(), R.layout.custom_notice_layout);
                        if (albumBitmap != null) {
                            notifyViews.setImageViewBitmap(R.id.widget_album, albumBitmap);
                        }
                        notifyViews.setTextViewText(R.id.widget_title, title);
                        notifyViews.setTextViewText(R.id.widget_artist, artist);
                        // The button shows the pause icon while playWhenReady is true and the play
                        // icon otherwise, and the click action chosen in showNotification follows
                        // the same flag.
                        notifyViews.setImageViewResource(R.id.widget_play, player.getPlayWhenReady() ?
                                R.mipmap.notify_pause_icon : R.mipmap.notify_play_icon);
                        showNotification();
                        notifyPlayerUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_ALARM_STOP: //定时停止播放
                    // Episode mode: onPositionDiscontinuity lowers remainingAlarm, and this case
                    // polls it every 1.5 s. For example, with 2 it posts "2集 后停止播放" and keeps
                    // polling; after two chapter changes the counter is 0 and playback stops.
                    if (remainingAlarm == 0) {
                        player.setPlayWhenReady(false);//等最后一集播放完停止
                        PreferenceHelper.putBoolean("start_alarm1", false);
                        handler.removeMessages(MSG_ALARM_STOP);
                        // A PlayAction of type 3 with true tells listeners the alarm has finished;
                        // the same type with false carries the label showing what remains.
                        EventBus.getDefault().post(new PlayAction(3, "", true));
                    } else {
                        String remaining = remainingAlarm + "集\t\t" + "后停止播放";
                        EventBus.getDefault().post(new PlayAction(3, remaining, false));
                        handler.sendEmptyMessageDelayed(MSG_ALARM_STOP, 1500);
                    }
                    break;
                case MSG_PROGRESS: //保存单章进度
                    //播放中每秒保存一次进度
                    if (book != null && chapter != null) {
                        listenTime = listenTime + 1;
                        long current = player.getCurrentPosition();
                        // Only positive positions are written to history, so a tick taken before
                        // playback has moved saves nothing.
                        if (current > 0) {
                            PlayerUtils.saveHistoryDB(book, chapter, current, listenTime);
                        }
                        // Index 0 holds the intro skip and index 1 the ending skip, both in
                        // seconds. For example, with duration 600000 ms and an ending skip of 30,
                        // the seek fires once the position reaches 570000 ms.
                        int[] skipTime = PreferenceHelper.getBookSkipTime(bookId);
                        if (skipTime[1] > 0 && current > 0 && current >= player.getDuration() - skipTime[1] * 1000) {
                            // -1 means there is no next window; the seek is then skipped, and
                            // because the else branch does not run, this tick schedules no further
                            // tick.
                            int index = player.getNextWindowIndex();
                            if (index != -1) {
                                endSkipped = true;
                                player.seekToDefaultPosition(index);//跳过片尾，切换至下一集
                            }
                        } else {
                            // The loop schedules itself again only while playing; after a pause it
                            // restarts when the READY callback calls onEvent with action 1.
                            if (player.getPlayWhenReady()) {
                                handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS);
                            }
                            //保存进度角度，并通知播放按钮更新进度
                            float progress = (float) current / player.getDuration() * 360;
                            PreferenceHelper.putInt("now_progress", (int) progress);
                            if (ListenerManager.getInstance().getPlayerButtonShow() != null) {
                                ListenerManager.getInstance().getPlayerButtonShow().onPlayProgress(player.getPlayWhenReady(),
                                        book.getBook_image(), progress);
                            }
                            //听书时长累计够时上传记录
                            saveProgress(false);
                        }
                    }
                    break;
                case MSG_COUNTDOWN: //倒计时
                    try {
                        // obj holds the remainingAlarm value taken before the Timer thread lowered
                        // it, boxed as an Integer.
                        int temp = (int) msg.obj;
                        // At 0 the player is paused and the timer is cancelled; the label with the
                        // 0 count below is still posted after that.
                        if (temp == 0) {//倒计时结束，停止播放
                            EventBus.getDefault().post(new PlayAction(3, "", true));
                            player.setPlayWhenReady(false);
                            ToastUtil.showLong("已为您定时关闭播放");
                            cancelAlarm();
                        }
                        String remaining = TimeUtil.getRunningTime(temp) + "\t\t" + "后停止播放";
                        EventBus.getDefault().post(new PlayAction(3, remaining, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Chooses the source type from the URI: 2 is ExoPlayer's HLS content type, so playlist URIs
     * get an HLS source and every other type gets a progressive source on the same data source
     * factory.
     */
    private MediaSource createMediaSource(Uri uri, com.google.android.exoplayer2.upstream.DataSource.Factory factory) {
        int type = com.google.android.exoplayer2.util.Util.inferContentType(uri);
        if (type != 2) {
            return new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
        } else {
            return new HlsMediaSource.Factory(factory).createMediaSource(uri);
        }
    }

    //通知锁屏和播放按钮更新状态
    private void notifyPlayerUi() {
        // Each of the three listeners is optional and is only called if it is registered with
        // ListenerManager, so the service runs even when no screen is showing.
        if (ListenerManager.getInstance().getNotifyLockScreen() != null) {
            ListenerManager.getInstance().getNotifyLockScreen().play(imageUrl, title, player.getPlayWhenReady());
        }
        if (ListenerManager.getInstance().getPlayerButtonShow() != null) {
            PlayerButtonShow playerButtonShow = ListenerManager.getInstance().getPlayerButtonShow();
            // The first argument tells the floating button whether a station (play type 2) is
            // playing; stations pass no cover because book is null for them.
            playerButtonShow.onShow(playType == 2, player.getPlayWhenReady(), book != null ? book.getBook_image() : null);
        }
        if (ListenerManager.getInstance().getPlayerButtonDetailShow() != null && book != null) {
            // The detail screen receives the current chapter id, the resume seconds and the book's
            // collect flag; it is skipped for stations.
            ListenerManager.getInstance().getPlayerButtonDetailShow().onShow(currentId,
                    player.getPlayWhenReady(), resumePosition, book.getIs_collect());
        }
    }

    //准备播放器，传参：是否播放
    private void preparePlayer(boolean play) {
        // Any failure while building, including an out-of-range chapterIndex or a book without a
        // chapter list, is caught here; no new player is built and any previous one is kept.
        try {
            //指定数据源
            com.google.android.exoplayer2.upstream.DefaultDataSourceFactory factory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this,
                    com.google.android.exoplayer2.util.Util.getUserAgent(this, getResources().getString(R.string.app_name)));
            //加载章节或电台的音频源
            MediaSource[] sources = new MediaSource[0];
            // The station branch clears every book field, so the progress loop, onEvent and
            // saveProgress treat the playback as radio.
            if (playType == 2 && station != null) {
                isStation = true;
                book = null;
                chapter = null;
                chapters = null;
                chapterIndex = 0;
                resumePosition = 0;
                stations = station.getLists();
                // An empty channel list returns before the player is touched, leaving any earlier
                // playback as it was.
                if (stations == null || stations.size() == 0) {
                    return;
                }
                sources = new MediaSource[stations.size()];
                for (int i = 0; i < stations.size(); i++) {
                    // chapterIndex was reset to 0 above, so a missing or unmatched chapterId
                    // starts at the first channel.
                    if (chapterId != 0 && stations.get(i).getChannelId() == chapterId) {
                        chapterIndex = i;
                    }
                    sources[i] = createMediaSource(Uri.parse(stations.get(i).getChannelUrl()), factory);
                }
                imageUrl = stations.get(chapterIndex).getChannelImage();
                title = stations.get(chapterIndex).getChannelName();
                artist = "电台";
            } else if (book != null) {
                isStation = false;
                chapters = book.getChapterList();
                sources = new MediaSource[chapters.size()];
                PreferenceHelper.putInt("now_book_id", book.getBook_id());
                for (int i = 0; i < chapters.size(); i++) {
                    // In the book branch chapterIndex keeps the "position" extra from loadBook
                    // unless an entry's id matches chapterId.
                    if (chapterId != 0 && chapters.get(i).getId() == chapterId) {
                        chapterIndex = i;
                    }
                    // A non-empty local path, meaning a downloaded file, is used before the remote
                    // URL.
                    sources[i] = createMediaSource(Uri.parse(TextUtils.isEmpty(chapters.get(i).getPath()) ?
                            chapters.get(i).getUrl() : chapters.get(i).getPath()), factory);
                }
                artist = book.getBook_title();
                title = chapters.get(chapterIndex).getTitle();
                currentId = (int) chapters.get(chapterIndex).getChapter_id();
                imageUrl = book.getBook_image();
            }
            // Stored so that showNotification can mark the notification click intent as radio.
            PreferenceHelper.putBoolean(PreferenceHelper.IS_RADIO_STATION, isStation);
            //设置播放
            DefaultLoadControl loadControl = new DefaultLoadControl();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // The earlier player is stopped and released before it is replaced, and its listeners
            // are dropped with it.
            if (player != null) {
                player.stop();
                player.release();
            }
            player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
            // Each source becomes one window, so window indices line up with the chapters or
            // stations list.
            mediaSource = new ConcatenatingMediaSource(sources);
            player.prepare(mediaSource);
            //对于续播，从上次离开的位置继续播放
            if (chapters != null && chapters.size() > 0) {
                // read_duration and the chapter duration are both seconds. For example, 120 read
                // of 1800 resumes at 120 s, while 1800 of 1800 (a finished chapter) starts from
                // the beginning.
                int position = chapters.get(chapterIndex).getRead_duration();
                if (resumePosition == 0 && position > 0 && position < chapters.get(chapterIndex).getDuration()) {
                    resumePosition = position;
                }
            } else {//无章节数据时循环播放
                // Repeat mode 2 is ExoPlayer's repeat-all, so the station list wraps around and
                // next and pre can cycle through it.
                player.setRepeatMode(2);
            }
            if (chapterIndex != -1) {//指定从某章节开始播放
                // -9223372036854775807L is ExoPlayer's TIME_UNSET, which seeks to the window's
                // default start when no resume position is set.
                player.seekTo(chapterIndex, resumePosition != 0 ? resumePosition * 1000 : -9223372036854775807L);
            }
            player.setPlayWhenReady(play);//准备好后是否直接播放
            player.addListener(new MyEventListener() {
                //播放状态变化
                @Override
                public void onPlayerStateChanged(boolean play, int playbackState) {
                    // State 3 is READY. Changing playWhenReady also reports READY, so resuming
                    // after a pause runs this block again and restarts the progress loop through
                    // onEvent.
                    if (playbackState == 3) {
                        // Focus is requested only when playback is active and the AudioManager
                        // reports music as playing.
                        if (audioManager != null && play && audioManager != null && play && audioManager.isMusicActive()) {
                            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        }
                        //跳过片头
                        int[] skipTime = PreferenceHelper.getBookSkipTime(bookId);
                        // Intro skip: with skipTime[0] = 15, any READY position below 15000 ms
                        // jumps to 15000 ms.
                        if (skipTime[0] > 0 && player.getCurrentPosition() < (skipTime[0] * 1000)) {
                            player.seekTo(skipTime[0] * 1000);
                        }
                        saveNowPlaying();
                        if (player != null) {
                            PreferenceHelper.putBoolean("is_play", player.getPlayWhenReady());
                            // Passing the current window index makes onEvent update the chapter,
                            // title and notification, and schedule the first progress tick.
                            onEvent(new PlayAction(1, player.getCurrentWindowIndex()));
                        }
                    }
                }

                //播放位置变化
                @Override
                public void onPositionDiscontinuity(int reason) {
                    // Every position jump whose reason is not 1, and every end-skip chapter
                    // change, lowers the episode counter, so the stop-after-N-episodes alarm
                    // counts chapter changes here; MSG_ALARM_STOP keeps polling this counter
                    // until it reaches 0.
                    boolean skipped = endSkipped;
                    endSkipped = false;
                    if (reason != 1 || skipped) {//精确到集的定时停止播放
                        remainingAlarm = remainingAlarm - 1;
                    }
                    // Only an automatic move to the next window (reason 0) or an end-skip seek
                    // marks the previous chapter as finished; manual seeks do not.
                    if (reason == 0 || skipped) {
                        if (chapters != null && chapters.size() > 0) {
                            int position = player.getCurrentWindowIndex();
                            onEvent(new PlayAction(1, position));
                            // The chapter just finished is taken to be the one before the current
                            // window, so at window 0 nothing is recorded.
                            if (position - 1 >= 0) {
                                ChapterListBean chapterListBean = chapters.get(position - 1);
                                // The previous chapter is logged as fully heard (its duration
                                // converted to ms) along with the time counted for it, and then
                                // the counter starts again for the new chapter.
                                PlayerUtils.addListerHistory(book, chapterListBean,
                                        chapterListBean.getDuration() * 1000, listenTime);
                                listenTime = 0;
                                //上一集标记为已听完
                                ChapterListBean listBean = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                                        .where(ChapterListBeanDao.Properties.BookId.eq(book.getBook_id()))
                                        .where(ChapterListBeanDao.Properties.ChapterId.eq(chapterListBean.getChapter_id()))
                                        .unique();
                                if (listBean != null) {
                                    listBean.setRead_duration(chapterListBean.getDuration());
                                    MyApplication.getDaoSession().getChapterListBeanDao().update(listBean);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    super.onPlayerError(error);
                    // Only the no-network case is handled: the position and current id are kept so
                    // that initializePlayer can rebuild at the same place once pendingInit is set.
                    if (!NetworkUtil2.isNetworkConnected()) {
                        ToastUtil.showShort("请检查网络连接！");
                        pendingInit = true;
                        player.setPlayWhenReady(false);
                        resumePosition = (int) player.getCurrentPosition() / 1000;
                        // Makes preparePlayer's id match look for the item that was playing when
                        // the error happened.
                        chapterId = (currentId);
                    }
                }
            });
            // The cover loads asynchronously; the notification is rebuilt with it once the bitmap
            // arrives, and earlier updates show it without a cover.
            GlideUtil.loadImageBitmap(imageUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    albumBitmap = resource;
                    if (albumBitmap != null) {
                        handler.sendEmptyMessage(MSG_UPDATE_NOTIFY);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册屏幕监听
    private void registerScreenReceiver() {
        // screenReceiver is created in onCreate just before this runs; these three actions cover
        // screen on, screen off and unlock.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
    }

    //绑定信息，展示通知栏
    private void showNotification() {
        // Called only from the MSG_UPDATE_NOTIFY case, after notifyViews has been rebuilt, so
        // notifyViews is never null here.
        try {
            //点击通知栏跳转到播放界面
            Intent notifyViewIntent = new Intent(this, MyPlayerActivity.class);
            //电台播放时传入电台标记
            if (PreferenceHelper.getIs_radio_station()) {
                notifyViewIntent.putExtra("book_name", "RadioStation");
            }
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notifyViewIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notifyViews.setOnClickPendingIntent(R.id.notice, contentIntent);
            //点击关闭按钮
            Intent intentClose = new Intent(this, MyNotifyBroadcast.class);
            intentClose.setAction("close");
            // Each button uses its own request code (1 close, 3 previous, 4 next, 5 or 6 play and
            // pause), and 0 is used for the activity intent; MyNotifyBroadcast receives the action
            // string.
            PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 1, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyViews.setOnClickPendingIntent(R.id.widget_close, pendingIntentClose);
            //点击播放/暂停按钮
            if (player != null) {
                boolean isPlaying;
                isPlaying = player.getPlayWhenReady();
                Intent intentPlay = new Intent(this, MyNotifyBroadcast.class);
                intentPlay.setAction(isPlaying ? "pause" : "play");
                // The play button's action and request code switch with the play state: "pause"
                // with code 5 while playing, "play" with code 6 while paused.
                int requestCode = isPlaying ? 5 : 6;
                PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(this, requestCode, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
                notifyViews.setOnClickPendingIntent(R.id.widget_play, pendingIntentPlay);
            }
            //点击上一曲按钮
            Intent intentPrev = new Intent(this, MyNotifyBroadcast.class);
            intentPrev.setAction("pre");
            PendingIntent pendingIntentPrev = PendingIntent.getBroadcast(this, 3, intentPrev, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyViews.setOnClickPendingIntent(R.id.widget_prev, pendingIntentPrev);
            //点击下一曲按钮
            Intent intentNext = new Intent(this, MyNotifyBroadcast.class);
            intentNext.setAction("next");
            PendingIntent pendingIntentNext = PendingIntent.getBroadcast(this, 4, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyViews.setOnClickPendingIntent(R.id.widget_next, pendingIntentNext);

            Notification notification;
            // From Android 8.0 a notification needs a channel; this one is low importance with no
            // sound, so updates every second do not make a noise.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//如果8.0以上的版本，先声明一个通知渠道
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("my_channel_1000", "web",
                        NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
                notification = new NotificationCompat.Builder(this, "my_channel_1000")
                        .setChannelId("my_channel_1000").setContentTitle("通知")
                        .setContent(notifyViews)
                        .setSmallIcon(R.mipmap.app_icon)
                        .build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
                builder.setSmallIcon(R.mipmap.app_icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon));
                notification = builder.build();
                // 设置为常驻通知
                notification.bigContentView = notification.contentView = notifyViews;
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
                notification.icon = R.mipmap.app_icon;
            }
            // Reusing NOTIFY_ID replaces the posted notification in place each time, so repeated
            // updates show a single notification.
            startForeground(NOTIFY_ID, notification);//设置为前台服务即不被系统干掉
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供外部调用
     * @param clear 为true时不论已听时长立即保存
     */
    public void saveProgress(boolean clear) {
        try {
            //听书时长满五分钟或强制保存时上传听书记录
            if (listenTime >= 300 || clear) {
                if (player != null) {
                    PlayerUtils.addListerHistory(book, chapter, player.getCurrentPosition(), listenTime);
                    if (AppUtils.isLogin()) {//登录时才清空时长
                        listenTime = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查VIP章节的播放权限
    public void checkVipAccess() {
        try {
            // Applies only to a chapter that is VIP and not paid; for any other chapter it clears
            // vipRequired.
            if (chapter != null && chapter.getIs_vipB() && !chapter.getIs_payB()) {
                // Logged-out users always get the prompt, and vipRequired is set.
                if (!AppUtils.isLogin()) {
                    handler.sendEmptyMessage(MSG_VIP_PROMPT);
                    vipRequired = true;
                    return;
                }
                // A logged-in user for whom getVip_end_time() is false gets the prompt if
                // "is_subscribe" is off or the balance is not above 20; for example, a balance of
                // exactly 20 still gets the prompt.
                if (AppUtils.isLogin() && !UserInfo.getInstance().getVip_end_time()) {
                    if (!PreferenceHelper.getBoolean("is_subscribe", true)
                            || !(UserInfo.getInstance().getUser_money() > 20)) {
                        handler.sendEmptyMessage(MSG_VIP_PROMPT);
                    }
                }
            } else {
                vipRequired = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据传入的书籍信息加载并播放
     */
    public void loadBook(Intent intent) {
        // bookId also selects the skip times in the progress loop and in the READY callback.
        bookId = intent.getIntExtra("book_id",0);
        // The book detail cached as JSON is tried first; the network and the database are used
        // only when it is missing or has no chapter list.
        book = FileHelper.readObjectFromJsonFile(this, "book_detail_content", DetailBean.class);
        chapterIndex = intent.getIntExtra("position", 0);
        resumePosition = intent.getIntExtra("currentPosition", 0);
        //本地没有章节数据时从网络或数据库获取
        if (book == null || book.getChapterList() == null) {
            if (Util.getNetConnectState(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + bookId);
                OKhttpRequest okHttpUtil = new OKhttpRequest();
                // Runs asynchronously; preparePlayer runs only in success, and a failure leaves
                // the service with no new player.
                okHttpUtil.get(DetailBean.class, ApiUrls.content, ApiUrls.content, map, new CallBack() {
                    @Override
                    public void success(String url, Object response) {
                        book = (DetailBean) response;
                        //播放器准备
                        preparePlayer(true);
                    }

                    @Override
                    public void fail(String url, Object arg) {
                    }
                });
            } else {
                ToastUtil.showLong(getResources().getString(R.string.no_net_work));
                //无网络时从数据库读取已缓存的章节
                book = MyApplication.getDaoSession().getDetailBeanDao().queryBuilder()
                        .where(DetailBeanDao.Properties.BookId.eq(book != null ? book.getBook_id() : bookId)).unique();
                if (book != null) {
                    if (book.getChapterList() == null) {
                        QueryBuilder<ChapterListBean> qb = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                                .where(ChapterListBeanDao.Properties.BookId.eq(book.getBook_id()), ChapterListBeanDao.Properties.Path.isNotNull());
                        // This condition is true unless the user is logged in and
                        // getVip_end_time() is true; in those cases only free (IsVip 0) or bought
                        // (IsPay 1) chapters are kept.
                        if ((AppUtils.isLogin() && !UserInfo.getInstance().getVip_end_time()) || !AppUtils.isLogin()) {
                            qb.whereOr(ChapterListBeanDao.Properties.IsVip.eq(0),
                                    ChapterListBeanDao.Properties.IsPay.eq(1));
                        }
                        List<ChapterListBean> chapters = qb.orderAsc(ChapterListBeanDao.Properties.Sort).list();
                        if (chapters != null && chapters.size() > 0) {
                            book.setChapterList(chapters);
                        }
                    }
                    // If no downloaded chapters were found, the chapter list stays null, and
                    // preparePlayer's catch absorbs the failure without building a player.
                    preparePlayer(true);
                }
            }
        } else {
            //播放器准备
            preparePlayer(true);
        }
    }

    //注册耳机按键和网络变化监听
    public void registerReceivers() {
        // Assigns audioManager, which the focus request in the READY callback and releaseReceivers
        // depend on; onCreate calls this before any player exists.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ComponentName componentName = new ComponentName(getPackageName(), MyNotifyBroadcast.class.getName());
        audioManager.registerMediaButtonEventReceiver(componentName);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetWorkChangReceiver();
        registerReceiver(networkReceiver, filter);
    }

    //保存正在播放的信息：记录 正在播放的->书籍Id/该集Id/集序号
    public void saveNowPlaying() {
        // Called on every READY state, so these preferences follow the item that is actually
        // playing.
        if (book != null) {
            PreferenceHelper.putInt("now_book_id", book.getBook_id());
        }
        if (chapter != null) {
            PreferenceHelper.putInt("now_chapter_id", (int) chapter.getChapter_id());
        }
        if (player != null) {
            PreferenceHelper.putInt("now_position", player.getCurrentWindowIndex());//获取当前正在播放的集数
        }
    }

    //开启或取消定时停止的倒计时
    public void updateAlarm(boolean startAlarm) {
        try {
            if (!startAlarm) {
                cancelAlarm();
                return;
            }
            // A timer that is already running is kept; because onEvent sets remainingAlarm before
            // calling this, that timer continues from the new count.
            if (alarmTimer != null || alarmTask != null) {
                return;
            }
            alarmTimer = new Timer();
            alarmTask = new TimerTask() {
                public void run() {
                    Message msg = new Message();
                    // Post-decrement: starting at 600, the messages carry 600, 599 and so on, and
                    // the message carrying 0 arrives about 600 s later and stops playback.
                    msg.obj = remainingAlarm--;
                    msg.what = MSG_COUNTDOWN;
                    handler.sendMessage(msg);
                }
            };
            // The first tick runs immediately, then one runs every second on the Timer's own
            // thread.
            alarmTimer.schedule(alarmTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //暂停音频的功能
    public void pausePlayback() {
        // Only pauses active playback, but the notification refresh is sent in every case so the
        // icon matches the state.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);//暂停播放
            PreferenceHelper.putBoolean("is_play", false);
        }
        handler.sendEmptyMessage(MSG_UPDATE_NOTIFY);
    }

    //取消定时停止播放，定时到达时也会主动调用
    public void cancelAlarm() {
        try {
            // Only the time alarm's flag is cleared here; the episode alarm clears "start_alarm1"
            // in the MSG_ALARM_STOP case.
            PreferenceHelper.putBoolean("start_alarm0", false);
            // Both fields are null-checked and then nulled, so calling this again or before any
            // timer exists does nothing more, and a later updateAlarm can start again.
            if (alarmTask != null) {
                alarmTask.cancel();
                alarmTask = null;
            }
            if (alarmTimer != null) {
                alarmTimer.cancel();
                alarmTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //释放音频焦点并取消注册监听
    public void releaseReceivers() {
        if (audioManager != null) {
            ComponentName componentName = new ComponentName(getPackageName(), MyNotifyBroadcast.class.getName());
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager.unregisterMediaButtonEventReceiver(componentName);
        }
        try {
            // Wrapped in try/catch because unregisterReceiver throws when the receiver is not
            // registered.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消注册屏幕监听
    public void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    //关闭通知栏
    @Override
    public void close() {
        // Passing true also removes the notification; the player itself is not stopped.
        stopForeground(true);
    }

    //初始化播放器
    @Override
    public void initializePlayer() {
        if (pendingInit) {
            // Rebuilds with the last saved "is_play" state, so playback resumes only if it was
            // playing before the error.
            preparePlayer(PreferenceHelper.getIsPlay());
            EventBus.getDefault().post(new PlayAction(8));
            pendingInit = false;
        }
    }

    //播放下一首
    @Override
    public void next() {
        try {
            int nextIndex = player.getNextWindowIndex();
            // In a station list with repeat-all, getNextWindowIndex wraps from the last channel to
            // 0, so next cycles; -1 means there is no next window.
            if (nextIndex != -1 && nextIndex < (isStation ? stations.size() : chapters.size())) {
                // A seek to another window is a reason-1 discontinuity, so it does not count
                // toward the episode alarm; the chapter update comes through the READY callback.
                player.seekToDefaultPosition(nextIndex);
                handler.sendEmptyMessage(MSG_UPDATE_NOTIFY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, which reads the service's fields directly.
        return binder;
    }

    //注册监听和EventBus
    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver has to exist before registerScreenReceiver; startCount goes from -1 to 0,
        // so the first onStartCommand makes it 1.
        screenReceiver = new ScreenBroadcastReceiver();
        startTime = System.currentTimeMillis();
        startCount += 1;
        registerReceivers();
        registerScreenReceiver();
        EventBus.getDefault().register(this);
        // From here on the notification broadcast and other components can reach this instance
        // through ListenerManager.
        ListenerManager.getInstance().setNotifyControl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Listeners receive the current state once more before the player is paused, stopped
            // and released.
            notifyPlayerUi();
            player.setPlayWhenReady(false);//暂停播放
            player.stop();//停止播放器
            player.release();//释放播放器
        }
        startCount = -1;
        releaseReceivers();
        unregisterScreenReceiver();//取消注册屏幕监听
        // Matches the register call in onCreate, so EventBus stops delivering PlayAction events to
        // this service.
        EventBus.getDefault().unregister(this);
    }

    //播放模块内部广播
    public void onEvent(PlayAction playAction) {
        //更新章节
        if (playAction.getAction() == 1) {
            try {
                if (book != null && chapters != null) {
                    // Book playback only: the chapter is selected, VIP access is checked, and any
                    // pending progress tick is replaced with a single new one a second later.
                    chapter = chapters.get(playAction.getPos());
                    checkVipAccess();
                    handler.removeMessages(MSG_PROGRESS);
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS);
                }
                //切换集时更新信息
                currentId = isStation ? stations.get(playAction.getPos()).getChannelId() : (int) chapters.get(playAction.getPos()).getChapter_id();
                title = isStation ? stations.get(playAction.getPos()).getChannelName() : chapters.get(playAction.getPos()).getTitle();
                imageUrl = isStation ? stations.get(playAction.getPos()).getChannelImage() : book.getBook_image();
                handler.sendEmptyMessage(MSG_UPDATE_NOTIFY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (playAction.getAction() == 2) {
            //更新定时停止播放
            handler.removeMessages(MSG_ALARM_STOP);
            remainingAlarm = playAction.getAlarmTime();
            updateAlarm(playAction.isStartAlarm());
        } else if (playAction.getAction() == 4) {
            //按集数定时停止播放
            cancelAlarm();
            remainingAlarm = playAction.getAlarmTime();
            handler.sendEmptyMessage(MSG_ALARM_STOP);
        } else if (playAction.getAction() == 5) {
            //保存阅读时间
            if (book != null) {
                // Action 5 forces an upload and then writes the current position in seconds into
                // the chapter's database row, which preparePlayer later reads as read_duration to
                // resume from.
                saveProgress(true);//上传&同步保存
                ChapterListBean update = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                        .where(ChapterListBeanDao.Properties.BookId.eq(book.getBook_id()))
                        .where(ChapterListBeanDao.Properties.ChapterId.eq(currentId)).unique();
                if (update != null) {
                    update.setRead_duration((int) (player.getCurrentPosition() / 1000));
                    MyApplication.getDaoSession().getChapterListBeanDao().update(update);
                }
            }
        }
    }

    //跟踪服务启动
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A pending VIP prompt from earlier content is cancelled before the new start is handled.
        handler.removeMessages(MSG_VIP_PROMPT);
        startCount += 1;
        // Flag value 1 is START_FLAG_REDELIVERY; a redelivered intent is not reloaded.
        if (flags == 1) {
            return START_STICKY;
        }
        if (intent != null) {
            // The previous content's progress is uploaded before the fields are replaced for the
            // new content.
            saveProgress(true);//播放新内容前先保存之前的进度
            //播放
            playType = intent.getIntExtra("reset_play",0);
            chapterId = intent.getIntExtra("chapter_id",0);
            if (playType == 2) {
                station = (StationBean) intent.getSerializableExtra("player_data");
                preparePlayer(true);
            } else if (playType == 1) {
                loadBook(intent);
            } else {
                // Starts without a play type load a book only if nothing is prepared, so they do
                // not interrupt playback that is already running.
                if (mediaSource == null) {
                    //播放源尚未创建时加载书籍
                    loadBook(intent);
                }
            }
        }
        return START_STICKY;
    }

    //暂停音频的功能
    @Override
    public void pause() {
        // Works as a toggle: it pauses when playing and resumes otherwise, and saves "is_play"
        // only on pause.
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);//暂停播放
                PreferenceHelper.putBoolean("is_play", false);
            } else {
                player.setPlayWhenReady(true);//取消暂停
            }
        }
        handler.sendEmptyMessage(MSG_UPDATE_NOTIFY);
    }

    //音频开始播放的功能
    @Override
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        handler.sendEmptyMessage(MSG_UPDATE_NOTIFY);
    }

    //播放上一首
    @Override
    public void pre() {
        try {
            // -1 means there is no previous window; with the station list's repeat-all it wraps to
            // the last channel.
            int previewIndex = player.getPreviousWindowIndex();
            if (previewIndex >= 0) {
                player.seekToDefaultPosition(previewIndex);
                handler.sendEmptyMessage(MSG_UPDATE_NOTIFY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否应该显示锁屏界面
    @Override
    public void startLockScreen() {
        try {
            if (player == null) {
                return;
            }
            // The lock screen opens unless "open_lock_screen" was turned off; the default is on.
            if (PreferenceHelper.getBoolean("open_lock_screen", true)) {
                Intent intent = new Intent(this, LockScreenActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bookImg", imageUrl);
                intent.putExtra("book_play", player.getPlayWhenReady());
                intent.putExtra("book_name", title);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 音频的焦点
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // 重新获得焦点，之前因焦点暂停的恢复播放
                    if (pausedByFocus) {
                        play();
                        pausedByFocus = false;
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // 长时间失去焦点，暂停播放
                    pausePlayback();
                    pausedByFocus = false;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // A second transient loss while the flag is already set clears it, so that
                    // playback stays paused when focus returns.
                    if (pausedByFocus) {
                        pausedByFocus = false;
                    } else {
                        // 暂时失去焦点，正在播放时暂停并记录
                        if(player!=null && player.getPlayWhenReady()) {
                            pausedByFocus = true;
                            pausePlayback();
                        } else {
                            pausedByFocus = false;
                        }
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // 暂时失去焦点，同样暂停播放
                    pausePlayback();
                    pausedByFocus = false;
                    break;
            }
        }
    };

    /**
     * 供绑定方获取播放器和当前播放内容
     */
    public class PlayBinder extends Binder {
        /**
         * True when the current chapter has no local path, and also when there are no chapters
         * (stations) or no player.
         */
        public boolean isOnlineChapter() {
            if (chapters != null && chapters.size() > 0 && player != null) {
                ChapterListBean chapter = chapters.get(player.getCurrentWindowIndex());
                return TextUtils.isEmpty(chapter.getPath());
            }
            return true;
        }

        public DetailBean getBook() {
            return book;
        }

        public SimpleExoPlayer getPlayer() {
            return player;
        }

        public boolean isFirstStart() {
            // True only after onCreate and exactly one onStartCommand, given startCount's start
            // value of -1.
            return startCount == 1;
        }

        public StationBean getStation() {
            return station;
        }
    }
}
