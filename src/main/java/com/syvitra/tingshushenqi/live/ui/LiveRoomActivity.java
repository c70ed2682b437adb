/*
 * Runs the screen of one voice live room for both the anchor and listeners: it starts and binds
 * LiveRoomService, takes the ChatRoomManager from the binder, and then fills the views from the
 * room detail in onRoomDetailShow. Room events arrive through chatRoomEventListener, which the
 * service is given as a static listener; nearly every event is wrapped in an android.os.Message
 * and handed to handler, so seat, member, chat, gift, notice and connection changes are drawn on
 * the handler's thread. Clicks open dialogs or call mManager to send messages or change seats.
 * destroy tears this down once, either keeping the service running for the mini player bar or
 * leaving the channel and stopping it.
 */
package com.syvitra.tingshushenqi.live.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.GiftBean;
import com.syvitra.tingshushenqi.bean.ShareBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.dialog.WebViewDialog;
import com.syvitra.tingshushenqi.dialog.community.CommunityReportDialog;
import com.syvitra.tingshushenqi.dialog.community.CommunityShareDialog;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.enumeration.PayResultEnum;
import com.syvitra.tingshushenqi.enumeration.ShareTimeEnum;
import com.syvitra.tingshushenqi.live.adapter.LiveListAdapter;
import com.syvitra.tingshushenqi.live.adapter.MessageListAdapter;
import com.syvitra.tingshushenqi.live.adapter.SeatGridAdapter;
import com.syvitra.tingshushenqi.live.dialog.AnchorInfoDialog;
import com.syvitra.tingshushenqi.live.dialog.FansGroupOverdueDialog;
import com.syvitra.tingshushenqi.live.dialog.InputDialog;
import com.syvitra.tingshushenqi.live.dialog.JoinFansGroupDialog;
import com.syvitra.tingshushenqi.live.dialog.LiveFinishAudienceWidow;
import com.syvitra.tingshushenqi.live.dialog.LiveFinishWidow;
import com.syvitra.tingshushenqi.live.dialog.LiveGiftDialog;
import com.syvitra.tingshushenqi.live.dialog.LiveRealNameDialog;
import com.syvitra.tingshushenqi.live.dialog.MoreMenuDialog;
import com.syvitra.tingshushenqi.live.dialog.MusicPlayerDialog;
import com.syvitra.tingshushenqi.live.dialog.NoticeEditDialog;
import com.syvitra.tingshushenqi.live.dialog.SoundEffectsDialog;
import com.syvitra.tingshushenqi.live.manager.AudioPlayBarShow;
import com.syvitra.tingshushenqi.live.manager.ChatRoomEventListener;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.manager.LiveRoomShowDialog;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;
import com.syvitra.tingshushenqi.live.manager.WrapContentLinearLayoutManager;
import com.syvitra.tingshushenqi.live.model.ChannelData;
import com.syvitra.tingshushenqi.live.model.HomePageLiveBean;
import com.syvitra.tingshushenqi.live.model.LiveRoomDetail;
import com.syvitra.tingshushenqi.live.model.Member;
import com.syvitra.tingshushenqi.live.model.Seat;
import com.syvitra.tingshushenqi.live.service.LiveRoomService;
import com.syvitra.tingshushenqi.live.util.AlertUtil;
import com.syvitra.tingshushenqi.live.util.SvgaUtils;
import com.syvitra.tingshushenqi.live.widget.SpreadView;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AnimationUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.SoftKeyBoardListener;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播房间
 */

