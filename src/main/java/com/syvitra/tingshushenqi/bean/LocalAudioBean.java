/*
 * Describes one audio item with its name, path, duration, size, and playing, storage and loading
 * flags; Gson can read it, and path also accepts a url key. Three constructors cover an empty
 * bean, a four-value bean and a full bean, and callers flip the boolean flags through setters. Two
 * accessor pairs each for isPlay and isStorage read and write the same fields.
 */
package com.syvitra.tingshushenqi.bean;

import com.google.gson.annotations.SerializedName;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

/**
 * @Description：本地扫描音乐以及下载好的音乐
 */
public class LocalAudioBean extends BaseResponse {
    /**
     * A Long, so it can be null; unboxing it into a long while it is null throws
     * NullPointerException.
     */
    private Long id;
    private String name;
    private int duration;
    /**
     * Gson reads this field from either a path or a url key, and always writes it back as path.
     */
    @SerializedName(alternate = "url", value = "path")
    private String path;//url
    private String downLoadPath;//下载的地址
    private int resId;//图片地址
    /**
     * mimeType and size start as empty strings rather than null, unlike time and charset, which
     * stay null unless set.
     */
    private String mimeType = "";
    private String size = "";
    private String time;
    private boolean isStorage = false;
    private boolean isPlay = false;   //是否正在播放
    private boolean isLoading = false;//下载是否正在加载中
    private long begin;
    private String charset;
    private long last_read_time;

    public long getBegin() {
        return begin;
    }

    public String getCharset() {
        return charset;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public int getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsPlay() {
        return this.isPlay;
    }

    public boolean getIsStorage() {
        return this.isStorage;
    }

    public long getLast_read_time() {
        return last_read_time;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Appends .wav to name without looking at mimeType or path; a name of ch1 gives ch1.wav, and a
     * null name gives null.wav through string concatenation.
     */
    public String getNameAndSuffix() {
        return name + ".wav";
    }

    public String getPath() {
        return this.path;
    }

    public int getResId() {
        return resId;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    /**
     * Delegates to the superclass, so hashing behaves as in BaseResponse; equals is not overridden
     * here.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * isPlay() and getIsPlay() read the same field, as setPlay and setIsPlay both write it; the
     * storage accessors pair up the same way.
     */
    public boolean isPlay() {
        return isPlay;
    }

    public boolean isStorage() {
        return isStorage;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public void setIsStorage(boolean isStorage) {
        this.isStorage = isStorage;
    }

    public void setLast_read_time(long last_read_time) {
        this.last_read_time = last_read_time;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStorage(boolean storage) {
        isStorage = storage;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public LocalAudioBean() {
    }

    /**
     * Leaves id null, mimeType and size empty, and every flag false.
     */
    public LocalAudioBean(int resId, String name, String path, int duration) {
        this.resId = resId;
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    /**
     * Sets twelve fields, while begin, charset and isLoading keep their defaults of 0, null and
     * false; passing null for mimeType or size replaces their empty-string defaults with null.
     */
    public LocalAudioBean(Long id, String name, int duration, String path, String downLoadPath, int resId, String mimeType, String size, String time, boolean isStorage, boolean isPlay, long last_read_time) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.path = path;
        this.downLoadPath = downLoadPath;
        this.resId = resId;
        this.mimeType = mimeType;
        this.size = size;
        this.time = time;
        this.isStorage = isStorage;
        this.isPlay = isPlay;
        this.last_read_time = last_read_time;
    }
}
