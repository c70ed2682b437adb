package com.syvitra.tingshushenqi.live.model;

/**
 * 推荐直播间（live/channel/recommend）的响应。
 */
public class LiveIndexBean {
}
