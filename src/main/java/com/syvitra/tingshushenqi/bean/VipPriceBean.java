/*
 * Holds a price-list response. It has a code and a status, a list of VIP tiers and a list of
 * recharge tiers, a default marker for each list kept as a string, and a separate list of
 * fan-group price tiers. The class only stores values through getters and setters and does no
 * parsing, so each string stays as received and each list is null until something sets it. VipBean
 * and RechargeBean carry the same eight price fields, and VipBean adds a tip text and two image
 * strings. RechargeFans exposes getters only.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

public class VipPriceBean {

    /**
     * Kept as a String, while CommunityCommentBean and CommunityDetailBean hold code as an int, so
     * code here is compared as text.
     */
    private String code;
    private String status;
    /**
     * Both default markers are raw strings, and nothing in this class checks that either one
     * matches a product in the vip or recharge lists.
     */
    private String recharge_default;
    private String vip_default;
    private List<VipBean> vip;
    private List<RechargeBean> recharge;
    /**
     * 粉丝团价格（直播 followProductConfig 接口）
     */
    private List<RechargeFans> data;

    /**
     * Unlike vip and recharge, data has no setter in this class, so it stays null unless the
     * private field is written directly.
     */
    public List<RechargeFans> getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public List<RechargeBean> getRecharge() {
        return recharge;
    }

    public String getRecharge_default() {
        return recharge_default;
    }

    public String getStatus() {
        return status;
    }

    public List<VipBean> getVip() {
        return vip;
    }

    public String getVip_default() {
        return vip_default;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRecharge(List<RechargeBean> recharge) {
        this.recharge = recharge;
    }

    public void setRecharge_default(String recharge_default) {
        this.recharge_default = recharge_default;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVip(List<VipBean> vip) {
        this.vip = vip;
    }

    public void setVip_default(String vip_default) {
        this.vip_default = vip_default;
    }

    /**
     * One VIP tier. amount, original, discount, realpoint and falsepoint are longs with no unit
     * conversion done here, and activate is an int stored as given.
     */
    public static class VipBean {

        private long amount;
        private long original;
        private String product;
        private long discount;
        private int activate;
        private long realpoint;
        private long falsepoint;
        /**
         * The only boolean in the tier; it is false for each new instance until setSelectPos
         * changes it.
         */
        private boolean selectPos;
        private String tip;
        /**
         * Two separate image strings; either may be null, and neither getter falls back to the
         * other.
         */
        private String image_2x;
        private String image_3x;

        public int getActivate() {
            return activate;
        }

        public long getAmount() {
            return amount;
        }

        public long getDiscount() {
            return discount;
        }

        public long getFalsepoint() {
            return falsepoint;
        }

        public String getImage_2x() {
            return image_2x;
        }

        public String getImage_3x() {
            return image_3x;
        }

        public long getOriginal() {
            return original;
        }

        public String getProduct() {
            return product;
        }

        public long getRealpoint() {
            return realpoint;
        }

        public String getTip() {
            return tip;
        }

        public boolean isSelectPos() {
            return selectPos;
        }

        public void setActivate(int activate) {
            this.activate = activate;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }

        public void setFalsepoint(long falsepoint) {
            this.falsepoint = falsepoint;
        }

        public void setImage_2x(String image_2x) {
            this.image_2x = image_2x;
        }

        public void setImage_3x(String image_3x) {
            this.image_3x = image_3x;
        }

        public void setOriginal(long original) {
            this.original = original;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setRealpoint(long realpoint) {
            this.realpoint = realpoint;
        }

        public void setSelectPos(boolean selectPos) {
            this.selectPos = selectPos;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }

    /**
     * Holds the same eight fields and accessors as VipBean but without tip or images. The two
     * classes share no supertype, so code that handles both must copy or read them field by field.
     */
    public static class RechargeBean {

        private long amount;
        private long original;
        private String product;
        private long discount;
        private int activate;
        private long realpoint;
        private long falsepoint;
        private boolean selectPos;

        public int getActivate() {
            return activate;
        }

        public long getAmount() {
            return amount;
        }

        public long getDiscount() {
            return discount;
        }

        public long getFalsepoint() {
            return falsepoint;
        }

        public long getOriginal() {
            return original;
        }

        public String getProduct() {
            return product;
        }

        public long getRealpoint() {
            return realpoint;
        }

        public boolean isSelectPos() {
            return selectPos;
        }

        public void setActivate(int activate) {
            this.activate = activate;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }

        public void setFalsepoint(long falsepoint) {
            this.falsepoint = falsepoint;
        }

        public void setOriginal(long original) {
            this.original = original;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setRealpoint(long realpoint) {
            this.realpoint = realpoint;
        }

        public void setSelectPos(boolean selectPos) {
            this.selectPos = selectPos;
        }
    }

    /**
     * 一档粉丝团价格：商品 id、标题（如时长）和价格（听币）。
     */
    public static class RechargeFans {
        /**
         * amount is an int here, while VipBean and RechargeBean use long. A value above
         * Integer.MAX_VALUE (2147483647) cannot be held in this field.
         */
        private String product;
        private String title;
        private int amount;

        /**
         * No setters exist in this class, so product, title and amount cannot be assigned through
         * methods.
         */
        public String getProduct() {
            return product;
        }

        public String getTitle() {
            return title;
        }

        public int getAmount() {
            return amount;
        }
    }
}
