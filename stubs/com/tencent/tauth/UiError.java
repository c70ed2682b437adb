/*
 * Stands for the QQ open SDK's com.tencent.tauth.UiError, which the registry does not serve: why
 * a QQ sign-in failed. The app only names the type (IUiListener.onError); the stand-in never fails.
 */
package com.tencent.tauth;

public class UiError {
}
