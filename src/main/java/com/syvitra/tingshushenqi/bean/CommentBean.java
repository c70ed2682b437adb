/*
 * Carries a page of comments: a list of CommentItem and a total_comment_num, set independently, so
 * nothing here keeps the total equal to the list size.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class CommentBean extends BaseResponse {
    List<CommentItem> list;
    int total_comment_num;

    public List<CommentItem> getList() {
        return list;
    }

    public int getTotal_comment_num() {
        return total_comment_num;
    }

    public void setList(List<CommentItem> list) {
        this.list = list;
    }

    public void setTotal_comment_num(int total_comment_num) {
        this.total_comment_num = total_comment_num;
    }
}
