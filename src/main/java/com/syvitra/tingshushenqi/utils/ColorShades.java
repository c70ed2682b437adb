package com.syvitra.tingshushenqi.utils;

/**
 * 首页横幅切换时的颜色渐变；首页适配器只创建它，还没有用到它的方法
 */
public class ColorShades {
}
