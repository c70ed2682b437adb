/*
 * Both option lists reuse SelectBean.SelectCommBean, so each age or interest option carries its
 * own checked flag, which setChecked can toggle in place.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 私人定制选项（voiced_getPrivateCustomizeOpt）的响应：年龄段选项和兴趣选项。
 */
public class PrivateCustomizeBean {
    private List<SelectBean.SelectCommBean> birth_tag;
    private List<SelectBean.SelectCommBean> interest_tag;

    public List<SelectBean.SelectCommBean> getBirth_tag() {
        return birth_tag;
    }

    public List<SelectBean.SelectCommBean> getInterest_tag() {
        return interest_tag;
    }
}
