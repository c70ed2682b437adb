/*
 * Stands for the Agora messaging SDK's io.agora.rtm.RtmClient, which the registry does not serve:
 * the live rooms' message service, within this process. Clients log in under a user id (any
 * token is accepted), send messages to the users logged in under another id, and make channels.
 * Results and events arrive on the main thread.
 */
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmClient {
    /** Logged-in clients of this process. */
    private static final List<RtmClient> online = new ArrayList<>();

    private final RtmClientListener listener;
    private final Map<String, String> localAttributes = new HashMap<>();
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores context and appId and throws nothing, unlike the SDK's createInstance,
     * which declares throws Exception.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void succeed(final ResultCallback<Void> callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                }
            });
        }
    }

    static void fail(final ResultCallback<Void> callback, int code, String description) {
        if (callback != null) {
            final ErrorInfo error = new ErrorInfo(code, description);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    String getUserId() {
        return userId;
    }

    private void connectionState(final int state, final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionStateChanged(state, reason);
            }
        });
    }

    /** Logs in as userId; logging in again replaces the former id. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            // 3: invalid argument
            fail(callback, 3, "no user id");
            return;
        }
        this.userId = userId;
        synchronized (online) {
            if (!online.contains(this)) {
                online.add(this);
            }
        }
        connectionState(3, 2);
        succeed(callback);
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (online) {
            online.remove(this);
        }
        userId = null;
        connectionState(1, 8);
        succeed(callback);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(this, channelId, channelListener);
    }

    /** Delivers to every client logged in as peerId; fails (3, peer unreachable) when there is none. */
    public void sendMessageToPeer(String peerId, final RtmMessage message, ResultCallback<Void> callback) {
        if (userId == null) {
            // 102: not logged in
            fail(callback, 102, "not logged in");
            return;
        }
        List<RtmClient> peers = new ArrayList<>();
        synchronized (online) {
            for (RtmClient c : online) {
                if (peerId.equals(c.userId)) {
                    peers.add(c);
                }
            }
        }
        if (peers.isEmpty()) {
            fail(callback, 3, "peer unreachable");
            return;
        }
        final String from = userId;
        for (final RtmClient peer : peers) {
            post(new Runnable() {
                @Override
                public void run() {
                    peer.listener.onMessageReceived(message, from);
                }
            });
        }
        succeed(callback);
    }

    /** Replaces this user's attributes. */
    public void setLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, 102, "not logged in");
            return;
        }
        localAttributes.clear();
        for (RtmAttribute a : attributes) {
            localAttributes.put(a.getKey(), a.getValue());
        }
        succeed(callback);
    }
}
