/*
 * Gathers the task center's data in one response: today's totals as plain ints, plus three lists
 * for tasks, point-to-membership exchanges and listening-time reward tiers. Every member has only
 * a getter, so task state on this object cannot be changed; a new response replaces it.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 任务中心（voicedintegral_index）的响应：今日收听时长（秒）、今日得到的积分、任务列表、积分兑换会员的选项和收听时长奖励档位。
 */
public class MissionBean {
    /**
     * Counted in seconds, so 5400 is 90 minutes of listening today.
     */
    private int toady_read_duration;
    private int get_integral;
    private List<TaskBean> task;
    private List<ExchangeVipBean> exchange_vip;
    private List<ReadDurationBean> read_duration;

    public int getToady_read_duration() {
        return toady_read_duration;
    }

    public int getGet_integral() {
        return get_integral;
    }

    public List<TaskBean> getTask() {
        return task;
    }

    public List<ExchangeVipBean> getExchange_vip() {
        return exchange_vip;
    }

    public List<ReadDurationBean> getRead_duration() {
        return read_duration;
    }

    /**
     * 一个任务。status：1 去完成、2 去领取、3 已完成、4 进行中；integral_type 1 为积分，其他为听币。
     */
    public static class TaskBean {
        private int type;
        private String name;
        private String icon_2x;
        private int integral;
        /**
         * integral is the reward amount and integral_type is its unit, so the same integral of 10
         * reads as 10 points when integral_type is 1 and as 10 coins otherwise.
         */
        private int integral_type;
        private int status;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIcon_2x() {
            return icon_2x;
        }

        public int getIntegral() {
            return integral;
        }

        public int getIntegral_type() {
            return integral_type;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * 用积分兑换会员：所需积分和时长（time 个 time_unit，day/month/year）。
     */
    public static class ExchangeVipBean {
        private int integral;
        private int time;
        /**
         * time and time_unit together give the length of membership; for example, time 3 with
         * time_unit "month" is three months, bought for integral points.
         */
        private String time_unit;

        public int getIntegral() {
            return integral;
        }

        public int getTime() {
            return time;
        }

        public String getTime_unit() {
            return time_unit;
        }
    }

    /**
     * 收听时长奖励的一档：这一档的积分。
     */
    public static class ReadDurationBean {
        /**
         * No duration threshold is stored per tier, so a tier is tied to a listening duration only
         * by its position in read_duration.
         */
        private int integral;

        public int getIntegral() {
            return integral;
        }
    }
}
