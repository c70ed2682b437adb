/*
 * Stands for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which the registry does not serve:
 * the reasons a user may give for dismissing an ad.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
