/*
 * Holds the signed-in user's profile and keeps one shared copy in a static field, stored in
 * SharedPreferences as JSON. getInstance() loads it lazily on first use. commit() swaps in a new
 * object and writes it. restData() throws away the in-memory state and rereads the stored JSON.
 * Setters change only the object in memory, so a change survives a restart only if commit() runs
 * afterwards.
 */
package com.syvitra.tingshushenqi.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import java.util.List;

/**
 * 当前登录用户的信息，即用户信息接口（voiceduser_index）返回的 data。
 * commit() 把它设为当前用户并存进 SharedPreferences，getInstance() 取当前用户（没有时为空对象）。
 */
public class UserInfo {
    private static final String PREF_KEY = "user_info";
    /**
     * The shared current user; null only until the first getInstance(), commit() or restData().
     */
    private static UserInfo instance;

    private int user_id;
    private String username;
    private String user_avatar;
    /**
     * 余额，单位是显示值的十分之一（听币 x10）。
     */
    private float user_money;
    private int user_integral;
    /**
     * 会员到期时间，秒。
     */
    private long vip_end_time;
    private int half_pay_status;
    private int is_signin;
    private List<ReadHistory> read_history;
    private int total_pay_book_num;
    private int unread_msg_num;
    private boolean user_mobile_is_bind;
    private int gender;
    private String birthday;
    private String province_id;
    private String city_id;
    private String phone;
    private String qq;
    private String wechat;
    private int genderTag;
    private String birth_tag;
    private String interestTag;
    private boolean haveVersion;

    public static UserInfo getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static UserInfo load() {
        String json = PreferenceHelper.getString(PREF_KEY, "");
        // An empty stored string skips Gson, and if parsing still yields null an empty UserInfo is
        // returned, so getInstance() never returns null.
        UserInfo saved = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
        return saved == null ? new UserInfo() : saved;
    }

    /**
     * 设为当前用户并保存。
     */
    public void commit() {
        // The shared instance becomes this object itself, not a copy, so later setter calls on it
        // are seen by every getInstance() caller.
        instance = this;
        // The whole object is serialized, read_history included; Gson writes fields, so computed
        // getters such as getVip_end_time() have no effect on the stored JSON.
        PreferenceHelper.putString(PREF_KEY, new Gson().toJson(this));
    }

    /**
     * 丢掉内存里的数据，重新取上次保存的用户信息。
     */
    public void restData() {
        // The receiver is not used: whatever object this is called on, the shared instance becomes
        // a fresh copy read from storage, or an empty one if nothing was saved.
        instance = load();
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public float getUser_money() {
        return user_money;
    }

    public void setUser_money(float user_money) {
        this.user_money = user_money;
    }

    public int getUser_integral() {
        return user_integral;
    }

    /**
     * 是否是有效会员（到期时间在现在之后）。
     */
    public boolean getVip_end_time() {
        // Compares in seconds. With vip_end_time 1000 and a clock of 999500 ms, 999500/1000 = 999,
        // and 1000 > 999 gives true; a stored 0 always gives false.
        return vip_end_time > System.currentTimeMillis() / 1000;
    }

    /**
     * Returns the raw seconds value, the same as getVip_end_time_Real().
     */
    public long getVip_end_TIME() {
        return vip_end_time;
    }

    public long getVip_end_time_Real() {
        return vip_end_time;
    }

    public int getHalf_pay_status() {
        return half_pay_status;
    }

    public int getIs_signin() {
        return is_signin;
    }

    public List<ReadHistory> getRead_history() {
        return read_history;
    }

    public int getTotal_pay_book_num() {
        return total_pay_book_num;
    }

    public int getUnread_msg_num() {
        return unread_msg_num;
    }

    public boolean getUser_mobile_is_bind() {
        return user_mobile_is_bind;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getGenderTag() {
        return genderTag;
    }

    public String getbirth_tag() {
        return birth_tag;
    }

    public String getInterestTag() {
        return interestTag;
    }

    public void setHaveVersion(boolean haveVersion) {
        this.haveVersion = haveVersion;
    }

    /**
     * 最近收听的书。
     */
    public static class ReadHistory {
        private String book_name;

        public String getBook_name() {
            return book_name;
        }
    }
}
