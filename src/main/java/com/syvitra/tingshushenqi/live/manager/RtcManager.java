/*
 * Wraps a single Agora RtcEngine for live audio rooms, turning app calls into engine calls and
 * engine callbacks into RtcEventListener events. init must run before anything else. If the engine
 * was never created, every method is silently a no-op. joinChannel and switchChannel record the
 * channel id. onJoinChannelSuccess records the local uid. The token callbacks later reuse both
 * values to fetch a fresh token from RoomHttpManager, then either rejoin or renew the token in
 * place. Mixing volume is kept in PreferenceHelper under "AudioMixingVolume" and reapplied
 * whenever mixing starts.
 */
package com.syvitra.tingshushenqi.live.manager;

import android.content.Context;
import android.util.Log;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.live.model.LiveRoomDetail;
import com.syvitra.tingshushenqi.utils.Constants;
import com.syvitra.tingshushenqi.utils.FileHelper;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.Locale;

/**
 * agora声网Rtc音频控制类
 * */
public final class RtcManager {
    private final String TAG = RtcManager.class.getSimpleName();
    public static final String mediaType1 = ".wav";


    /**
     * Receives the events forwarded by mEventHandler. onUserMuteAudio also fires directly from
     * muteLocalAudioStream for the local user.
     */
    public interface RtcEventListener {
        void onAudioMixingStateChanged(int state);
        void onAudioVolumeIndication(int uid, int volume);
        void onUserOnlineStateChanged(int uid, boolean online);
        void onJoinChannelSuccess(String channel);
        void onUserMuteAudio(int uid, boolean muted);
    }
    /**
     * Null until joinChannel or switchChannel runs. The token handlers request new tokens for this
     * channel.
     */
    private String channel_id = null;

    /**
     * Holds a single listener, so each call replaces the previous one. While it is null, events
     * are dropped.
     */
    private RtcEventListener mListener;

    public void setListener(RtcEventListener listener) {
        mListener = listener;
    }

    private RtcEngine mRtcEngine;
    /**
     * Stays 0 until onJoinChannelSuccess stores the uid the SDK assigned. It stands in for the
     * local user in volume, role and mute events.
     */
    private int mUserId;

    private static RtcManager instance = null;
    private Context mContext;

    /**
     * Keeps only the application context, so the long-lived singleton does not hold on to an
     * Activity.
     */
    private RtcManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only by the call that creates the instance. Later calls ignore their
     * argument.
     */
    public static RtcManager instance(Context context) {
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) {
                    instance = new RtcManager(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        if(mRtcEngine == null){
            try {
                // If create throws, the exception is only printed and mEngine stays null. The next
                // init call tries again.
                mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_private_app_id), mEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mRtcEngine != null) {
            //设置频道
            mRtcEngine.setChannelProfile(1);
            //设置音质
            mRtcEngine.setAudioProfile(4, 3);
            //设置音量提示的间隔
            mRtcEngine.enableAudioVolumeIndication(500, 3, false);
            // Applies the stored mixing volume and writes it back, so the key exists afterwards.
            // On first run the key is absent, so 15 is applied and stored. A saved 40 would be
            // reapplied as 40. The publish-volume key is reset to 100 but not applied to the
            // engine here.
            int audioMixingVolume = PreferenceHelper.getInt("AudioMixingVolume", 15);
            mRtcEngine.adjustAudioMixingVolume(audioMixingVolume);
            PreferenceHelper.putInt("AudioMixingVolume", audioMixingVolume);
            PreferenceHelper.putInt("AudioMixingPublishVolume", 100);
        }
    }

    /**
     * |--------上麦操作(进入房间时要用到)-----|
     * 加入频道
     * @param token 频道token
     * @param channel_id 频道号
     * @param userId 用户ID
     * */
    void joinChannel (String token, String channel_id,int userId) {
        if (mRtcEngine != null) {
            // Stored before joining so that onRequestToken can fetch a token for this channel.
            this.channel_id = channel_id;
            mRtcEngine.joinChannel(token, channel_id, null, userId);
        }
    }

    /**
     * |--------下麦操作-----|
     * 离开频道
     * **/
    void leaveChannel () {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            // Resets the role to audience after leaving, so the next join starts as audience.
            setClientRole(2);//在此做初始值
        }
    }

