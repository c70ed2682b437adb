package com.syvitra.tingshushenqi.callback;

/**
 * Three-outcome result listener: success, cancel or failure of a share action.
 */
public interface ShareResult {
    void success();
    void cancel();
    void faild();
}
