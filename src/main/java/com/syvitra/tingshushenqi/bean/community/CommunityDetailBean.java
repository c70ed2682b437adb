/*
 * Single-item response holding an int code, an int message and one CommunityCommentBean.ListsBean
 * as data. message is a number, not text, and data is null until set.
 */
package com.syvitra.tingshushenqi.bean.community;

public class CommunityDetailBean {

    private int code;
    private int message;
    private CommunityCommentBean.ListsBean data;

    public int getCode() {
        return code;
    }

    public CommunityCommentBean.ListsBean getData() {
        return data;
    }

    public int getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(CommunityCommentBean.ListsBean data) {
        this.data = data;
    }

    public void setMessage(int message) {
        this.message = message;
    }

}