    /**
     * 开始录制本地音频
     * */
    void startAudioRecording(String roomId,String filepath){

        if (mRtcEngine != null) {
            //判断保存文件夹是否存在
            FileHelper._createSaveDir(Constants.SDPath_Live_Audio);
            //填入文件路径，文件格式需要与quality参数匹配。
            String record_path = Constants.SDPath_Live_Audio+roomId+"_"+filepath+".wav";
            // The name is concatenated directly onto the directory. For example, roomId "12" and
            // filepath "a" give SDPath_Live_Audio + "12_a.wav". The sample rate is 32000.
            mRtcEngine.startAudioRecording(record_path, 32000, 1);
        }
    }

    /**
     * 设置角色
     * @param ClientRole 1主播,2观众
     **/
    void setClientRole(int ClientRole){
        if (mRtcEngine != null) {
            // The engine reports the change through onClientRoleChanged, which turns role 1 or 2
            // into an online or offline event for mUserId.
            mRtcEngine.setClientRole(ClientRole);
        }
    }

    /**
     * 设置音频的录制的音量。
     * @param volume 录制信号音量
     * **/
    public void adjustAudioMixingPublishVolume(int volume){
        if (mRtcEngine != null) {
            // Despite the method name, this changes the recording signal (microphone) level, not
            // the mixing publish volume, and the value is not persisted.
            mRtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    /**
     * 设置伴奏音量
     * @param volume 伴奏音量
     * **/
    public void adjustAudioMixingVolume(int volume){
        if (mRtcEngine != null) {
            // Not persisted. The next startAudioMixing reapplies the stored "AudioMixingVolume"
            // and overrides this value unless the caller also saves it.
            mRtcEngine.adjustAudioMixingVolume(volume);//设置伴奏产生的音浪值
        }
    }

    /**
     * 停止/恢复发送本地音频流，并通知监听者
     * @param mute true停止发送，false恢复发送
     **/
    void muteLocalAudioStream(boolean mute){
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(mute);//停止/恢复发送本地音频流
        }
        // The listener is told right away, even when the engine is null. It receives mUserId,
        // which is still 0 before a join succeeds.
        if (mListener != null) {
            mListener.onUserMuteAudio(mUserId, mute);
        }
    }
    /**
     * 切换频道，无需先离开当前频道。
     * @param token 频道token
     * @param channel_id 频道号
     * **/
    void switchChannel(String token, String channel_id){
        if (mRtcEngine != null) {
            // Updated first so that later token requests target the new channel.
            this.channel_id = channel_id;
            mRtcEngine.switchChannel(token, channel_id);
        }
    }

    /**
     * 停止或恢复接收所有远端用户的音频流
     * @param mute true停止接收，false恢复接收
     **/
    public void muteAllRemoteAudioStreams(boolean mute){
        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteAudioStreams(mute);
        }
    }

    /**
     * 设置混响模式
     * @param reverb 混响模式
     **/
    public void setReverbPreset(int reverb){
        if (mRtcEngine != null) {
            // Builds a private JSON parameter. For example, reverb 3 gives
            // {"che.audio.morph.reverb_preset": 3}.
            String param = String.format(Locale.getDefault(), "{\"che.audio.morph.reverb_preset\": %d}", reverb);
            mRtcEngine.setParameters(param);
        }
    }

    /**
     * 设置变声模式
     * @param pitch 变声
     **/
    public void setVoiceChanger(int pitch){
        if (mRtcEngine != null) {
            // Same pattern as reverb. For example, pitch 2 gives {"che.audio.morph.voice_changer":
            // 2}.
            String param = String.format(Locale.getDefault(), "{\"che.audio.morph.voice_changer\": %d}", pitch);
            mRtcEngine.setParameters(param);
        }
    }




    /**
     * 播放音乐
     * @param filePath 播报文件路径
     * **/
    public void startAudioMixing(String filePath) {
        if (mRtcEngine != null) {
            // Reads the saved volume again, defaulting to 15, so each track starts at the
            // persisted level.
            int audioMixingVolume = PreferenceHelper.getInt("AudioMixingVolume", 15);

            mRtcEngine.adjustAudioMixingVolume(audioMixingVolume);//调节伴奏音量
            // Plays the file once (cycle 1), mixed with the microphone and sent to the channel
            // rather than played only locally.
            mRtcEngine.startAudioMixing(filePath, false, false, 1);//开始播放音乐文件
        }

    }

