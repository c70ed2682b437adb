/*
 * Wraps one list of AnnouncerListBean entries under the field announcer_list; the list stays null
 * until set.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

public class AnnouncerList {
    private List<AnnouncerListBean> announcer_list;

    public List<AnnouncerListBean> getAnnouncer_list() {
        return announcer_list;
    }

    public void setAnnouncer_list(List<AnnouncerListBean> announcer_list) {
        this.announcer_list = announcer_list;
    }
}
