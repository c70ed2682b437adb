/*
 * Holds a list of user entries with a String code. Each entry carries a user id, nickname, avatar,
 * follow flag, fan and follow counts and an optional grade. The grade reuses CommunityMoreMenu's
 * MoreIcon type for its icon, so that class must stay compatible with how grades are read here.
 */
package com.syvitra.tingshushenqi.bean.community;

import java.util.List;

public class FansBean {

    private String code;
    /**
     * The field is named lists while its accessors are getList and setList. Anything that maps by
     * field name sees lists, whereas Java callers use getList.
     */
    private List<ListBean> lists;

    public String getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return lists;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<ListBean> lists) {
        this.lists = lists;
    }



    public static class ListBean {

        private String user_id;
        private String user_nickname;
        /**
         * is_follow is an int flag, while user_fans and user_follow are int counts, and none of
         * them is checked against the others.
         */
        private int is_follow;
        private String user_avatar;
        private int user_fans;
        private int user_follow;
        /**
         * Null until set, so callers of getUser_grade must handle a missing grade.
         */
        private UserGrade user_grade;

        public int getIs_follow() {
            return is_follow;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getUser_fans() {
            return user_fans;
        }

        public int getUser_follow() {
            return user_follow;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_fans(int user_fans) {
            this.user_fans = user_fans;
        }

        public void setUser_follow(int user_follow) {
            this.user_follow = user_follow;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public UserGrade getUser_grade() {
            return user_grade;
        }

        public void setUser_grade(UserGrade user_grade) {
            this.user_grade = user_grade;
        }

        /**
         * UserGrade is an inner, non-static class, so creating one needs an enclosing ListBean
         * instance, as in listBean.new UserGrade(). The explicit grade = 0 equals Java's default
         * for an int.
         */
        public class UserGrade {


            //会员名称
            private  String name;
            //会员等级
            private int grade = 0;

            //会员等级图标
            private CommunityMoreMenu.CommunityMoreAction.MoreIcons.MoreIcon images;

            public int getGrade() {
                return grade;
            }

            public CommunityMoreMenu.CommunityMoreAction.MoreIcons.MoreIcon getImages() {
                return images;
            }

            public String getName() {
                return name;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public void setImages(CommunityMoreMenu.CommunityMoreAction.MoreIcons.MoreIcon images) {
                this.images = images;
            }

            public void setName(String name) {
                this.name = name;
            }
        }




    }
}