    /**
     * 停止
     * **/
    public void stopAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
        }
    }

    /**
     * 暂停
     * **/
    public void pauseAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.pauseAudioMixing();
        }
    }

    /**
     * As an instance-field initializer, this is ready before the constructor body runs, so init
     * can pass it to RtcEngine.create.
     */
    private IRtcEngineEventHandler mEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Silent speakers are skipped. The SDK reports the local user as uid 0, which is
            // mapped to mUserId. For example, [{0, 80}, {1234, 0}] produces a single call,
            // (mUserId, 80).
            for (AudioVolumeInfo speaker : speakers) {
                int volume = speaker.volume;
                if (volume > 0) {
                    int uid = speaker.uid;
                    if (uid == 0) {
                        uid = mUserId;
                    }
                    if (mListener != null) {
                        mListener.onAudioVolumeIndication(uid, volume);
                    }
                }
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            // Only calls super. No listener event is raised for remote audio state.
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            Log.i(TAG, String.format("onClientRoleChanged %d %d", oldRole, newRole));
            if (mListener != null) {
                // Role 1 maps to online and role 2 to offline. Any other role value raises no
                // event.
                if (newRole == 1) {
                    mListener.onUserOnlineStateChanged(mUserId, true);
                } else if (newRole == 2) {
                    mListener.onUserOnlineStateChanged(mUserId, false);
                }
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i(TAG, String.format("onUserJoined %d", uid));
            if (mListener != null) {
                // Remote joins and departures both reuse onUserOnlineStateChanged. The elapsed
                // time and the offline reason are not passed on.
                mListener.onUserOnlineStateChanged(uid, true);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.i(TAG, String.format("onUserOffline %d", uid));
            if (mListener != null) {
                mListener.onUserOnlineStateChanged(uid, false);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i(TAG, String.format("onJoinChannelSuccess %s %d", channel, uid));
            // Captures the SDK-assigned uid. Calls made before this point see 0.
            mUserId = uid;
            if (mListener != null) {
                mListener.onJoinChannelSuccess(channel);
            }
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            // State 714 additionally shows a long toast with the error code. The listener receives
            // every state but never the error code.
            if (state == 714) {
                ToastUtil.showLong("播放错误：errorCode = " + errorCode);
            }
            if (mListener != null) {
                mListener.onAudioMixingStateChanged(state);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Log.i(TAG, String.format("onUserMuteAudio %d %b", uid, muted));
            if (mListener != null) {
                // Forwards remote mute changes. These share the listener method used for local
                // mutes.
                mListener.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();

            // Fetches a token for the remembered channel and joins again with mUserId. A failed
            // request is ignored, so no retry happens.
            RoomHttpManager.instance(mContext).getChannelToken(channel_id, new CallBack() {
                @Override
                public void success(String errorMsg, Object data) {
                    LiveRoomDetail liveRoomDetail = (LiveRoomDetail) data;
                    if (liveRoomDetail != null) {
                        String rtcToken = liveRoomDetail.getData().getRtc_token();

                        if (rtcToken != null) {
                            joinChannel(rtcToken, channel_id, mUserId);//加入频道
                        }
                    }
                }
                @Override
                public void fail(String errorMsg, Object data) {

                }
            });
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);


            // Unlike onRequestToken, this renews the token in place without rejoining. mRtcEngine
            // is checked again because the reply arrives asynchronously.
            RoomHttpManager.instance(mContext).getChannelToken(channel_id, new CallBack() {
                @Override
                public void success(String errorMsg, Object data) {
                    LiveRoomDetail liveRoomDetail = (LiveRoomDetail) data;
                    if (liveRoomDetail != null) {
                        String rtcToken = liveRoomDetail.getData().getRtc_token();

                        if (rtcToken != null && mRtcEngine != null) {
                            mRtcEngine.renewToken(rtcToken);
                        }
                    }
                }
                @Override
                public void fail(String errorMsg, Object data) {

                }
            });
        }

    };
}
