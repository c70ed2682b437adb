/*
 * Stands for the Agora messaging SDK's io.agora.rtm.RtmChannel, which the registry does not serve:
 * a message channel within this process. Joining needs a logged-in client; members hear each
 * other's joins, leaves and messages (a sender does not get its own message back), and all hear
 * the member count. Results and events arrive on the main thread.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every RtmChannel of one channel id shares a static member list, which is read and changed under
 * its lock, and the events for a join, leave or message are posted only after that list is
 * updated, behind the caller's own result.
 */
public class RtmChannel {
    private static final Map<String, List<RtmChannel>> joined = new HashMap<>();

    private final RtmClient client;
    private final String channelId;
    private RtmChannelListener listener;
    private RtmChannelMember member;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        if (client.getUserId() == null) {
            // 102: not logged in
            RtmClient.fail(callback, 102, "not logged in");
            return;
        }
        if (member != null) {
            // 6: already joined
            RtmClient.fail(callback, 6, "already joined");
            return;
        }
        member = new RtmChannelMember(client.getUserId());
        List<RtmChannel> others;
        int count;
        synchronized (joined) {
            List<RtmChannel> members = joined.get(channelId);
            if (members == null) {
                members = new ArrayList<>();
                joined.put(channelId, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
            count = members.size();
        }
        RtmClient.succeed(callback);
        for (final RtmChannel other : others) {
            final RtmChannelMember joiner = member;
            RtmClient.post(new Runnable() {
                @Override
                public void run() {
                    if (other.listener != null) {
                        other.listener.onMemberJoined(joiner);
                    }
                }
            });
        }
        others.add(this);
        memberCount(others, count);
    }

    public void leave(ResultCallback<Void> callback) {
        if (member == null) {
            RtmClient.succeed(callback);
            return;
        }
        final RtmChannelMember leaver = member;
        member = null;
        List<RtmChannel> others;
        synchronized (joined) {
            List<RtmChannel> members = joined.get(channelId);
            others = new ArrayList<>();
            if (members != null) {
                members.remove(this);
                others.addAll(members);
                if (members.isEmpty()) {
                    joined.remove(channelId);
                }
            }
        }
        RtmClient.succeed(callback);
        for (final RtmChannel other : others) {
            RtmClient.post(new Runnable() {
                @Override
                public void run() {
                    if (other.listener != null) {
                        other.listener.onMemberLeft(leaver);
                    }
                }
            });
        }
        memberCount(others, others.size());
    }

    private static void memberCount(List<RtmChannel> channels, final int count) {
        for (final RtmChannel c : channels) {
            RtmClient.post(new Runnable() {
                @Override
                public void run() {
                    if (c.listener != null) {
                        c.listener.onMemberCountUpdated(count);
                    }
                }
            });
        }
    }

    public void sendMessage(final RtmMessage message, ResultCallback<Void> callback) {
        if (member == null) {
            // 5: not in the channel
            RtmClient.fail(callback, 5, "not in channel");
            return;
        }
        List<RtmChannel> others = new ArrayList<>();
        synchronized (joined) {
            List<RtmChannel> members = joined.get(channelId);
            if (members != null) {
                others.addAll(members);
            }
        }
        others.remove(this);
        final RtmChannelMember from = member;
        for (final RtmChannel other : others) {
            RtmClient.post(new Runnable() {
                @Override
                public void run() {
                    if (other.listener != null) {
                        other.listener.onMessageReceived(message, from);
                    }
                }
            });
        }
        RtmClient.succeed(callback);
    }

    /** Leaves the channel if still in it and stops its events. */
    public void release() {
        leave(null);
        listener = null;
    }
}
