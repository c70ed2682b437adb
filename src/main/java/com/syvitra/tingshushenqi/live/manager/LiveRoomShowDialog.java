/*
 * Requests to open the gift dialog or the fans-group dialog.
 */
package com.syvitra.tingshushenqi.live.manager;

public interface LiveRoomShowDialog {
    void showGiftDialog();

    void showFansGroupDialg();
}
