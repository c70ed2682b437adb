package com.syvitra.tingshushenqi.callback;

/**
 *  自定义回调类
 */

public interface HttpActionHandle {

    //成功回调 data 为请求回来的字符串数据
    void handleActionSuccess(String message, Object data);

    //失败回调
    void handleActionError(String message,Object data);
}
