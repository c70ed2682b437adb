/*
 * Holds one comment or reply: ids, text, counts, flags and user details, each with a getter and
 * setter that pass values through unchanged, except is_support, whose getter turns the stored int
 * into a boolean.
 */
package com.syvitra.tingshushenqi.bean;

public class CommentItem {
    /**
     * An int, so it holds at most 2147483647; no conversion happens in the accessors.
     */
    private int add_time;//添加时间
    private int book_id;//书本id
    private int chapter_id;//章节id
    private String cnt;//评论内容
    private int comment_num;//评论回复数
    private int id;//评论id
    private int is_support;//是否点赞
    private int is_top;//是否置顶
    private String reply_content;//回复内容
    /**
     * The reply_ fields are independent of cnt and the user_ fields; setting one group leaves the
     * other as it was.
     */
    private int reply_id;//回复id
    private int reply_userid;//回复用户id
    private String reply_username;//回复用户名
    private int support_num;//点赞数
    private String user_avatar;//用户头像
    private int user_id;//用户id
    private String user_name;//用户名

    public int getAdd_time() {
        return add_time;
    }

    public int getBook_id() {
        return book_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public String getCnt() {
        return cnt;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns true only when the stored value is exactly 1; 0, 2 or -1 all give false. The setter
     * takes an int, so copying the flag from one item to another needs
     * setIs_support(a.getIs_support() ? 1 : 0).
     */
    public boolean getIs_support() {
        return is_support == 1;
    }

    /**
     * Returned as the raw int, unlike is_support, so callers compare it with a number themselves.
     */
    public int getIs_top() {
        return is_top;
    }

    public String getReply_content() {
        return reply_content;
    }

    public int getReply_id() {
        return reply_id;
    }

    public int getReply_userid() {
        return reply_userid;
    }

    public String getReply_username() {
        return reply_username;
    }

    /**
     * Not updated when is_support changes; each setter writes only its own field, so a like toggle
     * must adjust both.
     */
    public int getSupport_num() {
        return support_num;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores any int unchanged; only 1 later reads back as true through getIs_support.
     */
    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public void setReply_userid(int reply_userid) {
        this.reply_userid = reply_userid;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public void setSupport_num(int support_num) {
        this.support_num = support_num;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
