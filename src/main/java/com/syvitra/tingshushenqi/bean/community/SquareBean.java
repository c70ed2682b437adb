/*
 * Describes one community square post: its author, the linked novel, text, images, counters,
 * reading history and embedded comments. The int flags is_top, is_super and is_support are stored
 * as received and read back as booleans that are true only for 1. Gson maps the comment list from
 * either a commentList or a comments key. getFollow_status folds the value 2 into 1, so callers
 * see 1 for both stored values.
 */
package com.syvitra.tingshushenqi.bean.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SquareBean {

    private int id;
    private int userid;
    private int novel_id;
    private String subject;
    private long addtime;
    /**
     * 是否是置顶 0不是置顶 1是置顶
     */
    private int is_top;
    /**
     * 是否是超级用户 0不是超级用户 1是超级
     */
    private int is_super;
    private String location;
    private int commentnum;
    private int supportnum;
    private String user_avatar;
    private String isauthor;
    private int readnum;
    private List<String> pic_url;
    private int is_support;
    private String username;
    private List<ReadHistoryBean> readhistory;
    private String novel_name;
    /**
     * Defaults to 0 when the key is absent, as long as the object is built through its default
     * constructor so this initializer runs.
     */
    private int follow_status = 0;

    // 接口字段可能叫 comments，也可能叫 commentList
    @SerializedName(value = "commentList", alternate = {"comments"})
    private List<CommunityCommentBean> commentList;

    public long getAddtime() {
        return addtime;
    }

    public int getCommentnum() {
        return commentnum;
    }

    /**
     * Accessor names say comments while the field is commentList; both refer to the same list,
     * which is null if neither key was present.
     */
    public List<CommunityCommentBean> getComments() {
        return commentList;
    }

    public int getFollow_status() {
        // Rewrites the stored field, not just the returned value: after one call a stored 2 stays
        // 1. A later setFollow_status(2) is folded again on the next read. Example: 2 returns 1
        // and the field becomes 1; 0 returns 0 and is left alone.
        if (follow_status == 2) {
            follow_status = 1;
        }
        return follow_status;

    }

    public int getId() {
        return id;
    }

    public boolean getIs_super() {
        // Any value other than 1, including 2 or a negative number, reads as false; the same holds
        // for getIs_support and getIs_top.
        return is_super == 1;
    }

    public boolean getIs_support() {
        return is_support == 1;
    }

    public boolean getIs_top() {
        return is_top == 1;
    }

    public String getIsauthor() {
        return isauthor;
    }

    public String getLocation() {
        return location;
    }

    public int getNovel_id() {
        return novel_id;
    }

    public String getNovel_name() {
        return novel_name;
    }

    public List<String> getPic_url() {
        return pic_url;
    }

    public List<ReadHistoryBean> getReadhistory() {
        return readhistory;
    }

    public int getReadnum() {
        return readnum;
    }

    public String getSubject() {
        return subject;
    }

    public int getSupportnum() {
        return supportnum;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public void setComments(List<CommunityCommentBean> comments) {
        this.commentList = comments;
    }

    /**
     * Stores the raw value, including 2; folding happens only when getFollow_status reads it.
     */
    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Setters take the raw int while the getters return boolean, so copying a value across needs
     * mapping true to 1 and false to 0.
     */
    public void setIs_super(int is_super) {
        this.is_super = is_super;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setIsauthor(String isauthor) {
        this.isauthor = isauthor;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNovel_id(int novel_id) {
        this.novel_id = novel_id;
    }

    public void setNovel_name(String novel_name) {
        this.novel_name = novel_name;
    }

    public void setPic_url(List<String> pic_url) {
        this.pic_url = pic_url;
    }

    public void setReadhistory(List<ReadHistoryBean> readhistory) {
        this.readhistory = readhistory;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSupportnum(int supportnum) {
        this.supportnum = supportnum;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
