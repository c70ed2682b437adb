package com.syvitra.tingshushenqi.callback;

import com.google.android.exoplayer2.Player;

/**
 * 播放器事件监听的空实现，使用时只重写需要的回调
 */
public class MyEventListener implements Player.EventListener {
}
