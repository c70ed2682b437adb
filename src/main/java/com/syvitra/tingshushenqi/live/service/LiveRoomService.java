/*
 * Keeps the user joined to a live chat room in the background and shows a foreground notification
 * for it. onStartCommand runs initData and then setNotification. initData stops the shared audio
 * player and reads the channel id. If the mini-live preference is set and the existing manager is
 * already in that channel, it clears the cached messages, reattaches the listener and goes no
 * further. Otherwise it leaves any previous channel, joins with the current user's details, and
 * rebuilds the notification once the join reports the anchor's name. Bound clients reach the same
 * manager through LiveBinder, and onDestroy leaves the channel.
 */
package com.syvitra.tingshushenqi.live.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.player.AudioPlayerManager;
import com.syvitra.tingshushenqi.live.manager.ChatRoomEventListener;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.ui.LiveRoomActivity;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

public class LiveRoomService extends Service {

    private String mChannelId;//房间id
    private ChatRoomManager mManager;
    private boolean isAnchor;
    private LiveBinder liveBinder;
    private int userId;
    /**
     * Both startForeground calls use this id, so the post-join notification replaces the first one
     * rather than adding a second.
     */
    private int notify_id=1000;
    /**
     * Starts empty, so the first notification, built before the join succeeds, has a title made of
     * the suffix alone.
     */
    private String anthorName="";
    private String userName,userAvatar;

    //callback
    private static ChatRoomEventListener chatRoomEventListener;

    /**
     * 初始化后台直播服务数据
     */
    private void initData(Intent intent) throws Exception {
        // Stops any playback from the shared audio player before the room is entered or resumed.
        AudioPlayerManager.getInstance().stop();
        mChannelId = intent.getStringExtra("channelId");
        if(PreferenceHelper.getMiniLive()){
            if(mManager !=null){
                // A null channelId extra never equals the current id, so it takes the
                // leave-and-rejoin path.
                if(mManager.getChannelId().equals(mChannelId)){
                    mManager.getChannelData().getMessageList().clear();
                    mManager.setListener(chatRoomEventListener);
                    // Returning here skips the user fields, isAnchor and the binder, so the
                    // setNotification call that follows reuses the earlier anchor name.
                    return;
                }else {
                    mManager.leaveChannel();
                }
            }
        }
        // Cleared after either no manager existed or the previous channel was left, so the next
        // start goes through the full join unless the flag is set again.
        PreferenceHelper.setMiniLive(false);
        isAnchor = intent.getBooleanExtra("isAnchor",false);
        userId = UserInfo.getInstance().getUser_id();
        userName = UserInfo.getInstance().getUsername();
        userAvatar = UserInfo.getInstance().getUser_avatar();
        // onBind hands out this field, so it stays null until the first full join runs here.
        liveBinder = new LiveBinder();
        mManager = ChatRoomManager.instance(this);
        mManager.joinChannel(isAnchor, mChannelId, userId, userName, userAvatar, new CallBack() {
            @Override
            public void success(String tag, Object obj) {
                // A non-null success payload is cast to String and taken as the anchor name. A
                // null payload leaves the previous title.
                if(obj!=null){
                    anthorName = (String) obj;
                    setNotification();
                }
            }

            @Override
            public void fail(String tag, Object obj) {

            }
        });
        // Hands over whatever was last passed to setChatRoomEventListener, which is null if that
        // was never called.
        mManager.setListener(chatRoomEventListener);
    }

    /**
     * 提供给外部设置逻辑回调接口声明的组件
     * @param listener
     */
    public static void setChatRoomEventListener(ChatRoomEventListener listener) {
        // Static, so the listener outlives service instances and must be set before the service
        // starts in order to reach the manager in initData.
        chatRoomEventListener = listener;
    }

    /**
     * 获取服务的实例
     */
    public class LiveBinder extends Binder {
        public ChatRoomManager getManger(){
            return mManager;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return liveBinder; //返回对象
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // true also removes the ongoing notification posted by setNotification.
        stopForeground(true);
        // mManager is assigned only inside initData, so it may still be null here if that never
        // completed.
        if (mManager != null) {
            mManager.leaveChannel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception is printed and swallowed. When the system restarts a sticky service with a
        // null intent, the failure in initData lands here and the notification step is skipped.
        try {
            initData(intent);
            setNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * 通知栏
     */
    public void setNotification(){
        String title = anthorName+"正在直播中...";
        Notification notification;
        Intent intent = new Intent(this, LiveRoomActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of the existing
        // PendingIntent, so tapping opens the most recent channel.
        intent.putExtra("channelId",mChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建一个通知通道
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Re-creating a channel with an existing id does not duplicate it. Low importance and
            // a null sound keep it silent.
            NotificationChannel channel = new NotificationChannel("live_channel_client-id", "live", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);// 通知渠道的音效、铃声
            manager.createNotificationChannel(channel);//每次创建通道，关注其重要性（importance）参数
            notification = new NotificationCompat.Builder(this, "live_channel_client-id")
                    .setChannelId("live_channel_client-id")
                    .setContentTitle(title)
                    .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setSmallIcon(R.mipmap.app_icon)
                    .build();
        }else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "live_channel_client-id");//创建NotificationCompat.Builder对象
            builder.setSmallIcon(R.mipmap.app_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon));
            builder.setContentTitle(title);//默认要设置的，其它的根据需要自己设置
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            notification = builder.build();
            // Replaces the flags the builder set. The ongoing flag keeps the user from swiping the
            // notification away.
            notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONGOING_EVENT;
            notification.icon=R.mipmap.app_icon;
        }
        startForeground(notify_id, notification);
    }

}
