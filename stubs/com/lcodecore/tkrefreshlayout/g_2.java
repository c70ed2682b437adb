/*
 * Stands for com.lcodecore:tkrefreshlayout's pull listener, which the registry does not serve,
 * under the name the app imports (g_2). e is called when a refresh starts (onRefresh),
 * onLoadMore when a load-more starts; both do nothing unless overridden.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class g_2 {
    public void e(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
