/*
 * Lets the user set a sleep timer by minutes or by number of episodes, each chosen from its own
 * four-column grid and controlled by its own switch. Grid clicks and turning a switch on both go
 * through startTimer. startTimer marks the chosen mode on and the other mode off in
 * PreferenceHelper, sets both switches to match, and reports the value to the caller's listener.
 * updatingSwitch fences switch changes made by code, so they don't loop back into SwitchListener.
 * The countdown text is filled in from outside through the returned TextView.
 */
package com.syvitra.tingshushenqi.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.EpisodeSelectAdapter;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

/**
 * 定时关闭弹窗：按时间（分钟）或按集数定时，选中后通过 listener.onItemClick(view, 类型, 分钟数或集数, 是否开启)
 * 通知播放页；类型 0 为按时间，1 为按集数。关闭开关时以 (0, 0, false) 取消定时。
 * 开启状态按类型保存在 PreferenceHelper.START_ALARM + 类型 中（播放服务定时结束时清除）。
 */
public class SleepTimerPopup extends PopupWindow implements EpisodeSelectAdapter.OnEpisodeClickListener {

    /**
     * The mode values double as the suffix of the START_ALARM preference key, and 1 - mode gives
     * the other mode.
     */
    private static final int MODE_TIME = 0;
    private static final int MODE_CHAPTER = 1;
    //按时间定时的分钟数，默认选第五项（30 分钟）
    private static final int[] MINUTES = {5, 10, 15, 20, 30, 45, 60, 90};
    //按集数定时可选 1~8 集
    private static final int CHAPTER_COUNT = 8;
    private static final int SPAN_COUNT = 4;

    /**
     * Receives (view, mode, minutes or episodes, on) for a start, and (view, MODE_TIME, 0, false)
     * for a cancel.
     */
    private final EpisodeSelectAdapter.OnEpisodeClickListener listener;
    private final TextView timerText;
    private final CompoundButton timeSwitch;
    private final CompoundButton chapterSwitch;
    private final EpisodeSelectAdapter timeAdapter;
    private final EpisodeSelectAdapter chapterAdapter;
    //代码改变开关状态时不当作用户操作
    private boolean updatingSwitch = false;

    public SleepTimerPopup(Activity activity, EpisodeSelectAdapter.OnEpisodeClickListener listener) {
        // Type 0 shows both the time section and the episode section.
        this(activity, 0, listener);
    }

    /**
     * @param type 1 为电台，只能按时间定时
     */
    public SleepTimerPopup(Activity activity, int type, EpisodeSelectAdapter.OnEpisodeClickListener listener) {
        super(activity);
        this.listener = listener;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_sleep_timer, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for outside touches to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);

        timerText = contentView.findViewById(R.id.sleep_timer_text);
        timeSwitch = contentView.findViewById(R.id.sleep_time_switch);
        chapterSwitch = contentView.findViewById(R.id.sleep_chapter_switch);

        // Builds labels from MINUTES, for example 30 becomes "30分钟", so the grid's positions match
        // the MINUTES indices.
        String[] times = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            times[i] = MINUTES[i] + "分钟";
        }
        timeAdapter = new EpisodeSelectAdapter(activity, MODE_TIME, times, this);
        RecyclerView timeList = contentView.findViewById(R.id.sleep_time_list);
        timeList.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        timeList.setAdapter(timeAdapter);

        //按集数时适配器只用数组长度，显示“n集”
        chapterAdapter = new EpisodeSelectAdapter(activity, MODE_CHAPTER, new String[CHAPTER_COUNT], this);
        RecyclerView chapterList = contentView.findViewById(R.id.sleep_chapter_list);
        chapterList.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        chapterList.setAdapter(chapterAdapter);
        // The radio type can only time by minutes, so the episode section is hidden.
        if (type == 1) {
            contentView.findViewById(R.id.sleep_chapter_layout).setVisibility(View.GONE);
        }

        timeSwitch.setChecked(PreferenceHelper.getBoolean(PreferenceHelper.START_ALARM + MODE_TIME, false));
        // Under the radio type the episode switch stays off even if an episode timer was saved as
        // on.
        chapterSwitch.setChecked(type != 1 && PreferenceHelper.getBoolean(PreferenceHelper.START_ALARM + MODE_CHAPTER, false));
        if (timeSwitch.isChecked() || chapterSwitch.isChecked()) {
            //定时进行中，等播放服务下一次回调显示剩余时间
            timerText.setText("");
        }
        // Listeners are attached only after the saved states are restored, so restoring doesn't
        // start or cancel a timer.
        timeSwitch.setOnCheckedChangeListener(new SwitchListener(MODE_TIME));
        chapterSwitch.setOnCheckedChangeListener(new SwitchListener(MODE_CHAPTER));
    }

    //倒计时文字，播放页每秒更新
    public TextView getTimeTextView() {
        return timerText;
    }

    /**
     * Returns the same TextView as getTimeTextView.
     */
    public TextView getTimerText() {
        return timerText;
    }

    //点击了某个时间或集数
    @Override
    public void onItemClick(View view, int mode, int position, boolean isSelect) {
        // A grid click always starts a timer in its mode. The isSelect flag is not consulted.
        startTimer(view, mode, position);
    }

    private void startTimer(View view, int mode, int position) {
        // In time mode the position indexes MINUTES, so position 4 gives 30 minutes. In episode
        // mode the count is position + 1, so position 2 gives 3 episodes.
        int value = mode == MODE_TIME ? MINUTES[position] : position + 1;
        // Only one kind of timer runs at a time, as in the play service.
        PreferenceHelper.putBoolean(PreferenceHelper.START_ALARM + mode, true);
        PreferenceHelper.putBoolean(PreferenceHelper.START_ALARM + (1 - mode), false);
        // Without this guard, checking the chosen switch would re-enter startTimer through
        // SwitchListener, and unchecking the other switch would send a cancel.
        updatingSwitch = true;
        (mode == MODE_TIME ? timeSwitch : chapterSwitch).setChecked(true);
        (mode == MODE_TIME ? chapterSwitch : timeSwitch).setChecked(false);
        updatingSwitch = false;
        (mode == MODE_TIME ? chapterAdapter : timeAdapter).selectDefault(false);
        if (listener != null) {
            listener.onItemClick(view, mode, value, true);
        }
    }

    private class SwitchListener implements CompoundButton.OnCheckedChangeListener {
        private final int mode;

        SwitchListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores changes made inside startTimer.
            if (updatingSwitch) {
                return;
            }
            EpisodeSelectAdapter adapter = mode == MODE_TIME ? timeAdapter : chapterAdapter;
            if (isChecked) {
                //打开开关时选中默认项并开始定时
                adapter.selectDefault(true);
                // Switching on picks the defaults: index 4, which is 30 minutes, or index 0, which
                // is 1 episode.
                startTimer(buttonView, mode, mode == MODE_TIME ? 4 : 0);
            } else {
                // Switching off clears this grid's selection, marks this mode off and shows the
                // timer-off text before notifying the listener.
                adapter.selectDefault(false);
                PreferenceHelper.putBoolean(PreferenceHelper.START_ALARM + mode, false);
                timerText.setText(R.string.views_timer_off);
                // Stopping goes through the time action, which clears both the countdown and the
                // chapter count in the play service.
                if (listener != null) {
                    listener.onItemClick(buttonView, MODE_TIME, 0, false);
                }
            }
        }
    }
}
