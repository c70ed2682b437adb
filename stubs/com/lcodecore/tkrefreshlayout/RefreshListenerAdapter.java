/*
 * Stands for com.lcodecore:tkrefreshlayout's RefreshListenerAdapter, which the registry does not
 * serve: the pull listener whose refresh can be overridden either as e or as onRefresh.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter extends g_2 {
    @Override
    public void e(TwinklingRefreshLayout refreshLayout) {
        onRefresh(refreshLayout);
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }
}
