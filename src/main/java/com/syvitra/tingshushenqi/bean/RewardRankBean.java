/*
 * Pairs the top supporters' avatars with the threshold for opening the full list: with to_list_num
 * 10, nine entries keep it closed and ten open it.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 书的打赏榜（voicedbook_rewardranking）：data 是榜上的用户，条数达到 to_list_num 时才可打开完整榜单。
 */
public class RewardRankBean {
    private List<DataBean> data;
    private int to_list_num;

    public List<DataBean> getData() {
        return data;
    }

    public int getTo_list_num() {
        return to_list_num;
    }

    public static class DataBean {
        private String user_avatar;

        public String getUser_avatar() {
            return user_avatar;
        }
    }
}
