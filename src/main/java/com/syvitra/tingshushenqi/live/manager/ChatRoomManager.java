/*
 * Runs one live audio room as a process-wide singleton: it holds the room's ChannelData and the
 * current user, drives RtcManager for voice and RtmManager for signalling, asks RoomHttpManager
 * for room data, and receives callbacks from all three. Joining happens in order: joinChannel
 * stores the room and user and fetches the room detail, and for a logged-in user loginRtm then
 * joins voice, logs into Rtm and joins the message channel. Outgoing room messages go to the HTTP
 * API first, and the returned copy is broadcast over Rtm and handled locally. Incoming Rtm text
 * passes through the same handleMessage, which updates ChannelData and reports to the one
 * ChatRoomEventListener.
 */
package com.syvitra.tingshushenqi.live.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.GiftBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.live.model.ChannelData;
import com.syvitra.tingshushenqi.live.model.LiveRoomDetail;
import com.syvitra.tingshushenqi.live.model.Message;
import com.syvitra.tingshushenqi.live.model.MessageBean;
import com.syvitra.tingshushenqi.live.model.Seat;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

/**
 * 直播间会话管理：加入/离开房间（房间详情、Rtc语音、Rtm消息），麦位（上麦、下麦、邀请、
 * 禁麦、静音），消息的发送（先发给服务器，再用Rtm发到频道）和处理，礼物。
 * 状态保存在 ChannelData，变化通过 ChatRoomEventListener 通知直播间页面。
 */
