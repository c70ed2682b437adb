/*
 * Mutable value object that pairs an integer action code with optional playback details: a play
 * index, an alarm start flag with its time, or an alarm stop flag with its text. The ACTION
 * constants name the codes, but the action field accepts any int. Each constructor fills only the
 * fields for one kind of action and leaves the rest at their defaults. The setters can change any
 * field afterwards.
 */
package com.syvitra.tingshushenqi.enumeration;

public class PlayAction {
    private int action = 0;
    public static final int ACTION1 = 1;
    public static final int ACTION2 = 2;
    public static final int ACTION3 = 3;
    public static final int ACTION4 = 4;
    public static final int ACTION5 = 5;
    public static final int ACTION8 = 8;
    public static final int ACTION9 = 9;

    //播放的下标
    private int pos = -1;

    //是否开启定时器
    private boolean startAlarm;
    private int alarmTime;

    //是否关闭定时器
    private boolean stopAlarm;

    //定时器文本
    private String alarmText;

    /**
     * Sets only the code, so pos stays -1, both flags stay false, alarmTime stays 0 and alarmText
     * stays null.
     */
    public PlayAction(int action){
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public int getPos() {
        return pos;
    }

    public boolean isStartAlarm() {
        return startAlarm;
    }

    public boolean isStopAlarm() {
        return stopAlarm;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
    }

    public void setAlarmTime(int alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setStartAlarm(boolean startAlarm) {
        this.startAlarm = startAlarm;
    }

    public void setStopAlarm(boolean stopAlarm) {
        this.stopAlarm = stopAlarm;
    }

    public PlayAction(int action,int pos){
        this.pos = pos;
        this.action = action;
    }

    /**
     * Leaves pos at its -1 default and stopAlarm false.
     */
    public PlayAction(int action,boolean startAlarm,int alarmTime){
        this.action = action;
        this.startAlarm = startAlarm;
        this.alarmTime = alarmTime;
    }

    public PlayAction(int action,String alarmText,boolean stopAlarm){
        this.action = action;
        this.stopAlarm = stopAlarm;
        this.alarmText = alarmText;
    }

}
