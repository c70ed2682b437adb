/*
 * A single shared RTM controller that owns one client and at most one joined channel. Callers log
 * in, join a channel, and then send channel or peer messages or set local attributes through it.
 * The client is created lazily by login or joinChannel, and the send and attribute methods do
 * nothing until it exists. Client and channel callbacks are each reposted to a main-looper
 * Handler. There the one registered listener, if any, receives them, and the listener that is
 * checked is whichever one is set when the posted task runs.
 */
package com.syvitra.tingshushenqi.live.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syvitra.tingshushenqi.R;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.Collections;

/**
 * agora声网Rtm消息控制类：登录、加入频道、频道消息和点对点消息、本地用户属性。
 * 收到的事件都转到主线程交给监听者。
 */
public final class RtmManager {
    private final String TAG = RtmManager.class.getSimpleName();

    /**
     * Every method here is called on the main thread. Peer and channel messages both arrive
     * through onMessageReceived, and the peer id or channel member is dropped before this point.
     */
    public interface RtmEventListener {
        /**
         * state and reason are passed through unchanged from the SDK's connection callback.
         */
        void onConnectionStateChanged(int state, int reason);

        /**
         * 频道消息和点对点消息
         */
        void onMessageReceived(RtmMessage message);

        void onMemberJoined(String userId);

        void onMemberLeft(String userId);

        /**
         * Comes from the joined channel's member-count update, not from counting joins and leaves.
         */
        void onMemberCountUpdated(int count);
    }

    /**
     * Only the Context from the first call is used; later calls ignore their argument.
     */
    private static RtmManager instance = null;
    private final Context mContext;
    /**
     * Bound to the main looper, so every listener call runs on the UI thread whatever thread the
     * SDK calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RtmClient mRtmClient;
    /**
     * Null before joinChannel, after leaveChannel, or when createChannel returned null.
     */
    private RtmChannel mRtmChannel;
    /**
     * Only one listener is held: setting another replaces it, and null stops delivery.
     */
    private RtmEventListener mListener;

    private RtmManager(Context context) {
        // The application context lets the long-lived singleton avoid holding an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the class lock is taken only while instance is still null.
     */
    public static RtmManager instance(Context context) {
        if (instance == null) {
            synchronized (RtmManager.class) {
                if (instance == null) {
                    instance = new RtmManager(context);
                }
            }
        }
        return instance;
    }

    public void setListener(RtmEventListener listener) {
        mListener = listener;
    }

    /**
     * 客户端只创建一次；创建失败时为null，其它方法什么也不做
     */
    private RtmClient client() {
        if (mRtmClient == null) {
            try {
                // clientListener is a field initializer, so it is already set when this first
                // runs.
                mRtmClient = RtmClient.createInstance(mContext, mContext.getString(R.string.agora_private_app_id), clientListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mRtmClient;
    }

    /**
     * 登录Rtm
     *
     * @param token  Rtm token
     * @param userId 用户ID
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        // If the client cannot be created, nothing happens and callback is never called.
        if (client() != null) {
            mRtmClient.login(token, userId, callback);
        }
    }

    public void logout() {
        // Uses the field directly, so logout never creates a client.
        if (mRtmClient != null) {
            mRtmClient.logout(null);
        }
    }

    /**
     * 加入频道，之前加入的频道先离开
     */
    public void joinChannel(String channelId, ResultCallback<Void> callback) {
        if (client() == null) {
            return;
        }
        // Leaving and releasing first means at most one channel is held, and the old one is gone
        // before its reference is overwritten.
        leaveChannel();
        mRtmChannel = mRtmClient.createChannel(channelId, channelListener);
        // If createChannel returns null, join is skipped and callback is never called.
        if (mRtmChannel != null) {
            mRtmChannel.join(callback);
        }
    }

    public void leaveChannel() {
        if (mRtmChannel != null) {
            mRtmChannel.leave(null);
            mRtmChannel.release();
            // Clearing the reference makes sendChannelMessage a no-op until the next join.
            mRtmChannel = null;
        }
    }

    /**
     * 发送频道消息（自己发的消息不会再收到）
     */
    public void sendChannelMessage(String text, ResultCallback<Void> callback) {
        // Without both a client and a joined channel nothing is sent and callback is not called.
        if (mRtmClient != null && mRtmChannel != null) {
            mRtmChannel.sendMessage(mRtmClient.createMessage(text), callback);
        }
    }

    /**
     * 发送点对点消息
     */
    public void sendMessageToPeer(String peerId, String text, ResultCallback<Void> callback) {
        if (mRtmClient != null) {
            mRtmClient.sendMessageToPeer(peerId, mRtmClient.createMessage(text), callback);
        }
    }

    /**
     * 设置本地用户属性（如用户信息），频道里的其他人可以读取
     */
    public void setLocalUserAttributes(String key, String value) {
        if (mRtmClient != null) {
            // A one-element list carries the single key/value pair. Success is ignored and failure
            // is only logged.
            mRtmClient.setLocalUserAttributes(Collections.singletonList(new RtmAttribute(key, value)), new ResultCallback<Void>() {
                public void onSuccess(Void aVoid) {
                }

                public void onFailure(ErrorInfo errorInfo) {
                    Log.i(TAG, "setLocalUserAttributes failed " + errorInfo);
                }
            });
        }
    }

    private final RtmClientListener clientListener = new RtmClientListener() {
        public void onConnectionStateChanged(int state, int reason) {
            Log.i(TAG, String.format("onConnectionStateChanged %d %d", state, reason));
            // Logged on the SDK's thread first, then handed to the main thread.
            mainHandler.post(() -> {
                if (mListener != null) {
                    mListener.onConnectionStateChanged(state, reason);
                }
            });
        }

        // peerId is discarded, so the listener cannot tell a peer message from a channel message.
        public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
            mainHandler.post(() -> {
                if (mListener != null) {
                    mListener.onMessageReceived(rtmMessage);
                }
            });
        }
    };

    /**
     * One shared listener serves every channel that joinChannel creates.
     */
    private final RtmChannelListener channelListener = new RtmChannelListener() {
        public void onMemberCountUpdated(int count) {
            mainHandler.post(() -> {
                if (mListener != null) {
                    mListener.onMemberCountUpdated(count);
                }
            });
        }

        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember member) {
            mainHandler.post(() -> {
                if (mListener != null) {
                    mListener.onMessageReceived(rtmMessage);
                }
            });
        }

        public void onMemberJoined(RtmChannelMember member) {
            mainHandler.post(() -> {
                if (mListener != null) {
                    // getUserId runs inside the posted task, on the main thread.
                    mListener.onMemberJoined(member.getUserId());
                }
            });
        }

        public void onMemberLeft(RtmChannelMember member) {
            mainHandler.post(() -> {
                if (mListener != null) {
                    mListener.onMemberLeft(member.getUserId());
                }
            });
        }
    };
}
