/*
 * Offers six playback-speed options as radio buttons in a bottom sheet. The stored "select_speed"
 * index, which defaults to 2 and so the third button, is checked when the views are built. A
 * trailing check icon marks the chosen button. On a change, the icon moves to the new button, the
 * new index 0–5 is saved, the callback is told and the dialog closes. Unlike the chapter dialog,
 * the constructor does not show it, so the caller must call show().
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.view.XRadioGroup;

public class PlaySpeedDialog extends Dialog {
    private boolean iscancelable = true;
    private boolean isBackCancelable = true;
    private View view;
    private XRadioGroup radioGroup;
    private Activity activity;
    private OnPlaySpeedSelect onPlaySpeedSelect;
    /**
     * Tracks the button that carries the icon, so the icon can be removed from it on the next
     * change.
     */
    private RadioButton radioButton;

    public PlaySpeedDialog(Activity context, OnPlaySpeedSelect onPlaySpeedSelect) {
        super(context, R.style.popBottomDialog);
        this.activity = context;
        this.onPlaySpeedSelect = onPlaySpeedSelect;
        view = LayoutInflater.from(activity).inflate(R.layout.play_speed_dialog_layout, null);
        initView();
    }

    private void initView() {
        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.yellow_select_icon);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioGroup = view.findViewById(R.id.radioGroup);
        // Indices 0–5 map to tv_speed1–tv_speed6; any other stored value leaves radioButton null,
        // and then no button starts checked.
        int select_speed = PreferenceHelper.getInt("select_speed", 2);
        switch (select_speed) {
            case 0:
                radioButton = radioGroup.findViewById(R.id.tv_speed1);
                break;
            case 1:
                radioButton = radioGroup.findViewById(R.id.tv_speed2);
                break;
            case 2:
                radioButton = radioGroup.findViewById(R.id.tv_speed3);
                break;
            case 3:
                radioButton = radioGroup.findViewById(R.id.tv_speed4);
                break;
            case 4:
                radioButton = radioGroup.findViewById(R.id.tv_speed5);
                break;
            case 5:
                radioButton = radioGroup.findViewById(R.id.tv_speed6);
                break;

        }
        if (radioButton != null) {
            // The button is checked before the listener is attached, so this preselection does not
            // save, call back or dismiss.
            radioButton.setChecked(true);
            radioButton.setCompoundDrawables(null, null, drawable, null);
        }
        radioGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                if (radioButton != null) {
                    radioButton.setCompoundDrawables(null, null, null, null);
                }
                radioButton = group.findViewById(checkedId);
                radioButton.setCompoundDrawables(null, null, drawable, null);
                // Stays -1 when checkedId is none of the six buttons, and -1 is then both saved
                // and passed to the callback.
                int select = -1;
                switch (checkedId) {
                    case R.id.tv_speed1:
                        select = 0;
                        break;
                    case R.id.tv_speed2:
                        select = 1;
                        break;
                    case R.id.tv_speed3:
                        select = 2;
                        break;
                    case R.id.tv_speed4:
                        select = 3;
                        break;
                    case R.id.tv_speed5:
                        select = 4;
                        break;
                    case R.id.tv_speed6:
                        select = 5;
                        break;
                }
                PreferenceHelper.putInt("select_speed", select);
                // The callback is called without a null check, so it must be supplied.
                onPlaySpeedSelect.speed(select);
                // Each pick closes the dialog, so a change always ends the interaction.
                dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(iscancelable);//点击取消对话框
        setCanceledOnTouchOutside(isBackCancelable); //点击取消对话框
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(lp);
    }

    public interface OnPlaySpeedSelect {
        void speed(int speed);
    }
}
