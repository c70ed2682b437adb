package com.syvitra.tingshushenqi.callback;

/***
 * 初始化接口
 */
public interface ViewInit {
    /**
     * 初始化资源ID
     */
    void initViewFromXML() throws Exception;

    /**
     * 填充布局
     */
    void fillView() throws Exception;

    /**
     * 初始化数组数据
     */
    void initData() throws Exception;


    /**
     * 初始化监听器
     */
    void initListener() throws Exception;
}
