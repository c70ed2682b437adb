/*
 * Holds the data part of an Alipay order response, which is a payment string and an order number,
 * both read only through getters.
 */
package com.syvitra.tingshushenqi.bean;

/**
 * 支付宝下单（payv2_appalipay、直播粉丝团 followBuy）的响应：data 里是交给 PayTask 的支付串和订单号。
 */
public class AliPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pay_str;
        private String order_no;

        public String getPay_str() {
            return pay_str;
        }

        public String getOrder_no() {
            return order_no;
        }
    }
}
