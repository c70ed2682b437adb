/*
 * Shows a full-screen end-of-live popup for an audience member, with one user's avatar, name and
 * reward count plus a follow button, and closes the host activity when it goes away. The
 * constructor sizes and configures the window, then initView binds the values passed in and checks
 * the cached follow state. onClick handles following and the two close buttons. Any dismissal,
 * whether by button or otherwise, runs the dismiss listener, which finishes the activity passed
 * in.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.PersonalBean;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;
import com.syvitra.tingshushenqi.utils.GlideUtil;

public class LiveFinishAudienceWidow extends PopupWindow implements View.OnClickListener  {
    private Activity mContext;
    private LayoutInflater mInflater;
    private View mContentView;
    private int type = 1;
    private int to_list_num;
    private RoundedImageView avatar;
    private TextView user_name;
    private TextView reward;
    private TextView addFollow;
    private String userId;
    private String userName;
    private String userAvatar;
    private String userReward;

    /**
     * The user fields are stored before initView runs because initView reads them to fill the
     * views. The constructor does not show the popup, so the caller must do that.
     */
    public LiveFinishAudienceWidow(Activity context, String userId, String userName, String user_avatar,String user_reward) {
        super(context);
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = user_avatar;
        this.userReward = user_reward;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.live_finish_popwindow_audience_layout, null);
        setContentView(mContentView);
        WindowManager windowManager = (WindowManager)mContext.getSystemService(mContext.WINDOW_SERVICE);
        Point outPoint=new Point();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(outPoint);
        }
        // If no WindowManager is available, outPoint stays at 0,0 and the height below falls back
        // to BaseActivity.deviceHeight. Otherwise the larger value wins: 2200 stored against 2340
        // real gives 2340.
        int deviceheight = outPoint.y;
        setWidth(BaseActivity.deviceWidth);
        // Cover the whole physical screen, including system bars
        setHeight(BaseActivity.deviceHeight < deviceheight ? deviceheight : BaseActivity.deviceHeight);
        this.setAnimationStyle(R.style.Theme_audioDialog);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // Turning off clipping lets the window extend past the normal screen bounds, which the
        // real-size height needs.
        this.setClippingEnabled(false);
        // Returning true for ACTION_OUTSIDE consumes outside touches before the popup's own
        // handling, so they do not dismiss it even though outside-touchable is set.
        setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                return true;
            }
            return false;
        });
        // Finishing the host activity here ties the activity's lifetime to this popup, so whatever
        // dismisses the popup also ends the screen.
        setOnDismissListener(() -> {
            mContext.finish();

        });
        // Swallow all key events so the window can only be closed via its buttons
        getContentView().setOnKeyListener((v, keyCode, event) -> {
            return true;
        });
        initView();
    }

    private void initView() {
        mContentView.findViewById(R.id.back).setOnClickListener(this);
        mContentView.findViewById(R.id.close).setOnClickListener(this);
        mContentView.findViewById(R.id.addFollow).setOnClickListener(this);

        avatar = mContentView.findViewById(R.id.avatar);
        user_name  = mContentView.findViewById(R.id.user_name);
        reward=mContentView.findViewById(R.id.reward);

        // Follow state comes from personal data already held by RoomHttpManager. If none is
        // cached, the button stays visible. Any non-zero is_follow counts as following.
        PersonalBean personalBean= RoomHttpManager.instance(mContext).getPersionData();
        if(personalBean!=null){
            boolean isFollow=personalBean.getData().getIs_follow()==0?false:true;
            if (isFollow){
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                mContentView.findViewById(R.id.addFollow).setVisibility(View.INVISIBLE);
            }
        }
        GlideUtil.loadImage(avatar,userAvatar);

        user_name.setText(userName);


        // The reward gets an x prefix, so a value of "5" reads "x5".
        reward.setText("x"+userReward);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addFollow:
                // The follow request is sent with no callbacks, and the button is hidden at once
                // without waiting for the server's answer.
                RoomHttpManager.instance(mContext).follow(userId, null, null);
                mContentView.findViewById(R.id.addFollow).setVisibility(View.INVISIBLE);

                break;
            case R.id.back:
            case R.id.close:
                mContext.finish();
                dismiss();
                break;

        }
    }
}
