package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

/**
 * 一次上传多张图片的响应（code、message）。
 */
public class ImageListBean extends BaseResponse {
}
