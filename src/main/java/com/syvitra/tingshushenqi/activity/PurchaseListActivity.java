/*
 * Lists bought books page by page by plugging into PagedListActivity: the constructor names the
 * response class and endpoint, createAdapter wraps the shared items list in a HomeListAdapter, and
 * pageItems pulls one page out of each parsed response.
 */
package com.syvitra.tingshushenqi.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.HomeListAdapter;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.bean.RecommendBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.url.ApiUrls;

import java.util.List;
import java.util.Map;

/**
 * 已购买的书籍（voiceduser_payList），分页加载，点击打开书籍详情
 */
public class PurchaseListActivity extends PagedListActivity<ListBean> {

    public PurchaseListActivity() {
        super(RecommendBean.class, ApiUrls.payList);
    }

    @Override
    public void initViewFromXML() throws Exception {
        super.initViewFromXML();
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_purchased));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new HomeListAdapter(this, items);
    }

    @Override
    protected void putParams(Map<String, String> params) {
    }

    @Override
    protected List<ListBean> pageItems(Object data) {
        // Each page's items are the lists field of the parsed RecommendBean.
        return ((RecommendBean) data).getLists();
    }
}
