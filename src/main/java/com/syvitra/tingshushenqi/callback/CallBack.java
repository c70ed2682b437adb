package com.syvitra.tingshushenqi.callback;

/**
 *  自定义回调类
 */

public interface CallBack {

    //成功回调 data 为请求回来的字符串数据
    void success(String message, Object data);

    //失败回调
    void fail(String message,Object data);
}