public class LiveRoomActivity extends BaseActivity implements LiveRoomShowDialog, SeatGridAdapter.OnItemClickListener,
        TextView.OnEditorActionListener, DialogInterface.OnDismissListener, MessageListAdapter.OnItemClickListener, View.OnTouchListener {

    /**
     * Request code for the microphone and storage permission asked before the service is started;
     * onRequestPermissionsResult resumes the service start when it is granted.
     */
    private final int PERMISSION_REQ_ID = 22;
    /**
     * Request code used when moving onto a seat; its grant path calls toBroadcaster with the
     * stored seat_position.
     */
    private final int PERMISSION_REQ_ID_TWO = 23;
    /**
     * Request code for the local audio picker opened from the music player dialog; handled in
     * onActivityResult.
     */
    private final int LOCAL_MUSIC_CODE = 100;

    /**
     * Handler message codes start at 101 and rise by one, so COUNT_DOWN is 102 and ON_LIVE_FINISH
     * is 114; they stay clear of the raw connection states 1 to 5 that onConnectionStateChanged
     * forwards as message codes.
     */
    private final int SCROLL_TO_BOTTOM = 101;
    private final int COUNT_DOWN = SCROLL_TO_BOTTOM + 1;
    private final int UPDATA_MESSAGE = COUNT_DOWN + 1;
    private final int UPDATA_RECHARGE_MONEY = UPDATA_MESSAGE + 1;
    private final int UPDATA_JOIN_MESSAGE = UPDATA_RECHARGE_MONEY + 1;
    private final int GONE_JOIN_MESSAGE = UPDATA_JOIN_MESSAGE + 1;
    private final int SHOW_GIFT_MESSAGE = GONE_JOIN_MESSAGE + 1;
    private final int ON_MEMBER_UPDATA = SHOW_GIFT_MESSAGE + 1;
    private final int ON_SEAT_UPDATED = ON_MEMBER_UPDATA + 1;
    private final int ON_SEAT_VOLUME_UPDATED = ON_SEAT_UPDATED + 1;
    private final int ON_USER_STATUS_CHANGED = ON_SEAT_VOLUME_UPDATED + 1;
    private final int ON_USER_COUNT_UPDATA = ON_USER_STATUS_CHANGED + 1;
    private final int ON_WHEAT_INVITED = ON_USER_COUNT_UPDATA + 1;
    private final int ON_LIVE_FINISH = ON_WHEAT_INVITED + 1;
    private final int AUDIO_MIXING_STATE_CHANGED = ON_LIVE_FINISH + 1;
    private final int NOTICE_CHANGE = AUDIO_MIXING_STATE_CHANGED + 1;
    /**
     * Offsets from NOTICE_CHANGE (116): BACKGROUND_IMAGE_CHANGE is 117, ON_WHEAT_CHANGE 118,
     * ON_DISABLE_INPUT 119 and CLOSE_NOTICE_VIEW 120, so every code in this block is distinct.
     */
    private final int BACKGROUND_IMAGE_CHANGE = NOTICE_CHANGE + 1;
    private final int ON_WHEAT_CHANGE = NOTICE_CHANGE + 2;
    private final int ON_DISABLE_INPUT = NOTICE_CHANGE + 3;
    private final int CLOSE_NOTICE_VIEW = NOTICE_CHANGE + 4;

    private DrawerLayout drawerLayout;
    private RelativeLayout container;
    private SpreadView view_anim;
    private TextView unReadMessage;
    private TextView fans_enter_anim;
    private TextView viewFlipper;

    private TextView tv_title;
    private TextView et_input;
    private RoundedImageView head_image;
    private ImageView share_live, share_live_member, live_report;
    private ImageView live_connect_status;
    private ImageView room_bg;
    private AppCompatImageView give_gift, cb_mixing, btn_changer, btn_mic, btn_speaker;

    private LinearLayout ll_gift_group, linear_notice;
    private TextView room_gift_num, audience_num;
    private TextView live_status, fans_follow, toDay_task, notice_button;
    private AppCompatTextView text_notice;

    private RecyclerView rv_seat_grid, rv_audience_grid;
    private SeatGridAdapter mSeatAdapter;
    private SeatGridAdapter mMemberAdapter;
    /**
     * Listener count shown in audience_num; set by onMemberCountUpdated, and taken from the room
     * detail's online count only while it is still 0.
     */
    private int member_num;
    private List<HomePageLiveBean> list;

    private RecyclerView rv_message_list;
    private MessageListAdapter mMessageAdapter;
    private RecyclerView recommendRecycleView;
    private LiveListAdapter liveRecommendAdapter;
    /**
     * Kept as a field because the UPDATA_MESSAGE handler case reads its visible positions to
     * choose between scrolling and showing the unread badge.
     */
    private WrapContentLinearLayoutManager linearLayoutManager;

    private int userId;
    /**
     * Seconds the anchor has been live; advanced once per COUNT_DOWN tick and seeded from the
     * stored start time when the anchor enters the same channel again.
     */
    private int second;
    private String mChannelId;
    private Timer timer;
    private PowerManager.WakeLock mWakeLock;
    private PowerManager pManager;
    /**
     * Set only in onServiceConnected; code that runs before the service binds, or after a refused
     * permission, sees it as null.
     */
    private ChatRoomManager mManager;
    /**
     * Set at the end of destroy so teardown runs at most once; onBackPressed also reads it.
     */
    private boolean isDestroyed;
    /**
     * Read from the ISANCHOR extra and may be turned on in initView from a stored author id; it
     * chooses which controls are shown and which exit path is taken.
     */
    private boolean isAnchor = false;
    /**
     * Intent extra keys read in initData.
     */
    public static final String ISANCHOR = "isAnchor";
    public static final String BUNDLE_KEY_CHANNEL_ID = "channelId";

    private LiveGiftDialog liveGiftDialog;
    private NoticeEditDialog noticeEditDialog;
    private MusicPlayerDialog musicPlayerDialog;
    private JoinFansGroupDialog joinFansGroupDialog;

    private LiveFinishWidow liveFinishWidow;
    private InputDialog inputDialog;

    /**
     * Room detail last delivered to onRoomDetailShow; null until the first detail arrives, and the
     * reward, notice, follow and share paths read from it.
     */
    private LiveRoomDetail.DataBean bean;
    private String from_friend, from_share_channel;
    public static final String ROOM_NAME = "roomName";
    /**
     * Set when a login succeeds inside the room, so the next onRoomDetailShow only posts a join
     * announcement instead of running the full room setup.
     */
    private boolean reLogin = false;
    /**
     * Copied from the room detail for listeners; chooses between the join and the renew
     * announcement after a fans group purchase.
     */
    private boolean isInFansGroup = false;
    /**
     * Whether seats are open, mirrored from the room detail and from onWheatChange; passed to the
     * member list screen.
     */
    private boolean seatIsOpen;
    /**
     * Seat chosen in the last seat menu, kept so the permission callback can move the user onto
     * that seat after the prompt.
     */
    private int seat_position = 0;
    /**
     * Status prefix written before the timer text in COUNT_DOWN; each connection state case
     * replaces it.
     */
    private String connect_text = "直播中 ";
    /**
     * Enabled state pushed to live_status by each connection state case.
     */
    private boolean enabled = true;
    private int connect_status_image = R.mipmap.live_connect_status3;

    private SvgaUtils svgaUtils;
    private SVGAImageView svgaImage;
    private ImageView close_anim;

    public LiveRoomActivity() {
    }

    /**
     * Only a broadcaster needs RECORD_AUDIO and WRITE_EXTERNAL_STORAGE; listeners get true at
     * once. When either is missing, both are requested and false is returned, so the caller has to
     * continue from onRequestPermissionsResult with the same request code.
     */
    private boolean checkPermission(boolean isBroadcaster, int request_code) {
        if (isBroadcaster) {
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            ||(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE}, request_code);
                return false;
            }
        }
        return true;
    }

    /**
     * Full teardown: leaves the channel, stops the service and finishes the activity.
     */
    private void destroyAndFinish() {
        destroy(true, true);
    }

    /**
     * The adapter is told whether the viewer is the anchor. Each message gets spacing on the left,
     * right and bottom but none on top, so two rows end up one spacing apart.
     */
    private void initMessageRecyclerView() {
        mMessageAdapter = new MessageListAdapter(this, isAnchor);
        mMessageAdapter.setOnItemClickListener(this);
        rv_message_list.setAdapter(mMessageAdapter);
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        rv_message_list.setLayoutManager(linearLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.item_message_spacing);
        rv_message_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing, 0, spacing, spacing);
            }
        });
    }

    /**
     * Sets up the vertical recommendation list in adapter mode 2, starting from an empty list that
     * the adapter is given.
     */
    private void initRecommendRecycleView() {
        list = new ArrayList<>();
        recommendRecycleView.setLayoutManager(new LinearLayoutManager(this));
        liveRecommendAdapter = new LiveListAdapter(this, list, 2);
        recommendRecycleView.setAdapter(liveRecommendAdapter);
    }

    /**
     * Needs mManager, so it runs from onServiceConnected and not from initView. Seats are a 4
     * column grid from SeatGridAdapter mode 0; listeners use mode 1 in a horizontal row, and both
     * report clicks to onItemClick.
     */
    private void initSeatRecyclerView() {
        rv_seat_grid.setHasFixedSize(true);
        // Change animations are turned off so the frequent notifyItemChanged calls from volume and
        // seat updates redraw a seat in place instead of cross-fading it.
        RecyclerView.ItemAnimator animator = rv_seat_grid.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mSeatAdapter = new SeatGridAdapter(this, mManager, 0);
        mSeatAdapter.setOnItemClickListener(this);
        rv_seat_grid.setAdapter(mSeatAdapter);
        rv_seat_grid.setLayoutManager(new GridLayoutManager(this, 4));
        int spacing = getResources().getDimensionPixelSize(R.dimen.item_seat_spacing);
        // Each seat gets the full spacing left and right and half of it above and below; with a
        // spacing of 8 px two rows are 4 + 4 = 8 px apart.
        rv_seat_grid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing, spacing / 2, spacing, spacing / 2);
            }
        });

        mMemberAdapter = new SeatGridAdapter(this, mManager, 1);
        mMemberAdapter.setOnItemClickListener(this);
        rv_audience_grid.setAdapter(mMemberAdapter);
        rv_audience_grid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_audience_grid.setNestedScrollingEnabled(false);
    }

    /**
     * The loading dialog shown here is dismissed in onRoomDetailShow once a room detail arrives.
     * The static event listener is set before the service is started and bound; when the
     * permission check fails, the same three steps run later in onRequestPermissionsResult.
     */
    private void initService() {
        showLoadingDialog();
        svgaUtils = new SvgaUtils(this, svgaImage, close_anim);
        svgaUtils.initAnimator();
        // Hides the global audio player bar while the room screen is open.
        if (ListenerManager.getInstance().getAudioPlayBarShow()!=null){
            ListenerManager.getInstance().getAudioPlayBarShow().hideBar();
        }
        if (checkPermission(isAnchor, PERMISSION_REQ_ID)) {
            LiveRoomService.setChatRoomEventListener(chatRoomEventListener);
            ActivityUtil.toLiveRoomService(this, isAnchor, mChannelId);
            bindService(new Intent(this, LiveRoomService.class), connection,
                    BIND_AUTO_CREATE);
        }
    }

    /**
     * True when the visible extent plus the scroll offset reaches the content range; with extent
     * 800, offset 1200 and range 2000 it returns true. A null view returns false.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Stores seat_position first because a permission prompt in the to_broadcast branch ends in
     * onRequestPermissionsResult, which reads the field. Inside the menu callback the userId
     * parameter is the seat owner, while this.userId is the viewer's own id.
     */
    private void showSeatPop(View anchor, boolean isAnchor, int[] menuItemIds, String userId, final int seat_position) {
        this.seat_position = seat_position;
        AlertUtil.showPop(this, isAnchor, anchor, menuItemIds, (menu, item) -> {
            switch (item.getItemId()) {
                case R.id.to_invite:
                    ActivityUtil.toLiveMemberListActivity(this, 1);
                    break;
                case R.id.to_broadcast:
                    // Moving onto a seat needs a logged-in user and the broadcaster permissions;
                    // if the permission has to be asked, the move happens in
                    // onRequestPermissionsResult.
                    if (AppUtils.isLoginDialog(this)) {
                        if (checkPermission(true, PERMISSION_REQ_ID_TWO)) {
                            mManager.toBroadcaster(this.userId + "", seat_position);
                        }
                    }
                    break;
                case R.id.to_audience:
                    mManager.toAudience(userId, null);
                    break;
                case R.id.turn_on_mic:
                    mManager.muteMic(userId, false);
                    break;
                case R.id.turn_off_mic:
                    mManager.muteMic(userId, true);
                    break;
                case R.id.close_seat:
                    mManager.closeSeat(seat_position);
                    break;
                case R.id.open_seat:
                    mManager.openSeat(seat_position);
                    break;
            }
            return true;
        }, null);
    }

    /**
     * Starts and binds the room service through initService.
     */
    @Override
    public void fillView() throws Exception {
        initService();
    }

    /**
     * Shows the exit dialog. The first listener sends an exit message, type 40005 for the anchor
     * and 40001 for a listener, and a listener is then torn down completely. The second listener
     * lets a listener keep the room playing: the service keeps running, the activity finishes, and
     * the global player bar shows the room's name, image, category and listener count.
     */
    public void finishLive() {
        // Cleared first and set again only on the minimize path, so leaving by any other route
        // leaves the mini mode off.
        PreferenceHelper.setMiniLive(false);
        AlertUtil.showExitDialog(this, isAnchor, (dialog, which) -> {
            mManager.sendMessage(null, isAnchor ? 40005 : 40001);
            if (!isAnchor) {
                destroyAndFinish();
                if(ListenerManager.getInstance().getAudioPlayBarShow()!=null){
                    ListenerManager.getInstance().getAudioPlayBarShow().hideBar();
                }
            }
        }, (dialog, which) -> {
            if (!isAnchor) {
                PreferenceHelper.setMiniLive(true);
                destroy(true, false);
                if(ListenerManager.getInstance().getAudioPlayBarShow()!=null){
                    AudioPlayBarShow audioPlayBarShow = ListenerManager.getInstance().getAudioPlayBarShow();
                    // Falls back to null for name, image and category when no room detail has
                    // arrived yet.
                    audioPlayBarShow.onLiveBarShow(mChannelId,bean!=null?bean.getName():null,bean!=null?bean.getImage():null,bean!=null?bean.getCategory():null,member_num);
                }
            }
        });
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void initData() throws Exception {
        // Registers with greenrobot EventBus so the onEvent methods below receive login, payment
        // and share events; destroy unregisters.
        EventBus.getDefault().register(this);
        // Publishes this activity as the LiveRoomShowDialog held by ListenerManager.
        ListenerManager.getInstance().setShowDialog(this);
        if (ListenerManager.getInstance().getNotifyControl() != null) {
            ListenerManager.getInstance().getNotifyControl().pause();
        }
        pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen bright while in the room; destroy releases the lock, and
        // ON_AFTER_RELEASE resets the screen timeout at that moment.
        mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "LiveRoomActivity");
        mWakeLock.acquire();
        Intent intent = getIntent();
        // The stored user id; initView treats 0 as no user when matching the stored author.
        userId = UserInfo.getInstance().getUser_id();
        from_share_channel = intent.getStringExtra("share_channel");
        from_friend = intent.getStringExtra("fd");
        mChannelId = intent.getStringExtra(BUNDLE_KEY_CHANNEL_ID);
        isAnchor = intent.getBooleanExtra(ISANCHOR, false);
        // Needs the views found in initViewFromXML and the extras read above.
        initView();
    }

    /**
     * Every clickable view routes to onClick; the drawer's touch listener hides the soft keyboard.
     */
    @Override
    public void initListener() throws Exception {
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.audience_more).setOnClickListener(this);
        share_live.setOnClickListener(this);
        cb_mixing.setOnClickListener(this);
        btn_changer.setOnClickListener(this);
        btn_mic.setOnClickListener(this);
        btn_speaker.setOnClickListener(this);
        findViewById(R.id.toDay_task).setOnClickListener(this);
        findViewById(R.id.shouhu).setOnClickListener(this);
        live_report.setOnClickListener(this);
        share_live_member.setOnClickListener(this);
        fans_follow.setOnClickListener(this);
        head_image.setOnClickListener(this);
        give_gift.setOnClickListener(this);
        room_gift_num.setOnClickListener(this);
        notice_button.setOnClickListener(this);
        text_notice.setOnClickListener(this);
        unReadMessage.setOnClickListener(this);
        et_input.setOnClickListener(this);
        et_input.setOnEditorActionListener(this);
        drawerLayout.setOnTouchListener(this);
        // Tracks keyboard visibility so the input dialog's dismiss callback knows whether to
        // toggle the keyboard away.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                isKeyBoardShow = false;
            }

            @Override
            public void keyBoardShow(int height) {
                isKeyBoardShow = true;
            }
        });
        rv_message_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Once the user scrolls to the end, every message counts as seen: lastPosition jumps
            // to the last index and the unread badge hides.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(recyclerView)) {
                    if (mMessageAdapter != null) {
                        lastPosition = mMessageAdapter.getItemCount() - 1;
                    }
                    unReadMessage.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * A listener whose user id was stored as author of this channel is treated as the anchor; for
     * example key live_author_id_123 holding 456 with userId 456 turns isAnchor on, and a zero
     * user id never matches. The anchor writes that key, gets a locked drawer and the status and
     * task views, and loses the head image click and gift button; listeners get share, report,
     * gift and follow instead.
     */
    public void initView() {
        // Static field on ChannelData that holds the viewer's member id.
        ChannelData.member_user_id = userId;
        if (!isAnchor && !TextUtils.isEmpty(mChannelId) && userId !=0 && PreferenceHelper.getInt("live_author_id_" + mChannelId, 0) == userId) {
            isAnchor = true;
        }
        if (isAnchor) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            PreferenceHelper.putInt("live_author_id_" + mChannelId, userId);
            live_status.setVisibility(View.VISIBLE);
            toDay_task.setVisibility(View.VISIBLE);
            give_gift.setVisibility(View.GONE);
            head_image.setEnabled(false);
        } else {
            live_connect_status.setVisibility(View.GONE);
            share_live.setVisibility(View.GONE);
            cb_mixing.setVisibility(View.GONE);
            btn_changer.setVisibility(View.GONE);
            btn_mic.setVisibility(View.GONE);
            btn_speaker.setVisibility(View.GONE);
            live_status.setVisibility(View.GONE);

            share_live_member.setVisibility(View.VISIBLE);
            live_report.setVisibility(View.VISIBLE);
            give_gift.setVisibility(View.VISIBLE);
            fans_follow.setVisibility(View.VISIBLE);
        }
        // The chat adapter is created only here, after isAnchor has its final value, since the
        // adapter takes it.
        initMessageRecyclerView();
        initRecommendRecycleView();
    }

    @Override
    public void initViewFromXML() throws Exception {
        // Finds every view used elsewhere; has to run before initData and initListener, which use
        // these fields.
        setContentView(R.layout.activity_chat_room);
        drawerLayout = findViewById(R.id.drawerLayout);
        // A transparent scrim leaves the room visible when the drawer opens.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        container = findViewById(R.id.container);
        view_anim = findViewById(R.id.view_anim);
        unReadMessage = findViewById(R.id.unReadMessage);
        tv_title = findViewById(R.id.room_name);
        room_gift_num = findViewById(R.id.room_gift_num);
        head_image = findViewById(R.id.head_image);
        btn_speaker = findViewById(R.id.btn_speaker);
        give_gift = findViewById(R.id.give_gift);
        svgaImage = findViewById(R.id.svgaImage);
        live_connect_status = findViewById(R.id.live_connect_status);
        close_anim = findViewById(R.id.close_anim);
        room_bg = findViewById(R.id.room_bg);
        share_live = findViewById(R.id.share_live);
        share_live_member = findViewById(R.id.share_live_member);
        live_report = findViewById(R.id.live_report);
        audience_num = findViewById(R.id.audience_num);
        toDay_task = findViewById(R.id.toDay_task);
        text_notice = findViewById(R.id.text_notice);
        notice_button = findViewById(R.id.notice_button);
        live_status = findViewById(R.id.live_status);
        fans_follow = findViewById(R.id.fans_follow);
        rv_seat_grid = findViewById(R.id.rv_seat_grid);
        rv_audience_grid = findViewById(R.id.rv_audience_grid);
        fans_enter_anim = findViewById(R.id.fans_enter_anim);
        viewFlipper = findViewById(R.id.viewFlipper);
        rv_message_list = findViewById(R.id.rv_message_list);
        recommendRecycleView = findViewById(R.id.recommendRecycleView);
        linear_notice = findViewById(R.id.linear_notice);
        cb_mixing = findViewById(R.id.cb_mixing);
        btn_changer = findViewById(R.id.btn_changer);
        btn_mic = findViewById(R.id.btn_mic);
        ll_gift_group = findViewById(R.id.ll_gift_group);
        et_input = findViewById(R.id.et_input);
    }

    /**
     * Only successful results are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After picking local audio, the music player dialog is rebuilt if the music list
                // now has entries, replacing any open one.
                case LOCAL_MUSIC_CODE:
                    if (mManager.getChannelData().getMusicList().size() > 0) {
                        if (musicPlayerDialog != null) {
                            musicPlayerDialog.dismiss();
                            musicPlayerDialog = null;
                        }
                        musicPlayerDialog = new MusicPlayerDialog(this, v -> {
                            ActivityUtil.toLocalAudioActivity(this, true, LOCAL_MUSIC_CODE);
                        });
                    }
                    break;
                // Images picked for the room background: a GIF keeps its original path instead of
                // a compressed copy, and each non-empty path is handed to the open notice editor.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> mList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.size() != 0) {
                            if (mList.get(i).getCompressPath() != null && PictureMimeType.isGif(mList.get(i).getCompressPath())) {
                                mList.get(i).setCompressed(false);
                                mList.get(i).setCompressPath(mList.get(i).getPath());
                                // 如果是gif图片 不压缩 替换
                            }
                            String compressPath = mList.get(i).getCompressPath();
                            // 如果是gif图片 不压缩直接使用原图
                            if (!TextUtils.isEmpty(compressPath)) {
                                if (noticeEditDialog != null) {
                                    noticeEditDialog.setRoomBgShow(compressPath);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * When teardown has already run, the default back handling runs; the exit dialog is shown in
     * both cases.
     */
    @Override
    public void onBackPressed() {
        if (isDestroyed) super.onBackPressed();
        finishLive();
    }

    /**
     * Most actions taken as the user first pass AppUtils.isLoginDialog, which gates the branch on
     * login.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_exit:
                finishLive();
                break;
            case R.id.audience_more:
                ActivityUtil.toLiveMemberListActivity(this, LiveMemberListActivity.class, seatIsOpen);
                break;
            case R.id.share_live:
            case R.id.share_live_member:
                if (AppUtils.isLoginDialog(this)) {
                    share();
                }
                break;
            case R.id.live_report:
                if (AppUtils.isLoginDialog(this)) {
                    // Integer.parseInt requires mChannelId to hold a number; the same holds for
                    // the anchor id read from bean below, which also needs the room detail to have
                    // arrived.
                    new CommunityReportDialog(this, Integer.parseInt(mChannelId));
                }
                break;
            case R.id.fans_follow:
                if (AppUtils.isLoginDialog(this)) {
                    RoomHttpManager.instance(this).follow(this, Integer.parseInt(bean.getUser_id()), fans_follow);
                }
                break;
            case R.id.head_image:
                if (AppUtils.isLoginDialog(this)) {
                    new AnchorInfoDialog(this, Integer.parseInt(bean.getUser_id()));
                }
                break;
            case R.id.give_gift:
                if (AppUtils.isLoginDialog(this)) {
                    showGiftDialog();
                }
                break;
            case R.id.room_gift_num:
                // Reward ranking page for the anchor whose id came from the room detail.
                ActivityUtil.toWebViewActivity(this, String.format(RoomHttpManager.appHost + "live/reward/rankingservenhtml?type=2&user_id=%s", mManager.getChannelData().getAnchorId()));
                break;
            case R.id.notice_button:
                // The anchor, or anyone before the room detail arrives, is sent to the editor,
                // which still opens only once a detail exists; listeners see the notice page.
                if (isAnchor || bean == null) {
                    showEditNoticeDialog();
                } else {
                    new WebViewDialog(this, bean.getNotice_url());
                }
                break;
            case R.id.text_notice:
                new WebViewDialog(this, bean.getNotice_url() + "&type=2");
                break;
            case R.id.cb_mixing:
                musicPlayerDialog = new MusicPlayerDialog(this, v1 -> {
                    ActivityUtil.toLocalAudioActivity(this, true, LOCAL_MUSIC_CODE);
                });
                break;
            case R.id.btn_changer:
                new SoundEffectsDialog().show(getSupportFragmentManager(), null);
                break;
            case R.id.btn_mic:
                // Toggles the seat area for everyone: closing asks for confirmation, hides the
                // grid and sends message type 20005; opening shows the grid, sends type 20006 and
                // adds a local hint without asking.
                if (rv_seat_grid.getVisibility() == View.VISIBLE) {
                    new LiveRealNameDialog(this, getString(R.string.author_close_mic),
                            getString(R.string.sure), getString(R.string.cancel),
                            (dialog, which) -> {
                                rv_seat_grid.setVisibility(View.GONE);
                                btn_mic.setImageResource(R.mipmap.live_lian_mai);
                                mManager.sendMessage(false, getString(R.string.close_all_seat), 20005);
                            }
                            , null);
                } else {
                    rv_seat_grid.setVisibility(View.VISIBLE);
                    btn_mic.setImageResource(R.mipmap.live_close_mai);
                    mManager.sendMessage(false, getString(R.string.open_all_seat), 20006);
                    mManager.addHintMessage(R.string.open_free_seat);
                }
                break;
            case R.id.toDay_task:
                if (AppUtils.isLoginDialog(this)) {
                    ActivityUtil.toWebViewActivity(this, RoomHttpManager.appHost + "/user/task/index?channel_id=" + mChannelId);
                }
                break;
            case R.id.shouhu:
                // Ranking page for the current channel and its anchor.
                ActivityUtil.toWebViewActivity(this, String.format(RoomHttpManager.appHost + "live/reward/rankingcurrenthtml?channel_id=%1s&channel_userid=%2s", mChannelId, mManager.getChannelData().getAnchorId()));
                break;
            case R.id.btn_speaker:
                // Menu entries textView0 and textView1 map to share and the notice editor.
                new MoreMenuDialog(this, mChannelId, v12 -> {
                    switch (v12.getId()) {
                        case R.id.textView0:
                            share();
                            break;
                        case R.id.textView1:
                            showEditNoticeDialog();
                            break;
                    }
                });
                break;
            // Jumps to the newest message and hides the badge.
            case R.id.unReadMessage:
                if (mMessageAdapter != null) {
                    int position = mMessageAdapter.getItemCount() - 1;
                    mMessageAdapter.notifyItemChanged(position);
                    rv_message_list.scrollToPosition(position);
                    unReadMessage.setVisibility(View.GONE);
                }
                break;
            case R.id.et_input:
                if (AppUtils.isLoginDialog(this)) {
                    // The dismiss callback toggles the keyboard only when it is showing, since
                    // toggleSoftInput would otherwise open it; the second callback scrolls the
                    // chat to the bottom.
                    inputDialog = new InputDialog(this,
                            isAnchor,
                            mChannelId,
                            userId + "",
                            dialog -> {
                                if (isKeyBoardShow) {
                                    // 隐藏键盘
                                    ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                }
                            }
                            , view1 -> {
                                handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
                            });
                }
                break;
        }
    }

    /**
     * Updated by the SoftKeyBoardListener set in initListener.
     */
    private boolean isKeyBoardShow = false;

    /**
     * Clears the notice editor reference so showEditNoticeDialog can build a new one next time.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        noticeEditDialog = null;
    }

    /**
     * Sends on the IME send action or an Enter key; empty text is ignored and the field is cleared
     * only after a send by a logged-in user. Returning true consumes every editor action.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String content = textView.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                if (AppUtils.isLoginDialog(this)) {
                    mManager.sendMessage(content);
                    textView.setText("");
                }
            }
            return true;
        }
        return true;
    }

    /**
     * After logging in inside the room, the old connection is left and the channel joined again
     * under the new id; reLogin makes the next room detail only post the entry announcement.
     */
    public void onEvent(LoginStateEnum loginStateEnum) {
        if (loginStateEnum == LoginStateEnum.SUCCESS) {
            userId = UserInfo.getInstance().getUser_id();
            mManager.leaveChannelofRtmAndRtc();
            reLogin = true;
            mManager.joinChannel(false, mChannelId, userId, UserInfo.getInstance().getUsername(), UserInfo.getInstance().getUser_avatar(), null);
        }
    }

    /**
     * Seat click menu by state: a closed seat offers open_seat to the anchor and nothing to
     * others; a seat held by an online user offers the anchor remove, mute toggle and close,
     * offers its owner remove and mute toggle, and opens the owner's profile for anyone else; an
     * empty seat, a null seat or an offline holder offers close_seat to the anchor and
     * to_broadcast to others.
     */
    @Override
    public void onItemClick(View v, final int position, final Seat seat) {
        if (mManager == null) {
            return;
        }
        ChannelData channelData = mManager.getChannelData();
        // isAnchorMyself decides who manages seats; the isAnchor field is not consulted here.
        boolean isManager = channelData.isAnchorMyself();

        if (seat != null) {
            if (seat.isClosed()) {
                if (isManager) {
                    showSeatPop(
                            v,
                            isManager,
                            new int[]{R.id.open_seat},
                            null,
                            position);
                }
                return;
            }
            final String userId = seat.getUserId();
            if (channelData.isUserOnline(userId)) {
                if (isManager) {
                    // 管理者可以操作观众下麦，禁言，还可以关闭和开启位置
                    showSeatPop(
                            v,
                            isManager,
                            new int[]{R.id.to_audience, channelData.isUserMuted(userId) ? R.id.turn_on_mic : R.id.turn_off_mic, R.id.close_seat},
                            userId,
                            position);
                } else {
                    // 观众可以操作自己下麦，禁言
                    if (channelData.isMyself(userId)) {
                        showSeatPop(
                                v,
                                isManager,
                                new int[]{R.id.to_audience, channelData.isUserMuted(userId) ? R.id.turn_on_mic : R.id.turn_off_mic},
                                userId,
                                position);
                    } else {
                        new AnchorInfoDialog(this, Integer.parseInt(userId));
                    }
                }
                return;
            }
        }

        // Here userId is the viewer's own int field, since the seat owner's id is scoped to the
        // block above.
        int menuItemId;
        if (isManager) {
            menuItemId = R.id.close_seat;
        } else {
            menuItemId = R.id.to_broadcast;
        }
        showSeatPop(
                v,
                isManager,
                new int[]{menuItemId},
                String.valueOf(userId),
                position);
    }

    /**
     * When the activity is finishing, the full teardown runs as soon as it pauses; destroy's guard
     * keeps it from running twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            destroyAndFinish();
        }
    }

    /**
     * Only the first result, RECORD_AUDIO, is checked. A grant for PERMISSION_REQ_ID repeats the
     * service start from initService; a grant for PERMISSION_REQ_ID_TWO moves the user onto
     * seat_position. A refusal shows an alert whose button finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQ_ID) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LiveRoomService.setChatRoomEventListener(chatRoomEventListener);
                ActivityUtil.toLiveRoomService(this, isAnchor, mChannelId);
                bindService(new Intent(this, LiveRoomService.class), connection, BIND_AUTO_CREATE);
            } else {
                AlertUtil.showAlertDialog(this, "No permission", "finish", (dialog, which) -> finish());
            }
        } else if (requestCode == PERMISSION_REQ_ID_TWO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mManager.toBroadcaster(userId + "", seat_position);
            } else {
                AlertUtil.showAlertDialog(this, "No permission", "finish", (dialog, which) -> finish());
            }
        }
    }

    /**
     * Scrolls the chat to the end and, 1.5 s later, refreshes the balance shown in an open gift
     * dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
        handler.sendEmptyMessageDelayed(UPDATA_RECHARGE_MONEY, 1500);
    }

    /**
     * Called from onServiceConnected with the manager's stored detail and from onRoomDetail; a
     * null detail is ignored. The shared part copies the anchor into ChannelData and fills the
     * header. After a relogin only the join announcement is posted; otherwise the full setup runs:
     * seats, background, muted input, finish check, fans group reminder, anchor timer and the HTTP
     * loads.
     */
    public void onRoomDetailShow(LiveRoomDetail.DataBean bean) {
        if (bean != null) {
            dismissDialog();
            this.bean = bean;
            mChannelId = bean.getChannel_id();
            mMessageAdapter.setData(mManager.getChannelData());
            mManager.getChannelData().setChannelId(mChannelId);
            mManager.getChannelData().setAnchorId(bean.getUser_id());
            mManager.getChannelData().setMasterAnchor(bean.getMaster_validate());
            mManager.getChannelData().setmAnchorName(bean.getUser_nickname());
            mManager.getChannelData().setmAnchorAvatar(bean.getUser_avatar());

            GlideUtil.loadImage(head_image, bean.getUser_avatar());
            tv_title.setText(bean.getUser_nickname());
            room_gift_num.setText(bean.getReward() + "");
            // A guest logs into RTM with the temporary user id and the tokens from the detail.
            if (!AppUtils.isLogin()) {
                userId = Integer.parseInt(bean.getTmp_user_id());
                mManager.loginRtm(userId, bean.getRtm_token(), bean.getRtc_token(), "", "", null);
            }
            // Counts from onMemberCountUpdated are kept; the detail's count is used only before
            // any has arrived.
            if (member_num == 0) {
                member_num = Integer.parseInt(bean.getOnline_count());
            }
            audience_num.setText(getString(R.string.now_listener_member, member_num));
            // Waits one second, then sends message type 40000 with the entry text, the share
            // origin and the listener count plus one.
            if (reLogin) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.syvitra.tingshushenqi.live.model.Message.ContentBean content = new com.syvitra.tingshushenqi.live.model.Message.ContentBean(getString(R.string.live_room_get_into_hint, UserInfo.getInstance().getUsername()), from_friend, from_share_channel, "" + (member_num + 1));
                        mManager.sendMessage(40000, content);
                        reLogin = false;
                    }
                }, 1000);
            } else {
                if (bean.isSeatIsOpen()) {
                    seatIsOpen = true;
                    rv_seat_grid.setVisibility(View.VISIBLE);
                    btn_mic.setImageResource(R.mipmap.live_close_mai);
                }
                PreferenceHelper.putString("live" + mChannelId, bean.getImage());
                if (!TextUtils.isEmpty(bean.getBackground_image())) {
                    GlideUtil.loadImage(room_bg, bean.getBackground_image());
                    findViewById(R.id.live_bg_shadow).setVisibility(View.VISIBLE);
                }
                if (PreferenceHelper.getBoolean("disableInput" + mChannelId, false)) {
                    et_input.setHint(getString(R.string.user_disable_input));
                    et_input.setEnabled(false);
                }
                // A finished room, or a listener without permission, gets a dialog that finishes
                // the activity, and the rest of the setup is skipped.
                if (bean.getRoomIsFinish() || bean.getNoPermissionListener()) {
                    AlertUtil.showLiveFinishDialog(this,
                            getString(bean.getRoomIsFinish() ? R.string.live_is_finish : R.string.live_no_permission),
                            getString(R.string.youth_model_dialog_know), (dialogInterface, i) -> {
                                finish();
                            });
                    return;
                }
                if (bean.getUser() != null) {
                    int follow_remain_days = bean.getUser().getFollow_remain_days();
                    String reward = bean.getUser().getReward();
                    // Publishes the viewer's name, avatar and reward as the RTM attribute
                    // userInfo.
                    Member user = new Member(userId + "", UserInfo.getInstance().getUsername(), UserInfo.getInstance().getUser_avatar(), reward);
                    mManager.getRtmManager().setLocalUserAttributes("userInfo", user.toJsonString());
                    if (!isAnchor) {
                        isInFansGroup = bean.getUser().isInFansGroup();
                        // The overdue reminder shows at most once a day: the key is today's date,
                        // read with default true and set to false after showing. It shows when the
                        // membership is unexpired and the remaining days are at or below the alert
                        // days, for example 2 remaining with an alert at 3.
                        if (PreferenceHelper.getBoolean(TimeUtil.getDatetoDay(), true) && bean.getUser().getFollow_is_no_expired() && follow_remain_days <= bean.getUser().getFollow_alert_days()) {
                            new FansGroupOverdueDialog(this, follow_remain_days);
                            PreferenceHelper.putBoolean(TimeUtil.getDatetoDay(), false);
                        }
                    }
                }
                // The anchor's clock ticks every second starting now. The first entry stores the
                // start in elapsed seconds; a later entry derives second from it, so stored 5000
                // and now 5600 gives 600 and the timer continues from there.
                if (isAnchor) {
                    timer = new Timer();
                    timer.schedule(new MyTask(), 0, 1000);
                    long liveDuration = PreferenceHelper.getLong("LiveDuration" + mChannelId, 0);
                    if (liveDuration == 0) {
                        PreferenceHelper.putLong("LiveDuration" + mChannelId, SystemClock.elapsedRealtime() / 1000);
                    } else {
                        second = (int) Math.abs((SystemClock.elapsedRealtime() / 1000) - liveDuration);
                    }
                    // The anchor is offered the share dialog on every full setup.
                    share();
                }
                // Loads recent chat, the follow state for fans_follow, and the gift list that
                // showSVGAGift and the first-gift hint look up.
                RoomHttpManager.instance(this).getLastMessage(mChannelId);
                RoomHttpManager.instance(this).getPersonalInfo(fans_follow, Integer.parseInt(bean.getUser_id()));
                RoomHttpManager.instance(this).getGiftList(mChannelId,null);
            }
        }
    }

    /**
     * Touching the drawer hides the keyboard; returning false lets the drawer still handle the
     * touch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Util.hideSoftInput(this, et_input);
        return false;
    }

    /**
     * Needs the room detail; does nothing before it arrives.
     */
    public void share() {
        if (bean != null) {
            ShareBean shareBean = new ShareBean();
            shareBean.setDesc(bean.getShare_description());
            shareBean.setShare_title(bean.getShare_title());
            shareBean.setUrl(bean.getShare_url());
            shareBean.setImg(bean.getImage());
            new CommunityShareDialog(this, shareBean, 3, isAnchor);
        }
    }

    /**
     * Builds the editor only when none is open and the detail is known; onDismiss clears the
     * reference.
     */
    public void showEditNoticeDialog() {
        if (noticeEditDialog == null && bean != null) {
            noticeEditDialog = new NoticeEditDialog(this, bean.getNotice(), bean.getBackground_image());
            noticeEditDialog.setOnDismissListener(this);
        }
    }

    /**
     * On success the dialog closes, the input dialog's chat data is reloaded, a logged-in user
     * still seeing the follow button follows the anchor, and the join or renew announcement is
     * sent with type 60007, chosen by isInFansGroup from the room detail. A failure shows the
     * server message, if any.
     */
    @Override
    public void showFansGroupDialg() {
        joinFansGroupDialog = new JoinFansGroupDialog(this, isInFansGroup, mChannelId, mManager.getChannelData().getAnchorId(), dialogInterface -> {
            joinFansGroupDialog = null;
        }, new CallBack() {
            @Override
            public void success(String tag, Object data) {
                if (joinFansGroupDialog != null) {
                    joinFansGroupDialog.dismiss();
                    joinFansGroupDialog = null;
                    if (inputDialog != null) {
                        inputDialog.getChatData();
                    }
                    if (AppUtils.isLoginDialog(LiveRoomActivity.this) && fans_follow.getVisibility() == View.VISIBLE) {
                        RoomHttpManager.instance(LiveRoomActivity.this).follow(LiveRoomActivity.this, Integer.parseInt(bean.getUser_id()), fans_follow);
                    }
                    mManager.sendMessage(getString(isInFansGroup ? R.string.renew_join_fans_group_to_all : R.string.join_fans_group_to_all, UserInfo.getInstance().getUsername()), 60007);
                }
            }

            @Override
            public void fail(String tag, Object data) {
                BaseResponse response = (BaseResponse) data;
                if (!TextUtils.isEmpty(response.getMessage())) {
                    ToastUtil.showShort(response.getMessage());
                }
            }
        });
    }

    /**
     * Requires the anchor id in ChannelData to be numeric. When the dialog closes after a gift was
     * sent, the first 20 online users are reloaded and the audience row is redrawn.
     */
    @Override
    public void showGiftDialog() {
        if (AppUtils.isLoginDialog(this)) {
            liveGiftDialog = new LiveGiftDialog(this, mChannelId, Integer.parseInt(mManager.getChannelData().getAnchorId()), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (liveGiftDialog != null && liveGiftDialog.isSend()) {
                        // 更新麦位用户榜单
                        RoomHttpManager.instance(LiveRoomActivity.this).getOnLineUserList(mChannelId, 20, new CallBack() {
                            @Override
                            public void success(String tag, Object data) {
                                mMemberAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void fail(String tag, Object data) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Plays the SVGA animation for a gift whose entry in the loaded gift list has a non-empty svga
     * field; gifts unknown to ChannelData play nothing.
     */
    public void showSVGAGift(String content, String uid, final String giftId, int count) {
        ChannelData channelData = mManager.getChannelData();
        GiftBean.Gift giftBean = channelData.getGifData(giftId);
        if (channelData != null && null != giftBean) {
            String svga = channelData.getGifData(giftId).getSvga();
            if (!TextUtils.isEmpty(svga)) {
                svgaUtils.startAnimator(uid, svga);
            }
        }
    }

    /**
     * Binding delivers the ChatRoomManager; the seat grid and the first room detail are set up
     * only after that, because both use the manager.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                LiveRoomService.LiveBinder liveBinder = (LiveRoomService.LiveBinder) service;
                mManager = liveBinder.getManger();
                // Hands the share origin to the manager and gives it the gift group view for its
                // numbered gift display.
                mManager.setFromFriend(from_share_channel, from_friend);
                mManager.setViewGroup(ll_gift_group);
                initSeatRecyclerView();
                onRoomDetailShow(mManager.detail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName compName) {
        }
    };

    /**
     * finish decides whether the activity closes; finishing decides whether the channel is left
     * and the service stopped. destroy(true, false) is the minimize path, (true, true) the full
     * exit, and (false, true) the live-finished path that keeps the screen for the result popup.
     * Failures are printed, not rethrown.
     */
    private void destroy(boolean finish, boolean finishing) {
        try {
            if (isDestroyed) {
                return;
            }

            // unbindService throws IllegalArgumentException when the service was never bound, as
            // after a refused permission.
            try {
                unbindService(connection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // Stops EventBus delivery before the dialogs and timer the event methods use are
            // dropped.
            EventBus.getDefault().unregister(this);

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (inputDialog != null) {
                inputDialog.dismiss();
                inputDialog = null;
            }
            if (liveGiftDialog != null) {
                liveGiftDialog.dismiss();
                liveGiftDialog = null;
            }
            if (musicPlayerDialog != null) {
                musicPlayerDialog.stopPlay(0);
            }
            // Drops queued handler messages, including pending timer ticks and delayed banner
            // hides, so none run after teardown.
            handler.removeCallbacksAndMessages(null);
            if (finishing) {
                // mManager is set only once the service is bound, which a denied permission skips.
                if (mManager != null) {
                    mManager.leaveChannel();
                }
                stopService(new Intent(this, LiveRoomService.class));
            }
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            // Set before finish, so the onPause that follows finds the guard already set.
            isDestroyed = true;
            if (finish) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a successful payment, the open fans group dialog reloads its data 1.5 s later.
     */
    public void onEvent(PayResultEnum payResultEnum) {
        if (payResultEnum == PayResultEnum.SUCCESS && joinFansGroupDialog != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    joinFansGroupDialog.refreshData();
                }
            }, 1500);
        }
    }

    /**
     * Announces a share with message type 40007 and the manager's current share type, then clears
     * that type.
     */
    public void onEvent(ShareTimeEnum shareTimeEnum) {
        com.syvitra.tingshushenqi.live.model.Message.ContentBean content = new com.syvitra.tingshushenqi.live.model.Message.ContentBean(0, mManager.getShareType(), "分享");
        mManager.sendMessage(40007, content);
        mManager.setShareType(null);
    }

    /**
     * Chat item clicks: the add_fans_group button opens the fans group dialog; any other view
     * opens the profile of the message's user, whose id must be numeric.
     */
    @Override
    public void onItemClick(View view, int position, String userId) {
        if (view.getId() == R.id.add_fans_group) {
            showFansGroupDialg();
        } else {
            new AnchorInfoDialog(LiveRoomActivity.this, Integer.parseInt(userId));
        }
    }

    /**
     * Runs on the Timer's thread and only posts COUNT_DOWN, so counting and view updates happen on
     * the handler's thread.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(COUNT_DOWN);
        }
    }

    /**
     * Index of the newest message the list last scrolled to; UPDATA_MESSAGE uses the gap to it as
     * the unread count.
     */
    private int lastPosition = 0;

    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the activity.
     * Every case runs inside one try, so an exception in a case is printed and the message is
     * still reported as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // connection states forwarded from onConnectionStateChanged
                    case 1:
                    case 5:
                        // States 1 and 5 use the first status image and disable live_status; the
                        // new prefix appears on the next COUNT_DOWN tick.
                        connect_text = "连接断开";
                        enabled = false;
                        connect_status_image = R.mipmap.live_connect_status1;
                        live_connect_status.setImageResource(connect_status_image);
                        live_status.setEnabled(enabled);
                        break;
                    // State 2 uses the second image with live_status enabled, 3 restores the
                    // initial prefix and third image, and 4 uses the same text as 2 with the first
                    // image and live_status disabled.
                    case 2:
                        connect_text = "正在连接...";
                        enabled = true;
                        connect_status_image = R.mipmap.live_connect_status2;
                        live_connect_status.setImageResource(connect_status_image);
                        live_status.setEnabled(enabled);
                        break;
                    case 3:
                        connect_text = "直播中 ";
                        enabled = true;
                        connect_status_image = R.mipmap.live_connect_status3;
                        live_connect_status.setImageResource(connect_status_image);
                        live_status.setEnabled(enabled);
                        break;
                    case 4:
                        connect_text = "正在连接...";
                        enabled = false;
                        connect_status_image = R.mipmap.live_connect_status1;
                        live_connect_status.setImageResource(connect_status_image);
                        live_status.setEnabled(enabled);
                        break;
                    // Adds a second and redraws the timer. Message type 40009 goes out at 60 s and
                    // at every multiple of 300 s (300, 600, ...); hints are added at 60 s, and at
                    // 180 s while the room reward is still "0".
                    case COUNT_DOWN:
                        second += 1;
                        live_status.setText(connect_text + TimeUtil.getHourMinuteSecondTime(second));
                        if (second == 60 || second % 300 == 0) {
                            mManager.sendMessage("", 40009);
                        }
                        if (second == 60) {
                            mManager.addHintMessage(R.string.live_one_minute);
                        }
                        if (second == 180 && bean.getReward().equals("0")) {
                            mManager.addHintMessage(R.string.live_three_minute_no_gift);
                        }
                        break;
                    case SCROLL_TO_BOTTOM:
                        if (rv_message_list != null)
                            rv_message_list.scrollToPosition(mMessageAdapter.getItemCount() - 1);
                        break;
                    // position is the index of the added message, or negative for a full reload.
                    case UPDATA_MESSAGE:
                        int position = (int) msg.obj;
                        try {
                            if (position >= 0) {
                                int showChildCount = linearLayoutManager.getChildCount();
                                int currentLastPosition = linearLayoutManager.findLastVisibleItemPosition();
                                // count is how many messages arrived since lastPosition;
                                // lastPosition 20 and position 25 gives 5.
                                int count = position - lastPosition;
                                // When the user is scrolled up so the new message is more than one
                                // row past the last visible one, the badge shows count and the
                                // list stays put; last visible 20, child count 8 and position 25
                                // pass all three tests.
                                if (currentLastPosition > 0 && currentLastPosition >= showChildCount - 1 && ((position - currentLastPosition) > 1)) {
                                    unReadMessage.setTag(position);
                                    unReadMessage.setText(String.format(getString(R.string.unreader_msg), count));
                                    unReadMessage.setVisibility(View.VISIBLE);
                                } else {
                                    unReadMessage.setVisibility(View.GONE);
                                    // Otherwise several new rows are refreshed together, a single
                                    // one is inserted, and the list follows to it.
                                    if (count > 1) {
                                        mMessageAdapter.notifyDataSetChanged();
                                    } else {
                                        mMessageAdapter.notifyItemInserted(position);
                                    }
                                    rv_message_list.scrollToPosition(position);
                                    lastPosition = position;
                                }
                            } else {
                                // A negative position reloads the list: the room's safety hint is
                                // added when the detail is known, then the list jumps to its end.
                                if (bean != null) {
                                    mMessageAdapter.addSafeHint(bean.getSafe());
                                }
                                lastPosition = mMessageAdapter.getItemCount() - 1;
                                mMessageAdapter.notifyDataSetChanged();
                                rv_message_list.scrollToPosition(lastPosition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case UPDATA_RECHARGE_MONEY:
                        if (liveGiftDialog != null) {
                            liveGiftDialog.setMonreyDataShow();
                        }
                        break;
                    // Entry banner: fans group members get a different phrase, a background chosen
                    // by level and a slide from the side; others get text scrolled up in
                    // viewFlipper. GONE_JOIN_MESSAGE hides either one 3 s later.
                    case UPDATA_JOIN_MESSAGE:
                        Bundle bundle = msg.getData();
                        int follow_level = bundle.getInt("follow_level");
                        String content = bundle.getString("content");
                        boolean inFansGroup = bundle.getBoolean("inFansGroup");
                        if (inFansGroup) {
                            content = content.replace(getString(R.string.into_living_room), getString(R.string.fans_into_living_room));
                        }
                        SpannableStringBuilder builder = new SpannableStringBuilder(content);
                        // Text before the first tab, or before the first double space when there
                        // is no tab, is coloured; for "Tom\tjoined" the coloured part is "Tom".
                        if (content.contains("\t") || content.contains("  ")) {
                            String pre_content = content.substring(0, content.indexOf((content.indexOf("\t") == -1) ? "  " : "\t"));
                            builder = Util.setTextColor(LiveRoomActivity.this, content, R.color.community_label_hint_color2, pre_content);
                        }
                        if (inFansGroup) {
                            fans_enter_anim.setText(builder);
                            // One background per ten levels, so level 23 uses index 2; levels past
                            // the table keep the current background.
                            int index = follow_level / 10;
                            if (index < ChannelData.fans_enter_bg.length) {
                                fans_enter_anim.setBackgroundResource(ChannelData.fans_enter_bg[index]);
                            }
                            AnimationUtil.textViewScrollLeft(fans_enter_anim, true, 1800, true);
                        } else {
                            viewFlipper.setText(builder);
                            AnimationUtil.textViewScrollUp(viewFlipper, true);
                        }
                        Message message = new Message();
                        message.what = GONE_JOIN_MESSAGE;
                        message.obj = inFansGroup;
                        handler.sendMessageDelayed(message, 3 * 1000);
                        break;
                    case GONE_JOIN_MESSAGE:
                        // obj carries the inFansGroup flag, which chooses the banner to hide.
                        if (!(boolean) msg.obj) {
                            AnimationUtil.textViewScrollUp(viewFlipper, false);
                        } else {
                            AnimationUtil.textViewScrollLeft(fans_enter_anim, true, 1800, false);
                        }
                        break;
                    case SHOW_GIFT_MESSAGE:
                        Bundle bundle1 = msg.getData();
                        String content1 = bundle1.getString("content");
                        String userId = bundle1.getString("userId");
                        String toUserId = bundle1.getString("toUserId");
                        String giftId = bundle1.getString("giftId");
                        int reward = bundle1.getInt("reward");
                        int num = bundle1.getInt("num");
                        // The first-gift hint is added once per device: only while the room reward
                        // is still "0" and the preference is unset, and the preference is set even
                        // when the member or gift name is missing.
                        if (bean.getReward().equals("0") && !PreferenceHelper.getBoolean("get_first_gift", false)) {
                            Member member = mManager.getChannelData().getMember(userId);
                            String giftName = mManager.getChannelData().getGifData(giftId).getTitle();
                            if (member != null && !TextUtils.isEmpty(giftName)) {
                                mManager.addHintMessage(getString(R.string.get_first_gift, member.getUser_nickname(), giftName));
                            }

                            PreferenceHelper.putBoolean("get_first_gift", true);
                        }

                        // The reward total from the event replaces the shown one and the detail's
                        // value, then the numbered gift and its SVGA animation play.
                        room_gift_num.setText("" + reward);
                        bean.setReward("" + reward);
                        mManager.showNumberGift(content1, userId, toUserId, giftId, num);
                        showSVGAGift(content1, userId, giftId, num);
                        break;
                    // Redraws the user's seat and audience item without the speaking flag.
                    case ON_MEMBER_UPDATA:
                        String uid = (String) msg.obj;
                        mSeatAdapter.notifySeatItemChanged(uid, false);
                        mMemberAdapter.notifyItemMemberChanged(uid, false);//连麦状态变化
                        break;
                    case ON_SEAT_UPDATED:
                        int position1 = (int) msg.obj;
                        mSeatAdapter.notifyItemChanged(position1);
                        break;
                    // A speaking anchor animates view_anim instead of a seat; anyone else marks
                    // their seat as speaking.
                    case ON_SEAT_VOLUME_UPDATED:
                        String speakersUserId = (String) msg.obj;
                        if (mManager.getChannelData().isAnchor(speakersUserId)) {
                            view_anim.startAnimation();
                            break;
                        }
                        mSeatAdapter.notifySeatItemChanged(speakersUserId, true);
                        break;
                    // Redraws the user's items and passes the mute change to the global status
                    // listener when one is set.
                    case ON_USER_STATUS_CHANGED:
                        Bundle bundle2 = msg.getData();
                        String uid1 = bundle2.getString("userId");
                        Boolean muted = bundle2.getBoolean("muted");
                        mSeatAdapter.notifySeatItemChanged(uid1, false);
                        mMemberAdapter.notifyItemMemberChanged(uid1, false);//禁言状态变化
                        if (ListenerManager.getInstance().getUserStatusChange() != null) {
                            ListenerManager.getInstance().getUserStatusChange().onUserStatusChanged(uid1, muted);
                        }
                        break;
                    // member_num was written by onMemberCountUpdated before posting. At two and at
                    // three listeners a hint is added once, each guarded by its own preference.
                    case ON_USER_COUNT_UPDATA:
                        if (member_num == 2) {
                            if (!PreferenceHelper.getBoolean("welcome_first_friend", false)) {
                                mManager.addHintMessage(R.string.welcome_first_friend);
                            }
                            PreferenceHelper.putBoolean("welcome_first_friend", true);
                        } else if (member_num == 3) {
                            if (!PreferenceHelper.getBoolean("start_friend_share", false)) {
                                mManager.addHintMessage(R.string.start_friend_share);
                            }
                            PreferenceHelper.putBoolean("start_friend_share", true);
                        }
                        audience_num.setText(getString(R.string.now_listener_member, member_num));
                        break;
                    // Acts only when the open state changes, keeping the detail, seat grid, mic
                    // button and chat position in step.
                    case ON_WHEAT_CHANGE:
                        boolean isOpen = (boolean) msg.obj;
                        if (isOpen != seatIsOpen) {
                            seatIsOpen = isOpen;
                            if (bean != null) {
                                bean.setSeatIsOpen(isOpen);
                            }
                            rv_seat_grid.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                            btn_mic.setImageResource(isOpen ? R.mipmap.live_close_mai : R.mipmap.live_lian_mai);
                            rv_message_list.scrollToPosition(mMessageAdapter.getItemCount() - 1);
                        }
                        break;
                    // Stores the room-wide muted flag; an empty alert text falls back to the muted
                    // or the normal placeholder. The input of whoever isAnchorMyself reports as
                    // anchor is left alone.
                    case ON_DISABLE_INPUT:
                        Bundle bundle3 = msg.getData();
                        String disable_input = bundle3.getString("msg");
                        boolean disable = bundle3.getBoolean("isOpen");
                        mManager.getChannelData().setDisenableInput(disable);
                        if (TextUtils.isEmpty(disable_input)) {
                            disable_input = disable ? getString(R.string.open_all_disable_input) : getString(R.string.placeholder);
                        }
                        if (!mManager.getChannelData().isAnchorMyself()) {
                            et_input.setEnabled(!disable);
                            et_input.setHint(disable_input);
                        }
                        break;
                    // Accepting moves the user to the first empty seat and announces it with type
                    // 20013; if a permission prompt is needed, the grant path in
                    // onRequestPermissionsResult moves to seat_position instead.
                    case ON_WHEAT_INVITED:
                        new LiveRealNameDialog(LiveRoomActivity.this,
                                getString(R.string.invite_open_mic),
                                getString(R.string.agree_invite),
                                getString(R.string.refuse_invite),
                                (dialog, which) -> {
                                    if (AppUtils.isLoginDialog(LiveRoomActivity.this)) {
                                        if (checkPermission(true, PERMISSION_REQ_ID_TWO)) {
                                            mManager.toBroadcaster(LiveRoomActivity.this.userId + "", mManager.getChannelData().firstIndexOfEmptySeat());
                                            mManager.sendMessage(getString(R.string.invite_open_mic_success, UserInfo.getInstance().getUsername()), 20013);
                                        }
                                    }
                                }
                                , null);
                        break;
                    // obj is the isAuthor flag from onLiveFinished. Both branches leave the
                    // channel and stop the service without finishing, so the result popup stays
                    // over container; when the flag is true every seated user is first moved to
                    // audience, otherwise the listener popup shows the reward from the detail,
                    // defaulting to "0".
                    case ON_LIVE_FINISH:
                        boolean isMiniLive = (boolean) msg.obj;
                        if (isMiniLive) {
                            mManager.toAudienceOfAll();
                            destroy(false,true);
                            liveFinishWidow = new LiveFinishWidow(LiveRoomActivity.this, mManager.getChannelData().getAnchorId(), mChannelId);
                            liveFinishWidow.showAtLocation(container, 0, 0, 0);
                        } else {
                            String liveRewardMoney = bean != null && bean.getUser() != null ? bean.getUser().getReward() : "0";
                            new LiveFinishAudienceWidow(LiveRoomActivity.this, mManager.getChannelData().getAnchorId(), mManager.getChannelData().getmAnchorName(), mManager.getChannelData().getmAnchorAvatar(), liveRewardMoney)
                                    .showAtLocation(container, 0, 0, 0);
                            destroy(false,true);
                        }
                        break;
                    case AUDIO_MIXING_STATE_CHANGED:
                        int state = (int) msg.obj;
                        if (musicPlayerDialog != null) {
                            musicPlayerDialog.onAudioMixingStateChanged(state);
                        }
                        break;
                    // arg1 is the notice type: 60000 stores the notice in the detail and slides
                    // the banner in, 60001 only shows it, and both hide it 60 s later; 60004 and
                    // 60005 are added to the chat as messages. Other types are ignored.
                    case NOTICE_CHANGE:
                        int type = msg.arg1;
                        String str_notice = (String) msg.obj;
                        switch (type) {
                            case 60000:
                                if (bean != null) {
                                    bean.setNotice(str_notice);
                                }
                                text_notice.requestFocus();
                                text_notice.setText(str_notice);
                                AnimationUtil.textViewScrollLeft(linear_notice, false, 2500, true);
                                handler.sendEmptyMessageDelayed(CLOSE_NOTICE_VIEW, 1000 * 60);
                                break;
                            case 60001:
                                text_notice.requestFocus();
                                text_notice.setText(str_notice);
                                AnimationUtil.textViewScrollLeft(linear_notice, false, 2500, true);
                                handler.sendEmptyMessageDelayed(CLOSE_NOTICE_VIEW, 1000 * 60);
                                break;
                            case 60004:
                            case 60005:
                                mManager.addMessage(new com.syvitra.tingshushenqi.live.model.Message(type, str_notice, 0));
                                break;
                        }
                        break;
                    case CLOSE_NOTICE_VIEW:
                        AnimationUtil.textViewScrollLeft(linear_notice, false, 2500, false);
                        break;
                    // A non-empty URL loads the new background and shows the shadow; an empty one
                    // clears both. Nothing changes before the detail arrives.
                    case BACKGROUND_IMAGE_CHANGE:
                        String background_image = (String) msg.obj;
                        if (bean != null) {
                            if (!TextUtils.isEmpty(background_image)) {
                                bean.setBackground_image(background_image);
                                GlideUtil.loadImage(room_bg, background_image);
                                findViewById(R.id.live_bg_shadow).setVisibility(View.VISIBLE);
                            } else {
                                bean.setBackground_image(null);
                                room_bg.setImageResource(0);
                                findViewById(R.id.live_bg_shadow).setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    /**
     * Given to LiveRoomService as its static listener. Each callback wraps its data in a Message
     * for handler, except onRoomDetail, which calls onRoomDetailShow directly, and
     * onMemberCountUpdated, which also writes member_num before posting.
     */
    ChatRoomEventListener chatRoomEventListener = new ChatRoomEventListener() {
        @Override
        public void onLiveFinished(boolean isAuthor) {
            Message message = new Message();
            message.what = ON_LIVE_FINISH;
            message.obj = isAuthor;
            handler.sendMessage(message);
        }

        @Override
        public void onInviteOpenMic(int requestId, int reCode) {
            handler.sendEmptyMessage(ON_WHEAT_INVITED);
        }


        // The raw state number becomes the message code, matched by handler cases 1 to 5.
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            handler.sendEmptyMessage(state);
        }

        @Override
        public void onMemberListUpdated(String uid) {
            Message message = new Message();
            message.what = ON_MEMBER_UPDATA;
            message.obj = uid;
            handler.sendMessage(message);
        }

        @Override
        public void onSeatUpdated(int position) {
            Message message = new Message();
            message.what = ON_SEAT_UPDATED;
            message.obj = position;
            handler.sendMessage(message);
        }

        // Only the speaking user's id is forwarded; the volume is dropped.
        @Override
        public void onAudioVolumeIndication(String userId, int volume) {
            Message message = new Message();
            message.what = ON_SEAT_VOLUME_UPDATED;
            message.obj = userId;
            handler.sendMessage(message);
        }

        @Override
        public void onUserStatusChanged(String userId, Boolean muted) {
            Message message = new Message();
            message.what = ON_USER_STATUS_CHANGED;
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putBoolean("muted", muted);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        // Runs onRoomDetailShow on the caller's thread, not through handler.
        @Override
        public void onRoomDetail(final LiveRoomDetail.DataBean bean) {
            onRoomDetailShow(bean);
        }

        @Override
        public void onUserGivingGift(String content, String uid, String toUserId, String giftId, int reward, int num) {
            Message message = new Message();
            message.what = SHOW_GIFT_MESSAGE;
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("userId", uid);
            bundle.putString("toUserId", toUserId);
            bundle.putString("giftId", giftId);
            bundle.putInt("reward", reward);
            bundle.putInt("num", num);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        // User level, text and fans group state travel in the bundle, which is set only when the
        // message has a user.
        @Override
        public void onJoinChannelMessageShow(com.syvitra.tingshushenqi.live.model.Message message) {
            Message message1 = new Message();
            if (message.user != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("follow_level", message.user.getFollow_level());
                bundle.putString("content", message.getContent());
                bundle.putBoolean("inFansGroup", message.user.getFollow_is_no_expired());
                message1.setData(bundle);
            }
            message1.what = UPDATA_JOIN_MESSAGE;
            handler.sendMessage(message1);
        }

        @Override
        public void onMessageAdded(final int position) {
            Message message = new Message();
            message.what = UPDATA_MESSAGE;
            message.obj = position;
            handler.sendMessage(message);
        }

        // member_num is updated before the post, so the handler case reads the new count.
        @Override
        public void onMemberCountUpdated(int memberCount) {
            member_num = memberCount;
            handler.sendEmptyMessage(ON_USER_COUNT_UPDATA);
        }

        @Override
        public void onAudioMixingStateChanged(int state) {
            Message message = new Message();
            message.what = AUDIO_MIXING_STATE_CHANGED;
            message.obj = state;
            handler.sendMessage(message);
        }

        // The type goes in arg1 and the text in obj.
        @Override
        public void setNotice(int type, String notice) {
            Message message = new Message();
            message.arg1 = type;
            message.obj = notice;
            message.what = NOTICE_CHANGE;
            handler.sendMessage(message);
        }

        // isAll travels under the key isOpen, read back by the ON_DISABLE_INPUT case.
        @Override
        public void onDisableInput(boolean isAll, String alert_text) {
            Message disable_input = new Message();
            disable_input.what = ON_DISABLE_INPUT;
            Bundle disableBundle = new Bundle();
            disableBundle.putString("msg", alert_text);
            disableBundle.putBoolean("isOpen", isAll);
            disable_input.setData(disableBundle);
            handler.sendMessage(disable_input);
        }

        @Override
        public void onWheatChange(boolean isOpen) {
            Message disable_input = new Message();
            disable_input.what = ON_WHEAT_CHANGE;
            disable_input.obj = isOpen;
            handler.sendMessage(disable_input);
        }

        // A null or empty url clears the background in the handler.
        @Override
        public void setRoomBg(String url) {
            Message handler_image = new Message();
            handler_image.obj = url;
            handler_image.what = BACKGROUND_IMAGE_CHANGE;
            handler.sendMessage(handler_image);
        }
    };
}
