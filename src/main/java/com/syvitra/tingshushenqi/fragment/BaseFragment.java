/*
 * Abstract base for the app's fragments that builds the view through subclass hooks, tracks
 * visibility through a FragmentVisibilityController, and offers shared dialog, toast and
 * message-handler helpers. onCreateView asks createContentView for the root, then runs initViews,
 * initData, initExtra and setListeners in that order. Visibility moves both ways: lifecycle calls
 * and setUserVisibleHint calls are forwarded to the controller, and the controller calls back
 * through the VisibilityCallback methods implemented here. The dialog and toast helpers each keep
 * one instance in a field, so repeated calls reuse or replace it rather than stacking windows.
 */
package com.syvitra.tingshushenqi.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.callback.HttpActionHandle;
import com.syvitra.tingshushenqi.utils.StatusBarSet;
import com.syvitra.tingshushenqi.utils.Util;

/**
 * 功能描述:Fragment父类，通过可见性控制器处理可见状态
 */

public abstract class BaseFragment extends Fragment implements HttpActionHandle,
        View.OnClickListener, FragmentVisibilityController.VisibilityCallback {

    /**
     * A single Toast that showToastWithGravity reuses and onDestroy cancels.
     */
    private Toast toast;

    protected ProgressDialog progressDialog;

    /**
     * The current loading dialog; it is non-null only between showLoadingDialogWithMessage and a
     * successful dismissDialog.
     */
    private  Dialog loadingDialog;

    private View rootView = null;

    //可见性控制
    private FragmentVisibilityController fragmentHelper;

    /**
     * Answers the controller's callback by returning the controller's own visible-to-user state.
     */
    @Override
    public boolean isLazyLoaded() {
        return fragmentHelper.isVisibleToUser();
    }
    /**
     * Returns the pending-visible flag that setPendingState stored in the controller.
     */
    @Override
    public boolean isResumedVisible() {
        return fragmentHelper.isPendingVisible();
    }
    /**
     * The controller is created here, before any lifecycle call, because onActivityCreated,
     * onResume, onPause and setUserVisibleHint all use it; this instance is passed as both the
     * fragment and the callback.
     */
    public BaseFragment() {
        super();
        fragmentHelper = new FragmentVisibilityController(this, this);
    }
    /**
     * Calls the framework setter directly, skipping this class's override, so the controller is
     * not notified again and the status bar is not restyled.
     */
    @Override
    public void setHintVisible(boolean visibility) {
        super.setUserVisibleHint(visibility);
    }
    @Override
    public void setPendingState(boolean visibility) {
        fragmentHelper.setPendingVisible(visibility);
    }

    public abstract void initViews() throws Exception;

    public abstract View createContentView(LayoutInflater layoutInflater);

    public void initData() throws Exception{}

    public void setListeners(){}
    public void initExtra() throws Exception {}

    @Override
    public void handleActionError(String action, Object responseObj) {

    }

    @Override
    public void handleActionSuccess(String action, Object responseObj) {

    }

    /**
     * Errors from dismiss are caught and printed. The field is cleared only after dismiss returns,
     * so if dismiss throws, the field keeps its reference.
     */
    public void dismissDialog() {
        if(loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the field lets the next showProgressDialog call build a fresh dialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Super runs first, so the controller acts on a fragment whose activity has already been
        // created.
        super.onActivityCreated(savedInstanceState);
        fragmentHelper.hideWhenParentHidden();
    }

    /**
     * The base handler only calls Util.isFastClick with a 500 ms argument and does nothing
     * further.
     */
    @Override
    public void onClick(View view) {
        if (Util.isFastClick(500)) {
            return;
        }
    }

    /**
     * Uses an inflater from the host activity instead of the one passed in, and ignores container.
     * An exception in any hook is printed and skips the hooks after it, but rootView is still
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = createContentView(LayoutInflater.from(getActivity()));
        try {
            initViews();
            initData();
            initExtra();
            setListeners();
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Set in onDestroy; showToastWithGravity checks it so no toast appears after destruction.
     */
    public boolean destroyed = false;

    @Override
    public void onDestroy() {
        // The flag is set before the toast is cancelled, so no later call can show that toast
        // again.
        destroyed = true;
        if (toast != null) {
            toast.cancel();
        }
        super.onDestroy();
    }
    /**
     * The controller is told after the framework call, so it sees the lifecycle state already
     * updated.
     */
    @Override
    public void onPause() {
        super.onPause();
        fragmentHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentHelper.onResume();
    }
    public void showLoading() {
        showProgressWithMessage("加载中...");
    }

    public void showProgressById(int stringId) {
        showProgressDialog(null, getString(stringId));
    }

    public void showProgressWithTitle(int titleId, int stringId) {
        showProgressDialog(getString(titleId), getString(stringId));
    }

    public void showProgressWithMessage(String msg) {
        showProgressDialog(null, msg);
    }
    /**
     * Forwards the hint to the controller. When the fragment becomes visible on API 23 or later
     * with an attached activity, it also styles the status bar. Two manufacturers, matched by
     * exact name, get their vendor dark-icon call. Every such device gets a transparent bar drawn
     * behind a full-screen layout with the light-status-bar flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentHelper.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.equals("Xiaomi")) {
                StatusBarSet.setMiuiStatusBarDarkMode(getActivity(), true);
            } else if (manufacturer.equals("meizu")) {
                StatusBarSet.setMeizuStatusBarDarkIcon(getActivity(), true);
            }
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // 状态栏颜色透明
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeByFragmentManager) {

    }

    /**
     * Builds and shows a dialog only when none exists, so a second call while one is open keeps
     * the first title and message. A null message becomes the default text. The user can cancel it
     * with back but not by touching outside.
     */
    public void showProgressDialog(String title, String message) {
        if (message == null) {
            message = "加载中...";
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void showLoadingDialog() {
        showLoadingDialogWithMessage("加载中...");
    }

    /**
     * Closes any previous loading dialog first, so at most one is tracked. The view is inflated
     * from the application context; if the activity is gone, the view is dropped without showing
     * anything. Otherwise the content is set after show(), and an outside touch cancels the
     * dialog.
     */
    public void showLoadingDialogWithMessage(String message) {
        dismissDialog();
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.dialog_loading_layout,null);
        TextView textView = view.findViewById(R.id.loading_dialog_textview);
        textView.setText(message);
        if(getActivity() == null){
            return;
        }
        loadingDialog = new Dialog(getActivity(),R.style.Theme_audioDialog);
        loadingDialog.show();
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    public void showToastById(int stringId) {
        showToastWithGravity(getString(stringId), Gravity.CENTER);
    }

    public void showToast(String text) {
        showToastWithGravity(text, Gravity.CENTER);
    }

    /**
     * Does nothing after onDestroy. The first call creates the toast from the current context;
     * later calls change the gravity and text of that same toast and show it again.
     */
    public void showToastWithGravity(String text, int gravity) {
        if (destroyed) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setGravity(gravity, 0, 0);
        toast.setText(text);
        toast.show();
    }

    protected void handleUiMessage(Message message) throws Exception {

    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. Each message goes to handleUiMessage, and any exception is printed.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                handleUiMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
