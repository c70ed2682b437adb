/*
 * Floating bar added straight to the WindowManager that shows either the audio now playing or a
 * live room, can be dragged, snaps to a side edge and collapses itself after three seconds. The
 * constructor adds it to the window hidden, and onPlayBarController or onLiveBarShow then fill it
 * and set liveBar. That flag decides what the close button stops, where a tap navigates and which
 * playback openView stops. openView expands the name area and posts a delayed message whose
 * handler calls packUpView, and a touch down cancels it. Dragging moves wmParams through
 * updateViewPosition, and on release autoView snaps the bar left or right.
 */
package com.syvitra.tingshushenqi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.player.AudioPlayerManager;
import com.syvitra.tingshushenqi.live.service.LiveRoomService;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.Util;

public class AudioControllerBarView extends RelativeLayout implements View.OnClickListener {
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private float mTouchStartX;
    private float mTouchStartY;
    private float x, y;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;
    private int screenWidth;
    private int screenHeight;
    private boolean isScroll;
    Handler handler;
    boolean showPlayControllerBar = false;
    boolean liveBar = false;


    RoundedImageView author_cover;
    TextView audio_type;
    TextView audio_time;
    TextView audio_author;
    ImageView close_play_bar;
    ImageView now_playVoice;
    LottieAnimationView play_animation;
    LinearLayout linear_name;
    int id;
    String url;
    String cover;
    String name;


    ImageView play_icon;
    LottieAnimationView recordProgressView;
    Activity activity;

    /**
     * Maps the screen density to a pixel size, used both as the part left visible after a right
     * snap and for the drag threshold; for example 320 dpi gives 96, so moving more than 32 px
     * starts a drag.
     */
    private int dpi(int densityDpi) {
        if (densityDpi <= 120) {
            return 36;
        } else if (densityDpi <= 160) {
            return 48;
        } else if (densityDpi <= 240) {
            return 72;
        } else if (densityDpi <= 320) {
            return 96;
        }
        return 108;
    }

    private int dpi;

    public AudioControllerBarView(Activity context) {
        super(context);
        // Any message collapses the bar; openView posts message 0 with a 3000 ms delay.
        handler = new Handler((msg) -> {
            packUpView();
            return true;
        });
        this.activity = context;
        LayoutInflater.from(context).inflate(R.layout.chat_view_layout, this);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dpi = dpi(dm.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = 2;
        wmParams.format = 1;
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = Util.dp2px(context, 76f);
        // Starts the bar 76 dp tall with its bottom 150 dp above the bottom of the screen.
        wmParams.y = screenHeight - Util.dp2px(context, 76f) - Util.dp2px(context, 150f);
        wmParams.x = screenWidth - wmParams.width;
        // Added before the child views are looked up; hide() then keeps it GONE until show() is
        // called.
        wm.addView(this, wmParams);


        hide();


        play_animation = findViewById(R.id.play_animation);
        author_cover = findViewById(R.id.author_cover);
        now_playVoice = findViewById(R.id.now_playVoice);
        linear_name = findViewById(R.id.linear_name);
        audio_type = findViewById(R.id.audio_type);
        close_play_bar = findViewById(R.id.close_play_bar);

        close_play_bar.setOnClickListener(this);
        audio_author = findViewById(R.id.audio_author);
        audio_time = findViewById(R.id.audio_time);


    }


    /**
     * Compares the left edge with the x that would centre the bar; with screenWidth 1080 and width
     * 400, aim is 340, so a left edge at 300 snaps left and one at 500 snaps right.
     */
    private void autoView() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int view = location[0];
        int aim = (screenWidth / 2) - (getWidth() / 2);
        if (view < aim) {
            updateViewPosition(LEFT);
        } else {
            updateViewPosition(RIGHT);
        }
    }

