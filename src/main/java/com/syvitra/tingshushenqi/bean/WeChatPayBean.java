/*
 * Gson holder for a payment order reply: the outer object only wraps data, and DataBean carries
 * the signed order fields as strings, timestamp included, through read-only getters.
 */
package com.syvitra.tingshushenqi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单（payv2_appwechat）的响应：data 里是组装 PayReq 的各项参数；积分兑换（voiceduser_points）也用它解析。
 */
public class WeChatPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String prepay_id;
        private String mch_id;
        /**
         * package is a Java keyword, so the field is named packageX and this annotation maps it to
         * the JSON key.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
