/*
 * The one-month option sits two levels deep, reached by getVip().getOne_month().getSupport(), and
 * each step can be null if that part of the config is unset.
 */
package com.syvitra.tingshushenqi.bean;

/**
 * server_check 响应里的支付配置（data.pay）：充值/会员页用原生还是网页、默认支付方式、网页地址和会员选项。
 */
public class PayBean {
    /**
     * type is a string chosen by the server and is not checked against a fixed set here; compare
     * it with equals.
     */
    private String type;
    private String default_pay;
    private String url_recharge;
    private String url_vip;
    private VipBean vip;

    public String getType() {
        return type;
    }

    public String getDefault_pay() {
        return default_pay;
    }

    public String getUrl_recharge() {
        return url_recharge;
    }

    public String getUrl_vip() {
        return url_vip;
    }

    public VipBean getVip() {
        return vip;
    }

    public static class VipBean {
        private OneMonthBean one_month;

        public OneMonthBean getOne_month() {
            return one_month;
        }
    }

    public static class OneMonthBean {
        private int support;

        public int getSupport() {
            return support;
        }
    }
}
