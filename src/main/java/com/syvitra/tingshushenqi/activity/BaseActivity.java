/*
 * Shared base for the app's activities. onCreate registers the activity with ActivityCollector,
 * records display sizes in static and instance fields, then runs the four setup hooks in order.
 * onDestroy clears queued messages and any loading dialog before removing the registration. It
 * also supplies a handler that forwards to an overridable handleMessage, one managed loading
 * dialog, empty HTTP callbacks and an image scale taken from the screen width.
 */
package com.syvitra.tingshushenqi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.callback.HttpActionHandle;
import com.syvitra.tingshushenqi.utils.ActivityCollector;

/**
 * Activity 父类：onCreate 中依次调用 initViewFromXML、initData、fillView、initListener
 * （CommentDetailActivity 在 fillView 中取控件、在 initListener 中设监听），
 * 任一步抛出异常则跳过后面的步骤。同时记录屏幕尺寸供列表、图片尺寸计算使用。
 */
public abstract class BaseActivity extends AppCompatActivity implements HttpActionHandle, View.OnClickListener {

    /**
     * 屏幕宽高（像素），首个 Activity 创建时写入
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int deviceWidth;
    public static int deviceHeight;

    /**
     * 本 Activity 创建时的屏幕宽高（像素）
     */
    protected int baseWidth;
    protected int baseHeight;
    protected int width;
    protected int height;

    private Dialog loadingDialog;

    public abstract void initViewFromXML() throws Exception;

    public abstract void initData() throws Exception;

    public abstract void initListener() throws Exception;

    public abstract void fillView() throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = baseWidth = dm.widthPixels;
        height = baseHeight = dm.heightPixels;
        // The static sizes are overwritten on every activity creation, so they follow the display
        // metrics of the most recently created activity.
        screenWidth = deviceWidth = width;
        screenHeight = deviceHeight = height;
        // The hooks run in this order, so initData can use views found in initViewFromXML and
        // initListener can attach to views set up earlier. An exception is printed, not rethrown,
        // leaving the activity open but only partly set up.
        try {
            initViewFromXML();
            initData();
            fillView();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    /**
     * handler 收到的消息交给 handleMessage，异常只打印，handler 继续工作
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                BaseActivity.this.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected void handleMessage(Message msg) throws Exception {
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so nothing reaches
        // handleMessage after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Dismissing before destruction avoids leaking the dialog's window.
        dismissDialog();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 图片倍率：屏幕宽度不小于 1080 像素用 3 倍图，否则用 2 倍图
     */
    public static int getSize() {
        // For example a width of 1080 or 1440 gives 3, and a width of 720 gives 2.
        return screenWidth >= 1080 ? 3 : 2;
    }

    public static int getDensityLevel() {
        return getSize();
    }

    public static int getImageScale() {
        return getSize();
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
    }

    @Override
    public void handleActionError(String action, Object data) {
    }

    /**
     * 子类重写时先调用 super.onClick，点击处理由子类完成
     */
    @Override
    public void onClick(View v) {
    }

    public void showLoadingDialog() {
        // Any previous dialog is dismissed first, so loadingDialog holds at most one dialog.
        dismissDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading_layout, null);
        TextView textView = view.findViewById(R.id.loading_dialog_textview);
        textView.setText("加载中...");
        loadingDialog = new Dialog(this, R.style.Theme_audioDialog);
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing activity can fail because its window is going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            // dismiss can throw if the window is already detached; the reference is cleared either
            // way.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }
}
