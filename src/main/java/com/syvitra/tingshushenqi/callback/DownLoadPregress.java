/*
 * Receives download progress per vid as a float percent, plus completion and error.
 */
package com.syvitra.tingshushenqi.callback;

public interface DownLoadPregress {
    //下载进度回调
    void resultProgress(String vid, float percent);

    void complete();

    void error();
}
