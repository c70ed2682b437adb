/*
 * Stands for the Agora voice SDK's io.agora.rtc.RtcEngine, which the registry does not serve: the
 * voice service of live rooms. It carries no sound: engines of this process join and leave
 * channels, and each hears the others' joins, leaves, role changes and mutes through its event
 * handler, on the main thread, as the real service reports them (a joining or leaving host is
 * announced with onUserJoined / onUserOffline; role 1 = host, 2 = audience). Music mixing reports
 * its state changes (710 playing, 711 paused, 713 stopped, 714 failed for a missing file); no
 * volumes are reported, no audio is recorded, and tokens never expire.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = 2;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The real create declares throws Exception; this one never throws.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** Runs on the main thread, in order. */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private List<RtcEngine> others() {
        List<RtcEngine> list = new ArrayList<>();
        synchronized (channels) {
            List<RtcEngine> members = channel == null ? null : channels.get(channel);
            if (members != null) {
                for (RtcEngine e : members) {
                    if (e != this) {
                        list.add(e);
                    }
                }
            }
        }
        return list;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        // The real engine answers a join made while already in a channel with an error; this one
        // leaves the old channel first.
        if (channel != null) {
            leaveChannel();
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        final List<RtcEngine> others = others();
        synchronized (channels) {
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            members.add(this);
        }
        final int myUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, myUid, 0);
            }
        });
        for (final RtcEngine other : others) {
            if (other.role == 1) {
                final int otherUid = other.uid;
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUserJoined(otherUid, 0);
                    }
                });
            }
            if (role == 1) {
                other.postUserJoined(myUid);
            }
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        List<RtcEngine> others = others();
        synchronized (channels) {
            List<RtcEngine> members = channels.get(channel);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    channels.remove(channel);
                }
            }
        }
        if (role == 1) {
            for (RtcEngine other : others) {
                other.postUserOffline(uid, 0);
            }
        }
        channel = null;
        return 0;
    }

    public int switchChannel(String token, String channelName) {
        // The real engine offers switchChannel only to the audience role; here any role switches
        // and keeps its uid.
        return joinChannel(token, channelName, null, uid);
    }

    public int setClientRole(final int newRole) {
        final int oldRole = role;
        role = newRole;
        if (channel == null || oldRole == newRole) {
            return 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onClientRoleChanged(oldRole, newRole);
            }
        });
        for (RtcEngine other : others()) {
            if (newRole == 1) {
                other.postUserJoined(uid);
            } else {
                // reason 2: the host became audience
                other.postUserOffline(uid, 2);
            }
        }
        return 0;
    }

    public int muteLocalAudioStream(final boolean muted) {
        final int myUid = uid;
        for (final RtcEngine other : others()) {
            post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserMuteAudio(myUid, muted);
                }
            });
        }
        return 0;
    }

    private void postUserJoined(final int joined) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(joined, 0);
            }
        });
    }

    private void postUserOffline(final int left, final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserOffline(left, reason);
            }
        });
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        boolean found = filePath != null && (filePath.startsWith("http") || new File(filePath).exists());
        // 701: the music file cannot be opened
        mixingState(found ? 710 : 714, found ? 0 : 701);
        return 0;
    }

    public int pauseAudioMixing() {
        mixingState(711, 0);
        return 0;
    }

    public int stopAudioMixing() {
        mixingState(713, 0);
        return 0;
    }

    private void mixingState(final int state, final int errorCode) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onAudioMixingStateChanged(state, errorCode);
            }
        });
    }

    /** No audio is captured here, so nothing is recorded. */
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        return 0;
    }

    // Sound settings: there is no sound here, so they change nothing.

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int renewToken(String token) {
        return 0;
    }
}
