/*
 * Stands for the Agora messaging SDK's io.agora.rtm.ResultCallback, which the registry does not
 * serve: the outcome of an RtmClient or RtmChannel call.
 */
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
