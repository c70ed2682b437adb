/*
 * Carries a sign-in result to the sign-in page. It and its nested ListBean implement Serializable,
 * so the whole result, with its list of days, can be passed as one serialized value.
 */
package com.syvitra.tingshushenqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签到接口（voiceduser_signIn）的响应，交给签到页显示：list 是一周七天的签到情况，
 * days 连续签到天数，user_integral 签到后的积分，message 签到结果（今天已签过时服务器不再加分）。
 */
public class SignBean implements Serializable {
    private List<ListBean> list;
    /**
     * days is a streak count kept apart from list, so it can exceed the seven daily entries; for
     * example, a streak of 10 is still shown with a one-week list.
     */
    private int days;
    private int user_integral;
    private String message;

    public List<ListBean> getList() {
        return list;
    }

    public int getDays() {
        return days;
    }

    public int getUser_integral() {
        return user_integral;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 一天：第几天、是否今天、是否已签到、签到奖励的积分。
     */
    public static class ListBean implements Serializable {
        private int index;
        private int is_today;
        /**
         * is_today and is_sigin are 0/1 ints, so a day with is_today 1 and is_sigin 0 is today,
         * not yet signed.
         */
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
