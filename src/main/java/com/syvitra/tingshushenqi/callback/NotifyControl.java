/*
 * Playback and lock-screen commands; ListenerManager holds one implementation at a time.
 */
package com.syvitra.tingshushenqi.callback;

public interface NotifyControl {
    void initializePlayer();
    void play();
    void pause();
    void pre();
    void next();
    void close();
    void startLockScreen();
}
