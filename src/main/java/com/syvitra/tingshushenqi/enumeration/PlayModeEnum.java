/*
 * Defines three playback modes, each with a stored number, a label and a system icon id.
 * getPlayMode turns a stored number back into a mode by scanning values().
 */
package com.syvitra.tingshushenqi.enumeration;

/**
 * 直播间背景音乐的播放模式：顺序、随机、单曲循环；index 保存在偏好设置里
 */
public enum PlayModeEnum {
    /**
     * The numbers 1 to 3 are the persisted values, so changing them makes saved settings map to
     * different modes.
     */
    sequence(1, "顺序播放", android.R.drawable.ic_media_ff),
    random(2, "随机播放", android.R.drawable.ic_menu_directions),
    single(3, "单曲循环", android.R.drawable.ic_menu_rotate);

    private final int index;
    private final String name;
    private final int drawable;

    PlayModeEnum(int index, String name, int drawable) {
        this.index = index;
        this.name = name;
        this.drawable = drawable;
    }

    public int getIndex() {
        return index;
    }

    public int getDrawable() {
        return drawable;
    }

    /**
     * 未知的index按顺序播放处理
     */
    public static PlayModeEnum getPlayMode(int index) {
        for (PlayModeEnum mode : values()) {
            if (mode.index == index) {
                return mode;
            }
        }
        return sequence;
    }

    /**
     * Returns the label for a stored number. For example, 2 gives the random-play label, and 7
     * falls back to the sequential one.
     */
    public static String getPlayModeName(int index) {
        return getPlayMode(index).name;
    }
}
