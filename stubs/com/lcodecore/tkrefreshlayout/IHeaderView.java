/*
 * Stands for com.lcodecore:tkrefreshlayout's IHeaderView, which the registry does not serve: the
 * header a TwinklingRefreshLayout shows at its top; it follows the pull (fraction 1 = the full
 * header height) and animates while refreshing.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
