/*
 * Pushes a cover image URL, a name and the play state to a lock-screen listener.
 */
package com.syvitra.tingshushenqi.callback;

public interface NotifyLockScreen {
    void play(String imageUrl,String name,boolean isPlay);
}
