/*
 * Lists gifts in a response extending BaseResponse. Each Gift carries icons at three densities, a
 * reward amount and unit, a title, a free limit and an svga string. The list sits in a
 * package-private field named data, which is also the JSON key Gson matches, while outside code
 * reaches it through getList and setList.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class GiftBean extends BaseResponse {

    List<Gift> data;

    public List<Gift> getList() {
        return data;
    }

    public void setList(List<Gift> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating a Gift with new requires an enclosing GiftBean instance.
     * svga has a getter but no setter, so outside this file it is filled only by reflection-based
     * mapping such as Gson's.
     */
    public class Gift {
        private String callback_id;
        private String icon;
        private String icon2x;
        private String icon3x;
        private int reward_num;
        private String reward_unit;
        private String title;
        private int free_limit;
        private String svga;

        public String getCallback_id() {
            return callback_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon2x() {
            return icon2x;
        }

        public String getIcon3x() {
            return icon3x;
        }

        public int getReward_num() {
            return reward_num;
        }

        public String getReward_unit() {
            return reward_unit;
        }

        public String getTitle() {
            return title;
        }

        public int getFree_limit() {
            return free_limit;
        }

        public void setFree_limit(int free_limit) {
            this.free_limit = free_limit;
        }

        public String getSvga() {
            return svga;
        }

        public void setCallback_id(String callback_id) {
            this.callback_id = callback_id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcon2x(String icon2x) {
            this.icon2x = icon2x;
        }

        public void setIcon3x(String icon3x) {
            this.icon3x = icon3x;
        }

        public void setReward_num(int reward_num) {
            this.reward_num = reward_num;
        }

        public void setReward_unit(String reward_unit) {
            this.reward_unit = reward_unit;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
