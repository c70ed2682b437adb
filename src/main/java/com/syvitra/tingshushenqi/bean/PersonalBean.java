/*
 * Models a user profile reply: code and status strings at the top level and a DataBean holding the
 * profile fields. DataBean reuses GradeItem and ScoreGrade from UserProfileResult for the grade,
 * score grade, reward, timbre and medal data, so those parts share one shape with that class. The
 * nested UserGradeBean, ImagesBean and UserScoreGradeBean declare no fields. No method computes or
 * checks anything; each accessor reads or writes a single field.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.data.user.UserProfileResult;

import java.util.List;

public class PersonalBean {
    /**
     * code and status are Strings, so checks against a numeric code must compare text, e.g.
     * "0".equals(code), not an int comparison.
     */
    private String code;
    private String status;
    /**
     * Null until set; every profile value is reached through this object, so callers must check it
     * first.
     */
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

    /**
     * Flat holder for one profile: counters are ints that default to 0, and text fields default to
     * null when never set, so an unset counter cannot be told apart from a real 0.
     */
    public static class DataBean {
        /**
         * id, user_id and userid are three separate fields with no link between them; setting one
         * leaves the others unchanged.
         */
        private int id;
        private int user_id;
        private int appid;
        private int cusid;
        private String oldname;
        private String user_nickname;
        private String user_city;
        private int user_gender;
        private String user_province;
        /**
         * user_mobile and user_wechat are Strings, so leading zeros and plus signs are kept
         * exactly as given.
         */
        private String user_mobile;
        /**
         * user_qq is a long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
         */
        private long user_qq;
        private String user_wechat;
        private String user_birthday;
        /**
         * user_favorites through user_post are plain counters; none is kept in step with any list
         * in this class.
         */
        private int user_favorites;
        private int user_support;
        private int user_validate;
        /**
         * user_create_time is also a long, whereas user_birthday is kept as raw text and never
         * parsed.
         */
        private long user_create_time;
        private int user_fans;
        private int user_follow;
        private int user_post;
        private String user_avatar;
        /**
         * is_follow and user_activated are int flags, not booleans, so any int is accepted and
         * nothing limits them to 0 or 1.
         */
        private int is_follow;
        private int user_activated;
        private String user_background;
        private String user_intro;
        private int sign_notice;
        private int user_sign;
        /**
         * monthly_ticket through user_voice_coin are separate int balances; nothing here sums them
         * or keeps them non-negative.
         */
        private int monthly_ticket;
        private int user_message;
        private int user_book_bean;
        private int user_real_point;
        private int user_false_point;
        private int user_voice_coin;
        /**
         * reward_count is stored on its own and is not derived from reward_lists, so the two can
         * disagree if only one is set.
         */
        private int reward_count;
        /**
         * Typed as UserProfileResult's GradeItem, so this field holds whatever fields that class
         * declares; changing GradeItem changes what this field holds too.
         */
        private UserProfileResult.ProfileData.GradeItem user_grade;
        private int user_vip_class;
        /**
         * Uses UserProfileResult's ScoreGrade, not the empty UserScoreGradeBean below.
         */
        private UserProfileResult.ProfileData.ScoreGrade user_score_grade;
        /**
         * user_oldnickname is an int, unlike oldname, which is a String.
         */
        private int user_oldnickname;
        /**
         * reward_lists, user_timbre and user_medal all hold the same GradeItem type; each is null
         * until set, so callers must check before iterating.
         */
        private List<UserProfileResult.ProfileData.GradeItem> reward_lists;
        private List<UserProfileResult.ProfileData.GradeItem> user_timbre;
        private List<UserProfileResult.ProfileData.GradeItem> user_medal;
        /**
         * Not derived from user_medal.size(); for example, a bean whose user_medal list has 3
         * items while user_medal_count was never set still reports 0.
         */
        private int user_medal_count;

        public int getAppid() {
            return appid;
        }

        public int getCusid() {
            return cusid;
        }

        public int getId() {
            return id;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getMonthly_ticket() {
            return monthly_ticket;
        }

        public String getOldname() {
            return oldname;
        }

        public int getReward_count() {
            return reward_count;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes this bean's data.
         */
        public List<UserProfileResult.ProfileData.GradeItem> getReward_lists() {
            return reward_lists;
        }

        public int getSign_notice() {
            return sign_notice;
        }

        public int getUser_activated() {
            return user_activated;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_background() {
            return user_background;
        }

        public String getUser_birthday() {
            return user_birthday;
        }

        public int getUser_book_bean() {
            return user_book_bean;
        }

        public String getUser_city() {
            return user_city;
        }

        public long getUser_create_time() {
            return user_create_time;
        }

        public int getUser_false_point() {
            return user_false_point;
        }

        public int getUser_fans() {
            return user_fans;
        }

        public int getUser_favorites() {
            return user_favorites;
        }

        public int getUser_follow() {
            return user_follow;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public UserProfileResult.ProfileData.GradeItem getUser_grade() {
            return user_grade;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_intro() {
            return user_intro;
        }

        public List<UserProfileResult.ProfileData.GradeItem> getUser_medal() {
            return user_medal;
        }

        public int getUser_medal_count() {
            return user_medal_count;
        }

        public int getUser_message() {
            return user_message;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public int getUser_oldnickname() {
            return user_oldnickname;
        }

        public int getUser_post() {
            return user_post;
        }

        public String getUser_province() {
            return user_province;
        }

        public long getUser_qq() {
            return user_qq;
        }

        public int getUser_real_point() {
            return user_real_point;
        }

        public UserProfileResult.ProfileData.ScoreGrade getUser_score_grade() {
            return user_score_grade;
        }

        public int getUser_sign() {
            return user_sign;
        }

        public int getUser_support() {
            return user_support;
        }

        public List<UserProfileResult.ProfileData.GradeItem> getUser_timbre() {
            return user_timbre;
        }

        public int getUser_validate() {
            return user_validate;
        }

        public int getUser_vip_class() {
            return user_vip_class;
        }

        public int getUser_voice_coin() {
            return user_voice_coin;
        }

        public String getUser_wechat() {
            return user_wechat;
        }

        /**
         * Reads userid, a field separate from user_id; the two getters differ only by the
         * underscore.
         */
        public int getUserid() {
            return userid;
        }

        /**
         * Declared after its getter; the order of fields in the source does not affect access in
         * Java, and the field defaults to 0.
         */
        private int userid;

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public void setCusid(int cusid) {
            this.cusid = cusid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setMonthly_ticket(int monthly_ticket) {
            this.monthly_ticket = monthly_ticket;
        }

        public void setOldname(String oldname) {
            this.oldname = oldname;
        }

        public void setReward_count(int reward_count) {
            this.reward_count = reward_count;
        }

        /**
         * Stores the given list as is; reward_count is not updated to match.
         */
        public void setReward_lists(List<UserProfileResult.ProfileData.GradeItem> reward_lists) {
            this.reward_lists = reward_lists;
        }

        public void setSign_notice(int sign_notice) {
            this.sign_notice = sign_notice;
        }

        public void setUser_activated(int user_activated) {
            this.user_activated = user_activated;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_background(String user_background) {
            this.user_background = user_background;
        }

        public void setUser_birthday(String user_birthday) {
            this.user_birthday = user_birthday;
        }

        public void setUser_book_bean(int user_book_bean) {
            this.user_book_bean = user_book_bean;
        }

        public void setUser_city(String user_city) {
            this.user_city = user_city;
        }

        public void setUser_create_time(long user_create_time) {
            this.user_create_time = user_create_time;
        }

        public void setUser_false_point(int user_false_point) {
            this.user_false_point = user_false_point;
        }

        public void setUser_fans(int user_fans) {
            this.user_fans = user_fans;
        }

        public void setUser_favorites(int user_favorites) {
            this.user_favorites = user_favorites;
        }

        public void setUser_follow(int user_follow) {
            this.user_follow = user_follow;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        /**
         * Stores the given reference, so later edits through that GradeItem show up here.
         */
        public void setUser_grade(UserProfileResult.ProfileData.GradeItem user_grade) {
            this.user_grade = user_grade;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_intro(String user_intro) {
            this.user_intro = user_intro;
        }

        /**
         * Stores the list as given; user_medal_count keeps its old value.
         */
        public void setUser_medal(List<UserProfileResult.ProfileData.GradeItem> user_medal) {
            this.user_medal = user_medal;
        }

        public void setUser_medal_count(int user_medal_count) {
            this.user_medal_count = user_medal_count;
        }

        public void setUser_message(int user_message) {
            this.user_message = user_message;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUser_oldnickname(int user_oldnickname) {
            this.user_oldnickname = user_oldnickname;
        }

        public void setUser_post(int user_post) {
            this.user_post = user_post;
        }

        public void setUser_province(String user_province) {
            this.user_province = user_province;
        }

        public void setUser_qq(long user_qq) {
            this.user_qq = user_qq;
        }

        public void setUser_real_point(int user_real_point) {
            this.user_real_point = user_real_point;
        }

        /**
         * Null is accepted and stored, and getUser_score_grade then returns null.
         */
        public void setUser_score_grade(UserProfileResult.ProfileData.ScoreGrade user_score_grade) {
            this.user_score_grade = user_score_grade;
        }

        public void setUser_sign(int user_sign) {
            this.user_sign = user_sign;
        }

        public void setUser_support(int user_support) {
            this.user_support = user_support;
        }

        public void setUser_timbre(List<UserProfileResult.ProfileData.GradeItem> user_timbre) {
            this.user_timbre = user_timbre;
        }

        public void setUser_validate(int user_validate) {
            this.user_validate = user_validate;
        }

        public void setUser_vip_class(int user_vip_class) {
            this.user_vip_class = user_vip_class;
        }

        public void setUser_voice_coin(int user_voice_coin) {
            this.user_voice_coin = user_voice_coin;
        }

        public void setUser_wechat(String user_wechat) {
            this.user_wechat = user_wechat;
        }

        /**
         * Sets userid only; user_id is left as it was.
         */
        public void setUserid(int userid) {
            this.userid = userid;
        }

        public static class UserGradeBean {
            public static class ImagesBean {
            }
        }

        public static class UserScoreGradeBean {
        }
    }
}
