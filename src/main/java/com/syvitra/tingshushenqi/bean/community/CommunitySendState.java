/*
 * Groups int flags describing a change to a community list item, namely follow, reply,
 * second-level reply, delete and pin, together with the item's list position. One object can then
 * report what happened to which row.
 */
package com.syvitra.tingshushenqi.bean.community;

public class CommunitySendState {
    //是否已关注
    private int isFollow;
    //是否是第二级楼下回复表状态
    private int isSecondReply;
    //是否是回复
    private int isReply;
    //列表的位置
    private int pos;
    //是否删除了当前数据
    private int isDel;
    //是否置顶了当前数据
    private int isTop;
    /**
     * Every flag is an int that defaults to 0. Nothing here limits the flags to 0 and 1 or checks
     * pos against a list size.
     */
    public int getIsDel() {
        return isDel;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getIsSecondReply() {
        return isSecondReply;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getPos() {
        return pos;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setIsSecondReply(int isSecondReply) {
        this.isSecondReply = isSecondReply;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
