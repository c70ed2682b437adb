/*
 * Shows the countdown to a scheduled live broadcast for an audience member. fillView triggers a
 * GET request tagged "ChannelDetail", and handleActionSuccess routes its parsed result to setData.
 * When the broadcast has not started, setData logs into RTM and joins the channel, fills the
 * cover, avatar and name, and counts down from now to the start time. When it is already running,
 * setData opens the live room and closes this screen. setLiveState paints the final zeroed,
 * highlighted display when the countdown ends or the start time has already passed.
 */
package com.syvitra.tingshushenqi.live.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.live.manager.RtmManager;
import com.syvitra.tingshushenqi.live.model.LiveGetYuDetail;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AudienceAppointmentTimeActivity extends BaseActivity {

    private ImageView userHead;//主播头像
    private TextView userName;//用户名称
    private RelativeLayout coverLayout;//封面图
    private ImageView coverImg;
    private View coverMask;//封面图的蒙版

    private TextView liveTimeHour;
    private TextView liveTimeMinute;
    private TextView liveTimeSecond;
    private TextView liveStateHint;
    private CountDownTimer countDownTimer;

    private OKhttpRequest request;

    private Map<String,String> params;

    private String channel_id;


    @Override
    public void fillView() throws Exception {
        getData();
    }


    @Override
    public void initData() throws Exception {

    }


    /**
     * 开始倒计时
     */
    private void countDown(long total){//5分钟=300000
        // Ticks once per second. The hour digits are formatted here; the minute and second digits
        // come from TimeUtil. For example, 5,400,000 ms gives hour 1 and the text "01:", while
        // 36,000,000 ms gives "10:".
        countDownTimer=new CountDownTimer(total,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(millisUntilFinished>=3600000){//毫秒
                    long hour = millisUntilFinished / 3600000;
                    liveTimeHour.setText((hour<10?"0":"")+hour+":");
                }else {
                    // Anything under one hour shows a zero hour field.
                    liveTimeHour.setText("00:");
                }
                liveTimeMinute.setText(TimeUtil.getDateMinute(millisUntilFinished)+":");
                liveTimeSecond.setText(TimeUtil.getDateSecond(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                Log.d("onFinish","执行onFinish");
                // Switches the screen to the started state once the countdown reaches zero.
                setLiveState();
            }
        }.start();
    }

    private void getData(){
        // The dialog is dismissed in both handleActionSuccess and handleActionError.
        showLoadingDialog();
        Map<String,String> params = new HashMap<>();
        params.put("channel_id",channel_id);
        OKhttpRequest request = new OKhttpRequest(AudienceAppointmentTimeActivity.this);
        // The "ChannelDetail" tag is what handleActionSuccess switches on to cast the result to
        // LiveGetYuDetail.
        request.get(LiveGetYuDetail.class,"ChannelDetail",RoomHttpManager.apiHost + "live/channel/detail",params);
    }

    /**
     * 加载数据
     */
    private void setData(LiveGetYuDetail.DataBean data){

        // Compared as a string: only "1" counts as not started. Any other value sends the user
        // straight to the live room.
        if(data.getState().equals("1")){
            //未开始直播
            //登录RTM
            RtmManager.instance(AudienceAppointmentTimeActivity.this).login(data.getRtm_token(), "" + UserInfo.getInstance().getUser_id(), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    RtmManager.instance(AudienceAppointmentTimeActivity.this).joinChannel(data.getChannel_id(), null);
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {

                }
            });
            GlideUtil.loadImage(coverImg,data.getImage());
            GlideUtil.loadImage(userHead,data.getUser_avatar());
            userName.setText(data.getUser_nickname());
            // Seconds since the epoch, the same unit as start_time, which is why the difference is
            // scaled by 1000 below.
            long currentTime=System.currentTimeMillis()/1000;
            Log.d("getChannelDetails","startTime="+data.getStart_time());
            Log.d("getChannelDetails","currentTime="+currentTime);
            // Throws NumberFormatException if start_time is not numeric.
            long startTime= Long.parseLong(data.getStart_time());
            // Example: start 1000 s and now 700 s give a 300 s difference, so countDown(300000)
            // runs for five minutes. A start time equal to now goes straight to setLiveState.
            if(startTime>currentTime){
                long millisecondDifference=startTime-currentTime;
                countDown(millisecondDifference*1000);
            }else {
                setLiveState();
            }

        }else {
            ActivityUtil.toLiveRoomActivity(AudienceAppointmentTimeActivity.this,channel_id);//直播正在进行就跳转到直播页面
            finish();
        }
    }
    private void setLiveState(){
        // Used both when the timer finishes and when the start time has already passed, so the two
        // paths end in the same display.
        liveStateHint.setVisibility(View.VISIBLE);
        coverMask.setVisibility(View.VISIBLE);
        liveTimeHour.setText("00:");
        liveTimeMinute.setText("00:");
        liveTimeSecond.setText("00");
        liveTimeHour.setTextColor(getResources().getColor(R.color.community_reward_color));
        liveTimeMinute.setTextColor(getResources().getColor(R.color.community_reward_color));
        liveTimeSecond.setTextColor(getResources().getColor(R.color.community_reward_color));
    }

    @Override
    public void initViewFromXML() throws Exception {
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void handleActionError(String TAG, Object obj) {
        super.handleActionError(TAG, obj);
        dismissDialog();
    }

    @Override
    public void handleActionSuccess(String TAG, Object obj) {
        super.handleActionSuccess(TAG, obj);
        dismissDialog();
        // Only "ChannelDetail" is handled; other tags just close the dialog.
        switch (TAG) {
            case "ChannelDetail":
                Log.d("getChannelDetails","执行");
                LiveGetYuDetail data= (LiveGetYuDetail) obj;
                // A response without data leaves the screen unfilled and starts no timer.
                if (data.getData() != null) {
                    setData(data.getData());
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls from touching views after the
        // activity is gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
