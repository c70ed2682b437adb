/*
 * Stands for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which the registry does not serve:
 * the entry to the ad stand-in, which never has an ad to show.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }
}
