/*
 * Adds only channel_image_url to BaseResponse's code and message, so one type serves both the
 * image upload and the channel background upload.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

/**
 * 上传图片的响应（code、message）；直播间背景上传的 data 也按它解析，取 channel_image_url。
 */
public class ImageBean extends BaseResponse {
    private String channel_image_url;

    public String getChannel_image_url() {
        return channel_image_url;
    }
}
