/*
 * Asks the server for the current live channel state and turns the answer into either navigation
 * or an EventBus event, depending on the mode stored by the latest getLiveState call. getLiveState
 * saves its mode in type and issues a GET whose action string is "live/channel/current".
 * OKhttpRequest, built with this object as its handler, reports back through handleActionSuccess
 * or handleActionError. Because type is one field on a shared instance, the latest call decides
 * how any response is handled. getWorkDetails uses the same request object but passes the result
 * to the caller's CallBack.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;

import com.syvitra.tingshushenqi.bean.CurrentLiveStateBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.callback.HttpActionHandle;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.live.model.AppointmentTimeBean;
import com.syvitra.tingshushenqi.live.model.LiveAudio;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class InspectLiveState implements HttpActionHandle{

    private OKhttpRequest request = new OKhttpRequest(this);

    private Activity context;

    public static InspectLiveState httpManager;

    public InspectLiveState(Activity activity) {
        this.context = activity;
    }


    /**
     * Double-checked lazy singleton: each call replaces the kept Activity, so navigation in
     * handleActionSuccess uses the Activity of the most recent caller.
     */
    public static InspectLiveState instance(Activity activity) {
        if (httpManager == null) {
            synchronized (InspectLiveState.class) {
                if (httpManager == null) {
                    httpManager = new InspectLiveState(activity);
                }
            }
        }
        httpManager.context = activity;
        return httpManager;
    }


    public void getLiveState() {
        getLiveState(0, 0);
    }

    /**
     * Mode set by getLiveState and read by both handlers: 0 for the no-argument call, 1 when a
     * user id is sent.
     */
    private int type;

    public void getWorkDetails(String channelID, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", channelID);
        // Its action string differs from the one handleActionSuccess checks, so this result is
        // left to callBack.
        request.get(LiveAudio.ListsBean.class, RoomHttpManager.apiHost + "live/works/detail",
                RoomHttpManager.apiHost + "live/works/detail", map, callBack);
    }

    @Override
    public void handleActionError(String action, Object object) {
        if (type == 0) {
        } else if (type == 1) {
            // In home mode a failed request posts state 0, so listeners still get a result.
            EventBus.getDefault().post(new CurrentLiveStateBean(0));
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        // Matches the action string passed to request.get in getLiveState.
        if (action.equals("live/channel/current")) {
            AppointmentTimeBean appointmentTimeBean = (AppointmentTimeBean) object;
            if (appointmentTimeBean.getData() != null) {
                if (type == 0) {//已预约下课通知
                    if (appointmentTimeBean.getData().getState() == 1) {//直播中

                        int channelId = Integer.parseInt(appointmentTimeBean.getData().getChannel_id());

                    } else if (appointmentTimeBean.getData().getState() == 2) {//下课通知
                        // In mode 0, state 2 opens the live room with the Activity most recently
                        // passed to instance().
                        ActivityUtil.toLiveRoomActivity(context, true, null, appointmentTimeBean.getData().getChannel_id());
                    }
                } else if (type == 1) {//首页

                    if (appointmentTimeBean.getData().getState() == 1) {//直播中
                        // In home mode the state and channel id are posted instead of navigating;
                        // states other than 1 and 2 post nothing.
                        EventBus.getDefault().post(new CurrentLiveStateBean(1, appointmentTimeBean.getData().getChannel_id()));
                    } else if (appointmentTimeBean.getData().getState() == 2) {//已开课~点击进入直播~
                        EventBus.getDefault().post(new CurrentLiveStateBean(2, appointmentTimeBean.getData().getChannel_id()));
                    }
                }

            }
        }
    }

    /**
     * 直播状态
     *
     * @param state
     * @param userId
     */
    public void getLiveState(int state, int userId) {
        // The mode is stored before the network check, so it changes even when no request is sent.
        this.type = state;
        if (!NetworkUtil2.isNetworkConnected()) {
            ToastUtil.showShort("请检查您的网络");
            return;
        }
        // Only mode 1 sends user_id; for example getLiveState(1, 42) sends user_id=42, while
        // getLiveState() sends no parameters.
        if (state == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId + "");
            request.get(AppointmentTimeBean.class, "live/channel/current",
                    RoomHttpManager.apiHost + "live/channel/current", map);
        } else {
            request.get(AppointmentTimeBean.class, "live/channel/current",
                    RoomHttpManager.apiHost + "live/channel/current", null);
        }


    }

}