    private void updateViewPosition(int direction) {
        switch (direction) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                // Right snap keeps only dpi pixels of the bar on screen.
                wmParams.x = screenWidth - this.dpi;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - this.dpi;
                break;
        }
        wm.updateViewLayout(this, wmParams);
    }


    /**
     * Any exception, such as removing a view that is no longer attached, is only printed.
     */
    public void destory() {
        try {
            hide();
            wm.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void hideBar() {
        hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_playVoice:

                // When the bar is expanded, the tap toggles playback; when collapsed, it only
                // expands.
                if (linear_name.getVisibility() != GONE) {

                    // The cover rotation is set from isPlaying as it stands before play() is
                    // called.
                    if (AudioPlayerManager.getInstance().isPlaying) {
                        stopPlayImageAnim();
                    } else {
                        setPlayImageAnim();
                    }


                    // When the track ends, the flag, icon and rotation are reset, so the next
                    // playing update expands the bar again.
                    AudioPlayerManager.getInstance().play(activity, id, url, name, cover, play_icon, recordProgressView, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            showPlayControllerBar = false;
                            now_playVoice.setImageResource(R.mipmap.while_play_now);
                            stopPlayImageAnim();
                        }
                    });
                } else {
                    openView();
                }

                break;
            case R.id.close_play_bar:

                // In live mode, close stops the live service; in audio mode it stops the player
                // and clears showPlayControllerBar so the next playing update re-expands the bar.
                if (liveBar) {
                    activity.stopService(new Intent(activity, LiveRoomService.class));
                } else {

                    showPlayControllerBar = false;
                    AudioPlayerManager.getInstance().stop();
                    now_playVoice.setImageResource(R.mipmap.while_play_now);
                }
                hide();
                break;
        }

    }

    public void onLiveBarShow(String channelName, String userHeadS, String channelMess, String topicS, int onLiveSize) {
        try {

            // An empty channel name only hides the bar and leaves liveBar and mChannelId as they
            // were.
            if (TextUtils.isEmpty(channelName)) {
                hide();
                return;
            }

            // Kept as the id passed to toLiveRoomActivity when the bar is tapped.
            mChannelId = channelName;
            // Set before openView so that openView stops the audio player, not the live service.
            liveBar = true;

            setPlayImageAnim();
            openView();

            now_playVoice.setVisibility(View.GONE);
            play_animation.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topicS))
                audio_type.setText(topicS);

            // channelMess is loaded as the cover image and userHeadS is shown as the author text.
            GlideUtil.loadImage(author_cover, channelMess);
            audio_author.setText(userHeadS);

            // For example, onLiveSize 25 shows "25在听".
            audio_time.setText(onLiveSize + "在听");


            show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String mChannelId;

    public void onPlayBarController(boolean isPlaying, int id, LottieAnimationView recordProgressView, ImageView play_icon, long currentTime, long totalTime, String url, String name, String cover) {
        // Coming from live mode resets the flag so the first playing update below expands the bar.
        if (liveBar) {
            showPlayControllerBar = false;
        }
        liveBar = false;

        this.url = url;
        this.name = name;
        this.cover = cover;
        this.id = id;
        this.recordProgressView = recordProgressView;
        this.play_icon = play_icon;
        if (isPlaying) {
            try {
                // The cover is reloaded only when the name changes, not on each progress update
                // for the same track.
                if (!audio_author.getText().toString().equals(name)) {
                    GlideUtil.loadImage(author_cover, cover);
                    audio_author.setText(name);
                }
                now_playVoice.setVisibility(View.VISIBLE);
                audio_type.setVisibility(View.GONE);
                play_animation.setVisibility(View.GONE);
                now_playVoice.setOnClickListener(this);
                now_playVoice.setImageResource(R.mipmap.while_play_pause);
                // The cast applies before the division, so milliseconds become whole seconds;
                // 185000 gives 185.
                String endTiem = TimeUtil.getRunningTime((int) totalTime / 1000);
                String newTime = TimeUtil.getRunningTime((int) currentTime / 1000);
                audio_time.setText(newTime + " / " + endTiem);


                setPlayImageAnim();
                // Equal formatted times mean the track has reached its end, so the icon returns to
                // play and rotation stops.
                if (endTiem.equals(newTime)) {
                    now_playVoice.setImageResource(R.mipmap.while_play_now);
                    stopPlayImageAnim();
                }

                // Only the first playing update after a reset expands the bar; later ones only
                // refresh text and time.
                if (!showPlayControllerBar) {
                    showPlayControllerBar = true;
                    openView();
                }
                show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When not playing, only the icon and animation change; the bar's visibility and text
            // stay as they are.
            now_playVoice.setImageResource(R.mipmap.while_play_now);
            stopPlayImageAnim();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based and used by updateViewPosition; getX and getY give
        // where the finger sits inside the view.
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch cancels any pending collapse, so the bar stays open while it is being
                // handled.
                handler.removeCallbacksAndMessages(null);
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started, every move follows the finger; before that, movement
                // must exceed dpi / 3 on either axis.
                if (isScroll) {
                    updateViewPosition();
                } else if (Math.abs(mTouchStartX - event.getX()) > dpi / 3
                        || Math.abs(mTouchStartY - event.getY()) > dpi / 3) {
                    updateViewPosition();
                    isScroll = true;
                } else {
                    isScroll = false;
                }
                break;
            case MotionEvent.ACTION_UP:

                if (isScroll) {
                    autoView();
                } else {
                    // A tap on a collapsed bar only expands it and skips navigation; the next
                    // ACTION_DOWN overwrites the touch start values left here.
                    if (linear_name.getVisibility() == GONE) {
                        openView();
                        isScroll = false;
                        return true;
                    }


                    // A tap on the expanded bar opens the live room or the audio's details page,
                    // depending on the mode.
                    if (liveBar) {
                        ActivityUtil.toLiveRoomActivity(activity, mChannelId);
                    } else {
                        ActivityUtil.toCommunityDetailsActivity(activity, id);
                    }

                }
                // Reset so the next gesture starts as a tap.
                isScroll = false;

                mTouchStartY = mTouchStartX = 0;

                break;
        }
        return true;
    }


    public void openView() {

        Log.e("a", "<----openView---->");

        // Each call stops the other mode's playback, so live and audio never run together from
        // this bar.
        if (!liveBar) {
            activity.stopService(new Intent(activity, LiveRoomService.class));
        } else {
            AudioPlayerManager.getInstance().stop();
            now_playVoice.setImageResource(R.mipmap.while_play_now);
        }

        // Already expanded: it only schedules another collapse, and earlier pending messages are
        // not removed here, so the oldest one fires first.
        if (linear_name.getVisibility() == VISIBLE) {
            handler.sendEmptyMessageDelayed(0, 3000);
            return;
        }
        showPlayControllerBar = true;
        linear_name.setVisibility(VISIBLE);
        // Brings back the close button, which packUpView leaves INVISIBLE.
        close_play_bar.setVisibility(VISIBLE);
        handler.sendEmptyMessageDelayed(0, 3000);
    }


    public void packUpView() {
        // Already collapsed: nothing to do.
        if (linear_name.getVisibility() == GONE) {
            return;
        }

        // The close button is made INVISIBLE, so it keeps its space, while the name area is
        // removed with GONE.
        close_play_bar.setVisibility(INVISIBLE);
        linear_name.setVisibility(GONE);


    }

    //设置播放动画
    public void setPlayImageAnim() {
        // Does not restart the rotation while it is already running.
        if (author_cover.getAnimation() != null && author_cover.getAnimation().hasStarted()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator(); //设置动画匀速运动
        animation.setInterpolator(lin);
        author_cover.startAnimation(animation);
    }

    public void show() {
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
    }

    //暂停动画
    public void stopPlayImageAnim() {

        // Clears only a rotation that has started; otherwise returns.
        if (author_cover.getAnimation() != null && author_cover.getAnimation().hasStarted()) {
        } else {
            return;
        }
        if (author_cover != null) {
            author_cover.clearAnimation();
        }
    }

    private void updateViewPosition() {
        // Places the window so the touch point stays under the finger, shifted up by screenHeight
        // / 25; for example, a height of 2000 shifts it 80 px.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY - (screenHeight / 25));
        wm.updateViewLayout(this, wmParams);
    }

}
