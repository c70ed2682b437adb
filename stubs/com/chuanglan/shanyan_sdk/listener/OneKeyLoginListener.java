/*
 * Stands for the Chuanglan one-tap login SDK's login listener, which the registry does not serve:
 * code 1000 brings the login token in result, 1011 means the user left the page.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
