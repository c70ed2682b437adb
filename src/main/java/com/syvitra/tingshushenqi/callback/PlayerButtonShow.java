/*
 * Callbacks to show or hide a player control and to report playback progress.
 */
package com.syvitra.tingshushenqi.callback;

public interface PlayerButtonShow {
    void onShow(boolean show, boolean refreshDetail, String url);
    void onPlayProgress(boolean refreshAdapter, String prece, float pro);
}
