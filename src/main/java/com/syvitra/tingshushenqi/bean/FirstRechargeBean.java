/*
 * Wraps a response whose code is a string, unlike the integer code in DynamicBean, with a status
 * and a DataBean of two integer amounts.
 */
package com.syvitra.tingshushenqi.bean;

import com.google.gson.annotations.SerializedName;

public class FirstRechargeBean {
    private String code;
    private String status;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * Gson matches these dotted keys literally as whole names, not as paths; a missing key
         * leaves the amount at 0.
         */
        @SerializedName("com.audio.365_vip_yuan")
        private int one_year;
        @SerializedName("com.audio.699_vip_yuan")
        private int two_year;

        public int getOne_year() {
            return one_year;
        }

        public int getTwo_year() {
            return two_year;
        }

        public void setOne_year(int one_year) {
            this.one_year = one_year;
        }

        public void setTwo_year(int two_year) {
            this.two_year = two_year;
        }
    }
}
