/*
 * Adds a list of commission entries to the code and message fields inherited from BaseResponse, so
 * a caller can check isSuccess() before reading the list. Each Content entry is a plain holder of
 * an add time, a charge type, a confirm time, a user id and a userpaymoney amount.
 */
package com.syvitra.tingshushenqi.bean.community;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class Record extends BaseResponse {

    /**
     * Public and also exposed through getList(); it stays null until set, so callers should check
     * it before iterating.
     */
    public List<Content> list;


    public List<Content> getList() {
        return list;
    }

    public void setList(List<Content> list) {
        this.list = list;
    }


    /**
     * Static nested, so entries can be built without a Record instance; its fields are
     * package-private and reached through the accessors below.
     */
    public static class Content {
        /**
         * 添加时间
         */
        long addtime;
        /**
         * 收支类型
         */
        int chargetype;
        /**
         * 确认时间
         */
        long confirmtime;
        /**
         * 用户id
         */
        int userid;
        /**
         * 提成
         */
        double userpaymoney;

        public long getAddtime() {
            return addtime;
        }

        public int getChargetype() {
            return chargetype;
        }

        public long getConfirmtime() {
            return confirmtime;
        }

        public int getUserid() {
            return userid;
        }

        public double getUserpaymoney() {
            return userpaymoney;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setChargetype(int chargetype) {
            this.chargetype = chargetype;
        }

        public void setConfirmtime(long confirmtime) {
            this.confirmtime = confirmtime;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setUserpaymoney(double userpaymoney) {
            this.userpaymoney = userpaymoney;
        }
    }
}
