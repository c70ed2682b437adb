/*
 * Base for the app's dialogs: initDialog() builds the shared mDialog, and show(), dismiss() and
 * the setters act on it. A second, separate loadingDialog is created and cleared by
 * showLoadingDialog() and dismissDialog(), which use mDialog only for its context.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;

/**
 * 自定义弹窗父类：子类在构造时调用 initDialog 创建 mDialog，再用 mDialog.findViewById 取控件。
 * initDialog 不会显示弹窗，由子类或调用方调用 show()。
 */
public class BaseDialog {

    /**
     * Null until initDialog() runs; show(), dismiss() and getContext() tolerate that, but
     * setCancelable() and setOnDismissListener() do not.
     */
    protected Dialog mDialog;

    private Dialog loadingDialog;

    /**
     * @param context    宿主
     * @param view       内容视图，为 null 时按 layoutId 加载
     * @param layoutId   布局
     * @param type       0（或 Gravity.NO_GRAVITY）居中显示；1 底部弹出，宽度铺满
     * @param cancelable 返回键和点击外部是否可关闭
     */
    public void initDialog(Context context, View view, int layoutId, int type, boolean cancelable) {
        // Every call creates a new Dialog and overwrites mDialog, so calling it again replaces the
        // previous one.
        mDialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
        }
        mDialog.setContentView(view);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Transparent window background, so only the inflated layout's own background shows
            // around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Any type other than 1 keeps the window's default placement and size.
            if (type == 1) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
    }

    public Context getContext() {
        return mDialog == null ? null : mDialog.getContext();
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mDialog.setOnDismissListener(onDismissListener);
    }

    /**
     * 显示加载框，message 为空时显示“加载中...”；只保留一个加载框。
     */
    public void showLoadingDialog(String message) {
        // Called first, so a previous loading dialog is closed before the new one replaces the
        // reference.
        dismissDialog();
        Context context = getContext();
        // Returns quietly when initDialog() has not run, since the loading view needs mDialog's
        // context.
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
        TextView textView = view.findViewById(R.id.loading_dialog_textview);
        textView.setText(message == null || message.length() == 0 ? "加载中..." : message);
        loadingDialog = new Dialog(context, R.style.Theme_audioDialog);
        loadingDialog.setContentView(view);
        // Touching outside closes it even when mDialog itself is not cancelable.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }
}
