/*
 * Reuses HomePageBean2's nested AreaListBean for its recommendation areas, so both home-page
 * models share one area shape and one book type.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 旧版首页（HomePageFragment）请求首页接口（ApiUrls.index）得到的数据：按顺序排列的推荐区（area_list）。
 */
public class HomePageBean {
    private List<HomePageBean2.AreaListBean> area_list;

    public List<HomePageBean2.AreaListBean> getArea_list() {
        return area_list;
    }
}
