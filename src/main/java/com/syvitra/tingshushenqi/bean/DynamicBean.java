/*
 * Models a list response of dynamic feed entries, unpacked by Gson into three nested levels.
 * Unlike DetailBean it does not extend BaseResponse and carries its own integer code and string
 * status. Each ListsBean entry ties a user id and avatar to a book id, a comment id and an integer
 * type. It also holds a NovelInfo with book metadata and tags and a TitleArrBean with up to three
 * title pieces. All accessors here plainly return or store fields without defaults or conversion,
 * so a missing JSON key shows up as null or 0.
 */
package com.syvitra.tingshushenqi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicBean {

    private int code;
    private String status;
    private List<ListsBean> lists;

    public int getCode() {
        return code;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested class, so entries can be created without an enclosing DynamicBean instance.
     */
    public static class ListsBean {

        /**
         * Null when an entry's JSON lacks a novel_info object, so callers need a null check before
         * using its getters.
         */
        private NovelInfo novel_info;
        private int book_id;
        private int comment_id;
        /**
         * Stored as received; nothing in this class maps its values to kinds of entry.
         */
        private int type;
        private TitleArrBean title_arr;
        private String user_avatar;
        private int user_id;

        public int getBook_id() {
            return book_id;
        }

        public int getComment_id() {
            return comment_id;
        }

        public NovelInfo getNovel_info() {
            return novel_info;
        }

        public TitleArrBean getTitle_arr() {
            return title_arr;
        }

        public int getType() {
            return type;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public void setNovel_info(NovelInfo novel_info) {
            this.novel_info = novel_info;
        }

        public void setTitle_arr(TitleArrBean title_arr) {
            this.title_arr = title_arr;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public static class NovelInfo {

            private int id;
            private String title;
            private int sort;
            private int chapter_num;
            private int play_num;
            private String img;
            private String intro;
            private String original_name;
            private String original_version;
            private String brief;
            private String announcer;
            private List<TagsBean> tags;

            public String getAnnouncer() {
                return announcer;
            }

            public String getBrief() {
                return brief;
            }

            public int getChapter_num() {
                return chapter_num;
            }

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getIntro() {
                return intro;
            }

            public String getOriginal_name() {
                return original_name;
            }

            public String getOriginal_version() {
                return original_version;
            }

            public int getPlay_num() {
                return play_num;
            }

            public int getSort() {
                return sort;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public String getTitle() {
                return title;
            }

            public void setAnnouncer(String announcer) {
                this.announcer = announcer;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public void setChapter_num(int chapter_num) {
                this.chapter_num = chapter_num;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setOriginal_name(String original_name) {
                this.original_name = original_name;
            }

            public void setOriginal_version(String original_version) {
                this.original_version = original_version;
            }

            public void setPlay_num(int play_num) {
                this.play_num = play_num;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTags(List<TagsBean> tags) {
                this.tags = tags;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Keeps both tag id and name as strings, unlike the integer ids elsewhere in this
             * file, so comparing a tag id with an int id needs a conversion.
             */
            public static class TagsBean {

                private String tag_id;
                private String tag_name;

                public String getTag_id() {
                    return tag_id;
                }

                public String getTag_name() {
                    return tag_name;
                }

                public void setTag_id(String tag_id) {
                    this.tag_id = tag_id;
                }

                public void setTag_name(String tag_name) {
                    this.tag_name = tag_name;
                }
            }
        }

        /**
         * Reads a JSON object whose keys are "1", "2" and "3" into part1 to part3. An absent key
         * leaves its part null, and another key such as "4" has no field to land in.
         */
        public static class TitleArrBean {

            @SerializedName("1")
            private String part1;
            @SerializedName("2")
            private String part2;
            @SerializedName("3")
            private String part3;

            public String getPart1() {
                return part1;
            }

            public String getPart2() {
                return part2;
            }

            public String getPart3() {
                return part3;
            }

            public void setPart1(String part1) {
                this.part1 = part1;
            }

            public void setPart2(String part2) {
                this.part2 = part2;
            }

            public void setPart3(String part3) {
                this.part3 = part3;
            }
        }
    }
}
