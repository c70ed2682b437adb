/*
 * Pairs two tag lists, tagList and otherTagList, behind plain accessors. Because it is
 * Serializable, Java serialization succeeds only if the stored lists and their TagList elements
 * are serializable too.
 */
package com.syvitra.tingshushenqi.bean;

import java.io.Serializable;
import java.util.List;

public class EditTagBean implements  Serializable{
    private List<NewHomePageBean.TagList> otherTagList;
    private List<NewHomePageBean.TagList> tagList;

    public List<NewHomePageBean.TagList> getOtherTagList() {
        return otherTagList;
    }

    public List<NewHomePageBean.TagList> getTagList() {
        return tagList;
    }

    public void setOtherTagList(List<NewHomePageBean.TagList> otherTagList) {
        this.otherTagList = otherTagList;
    }

    public void setTagList(List<NewHomePageBean.TagList> tagList) {
        this.tagList = tagList;
    }
}
