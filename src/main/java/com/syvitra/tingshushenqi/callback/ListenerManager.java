/*
 * Acts as one shared registry through which separate screens and services exchange callbacks: a
 * component stores its listener with a setter, and another later fetches it with the matching
 * getter and calls it. Each slot holds at most one listener, so a later set replaces the earlier
 * one. A getter returns null until its setter has run, so callers must null-check. All access goes
 * through the lazily created instance from getInstance.
 */
package com.syvitra.tingshushenqi.callback;

import com.syvitra.tingshushenqi.live.manager.AudioPlayBarShow;
import com.syvitra.tingshushenqi.live.manager.LiveRoomShowDialog;
import com.syvitra.tingshushenqi.live.manager.UserStatusChange;

public class ListenerManager {
    /**
     * Created on the first getInstance call; each later call returns this same object, so the
     * stored listeners live as long as it does.
     */
    public static ListenerManager instance;
    private ShareResult result;
    private PlayerButtonShow playerButtonShow;
    private FeedBackMsg feedBackMsg;
    private DownLoadPregress downLoadPregress;
    private NotifyControl notifyControl;
    private PlayerButtonDetailShow playerButtonDetailShow;
    private DownAdAppCallBack downAdAppCallBack;
    private NotifyLockScreen notifyLockScreen;
    private AudioPlayBarShow audioPlayBarShow;
    private LiveRoomShowDialog showDialog;
    private UserStatusChange userStatusChange;
    /**
     * Creates the instance on the first call and returns that same object on each later one.
     */
    public static ListenerManager getInstance() {
        if (instance == null){
            instance = new ListenerManager();
        }
        return instance;
    }

    public DownAdAppCallBack getDownAdAppCallBack() {
        return downAdAppCallBack;
    }

    public DownLoadPregress getDownLoadPregress() {
        return downLoadPregress;
    }

    public FeedBackMsg getFeedBackMsg() {
        return feedBackMsg;
    }

    public NotifyControl getNotifyControl() {
        return notifyControl;
    }

    public NotifyLockScreen getNotifyLockScreen() {
        return notifyLockScreen;
    }

    public PlayerButtonDetailShow getPlayerButtonDetailShow() {
        return playerButtonDetailShow;
    }

    public PlayerButtonShow getPlayerButtonShow() {
        return playerButtonShow;
    }

    public ShareResult getResult() {
        return result;
    }

    /**
     * Setters overwrite the slot without notifying the previous listener, and passing null clears
     * it.
     */
    public void setDownAdAppCallBack(DownAdAppCallBack downAdAppCallBack) {
        this.downAdAppCallBack = downAdAppCallBack;
    }

    public void setDownLoadPregress(DownLoadPregress downLoadPregress) {
        this.downLoadPregress = downLoadPregress;
    }

    public void setFeedBackMsg(FeedBackMsg feedBackMsg) {
        this.feedBackMsg = feedBackMsg;
    }

    public void setNotifyControl(NotifyControl notifyControl) {
        this.notifyControl = notifyControl;
    }

    public void setNotifyLockScreen(NotifyLockScreen notifyLockScreen) {
        this.notifyLockScreen = notifyLockScreen;
    }

    public void setPlayerButtonDetailShow(PlayerButtonDetailShow playerButtonDetailShow) {
        this.playerButtonDetailShow = playerButtonDetailShow;
    }

    public void setPlayerButtonShow(PlayerButtonShow playerButtonShow) {
        this.playerButtonShow = playerButtonShow;
    }

    public void setResult(ShareResult result) {
        this.result = result;
    }

    public AudioPlayBarShow getAudioPlayBarShow() {
        return audioPlayBarShow;
    }

    public LiveRoomShowDialog getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(LiveRoomShowDialog showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Holds the user-status listener; like the other slots, it is null until its setter runs.
     */
    public UserStatusChange getUserStatusChange() {
        return userStatusChange;
    }

    public void setUserStatusChange(UserStatusChange userStatusChange) {
        this.userStatusChange = userStatusChange;
    }
}
