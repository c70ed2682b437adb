/*
 * Stands for the QQ open SDK's com.tencent.tauth.IUiListener, which the registry does not serve:
 * the outcome of a QQ sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
