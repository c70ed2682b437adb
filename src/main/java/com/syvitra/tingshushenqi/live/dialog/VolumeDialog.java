/*
 * Bottom dialog that controls two live-audio levels: seekbar1 sets the audio-mixing volume and
 * seekbar2 the published mixing volume. Each bar is paired with a checkbox whose checked state
 * means that channel is at zero. Changes go to RtcManager and are also saved with PreferenceHelper
 * under "AudioMixingVolume" and "AudioMixingPublishVolume", and the next dialog restores those
 * saved values. The constructor wires the views and calls show(), which runs onCreate, and
 * onCreate loads the saved levels through resetVolume(false). The isMetu flag tracks the all-muted
 * state and picks the mute button's label.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.live.manager.RtcManager;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

public class VolumeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Default for seekbar2 and the published volume, used on reset and when unmuting a channel
     * whose saved value is 0.
     */
    public static final int mic_volume = 100;
    /**
     * Default for seekbar1 and the mixing volume; the literal 15 in onCheckedChanged matches it.
     */
    public static final int bg_music_volume = 15;
    private View view;
    private Activity activity;
    private SeekBar seekbar1;
    private SeekBar seekbar2;
    private CheckBox radioButton1;
    private CheckBox radioButton2;
    private TextView mute_all;
    /**
     * True while both channels are muted through the mute-all path. The mute button flips it, and
     * a tap on either checkbox syncs it once both bars agree.
     */
    private boolean isMetu;

    public VolumeDialog(Activity context) {
        super(context, R.style.popBottomDialog);
        this.activity = context;
        view = LayoutInflater.from(context).inflate(R.layout.volume_dialog_layout, null);
        mute_all = view.findViewById(R.id.mute_all);
        radioButton1 = view.findViewById(R.id.radioButton1);
        radioButton2 = view.findViewById(R.id.radioButton2);
        radioButton1.setOnCheckedChangeListener(this);
        radioButton2.setOnCheckedChangeListener(this);
        seekbar1 = view.findViewById(R.id.seekbar1);
        seekbar2 = view.findViewById(R.id.seekbar2);
        seekbar1.setOnSeekBarChangeListener(this);
        seekbar2.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.mute_all).setOnClickListener(this);
        view.findViewById(R.id.reset_volume).setOnClickListener(this);
        // The views must be found before this call, because show() triggers onCreate, and onCreate
        // reads them through resetVolume.
        show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only taps count. The setChecked calls this class makes also fire this listener, and
        // isPressed filters them out so they don't write the volumes a second time.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.radioButton1:
                    PreferenceHelper.putInt("AudioMixingVolume", isChecked ? 0 : bg_music_volume);
                    RtcManager.instance(activity).adjustAudioMixingVolume(isChecked ? 0 : bg_music_volume);
                    seekbar1.setProgress(isChecked ? 0 : 15);
                    break;
                case R.id.radioButton2:
                    PreferenceHelper.putInt("AudioMixingPublishVolume", isChecked ? 0 : mic_volume);
                    RtcManager.instance(activity).adjustAudioMixingPublishVolume(isChecked ? 0 : mic_volume);
                    seekbar2.setProgress(isChecked ? 0 : 100);
                    break;
            }
            // Mute-all is synced only when both bars agree. For example, with both channels
            // unmuted, checking radioButton1 leaves the bars at 0 and 100, so nothing more
            // happens. Checking radioButton2 next gives 0 and 0, so isMetu becomes true and
            // setAllMetu(true) runs.
            if ((seekbar1.getProgress() == 0 && seekbar2.getProgress() == 0) || (seekbar1.getProgress() != 0 && seekbar2.getProgress() != 0)) {
                isMetu = isChecked;
                setAllMetu(isMetu);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close://关闭弹窗
                dismiss();
                break;
            case R.id.mute_all://一键静音
                isMetu = !isMetu;
                setAllMetu(isMetu);
                break;
            case R.id.reset_volume://重置音量
                resetVolume(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        resetVolume(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled, so the setProgress calls in resetVolume and setAllMetu do
        // not loop back into this method.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekbar1:
                    PreferenceHelper.putInt("AudioMixingVolume", progress);
                    RtcManager.instance(activity).adjustAudioMixingVolume(progress);
                    seekbar1.setProgress(progress);
                    // Checks the box exactly when the bar reaches 0; this is not a press, so
                    // onCheckedChanged ignores it.
                    radioButton1.setChecked(progress == 0 ? true : false);
                    break;
                case R.id.seekbar2:
                    // Unlike seekbar1, the published volume is only saved here; it reaches
                    // RtcManager when the drag ends, in onStopTrackingTouch.
                    PreferenceHelper.putInt("AudioMixingPublishVolume", progress);
                    seekbar2.setProgress(progress);
                    radioButton2.setChecked(progress == 0 ? true : false);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the published volume to RtcManager once, when the drag finishes, instead of on
        // every progress step.
        if (seekBar.getId() == R.id.seekbar2) {
            int progress = seekBar.getProgress();
            RtcManager.instance(activity).adjustAudioMixingPublishVolume(progress);
        }
    }

    /**
     * 重置音量
     *
     * @param isSet 是否调用重置方法
     */
    public void resetVolume(boolean isSet) {
        // Starts from the defaults, so the reset branch leaves the bars at 15 and 100.
        int progress1 = bg_music_volume;
        int progress2 = mic_volume;
        if (!isSet) {
            // Restore path: reads the saved levels, defaulting to 15 and 100, and only reflects
            // them in the views. RtcManager is called here only when both levels are 0, through
            // setAllMetu(true).
            progress1 = PreferenceHelper.getInt("AudioMixingVolume", bg_music_volume);
            progress2 = PreferenceHelper.getInt("AudioMixingPublishVolume", mic_volume);
            radioButton1.setChecked(progress1 == 0 ? true : false);
            radioButton2.setChecked(progress2 == 0 ? true : false);
            if (progress1 == 0 && progress2 == 0) {
                isMetu = !isSet;
                setAllMetu(isMetu);
            }
        } else {
            RtcManager.instance(activity).adjustAudioMixingVolume(bg_music_volume);
            RtcManager.instance(activity).adjustAudioMixingPublishVolume(mic_volume);
            PreferenceHelper.putInt("AudioMixingVolume", bg_music_volume);
            PreferenceHelper.putInt("AudioMixingPublishVolume", mic_volume);
            radioButton1.setChecked(false);
            radioButton2.setChecked(false);
            // isSet is true on this branch, so isMetu is always false after a reset.
            isMetu = !isSet;
            mute_all.setText(isMetu ? "解除静音" : "一键静音");
        }
        seekbar1.setProgress(progress1);
        seekbar2.setProgress(progress2);
    }

    /**
     * 全部静音
     *
     * @param isMetu 是否静音
     */
    public void setAllMetu(boolean isMetu) {
        // Muting sends 0 to both channels. Unmuting reads the saved levels and replaces a saved 0
        // with its default. Muting saves 0 and 0, so a later unmute restores 15 and 100; saved
        // levels of 0 and 40 unmute to 15 and 40.
        int volume1 = 0;
        int volume2 = 0;
        if (!isMetu) {//解除静音
            volume1 = bg_music_volume;
            volume2 = mic_volume;
            volume1 = PreferenceHelper.getInt("AudioMixingVolume", volume1);
            volume2 = PreferenceHelper.getInt("AudioMixingPublishVolume", volume2);
            if (volume1 == 0) volume1 = bg_music_volume;
            if (volume2 == 0) volume2 = mic_volume;
        }
        mute_all.setText(isMetu ? "解除静音" : "一键静音");
        RtcManager.instance(activity).adjustAudioMixingVolume(volume1);
        RtcManager.instance(activity).adjustAudioMixingPublishVolume(volume2);
        PreferenceHelper.putInt("AudioMixingVolume", volume1);
        PreferenceHelper.putInt("AudioMixingPublishVolume", volume2);
        seekbar1.setProgress(volume1);
        seekbar2.setProgress(volume2);
        // Both checkboxes follow the mute state; these calls are not presses, so onCheckedChanged
        // ignores them.
        radioButton1.setChecked(isMetu);
        radioButton2.setChecked(isMetu);
    }
}
