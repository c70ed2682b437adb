/*
 * Holders with no behaviour; only CommunityMoreAction has data, a post_id read through
 * getPostId(), and the icon classes are empty.
 */
package com.syvitra.tingshushenqi.bean.community;

/**
 * 帖子"更多"菜单的数据：CommunityMoreAction 是菜单、评论框和帖子详情所针对的帖子，
 * MoreIcons.MoreIcon 是粉丝会员等级带的图标。
 */
public class CommunityMoreMenu {

    public static class CommunityMoreAction {
        private int post_id;

        public int getPostId() {
            return post_id;
        }

        public static class MoreIcons {
            public static class MoreIcon {
            }
        }
    }
}
