/*
 * Holds a list of local audio entries, read from or written to the JSON key lists; null until set.
 */
package com.syvitra.tingshushenqi.live.model;

import com.syvitra.tingshushenqi.bean.LocalAudioBean;

import java.util.List;

public class RecordMusic {

    List<LocalAudioBean> lists;

    public List<LocalAudioBean> getLists() {
        return lists;
    }

    public void setLists(List<LocalAudioBean> lists) {
        this.lists = lists;
    }


}
