/*
 * Holds a ranking response: counts and a reward total at the top, then a list of RankData entries.
 * Each entry has a user's coins, level, rank and an optional BadgeBean. The badge's icon getters
 * pick the 3x or 2x image from BaseActivity.getSize() on every call rather than at parse time.
 * Fields are read from the JSON keys that match their names.
 */
package com.syvitra.tingshushenqi.live.model;

import com.syvitra.tingshushenqi.activity.BaseActivity;

import java.util.List;

public class RankList {
    int to_list_num;
    int reward_total;
    int total;
    /**
     * The ranked entries; null when the response has no data key.
     */
    List<RankData> data;

    public int getTo_list_num() {
        return to_list_num;
    }

    public void setTo_list_num(int to_list_num) {
        this.to_list_num = to_list_num;
    }

    public int getReward_total() {
        return reward_total;
    }

    public void setReward_total(int reward_total) {
        this.reward_total = reward_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RankData> getData() {
        return data;
    }

    public void setData(List<RankData> data) {
        this.data = data;
    }

    /**
     * One ranked user. Coins is a double, so fractional amounts from the server are kept.
     */
    public class RankData {
        private double coins;

        private int user_id;

        private String nickname;

        private String user_avatar;

        private int level;

        private int followlevel;

        /**
         * This user's badge; null when the entry carries no badge.
         */
        private BadgeBean badge;

        private int ranking;

        public double getCoins() {
            return coins;
        }

        public void setCoins(double coins) {
            this.coins = coins;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public BadgeBean getBadge() {
            return badge;
        }

        public void setBadge(BadgeBean badge) {
            this.badge = badge;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public int getFollowlevel() {
            return followlevel;
        }

        public void setFollowlevel(int followlevel) {
            this.followlevel = followlevel;
        }

        /**
         * Badge icons come in two densities, with a separate pair of images for an expired badge.
         */
        public class BadgeBean {
            private String title;
            private String icon2x;
            private String icon3x;
            private String expired_icon2x;
            private String expired_icon3x;
            private String badge_bg_color;
            /**
             * Starts at -1, which getIs_expired treats the same as 0: not expired.
             */
            private int is_expired = -1;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns icon3x only when BaseActivity.getSize() is exactly 3. Any other value gives
             * icon2x, even when icon2x is null.
             */
            public String getIcon() {
                return BaseActivity.getSize() == 3 ? icon3x : icon2x;
            }

            public String getIcon3x() {
                return icon3x;
            }

            public void setIcon2x(String icon2x) {
                this.icon2x = icon2x;
            }

            public void setIcon3x(String icon3x) {
                this.icon3x = icon3x;
            }

            /**
             * Applies the same size rule as getIcon to the expired images.
             */
            public String getExpired_icon() {
                return BaseActivity.getSize() == 3 ? expired_icon3x : expired_icon2x;
            }

            public String getBadge_bg_color() {
                return badge_bg_color;
            }

            public void setBadge_bg_color(String badge_bg_color) {
                this.badge_bg_color = badge_bg_color;
            }

            /**
             * True only for the value 1. The values 0, the -1 default and any other number all
             * give false.
             */
            public boolean getIs_expired() {
                return is_expired == 1;
            }

            public void setIs_expired(int is_expired) {
                this.is_expired = is_expired;
            }


        }
    }


}
