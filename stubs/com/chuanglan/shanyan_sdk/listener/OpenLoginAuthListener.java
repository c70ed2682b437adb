/*
 * Stands for the Chuanglan one-tap login SDK's listener for opening the authorization page, which
 * the registry does not serve: code 1000 means the page opened.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
