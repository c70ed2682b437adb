/*
 * Wraps a comment-detail response: the BaseResponse fields plus a detail object. The detail holds
 * a list of CommunityCommentBean entries and a block of replies with a total count. Gson's
 * SerializedName on commentList lets that list be read from either a commentList key or a data
 * key. Each reply record carries numeric ids, author name and avatar, supportnum, addtime, pid,
 * content, and a replyusername typed as Object.
 */
package com.syvitra.tingshushenqi.bean.community;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommentDetailsBean extends BaseResponse {

    /**
     * detail is public and also has a getter and setter, so other code can read or replace it
     * either way.
     */
    public Comment detail;

    public Comment getDetail() {
        return detail;
    }

    public void setDetail(Comment detail) {
        this.detail = detail;
    }


    public static class Comment {

        /**
         * During Gson deserialization this list is read from the commentList key, or from the data
         * key when that is the one present. Serialization writes it under commentList.
         */
        @SerializedName(alternate = "data", value = "commentList")
        private List<CommunityCommentBean> commentList;
        private ReplayBean replydata;

        public List<CommunityCommentBean> getCommentList() {
            return commentList;
        }

        public ReplayBean getReplydata() {
            return replydata;
        }

        public void setCommentList(List<CommunityCommentBean> commentList) {
            this.commentList = commentList;
        }

        public void setReplydata(ReplayBean replydata) {
            this.replydata = replydata;
        }

        public static class ReplayBean {

            /**
             * total is stored separately from data and is not computed from data.size(), so the
             * two can differ; for example total may be 40 while data holds 10 items.
             */
            private int total;
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public int getTotal() {
                return total;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * id, userid, replyto, supportnum and pid are ints, while squareid is a String.
             * Matching squareid against a numeric id needs an explicit conversion.
             */
            public static class DataBean {

                private int id;
                private String squareid;
                private int userid;
                private String username;
                private String user_avatar;
                private int replyto;
                private int supportnum;
                private long addtime;
                private int pid;
                private String content;

                public long getAddtime() {
                    return addtime;
                }

                public String getContent() {
                    return content;
                }

                public int getId() {
                    return id;
                }

                public int getPid() {
                    return pid;
                }

                public int getReplyto() {
                    return replyto;
                }

                /**
                 * Declared as Object, so its runtime type depends on what was stored. Under Gson
                 * it becomes a String, Double, List, map or null according to the JSON value, so
                 * callers must check the type before casting.
                 */
                public Object getReplyusername() {
                    return replyusername;
                }

                public String getSquareid() {
                    return squareid;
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

                public void setContent(String content) {
                    this.content = content;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setPid(int pid) {
                    this.pid = pid;
                }

                public void setReplyto(int replyto) {
                    this.replyto = replyto;
                }

                public void setReplyusername(Object replyusername) {
                    this.replyusername = replyusername;
                }

                public void setSquareid(String squareid) {
                    this.squareid = squareid;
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

                private Object replyusername;
            }
        }

    }
}
