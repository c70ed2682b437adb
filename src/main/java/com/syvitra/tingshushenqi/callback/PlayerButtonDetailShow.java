/*
 * Detail-screen player callbacks: chapter refresh, VIP, free and order state, and loading state
 * with a free flag.
 */
package com.syvitra.tingshushenqi.callback;

public interface PlayerButtonDetailShow {

    /** 刷新章数*/
    void onRefreshChapter();

    /** @param isFree vip和章节状态*/
    void onShow(int vip,boolean isFree,int play_num,boolean isOrder);

    void onResultStatus(boolean loading,boolean isFree);
}
