/*
 * Plain holder for one Record2 entry of a Record1 list: an amount, a confirm time, a recharge
 * order code, a type and two point counts, false_point and real_point.
 */
package com.syvitra.tingshushenqi.bean.community;

/**
 * amount is a float while false_point and real_point are ints, so points are whole numbers and any
 * sum of amounts carries float rounding, e.g. 0.1f + 0.2f is not exactly 0.3f.
 */
public class Record2 {
    /**
     * 金额
     */
    float amount;
    /**
     * 确认时间
     */
    long confirmtime;
    /**
     * 理论收益/虚假收益
     */
    int false_point;
    int id;
    /**
     * 充值订单
     */
    String ordercode;
    /**
     * 实际收益
     */
    int real_point;
    /**
     * 类型
     */
    int type;

    public float getAmount() {
        return amount;
    }

    public long getConfirmtime() {
        return confirmtime;
    }

    public int getFalse_point() {
        return false_point;
    }

    public int getId() {
        return id;
    }

    /**
     * ordercode has no default, so it is null when it was never set.
     */
    public String getOrdercode() {
        return ordercode;
    }

    public int getReal_point() {
        return real_point;
    }

    public int getType() {
        return type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setConfirmtime(long confirmtime) {
        this.confirmtime = confirmtime;
    }

    public void setFalse_point(int false_point) {
        this.false_point = false_point;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setReal_point(int real_point) {
        this.real_point = real_point;
    }

    public void setType(int type) {
        this.type = type;
    }
}
