/*
 * Carries one comment with its replies: the comment itself, a list of reply CommentItem objects
 * and reply_total_num. The three are set separately, so the count need not match replyList.size(),
 * and the list is null until set.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class CommentDetailBean extends BaseResponse {

    private CommentItem comment;
    private List<CommentItem> replyList;
    private int reply_total_num;

    public CommentItem getComment() {
        return comment;
    }

    public List<CommentItem> getReplyList() {
        return replyList;
    }

    public int getReply_total_num() {
        return reply_total_num;
    }

    public void setComment(CommentItem comment) {
        this.comment = comment;
    }

    public void setReplyList(List<CommentItem> replyList) {
        this.replyList = replyList;
    }

    public void setReply_total_num(int reply_total_num) {
        this.reply_total_num = reply_total_num;
    }
}
