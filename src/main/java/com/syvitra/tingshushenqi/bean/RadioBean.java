/*
 * Wraps a list of stations, and one shape serves both favorites and listening history. Every
 * ListsBean field has a setter, so a station can be built or edited on the client as well as read.
 * Its fields match NewHomePageBean.RadioBean one for one, but the two are separate types, so
 * converting between them means copying each field.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 电台收藏（voicedradio_getCollectList）和电台收听历史（voicedradio_getHistoryList）的响应。
 */
public class RadioBean {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * 一个电台：id、type_id、类型、名称和封面。
     */
    public static class ListsBean {
        /**
         * id identifies the station, while type_id and type describe its category; nothing here
         * keeps those two consistent.
         */
        private int id;
        private int type_id;
        private String type;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
