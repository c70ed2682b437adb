/*
 * Stands for com.lcodecore:tkrefreshlayout's RefreshListenerAdapter, which the registry does not
 * serve: the pull listener. onRefresh is called when a refresh starts, onLoadMore when a load-more
 * starts; both do nothing unless overridden.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
