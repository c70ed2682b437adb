/*
 * Models a comment with its author, target ids, counters, reward totals and a list of replies. It
 * extends BaseResponse, so one object can also carry response fields. Reply repeats most comment
 * fields but has no reply list of its own, so nesting stops at one level. Apart from getDing,
 * which substitutes "0" for a missing count, each accessor returns or stores the field unchanged.
 * toString in both classes prints a fixed subset of fields under the label ListBean.
 */
package com.syvitra.tingshushenqi.bean.community;

import android.text.TextUtils;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class CommentBean extends BaseResponse {

    /**
     * addtime is a long, while time below is a float. They are separate values, and neither is
     * derived from the other here.
     */
    private long addtime;
    private String chapterid;
    private String cnt;
    /**
     * Kept as a String even though getDing treats it as a count, and the raw value may be null or
     * empty.
     */
    private String ding;
    private String id;
    private String idx;
    /**
     * is_author and is_vip are int flags with no boolean conversion; each is 0 when unset.
     */
    private int is_author;
    private int is_vip;
    private String novelid;
    private String starnum;
    private String ti;
    private int type;
    private float time;
    private String userhead;
    private String userid;
    private String username;
    /**
     * Null when no replies were set, so callers must check it before iterating.
     */
    private List<Reply> replylist;
    /**
     * reward_total and reward_amount are separate ints; neither getter combines them or derives
     * one from the other.
     */
    private int reward_total;
    private int reward_amount;

    public long getAddtime() {
        return addtime;
    }

    public String getChapterid() {
        return chapterid;
    }

    public String getCnt() {
        return cnt;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string. So ding=null gives "0",
     * ding="" gives "0" and ding="15" gives "15". A string of spaces is not empty and is returned
     * unchanged. Reply.getDing has no such fallback.
     */
    public String getDing() {
        return TextUtils.isEmpty(ding) ? "0" : ding;
    }

    public String getId() {
        return id;
    }

    public String getIdx() {
        return idx;
    }

    public int getIs_author() {
        return is_author;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getNovelid() {
        return novelid;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * bean.
     */
    public List<Reply> getReplylist() {
        return replylist;
    }

    public int getReward_amount() {
        return reward_amount;
    }

    public int getReward_total() {
        return reward_total;
    }

    public String getStarnum() {
        return starnum;
    }

    public String getTi() {
        return ti;
    }

    public float getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUserhead() {
        return userhead;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setDing(String ding) {
        this.ding = ding;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setIs_author(int is_author) {
        this.is_author = is_author;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public void setReplylist(List<Reply> replylist) {
        this.replylist = replylist;
    }

    public void setReward_amount(int reward_amount) {
        this.reward_amount = reward_amount;
    }

    public void setReward_total(int reward_total) {
        this.reward_total = reward_total;
    }

    public void setStarnum(String starnum) {
        this.starnum = starnum;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Uses the raw ding field, not getDing, so a missing count prints as null. replylist,
        // is_author, is_vip and both reward fields are left out. addtime is wrapped in quotes like
        // a string although it is a long.
        return "ListBean{" +
                "id='" + id + '\'' +
                ", novelid='" + novelid + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", addtime='" + addtime + '\'' +
                ", chapterid='" + chapterid + '\'' +
                ", userhead='" + userhead + '\'' +
                ", idx='" + idx + '\'' +
                ", starnum='" + starnum + '\'' +
                ", ding='" + ding + '\'' +
                ", ti='" + ti + '\'' +
                ", cnt='" + cnt + '\'' +
                ", type=" + type +
                ", time=" + time +
                '}';
    }

    /**
     * One reply under a comment. It mirrors the comment's scalar fields, including is_vip,
     * is_author and the reward totals, but it has no replylist and does not extend BaseResponse.
     */
    public static class Reply {

        private String id;
        private String novelid;
        private String userid;
        private String username;
        private long addtime;
        private String chapterid;
        private String userhead;
        private String idx;
        private String starnum;
        private String ding;
        private String ti;
        private String cnt;
        private int type;
        private float time;
        private int is_vip;
        private int reward_total;
        private int reward_amount;

        public long getAddtime() {
            return addtime;
        }

        public String getChapterid() {
            return chapterid;
        }

        public String getCnt() {
            return cnt;
        }

        /**
         * Returns ding as stored, so a null or empty count is passed through instead of being
         * replaced by "0" as in CommentBean.getDing.
         */
        public String getDing() {
            return ding;
        }

        public String getId() {
            return id;
        }

        public String getIdx() {
            return idx;
        }

        public int getIs_author() {
            return is_author;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getNovelid() {
            return novelid;
        }

        public int getReward_amount() {
            return reward_amount;
        }

        public int getReward_total() {
            return reward_total;
        }

        /**
         * Declared between the getters; field order in Java has no effect on access, and this
         * field works like the others.
         */
        private int is_author;

        public String getStarnum() {
            return starnum;
        }

        public String getTi() {
            return ti;
        }

        public float getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public String getUserhead() {
            return userhead;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setChapterid(String chapterid) {
            this.chapterid = chapterid;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }

        public void setDing(String ding) {
            this.ding = ding;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setIs_author(int is_author) {
            this.is_author = is_author;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setNovelid(String novelid) {
            this.novelid = novelid;
        }

        public void setReward_amount(int reward_amount) {
            this.reward_amount = reward_amount;
        }

        public void setReward_total(int reward_total) {
            this.reward_total = reward_total;
        }

        public void setStarnum(String starnum) {
            this.starnum = starnum;
        }

        public void setTi(String ti) {
            this.ti = ti;
        }

        public void setTime(float time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserhead(String userhead) {
            this.userhead = userhead;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            // Uses the same format, the same set of printed fields and the same ListBean label as
            // the outer toString.
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", novelid='" + novelid + '\'' +
                    ", userid='" + userid + '\'' +
                    ", username='" + username + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", chapterid='" + chapterid + '\'' +
                    ", userhead='" + userhead + '\'' +
                    ", idx='" + idx + '\'' +
                    ", starnum='" + starnum + '\'' +
                    ", ding='" + ding + '\'' +
                    ", ti='" + ti + '\'' +
                    ", cnt='" + cnt + '\'' +
                    ", type=" + type +
                    ", time=" + time +
                    '}';
        }
    }

}
