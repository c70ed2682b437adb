/*
 * Listener for a download-and-install flow: completion, install, error, and the click's down and
 * up coordinates.
 */
package com.syvitra.tingshushenqi.callback;

public interface DownAdAppCallBack {

    /**
     * 下载完成
     * */
    void complete();

    /**
     * 安装apk
     */
    void install();

    /**
     *  下载出错回调
     */
    void error();

    /**
     * 获取点击位置的坐标
     * */
    void clickPosition(int downX, int downY, int upX, int upY);
}