public final class ChatRoomManager implements MessageManager, RtcManager.RtcEventListener,
        RtmManager.RtmEventListener, RoomHttpManager.RoomHttpEventListener {
    private final String TAG = ChatRoomManager.class.getSimpleName();

    /**
     * Created lazily on first use and then shared by every caller for the life of the process.
     */
    private static ChatRoomManager instance = null;
    /**
     * The application context, so keeping it in the static singleton does not hold on to an
     * activity.
     */
    private final Context mContext;
    private final RtcManager mRtcManager;
    private final RtmManager mRtmManager;
    /**
     * Replaced by a fresh object in leaveChannel, so callers should fetch it through
     * getChannelData each time rather than cache it.
     */
    private ChannelData mChannelData = new ChannelData();
    /**
     * Only one listener is kept, so setting a new one replaces the previous one.
     */
    private ChatRoomEventListener mListener;

    /**
     * 最近一次取到的房间详情，加入房间前为null
     */
    public LiveRoomDetail.DataBean detail;
    private String channelId;
    private boolean isAnchor;
    /**
     * 0 marks a guest; joinChannel then skips loginRtm, and the Rtc callbacks substitute this id
     * when they report uid 0.
     */
    private int userId;
    private String userName, userAvatar;
    /**
     * 进房消息每个房间只发一次；重新登录后（只离开Rtm和Rtc）由页面自己发
     */
    private boolean entryAnnounced;
    private String shareType;
    private String fromShareChannel, fromFriend;
    private ViewGroup giftGroup;

    /**
     * 不关心结果的网络请求用（请求类要求回调不为null）
     */
    private static final CallBack IGNORE = new CallBack() {
        @Override
        public void success(String tag, Object data) {
        }

        @Override
        public void fail(String tag, Object data) {
        }
    };

    private ChatRoomManager(Context context) {
        mContext = context.getApplicationContext();
        mRtcManager = RtcManager.instance(mContext);
        mRtmManager = RtmManager.instance(mContext);
    }

    public static ChatRoomManager instance(Context context) {
        // The lock is only taken while no instance exists, and the context from the first caller
        // is the one kept.
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager(context);
                }
            }
        }
        return instance;
    }

    public void setListener(ChatRoomEventListener listener) {
        mListener = listener;
    }

    public ChannelData getChannelData() {
        return mChannelData;
    }

    public String getChannelId() {
        return channelId;
    }

    public RtmManager getRtmManager() {
        return mRtmManager;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /**
     * 从分享进入时的分享渠道和分享人，进房消息里带上
     */
    public void setFromFriend(String shareChannel, String friend) {
        this.fromShareChannel = shareChannel;
        this.fromFriend = friend;
    }

    /**
     * 显示礼物条的容器
     */
    public void setViewGroup(ViewGroup viewGroup) {
        this.giftGroup = viewGroup;
    }

    /**
     * 加入房间：取房间详情，已登录时登录Rtm并加入语音频道（游客由页面用临时id登录）。
     * callBack 成功时返回主播昵称。
     */
    public void joinChannel(boolean isAnchor, String channelId, int userId, String userName, String userAvatar, CallBack callBack) {
        // Saved before the request so that loginRtm, which reads channelId and isAnchor, has them
        // when the detail arrives.
        this.isAnchor = isAnchor;
        this.channelId = channelId;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        mChannelData.setChannelId(channelId);
        // Registers itself with the shared Rtc, Rtm and HTTP managers on every join, so their
        // callbacks arrive here for this room.
        mRtcManager.setListener(this);
        mRtcManager.init();
        mRtmManager.setListener(this);
        RoomHttpManager.instance(mContext).setRoomHttpEventListener(this);
        RoomHttpManager.instance(mContext).getChannelDetail(channelId, new CallBack() {
            @Override
            public void success(String tag, Object data) {
                LiveRoomDetail liveRoomDetail = (LiveRoomDetail) data;
                // A response without data is routed to fail, so the caller hears of it and detail
                // keeps its previous value.
                if (liveRoomDetail == null || liveRoomDetail.getData() == null) {
                    fail(tag, data);
                    return;
                }
                detail = liveRoomDetail.getData();
                // The fields are read when the response arrives, and the Rtm and Rtc tokens come
                // from the fetched detail.
                if (ChatRoomManager.this.userId != 0) {
                    loginRtm(ChatRoomManager.this.userId, detail.getRtm_token(), detail.getRtc_token(),
                            ChatRoomManager.this.userName, ChatRoomManager.this.userAvatar, null);
                }
                if (callBack != null) {
                    callBack.success(tag, detail.getUser_nickname());
                }
                if (mListener != null) {
                    mListener.onRoomDetail(detail);
                }
            }

            @Override
            public void fail(String tag, Object data) {
                if (callBack != null) {
                    callBack.fail(tag, data);
                }
            }
        });
    }

    /**
     * 加入语音频道（主播上麦），登录Rtm并加入消息频道；第一次加入时发进房消息
     */
    public void loginRtm(int userId, String rtmToken, String rtcToken, String userName, String userAvatar, CallBack callBack) {
        this.userId = userId;
        // An empty name or avatar keeps the value stored by joinChannel, so a relogin can pass
        // null for them.
        if (!TextUtils.isEmpty(userName)) {
            this.userName = userName;
        }
        if (!TextUtils.isEmpty(userAvatar)) {
            this.userAvatar = userAvatar;
        }
        // Voice is joined right away, without waiting for the Rtm login; only the anchor switches
        // to role 1, the same role toBroadcaster uses.
        mRtcManager.joinChannel(rtcToken, channelId, userId);
        if (isAnchor) {
            mRtcManager.setClientRole(1);
        }
        // The message channel is joined only after the Rtm login succeeds, and a failure at either
        // step goes to callBack.fail with the ErrorInfo.
        mRtmManager.login(rtmToken, String.valueOf(userId), new ResultCallback<Void>() {
            public void onSuccess(Void aVoid) {
                mRtmManager.joinChannel(channelId, new ResultCallback<Void>() {
                    public void onSuccess(Void aVoid) {
                        // Only leaveChannel resets this flag, so rejoining after
                        // leaveChannelofRtmAndRtc does not post a second join message.
                        if (!entryAnnounced) {
                            entryAnnounced = true;
                            // The online count travels as text and is empty when no detail has
                            // been fetched.
                            String count = detail != null ? detail.getOnline_count() : "";
                            sendMessage(Message.MESSAGE_TYPE_JOIN_CHANNEL, new Message.ContentBean(
                                    mContext.getString(R.string.live_room_get_into_hint, ChatRoomManager.this.userName),
                                    fromFriend, fromShareChannel, count));
                        }
                        if (callBack != null) {
                            callBack.success("loginRtm", null);
                        }
                    }

                    public void onFailure(ErrorInfo errorInfo) {
                        Log.i(TAG, "joinChannel failed " + errorInfo);
                        if (callBack != null) {
                            callBack.fail("loginRtm", errorInfo);
                        }
                    }
                });
            }

            public void onFailure(ErrorInfo errorInfo) {
                Log.i(TAG, "login failed " + errorInfo);
                if (callBack != null) {
                    callBack.fail("loginRtm", errorInfo);
                }
            }
        });
    }

    /**
     * 离开Rtm和Rtc频道，房间数据保留（重新登录后再加入）
     */
    public void leaveChannelofRtmAndRtc() {
        // Leaves the Rtm channel before logging out; ChannelData, detail, channelId and
        // entryAnnounced are kept, so a later loginRtm rejoins the same room.
        mRtcManager.leaveChannel();
        mRtmManager.leaveChannel();
        mRtmManager.logout();
    }

    /**
     * 退出房间：通知服务器，离开频道，清空房间数据
     */
    public void leaveChannel() {
        // The server is notified without waiting for a result, and only when a room was joined.
        if (channelId != null) {
            RoomHttpManager.instance(mContext).getChannelLeave(channelId, String.valueOf(userId), IGNORE);
        }
        leaveChannelofRtmAndRtc();
        // The old data is released before being replaced; views must read the new object through
        // getChannelData.
        mChannelData.release();
        mChannelData = new ChannelData();
        detail = null;
        entryAnnounced = false;
    }

    // ---------------- 麦位 ----------------

    /**
     * 自己上麦到 position 号麦位
     */
    public void toBroadcaster(String userId, int position) {
        // Any position outside 0 to MAX_SEAT_NUM-1 is treated as no free seat, and nothing is
        // sent.
        if (position < 0 || position >= ChannelData.MAX_SEAT_NUM) {
            ToastUtil.showShort("暂无空闲麦位");
            return;
        }
        // The client switches role before the message goes out, but the seat itself is filled only
        // when handleMessage processes the reply.
        mRtcManager.setClientRole(1);
        sendMessage(Message.MESSAGE_TYPE_UPPER_WHEAT, seatContent(position, userId), null);
    }

    /**
     * invite 为true时邀请该用户上 position 号麦位（点对点消息），否则同 toBroadcaster(userId, position)
     */
    public void toBroadcaster(boolean invite, String userId, int position) {
        if (invite) {
            // userId must be numeric because it is parsed into the peer id; a non-numeric id
            // throws NumberFormatException.
            sendOrder(String.valueOf(Message.MESSAGE_TYPE_INVITE_WHEAT), Integer.parseInt(userId), String.valueOf(position), null);
        } else {
            toBroadcaster(userId, position);
        }
    }

    /**
     * 下麦：自己下麦，或主播让别人下麦
     */
    public void toAudience(String userId, CallBack callBack) {
        // For its own id the client switches to role 2 and sends a normal lower-seat message; for
        // anyone else it sends the forced lower-seat type. Both carry seat -1, because handling
        // finds the seat by user id.
        if (mChannelData.isMyself(userId)) {
            mRtcManager.setClientRole(2);
            sendMessage(Message.MESSAGE_TYPE_LOWER_WHEAT, seatContent(-1, userId), callBack);
        } else {
            sendMessage(Message.MESSAGE_TYPE_MANNER_LOWER_WHEAT, seatContent(-1, userId), callBack);
        }
    }

    /**
     * 直播结束时让麦上所有人下麦
     */
    public void toAudienceOfAll() {
        // Each occupied seat sends its own request, so a full grid makes up to MAX_SEAT_NUM HTTP
        // calls.
        for (Seat seat : mChannelData.getSeatArray()) {
            if (seat != null && !seat.isClosed() && !TextUtils.isEmpty(seat.getUserId())) {
                toAudience(seat.getUserId(), null);
            }
        }
    }

    /**
     * 静音/取消静音：自己的直接操作，别人的发点对点消息让对方操作
     */
    public void muteMic(String userId, boolean mute) {
        if (mChannelData.isMyself(userId)) {
            mRtcManager.muteLocalAudioStream(mute);
        } else {
            // For another user the order goes peer-to-peer with that user's id parsed as an int,
            // and the receiving client mutes itself in handleMessage.
            sendOrder(String.valueOf(mute ? Message.MESSAGE_TYPE_WHEAT_MUTE_USER : Message.MESSAGE_TYPE_RELIEVE_MUTE_USER),
                    Integer.parseInt(userId), "", null);
        }
    }

    public void closeSeat(int position) {
        // User id 0 means no user is involved; the content carries the seat index.
        sendMessage(Message.MESSAGE_TYPE_SEALING_WHEAT, seatContent(position, "0"), null);
    }

    public void openSeat(int position) {
        sendMessage(Message.MESSAGE_TYPE_UNSEALING, seatContent(position, "0"), null);
    }

    /**
     * 麦位消息：content 为麦位序号，user_id 为上下麦的用户
     */
    private Message.ContentBean seatContent(int position, String userId) {
        // userId is parsed with Integer.parseInt, so it must be numeric; seatContent(2, "1001")
        // gives content "2" and user id 1001.
        return new Message.ContentBean(String.valueOf(position), Integer.parseInt(userId));
    }

    // ---------------- 礼物 ----------------

    /**
     * 送礼物：礼物消息发给服务器（扣费、累计），成功后发到频道
     *
     * @param userIds 收礼用户id，逗号分隔
     */
    public void givingGift(String giftId, int count, StringBuffer userIds, CallBack callBack) {
        // The gift goes to the server first; on success the caller's callback runs before the Rtm
        // broadcast, which is the reverse of the order in sendMessage.
        Message.ContentBean content = new Message.ContentBean(giftId, count, userIds, null, null);
        RoomHttpManager.instance(mContext).sendMessage(channelId, Message.MESSAGE_TYPE_GIFT, content.toJsonString(), new CallBack() {
            @Override
            public void success(String tag, Object data) {
                if (callBack != null) {
                    callBack.success(tag, data);
                }
                Message message = data instanceof MessageBean ? ((MessageBean) data).getData() : null;
                // The server's returned message is broadcast when there is one; otherwise a
                // message is built locally from the same content and the current user.
                sendMessageToRtm(Message.MESSAGE_TYPE_GIFT, message != null ? message
                        : new Message(Message.MESSAGE_TYPE_GIFT, content, userId));
            }

            @Override
            public void fail(String tag, Object data) {
                if (callBack != null) {
                    callBack.fail(tag, data);
                }
            }
        });
    }

    /**
     * 在礼物条容器里显示一条“xx送出 礼物 x数量”，3秒后消失，最多同时显示两条
     */
    public void showNumberGift(String content, String userId, String toUserId, String giftId, int num) {
        // Nothing is shown until setViewGroup has supplied a container.
        if (giftGroup == null) {
            return;
        }
        GiftBean.Gift gift = mChannelData.getGifData(giftId);
        Context context = giftGroup.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setTextColor(0xffffffff);
        // Empty content falls back to the gift title when the gift is known; otherwise the content
        // is shown as it is.
        text.setText(TextUtils.isEmpty(content) && gift != null ? gift.getTitle() : content);
        item.addView(text);
        if (gift != null) {
            // 32 dp converted to pixels, for example 96 px at density 3.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            ImageView icon = new ImageView(context);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            GlideUtil.loadImage(icon, gift.getIcon2x());
        }
        TextView number = new TextView(context);
        number.setTextColor(0xffffd700);
        number.setText(" x" + num);
        item.addView(number);
        // Keeps at most two rows: the oldest row is dropped before a third is added.
        if (giftGroup.getChildCount() >= 2) {
            giftGroup.removeViewAt(0);
        }
        giftGroup.addView(item);
        item.postDelayed(() -> {
            // The row may already have been dropped as the oldest, so it is removed only if it is
            // still in this container.
            if (item.getParent() == giftGroup) {
                giftGroup.removeView(item);
            }
        }, 3000);
    }

    // ---------------- 消息 ----------------

    public void addHintMessage(int resId) {
        addHintMessage(mContext.getString(resId));
    }

    /**
     * 只在本地显示的提示
     */
    public void addHintMessage(String hint) {
        addMessage(new Message(Message.CODE_CHANNEL_NOVICE_HINT, hint, 0));
    }

    @Override
    public void addMessage(Message message) {
        // ChannelData returns the insert position so the listener can refresh just that row;
        // onMessageUpdata passes -1 instead.
        int index = mChannelData.addMessage(message);
        if (mListener != null) {
            mListener.onMessageAdded(index);
        }
    }

    @Override
    public void sendMessage(String content) {
        sendMessage(Message.MESSAGE_TYPE_TEXT, new Message.ContentBean(content));
    }

    @Override
    public void sendMessage(String content, int status) {
        sendMessage(status, new Message.ContentBean(content));
    }

    /**
     * isSystem 为true时消息不带发送者（user_id为0）
     */
    @Override
    public void sendMessage(boolean isSystem, String content, int action) {
        // With isSystem the content's user id is 0; the message sender is still filled in by
        // sendMessageToRtm.
        sendMessage(action, new Message.ContentBean(content, isSystem ? 0 : userId));
    }

    public void sendMessage(int type, Message.ContentBean content) {
        sendMessage(type, content, null);
    }

    /**
     * 消息先发给服务器（保存、过滤、补上用户标签），再把服务器返回的消息发到频道
     */
    private void sendMessage(int type, Message.ContentBean content, CallBack callBack) {
        // The reply is handled and broadcast before the caller's callback runs, so a success
        // callback sees ChannelData already updated.
        RoomHttpManager.instance(mContext).sendMessage(channelId, type, content.toJsonString(), new CallBack() {
            @Override
            public void success(String tag, Object data) {
                Message message = data instanceof MessageBean ? ((MessageBean) data).getData() : null;
                // A reply that is not a MessageBean, or that carries no data, falls back to a
                // message built from the sent content.
                sendMessageToRtm(type, message != null ? message : new Message(type, content, userId));
                if (callBack != null) {
                    callBack.success(tag, data);
                }
            }

            @Override
            public void fail(String tag, Object data) {
                Log.i(TAG, "sendMessage " + type + " failed");
                if (callBack != null) {
                    callBack.fail(tag, data);
                }
            }
        });
    }

    /**
     * 只发给服务器，不发到频道
     */
    @Override
    public void sendMessageOneyToHttp(int status, String content) {
        // content is passed as a raw string, not wrapped in a ContentBean as the other send
        // methods do.
        RoomHttpManager.instance(mContext).sendMessage(channelId, status, content, IGNORE);
    }

    /**
     * 发到Rtm频道；自己不会收到自己的频道消息，所以本地同时处理一次
     */
    public void sendMessageToRtm(int type, Message message) {
        // Type and channel are always overwritten, so a reply with other values is still broadcast
        // as this type in this room.
        message.setType(type);
        message.setChannel_id(channelId);
        // An empty sender defaults to the current user, and the user's own messages without a
        // nickname get the stored name and avatar so receivers can display them.
        if (TextUtils.isEmpty(message.getUser_id())) {
            message.setUser_id(String.valueOf(userId));
        }
        if (TextUtils.isEmpty(message.getUser_nickname()) && mChannelData.isMyself(message.getUser_id())) {
            message.setUser_nickname(userName);
            message.setUser_avatar(userAvatar);
        }
        // Sent with no callback, so a failed Rtm send is not reported; local handling happens
        // either way.
        mRtmManager.sendChannelMessage(message.toJsonString(), null);
        handleMessage(message);
    }

    /**
     * 点对点的指令消息（邀请上麦、静音）
     */
    @Override
    public void sendOrder(String order, int toUid, String chatField, ResultCallback<Void> callback) {
        // order must be a numeric string and becomes the message type, with chatField as the
        // content; an invite with chatField "3", for example, asks the peer to take seat 3.
        Message message = new Message(Integer.parseInt(order), chatField, userId);
        message.setChannel_id(channelId);
        message.setUser_nickname(userName);
        message.setUser_avatar(userAvatar);
        mRtmManager.sendMessageToPeer(String.valueOf(toUid), message.toJsonString(), callback);
    }

    @Override
    public void processMessage(RtmMessage rtmMessage) {
        // Bad text is caught and logged, so one malformed message does not break the Rtm callback.
        try {
            Message message = Message.fromJsonString(rtmMessage.getText());
            if (message != null) {
                handleMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns def for null or non-numeric text instead of throwing; parseInt("abc", -1) gives -1.
     */
    private static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * 按消息类型处理：显示在消息列表，或更新麦位、公告、背景等
     */
    private void handleMessage(Message message) {
        // target is the user the message acts on, taken from the content rather than the sender;
        // it is null when there is no content.
        Message.ContentBean params = message.getParams();
        String target = params != null ? params.getUser_id() : null;
        int type = message.getMessageType();
        switch (type) {
            case Message.MESSAGE_TYPE_GIFT: {
                addMessage(message);
                if (mListener != null && params != null) {
                    // The reward comes from the message's channel data when present, otherwise
                    // from the room detail parsed as an int, otherwise 0.
                    int reward = params.getChannel() != null ? params.getChannel().getReward()
                            : (detail != null ? parseInt(detail.getReward(), 0) : 0);
                    mListener.onUserGivingGift(message.getContent(), message.getUser_id(), target,
                            params.getGift_id(), reward, params.getAmount());
                }
                break;
            }
            case Message.MESSAGE_TYPE_INVITE_WHEAT:
                if (mListener != null) {
                    // The invite's content is the seat index, or -1 when it is not a number.
                    mListener.onInviteOpenMic(parseInt(message.getContent(), -1), 0);
                }
                break;
            case Message.MESSAGE_TYPE_UPPER_WHEAT: {
                // A non-numeric or out-of-range index, or a missing user, leaves the seats
                // unchanged.
                int index = parseInt(message.getContent(), -1);
                if (index < 0 || index >= ChannelData.MAX_SEAT_NUM || target == null) {
                    break;
                }
                int old = mChannelData.indexOfSeatArray(target);
                // A user already on another seat is moved: the old seat is cleared first so no one
                // holds two seats. Moving from seat 1 to seat 4, for example, clears 1 and then
                // fills 4.
                if (old >= 0 && old != index) {
                    mChannelData.updateSeat(old, null);
                    onSeatChanged(old);
                }
                Seat seat = new Seat(target);
                seat.setUser_nickname(message.getUser_nickname());
                seat.setUser_avatar(message.getUser_avatar());
                mChannelData.updateSeat(index, seat);
                // Taking a seat records the user as unmuted; a non-numeric id is stored as 0.
                mChannelData.addOrUpdateUserStatus(parseInt(target, 0), false);
                onSeatChanged(index);
                break;
            }
            case Message.MESSAGE_TYPE_LOWER_WHEAT:
            case Message.MESSAGE_TYPE_MANNER_LOWER_WHEAT:
                if (target != null) {
                    removeFromSeat(target);
                }
                break;
            case Message.MESSAGE_TYPE_SEALING_WHEAT: {
                int index = parseInt(message.getContent(), -1);
                if (index < 0 || index >= ChannelData.MAX_SEAT_NUM) {
                    break;
                }
                // Anyone on the seat is taken off first, which switches this client to audience if
                // it was the occupant; then the slot becomes a closed marker.
                Seat old = mChannelData.getSeatArray()[index];
                if (old != null && !old.isClosed() && !TextUtils.isEmpty(old.getUserId())) {
                    removeFromSeat(old.getUserId());
                }
                mChannelData.updateSeat(index, new Seat(true));
                onSeatChanged(index);
                break;
            }
            case Message.MESSAGE_TYPE_UNSEALING: {
                int index = parseInt(message.getContent(), -1);
                if (index >= 0 && index < ChannelData.MAX_SEAT_NUM) {
                    // Reopening sets the slot back to null, the open state; anyone removed when
                    // the seat was closed does not return.
                    mChannelData.updateSeat(index, null);
                    onSeatChanged(index);
                }
                break;
            }
            case Message.MESSAGE_TYPE_WHEAT_BAN:
            case Message.MESSAGE_TYPE_JIE_MAI:
                addMessage(message);
                if (mListener != null) {
                    // The flag is true only for MESSAGE_TYPE_JIE_MAI.
                    mListener.onWheatChange(type == Message.MESSAGE_TYPE_JIE_MAI);
                }
                break;
            case Message.MESSAGE_TYPE_WHEAT_MUTE_ANTHOR:
            case Message.MESSAGE_TYPE_WHEAT_MUTE_USER:
                // The receiving client mutes or unmutes its own local stream; ChannelData is not
                // touched here.
                mRtcManager.muteLocalAudioStream(true);
                break;
            case Message.MESSAGE_TYPE_RELIEVE_MUTE_ANTHOR:
            case Message.MESSAGE_TYPE_RELIEVE_MUTE_USER:
                mRtcManager.muteLocalAudioStream(false);
                break;
            case Message.MESSAGE_TYPE_JOIN_CHANNEL:
                if (mListener != null) {
                    mListener.onJoinChannelMessageShow(message);
                }
                // 从分享进入的显示“来自xx渠道”
                if (params != null && !TextUtils.isEmpty(params.getType())) {
                    addMessage(message);
                }
                break;
            case Message.MESSAGE_TYPE_LEAVE_CHANNEL:
            case Message.MESSAGE_TYPE_LEAVE_CHANNEL_DROP_LINE:
            case Message.MESSAGE_TYPE_LEAVE_CHANNEL_AUTHOR_KICK:
            case Message.MESSAGE_TYPE_LEAVE_CHANNEL_SYSTEM_KICK: {
                // The sender id, not target, is the user removed from the seats and the member
                // list.
                String uid = message.getUser_id();
                if (uid != null) {
                    removeFromSeat(uid);
                    mChannelData.removeMember(uid);
                }
                break;
            }
            case Message.MESSAGE_TYPE_LIVE_END:
            case Message.MESSAGE_TYPE_MANNER_CLOSE_LIVE:
                if (mListener != null) {
                    mListener.onLiveFinished(isAnchor);
                }
                break;
            case Message.MESSAGE_TYPE_FORBIDDEN_WORDS_AUTHOR:
            case Message.MESSAGE_TYPE_FORBIDDEN_WORDS_SYSTEM: {
                addMessage(message);
                // A type of "1" disables input and anything else enables it. A missing or "0"
                // target applies to the whole room, the current user's id applies only to this
                // client, and bans on other users only add a list entry.
                boolean disable = params != null && "1".equals(params.getType());
                if (target == null || "0".equals(target)) {
                    if (mListener != null) {
                        mListener.onDisableInput(disable, message.getContent());
                    }
                } else if (mChannelData.isMyself(target)) {
                    // Stored under a key that includes the channel id, so each room has its own
                    // flag.
                    PreferenceHelper.putBoolean("disableInput" + channelId, disable);
                    if (mListener != null) {
                        mListener.onDisableInput(disable, disable ? mContext.getString(R.string.user_disable_input) : null);
                    }
                }
                break;
            }
            case Message.MESSAGE_TYPE_UPDATA_NOTICE:
            case Message.CODE_NOTICE_STSTEM:
            case Message.CODE_SAFE_MASTER:
            case Message.CODE_SAFE_STSTEM:
                if (mListener != null) {
                    // Notice and safety messages share one callback, and the type tells the page
                    // which one it is.
                    mListener.setNotice(type, message.getContent());
                }
                break;
            case Message.MESSAGE_TYPE_UPDATA_ROOM_BG:
                if (mListener != null) {
                    mListener.setRoomBg(message.getContent());
                }
                break;
            default:
                // 文字、分享、关注、粉丝团等显示在消息列表
                addMessage(message);
                break;
        }
    }

    /**
     * 用户离开麦位；是自己时切回观众
     */
    private void removeFromSeat(String uid) {
        // The status entry is removed and the listener notified even when the user held no seat.
        int index = mChannelData.indexOfSeatArray(uid);
        if (index >= 0) {
            mChannelData.updateSeat(index, null);
            onSeatChanged(index);
        }
        mChannelData.removeUserStatus(parseInt(uid, 0));
        if (mChannelData.isMyself(uid)) {
            // Only the local client changes its Rtc role; other users switch on their own devices.
            mRtcManager.setClientRole(2);
        }
        if (mListener != null) {
            mListener.onMemberListUpdated(uid);
        }
    }

    private void onSeatChanged(int index) {
        if (mListener != null) {
            mListener.onSeatUpdated(index);
        }
    }

    // ---------------- Rtc 回调 ----------------

    @Override
    public void onAudioMixingStateChanged(int state) {
        if (mListener != null) {
            mListener.onAudioMixingStateChanged(state);
        }
    }

    @Override
    public void onAudioVolumeIndication(int uid, int volume) {
        if (mListener != null) {
            mListener.onAudioVolumeIndication(String.valueOf(uid), volume);
        }
    }

    @Override
    public void onUserOnlineStateChanged(int uid, boolean online) {
        // uid 0 stands for the local user and is mapped to userId.
        if (uid == 0) {
            uid = userId;
        }
        if (online) {
            // Coming online keeps the user's known mute state; going offline drops the status
            // entry.
            mChannelData.addOrUpdateUserStatus(uid, mChannelData.isUserMuted(String.valueOf(uid)));
        } else {
            mChannelData.removeUserStatus(uid);
        }
        if (mListener != null) {
            mListener.onMemberListUpdated(String.valueOf(uid));
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel) {
        Log.i(TAG, "onJoinChannelSuccess " + channel);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        // 还没加入语音频道时本地用户的uid是0
        if (uid == 0) {
            uid = userId;
        }
        mChannelData.addOrUpdateUserStatus(uid, muted);
        if (mListener != null) {
            mListener.onUserStatusChanged(String.valueOf(uid), muted);
        }
    }

    // ---------------- Rtm 回调 ----------------

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        if (mListener != null) {
            mListener.onConnectionStateChanged(state, reason);
        }
    }

    @Override
    public void onMessageReceived(RtmMessage message) {
        processMessage(message);
    }

    /**
     * 新成员：取其用户信息加入成员列表
     */
    @Override
    public void onMemberJoined(String uid) {
        // The member list view is refreshed only after the user info request succeeds, and a
        // failure is ignored.
        RoomHttpManager.instance(mContext).getMembersInfo(uid, channelId, new CallBack() {
            @Override
            public void success(String tag, Object data) {
                if (mListener != null) {
                    mListener.onMemberListUpdated(uid);
                }
            }

            @Override
            public void fail(String tag, Object data) {
            }
        });
    }

    @Override
    public void onMemberLeft(String uid) {
        // Same cleanup as a leave message: first the seat, then the member entry.
        removeFromSeat(uid);
        mChannelData.removeMember(uid);
    }

    @Override
    public void onMemberCountUpdated(int count) {
        if (mListener != null) {
            mListener.onMemberCountUpdated(count);
        }
    }

    // ---------------- 房间接口回调 ----------------

    /**
     * 历史消息加载完，整个列表刷新
     */
    @Override
    public void onMessageUpdata() {
        if (mListener != null) {
            mListener.onMessageAdded(-1);
        }
    }

    @Override
    public void setRoomBg(String localImage) {
        if (mListener != null) {
            mListener.setRoomBg(localImage);
        }
    }
}
