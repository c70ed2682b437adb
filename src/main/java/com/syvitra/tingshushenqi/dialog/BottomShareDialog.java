/*
 * Builds a sharing sheet that sits at the bottom of the screen. Either constructor inflates the
 * share layout once and makes this dialog the click listener for the layout's six buttons.
 * onCreate later sets that same view as the dialog's content, applies the cancel flags and sizes
 * the window. The inflated view is state shared between construction and onCreate.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.ShareBean;

public class BottomShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private View view;
    private ShareBean shareBean;
    private boolean iscancelable = true;
    private boolean isBackCancelable = true;
    private int type = 0;

    public static int share_book_id = -1;

    /**
     * The type is stored as given. The two-argument constructor leaves it at 0.
     */
    public BottomShareDialog(Activity context, int type, ShareBean shareBean) {
        super(context, R.style.popBottomDialog);
        this.activity = context;
        this.shareBean = shareBean;
        this.type = type;
        // Inflating with a null parent drops the root's layout params, so the window attributes
        // set in onCreate decide the sheet's size.
        view = LayoutInflater.from(context).inflate(R.layout.share_dialog_more_button_layout, null);
        initView();
    }


    public BottomShareDialog(Activity activity, ShareBean shareBean) {
        super(activity, R.style.popBottomDialog);
        this.activity = activity;
        this.shareBean = shareBean;
        view = LayoutInflater.from(activity).inflate(R.layout.share_dialog_more_button_layout, null);
        initView();
    }

    /**
     * Buttons are found through the inflated view, not the dialog, because the dialog has no
     * content view until onCreate runs.
     */
    private void initView() {
        TextView wechat = view.findViewById(R.id.wechat);
        TextView wechat_friend = view.findViewById(R.id.wechat_friend);
        TextView qq = view.findViewById(R.id.qq);
        TextView cancel = view.findViewById(R.id.cancel);

        TextView share_poster = view.findViewById(R.id.share_poster);
        TextView copy_link = view.findViewById(R.id.copy_link);

        share_poster.setOnClickListener(this);
        copy_link.setOnClickListener(this);
        wechat.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        qq.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(view);
        // Cancelable controls the back key, and touch-outside dismissal follows isBackCancelable.
        // Both start true, and nothing shown changes them.
        setCancelable(iscancelable);
        setCanceledOnTouchOutside(isBackCancelable);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width with wrap-content height makes the sheet span the screen and stand only as
        // tall as its buttons.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }



    @Override
    public void onClick(View v) {

    }

    public void shareWeb(){

    }


    public void shareSmallApp(Activity activity) {
        // A null activity ends the call before shareBean is read.
        if (activity == null) return;
        shareBean.getShare_title();
        shareBean.getBook_id();
        shareBean.getBook_id();
        shareBean.getChapter_id();
    }


}
