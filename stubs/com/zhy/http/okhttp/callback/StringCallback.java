/*
 * Stands for com.zhy:okhttputils' StringCallback, which the registry does not serve: receives a
 * request's reply body as text, or its failure, on the main thread.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
