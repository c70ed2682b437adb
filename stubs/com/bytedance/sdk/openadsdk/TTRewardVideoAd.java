/*
 * Stands for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which the registry does not serve:
 * a loaded reward video ad. The stand-in never loads one; the type is here for the callers.
 */
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
}
