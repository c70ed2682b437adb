package com.syvitra.tingshushenqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签到接口（voiceduser_signIn）的响应，交给签到页显示：list 是一周七天的签到情况。
 */
public class SignBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一天：第几天、是否今天、是否已签到、签到奖励的积分。
     */
    public static class ListBean implements Serializable {
        private int index;
        private int is_today;
        private int is_sigin;
        private int reward_num;

        public int getIndex() {
            return index;
        }

        public int getIs_today() {
            return is_today;
        }

        public int getIs_sigin() {
            return is_sigin;
        }

        public int getReward_num() {
            return reward_num;
        }
    }
}
