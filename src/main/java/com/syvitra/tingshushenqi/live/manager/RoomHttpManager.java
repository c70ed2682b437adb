/*
 * Wraps the live-room HTTP calls and keeps a shared singleton that holds per-room follow state.
 * Most methods build a parameter map, send it to a path under liveHost, and either pass the result
 * to the caller's CallBack or wrap that CallBack so the result is also stored in ChatRoomManager's
 * channel data. Requests sent without a CallBack report back through handleActionSuccess, keyed by
 * their action string, which then tells the registered RoomHttpEventListener. The follow flow
 * relies on getPersonalInfo having cached the host's profile and follow button before
 * follow(Activity, …) is used.
 */
package com.syvitra.tingshushenqi.live.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.GiftBean;
import com.syvitra.tingshushenqi.bean.ImageBean;
import com.syvitra.tingshushenqi.bean.PersonalBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.callback.HttpActionHandle;
import com.syvitra.tingshushenqi.dialog.LoginHintDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.live.model.LiveIndexBean;
import com.syvitra.tingshushenqi.live.model.LiveRoomDetail;
import com.syvitra.tingshushenqi.live.model.MemberBean;
import com.syvitra.tingshushenqi.live.model.Message;
import com.syvitra.tingshushenqi.live.model.MessageBean;
import com.syvitra.tingshushenqi.live.model.RankList;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.CommunityUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomHttpManager implements HttpActionHandle {
    /**
     * 直播接口的服务器，以 "/" 结尾；MyApplication 启动时可按 tingshu.server 改写
     */
    public static String liveHost = "https://voice.api.example/";
    /** 直播的其他服务器（接口、网页），同样以 "/" 结尾，同样可按 tingshu.server 改写 */
    public static String serviceHost = "https://service.example/", apiHost = "https://api.example/", appHost = "https://app.example/", liveServiceHost = "https://live-service.example/";
    /**
     * Shared instance created by instance() and set to null again by release().
     */
    public static RoomHttpManager httpManager;
    private Context context;
    /**
     * Last profile loaded by getPersonalInfo. follow and getPersonalInfo compare its user id with
     * the requested id to decide whether the cache can be used.
     */
    private PersonalBean personalBean;
    private RoomHttpEventListener roomHttpEventListener;
    /**
     * Built with this object as the HttpActionHandle, so requests sent without a CallBack
     * (getLastMessage, the background upload) arrive in handleActionSuccess.
     */
    private OKhttpRequest request = new OKhttpRequest(this);
    /**
     * Room follow button, captured by getPersonalInfo. follow updates it alongside whatever button
     * started the follow.
     */
    private TextView room_follow;

    public RoomHttpManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance. Only the context from the first call after startup or
     * after release() is kept, and later calls ignore their argument.
     */
    public static RoomHttpManager instance(Context context) {
        if (httpManager == null) {
            synchronized (RoomHttpManager.class) {
                if (httpManager == null) {
                    httpManager = new RoomHttpManager(context);
                }
            }
        }
        return httpManager;
    }

    /**
     * When logged out, this shows the login hint and sends nothing. When the cached profile
     * belongs to user_id, it sends a channel message of type 60006 and then flips the cached
     * follow flag locally. Otherwise it only loads the profile, so a second call is needed to
     * toggle.
     */
    public void follow(Activity v, int user_id, TextView fans_follow) {
        if (!AppUtils.isLogin()) {
            new LoginHintDialog(v, R.string.community_follow);
            return;
        }
        if (personalBean != null && personalBean.getData().getUser_id() == user_id) {
            Map<String, String> map = new HashMap<>();
            map.put("channel_id",
                    ChatRoomManager.instance(v).getChannelId());
            map.put("type", "60006");
            request.get(MessageBean.class,
                    "sendMessage",
                    liveHost + "live/message/channel",
                    map, new CallBack() {
                        @Override
                        public void success(String action, Object response) {
                            try {
                                // Read before the toggle below, so 0 here means the user was not
                                // following and is following now.
                                int isFollow = personalBean.getData().getIs_follow();
                                Message.ContentBean params =
                                        ((MessageBean) response).getData().getParams();
                                String content = params.getContent();
                                int is_fans_group = params.getIs_fans_group();
                                // Only a new follower, and only when the response reports
                                // is_fans_group 0, gets the local group-chat prompt. The server
                                // content is used if present, and otherwise the hint string.
                                if (isFollow == 0 && is_fans_group == 0) {
                                    //群聊
                                    ChatRoomManager.instance(v).addMessage(new Message(-60004,
                                            TextUtils.isEmpty(content) ?
                                                    v.getString(R.string.add_fans_group_hint) : content, 0));
                                }
                                if (isFollow == 0) {
                                    //关注提醒
                                    ChatRoomManager.instance(v)
                                            .sendMessageToRtm(60006,
                                                    new Message(v.getString(R.string.follow_hint_to_user),
                                                            UserInfo.getInstance().getUser_id()));
                                }


                                ToastUtil.showLong(isFollow == 0 ? "关注成功" : "取消成功");
                                // Any value other than 1 becomes 1, and 1 becomes 0. For example,
                                // 0 becomes 1, which shows "已关注" with the create_live_btn_bg
                                // background.
                                personalBean.getData().setIs_follow(isFollow == 1 ? 0 : 1);
                                boolean nofollow = personalBean.getData().getIs_follow() == 0;
                                fans_follow.setText(nofollow ? "+关注" : "已关注");
                                if (nofollow) {
                                    fans_follow.setBackground(ContextCompat.getDrawable(v, R.drawable.real_name_next_step_bg));
                                } else {
                                    fans_follow.setBackground(ContextCompat.getDrawable(v, R.drawable.create_live_btn_bg));
                                }

                                // When the triggering button is not the room's own follow button,
                                // the room button's text is synced too. Its visibility is updated
                                // in both cases, shown only while not following.
                                if (fans_follow.getId() != room_follow.getId()) {
                                    room_follow.setText(nofollow ? "关注" : "已关注");
                                    room_follow.setBackground(ContextCompat.getDrawable(v, R.drawable.button_red_bg_select));
                                }
                                room_follow.setVisibility(nofollow ? View.VISIBLE : View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void fail(String action, Object response) {

                        }
                    });
            return;
        }
        getPersonalInfo(fans_follow, user_id);
    }


    public void getChannelDetail(String channel_id, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", channel_id);
        request.get(LiveRoomDetail.class,
                "ChannelDetail", liveHost + "live/channel/detail",
                map, callBack);
    }

    /**
     * The user id is sent under the key channel_user_id.
     */
    public void getChannelLeave(String channel_id, String user_id, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", channel_id);
        map.put("channel_user_id", user_id);
        request.get(LiveRoomDetail.class,
                "channelLeave",
                liveHost + "live/channel/leave",
                map, callBack);
    }

    public void getChannelToken(String channel_id, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", channel_id);
        request.get(LiveRoomDetail.class,
                "ChannelToken", liveHost + "live/channel/token",
                map, callBack);
    }

    /**
     * The gift list is cached in the channel data before the caller is told. The caller's success
     * runs only when both the bean and its list are non-null, and its fail is never called.
     */
    public void getGiftList(String channel_id, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", channel_id);
        request.get(GiftBean.class,
                "getLiveGift",
                liveHost + "live/reward/config", map, new CallBack() {
                    @Override
                    public void success(String action, Object response) {
                        GiftBean giftBean = (GiftBean) response;
                        if (giftBean != null) {
                            if (giftBean.getList() != null) {
                                ChatRoomManager.instance(context)
                                        .getChannelData().setGiftList(giftBean.getList());
                                if (callBack != null) {
                                    callBack.success(action, response);
                                }
                            }

                        }
                    }

                    @Override
                    public void fail(String action, Object response) {

                    }
                });
    }

    /**
     * Fetches up to 20 recent channel messages of types 10000 and 30000, given as one
     * comma-separated value. There is no CallBack, so the result is handled in the
     * "getLastMessage" case of handleActionSuccess.
     */
    public void getLastMessage(String channel_id) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", channel_id);
        map.put("u_action", "channel");
        map.put("type", "10000,30000");
        map.put("row_count", "20");
        request.get(MessageBean.class, "getLastMessage", liveHost + "live/message/get", map);
    }

    /**
     * user_ids is sent unchanged under "Uids". The member list is cached only when data is
     * present, but the caller's success and fail are always forwarded.
     */
    public void getMembersInfo(String user_ids, String channel_id, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("Uids", user_ids);
        map.put("channel_id", channel_id);
        request.post(MemberBean.class,
                "getMembersInfo",
                liveHost + "live/reward/batchUserInfo", map,
                new CallBack() {
                    @Override
                    public void success(String action, Object response) {
                        MemberBean bean = (MemberBean) response;
                        if (bean != null && bean.getData() != null) {
                            ChatRoomManager.instance(context)
                                    .getChannelData().setmMemberList(bean.getData());
                        }
                        if (callBack != null) {
                            callBack.success(action, response);
                        }

                    }

                    @Override
                    public void fail(String action, Object response) {
                        if (callBack != null) {
                            callBack.fail(action, response);
                        }
                    }
                });
    }

    /**
     * pageSize is sent only when it is positive. A reply to a pageSize of 3 goes through
     * setmMemberList, and any other size, including 0 where the server's default applies, goes
     * through replaceMemberList.
     */
    public void getOnLineUserList(String channel_id, int pageSize, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", channel_id);
        if (pageSize > 0) {
            map.put("pageSize", pageSize + "");
        }

        request.post(MemberBean.class,
                "getOnLineUserList",
                liveHost + "live/channel/userList", map, new CallBack() {
                    @Override
                    public void success(String action, Object response) {
                        MemberBean bean = (MemberBean) response;
                        if (bean != null && bean.getData() != null) {
                            if (pageSize == 3) {
                                ChatRoomManager.instance(context)
                                        .getChannelData().setmMemberList(bean.getData());
                            } else {
                                ChatRoomManager.instance(context)
                                        .getChannelData().replaceMemberList(bean.getData());
                            }
                        }
                        if (callBack != null) {
                            callBack.success(action, response);
                        }
                    }

                    @Override
                    public void fail(String action, Object response) {
                        if (callBack != null) {
                            callBack.fail(action, response);
                        }
                    }
                });
    }

    public PersonalBean getPersionData() {
        return personalBean;
    }

    /**
     * Also records fans_follow as the room's follow button. With a cached profile for disuser, the
     * button is hidden either way. Only the not-following case falls through to reload the profile
     * from the server.
     */
    public void getPersonalInfo(TextView fans_follow, int disuser) {
        if (personalBean != null && personalBean.getData().getUser_id() == disuser) {
            room_follow = fans_follow;
            boolean nofollow = personalBean.getData().getIs_follow() == 0;
            fans_follow.setText(nofollow ? "关注" : "已关注");
            if (nofollow) {
                fans_follow.setVisibility(View.GONE);
            } else {
                // already following: the cached state is enough, no refresh needed
                fans_follow.setVisibility(View.GONE);
                return;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", disuser + "");
        request.get(PersonalBean.class, "voicedpostuser_info",
                "voicedpostuser_info", params, new CallBack() {
                    @Override
                    public void success(String action, Object response) {
                        // Replaces the cache, so a later follow() for the same user uses the
                        // branch that works locally. The button stays visible only while not
                        // following.
                        personalBean = ((PersonalBean) response);
                        room_follow = fans_follow;
                        boolean nofollow = personalBean.getData().getIs_follow() == 0;
                        fans_follow.setText(nofollow ? "关注" : "已关注");
                        fans_follow.setVisibility(nofollow ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void fail(String action, Object response) {

                    }
                });
    }

    public void getRecommendLive(CallBack callBack) {
        // No parameters are sent, so the map is null.
        request.get(LiveIndexBean.class, "getRecommendLive",
                liveHost + "live/channel/recommend", null, callBack);
    }

    public void getRewardRanking(boolean userRanking, String channel_id, String pageSize, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", channel_id);
        // Type "4" is sent for the user ranking and "1" otherwise.
        map.put("type", userRanking ? "4" : "1");
        request.get(RankList.class, "rewardRanking", liveHost + "live/reward/ranking", map, callBack);
    }

    public RoomHttpEventListener getRoomHttpEventListener() {
        return roomHttpEventListener;
    }

    /**
     * Receives replies to requests sent without a CallBack. Actions not listed here are ignored,
     * and so are all errors in handleActionError.
     */
    @Override
    public void handleActionSuccess(String action, Object object) {
        switch (action) {
            case "setLiveRoomBg": {
                try {
                    // The upload reply is parsed from its string form, and its "data" field is
                    // turned into an ImageBean. The new image URL is passed to the listener and
                    // then broadcast to the room as message type 60002, but only when a listener
                    // is registered.
                    JSONObject obj = new JSONObject(object.toString());
                    ImageBean bean = new Gson()
                            .fromJson(obj.getString("data"), ImageBean.class);
                    if (roomHttpEventListener != null && bean != null) {
                        roomHttpEventListener.setRoomBg(bean.getChannel_image_url());
                        ChatRoomManager.instance(context)
                                .sendMessage(bean.getChannel_image_url(),
                                        60002);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

            case "getLastMessage": {
                MessageBean bean = (MessageBean) object;
                // Older messages are appended to the channel's message list. The listener is
                // notified whenever a bean arrives, even when no messages were added.
                if (bean != null) {
                    if (bean.getMessageList() != null && bean.getMessageList().size() > 0) {
                        ChatRoomManager.instance(context).getChannelData()
                                .getMessageList().addAll(bean.getMessageList());
                    }
                    if (roomHttpEventListener != null) {
                        roomHttpEventListener.onMessageUpdata();
                    }

                }
            }
            break;


        }
    }

    @Override
    public void handleActionError(String action, Object object) {

    }

    /**
     * After this, instance() builds a new manager with a null profile and null room button. The
     * listener and room button of the old object are not cleared.
     */
    public void release() {
        personalBean = null;
        httpManager = null;
    }

    /**
     * Shortcut that passes 0 as disuser, so no user_id is sent.
     */
    public void sendMessage(String channel_id, int type, String content, CallBack callBack) {
        sendMessage(channel_id, type, 0, content, callBack);
    }


    /**
     * Removal is only announced to the room as a 60002 message and returns before any request.
     * Adding uploads the file under the form field "image", and the reply arrives in
     * handleActionSuccess as "setLiveRoomBg".
     */
    public void setLiveRoomBg(String localImage, boolean remove) {
        Map<String, String> map = new HashMap<>();

        map.put("u_action", remove ? "del" : "add");
        if (remove) {
            ChatRoomManager.instance(context).sendMessage(false, null, 60002);
            return;
        }
        request.upLoadImagePost("setLiveRoomBg",
                liveHost + "live/channel/image", map, "image", localImage);
    }

    public void setRoomHttpEventListener(RoomHttpEventListener roomHttpEventListener) {
        this.roomHttpEventListener = roomHttpEventListener;
    }

    /**
     * Callbacks from handleActionSuccess. onMessageUpdata fires after message history loads, and
     * setRoomBg receives the image URL from the upload reply.
     */
    public interface RoomHttpEventListener {
        void onMessageUpdata();

        void setRoomBg(String localImage);

    }


    public void sendMessage(String channel_id, int type, int disuser, String content, CallBack callBack) {
        try {
            Map<String, String> map = new HashMap<>();
            // A disuser of 0 means the message has no target user, so user_id is left out.
            if (disuser != 0) {
                map.put("user_id", disuser + "");
            }

            map.put("channel_id", channel_id);
            map.put("type", type + "");
            // The message body is sent under the key "params" as given, with no extra encoding
            // here.
            map.put("params", content);
            request.post(MessageBean.class,
                    "sendMessage",
                    liveHost + "live/message/channel",
                    map, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * u_action is "2" when the bean shows an existing follow and "1" when the bean is null or its
     * flag is 0. On success, the button and the bean's flag are flipped from the state before the
     * call.
     */
    public void follow(String toUserId, TextView field, PersonalBean.DataBean bean) {
        Map<String, String> params = new HashMap<>();

        params.put("user_id", toUserId);
        params.put("u_action", bean != null && bean.getIs_follow() != 0 ? "2" : "1");
        request.get(BaseResponse.class, "user/friend/related",
                liveHost + "user/friend/related", params, new CallBack() {
                    @Override
                    public void success(String action, Object response) {
                        try {
                            CommunityUtil.successToast(context, response);
                            if (field != null) {
                                // True here means the flag was 0 before the call, so the user now
                                // follows. The button becomes "已关注" and the flag becomes 1. From 1
                                // it goes back to "+ 关注" and 0.
                                boolean isFollow = bean.getIs_follow() == 0;
                                field.setText(isFollow ? "已关注" : "+ 关注");
                                if (isFollow) {
                                    field.setBackground(ContextCompat.getDrawable(context, R.drawable.create_live_btn_bg));
                                } else {
                                    field.setBackground(ContextCompat.getDrawable(context, R.drawable.real_name_next_step_bg));
                                }
                                bean.setIs_follow(isFollow ? 1 : 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String action, Object response) {
                        CommunityUtil.failToast(context, response);
                    }
                });
    }

}
