/*
 * Shows the full paged list behind one home-page section. The section id from position_id is sent
 * as id with the list request, and each RecommendBean response adds its lists to the shared items
 * shown by HomeListAdapter.
 */
package com.syvitra.tingshushenqi.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.adapter.HomeListAdapter;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.bean.RecommendBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.url.ApiUrls;

import java.util.List;
import java.util.Map;

/**
 * 首页栏目的“更多”：title 为栏目名，position_id 为栏目 id（voiced_recommend 的 id），
 * type 为 1 时按排行榜样式显示。分页加载。
 */
public class RecommendActivity2 extends PagedListActivity<ListBean> {

    private int positionId;

    public RecommendActivity2() {
        super(RecommendBean.class, ApiUrls.recommend);
    }

    @Override
    public void initViewFromXML() throws Exception {
        super.initViewFromXML();
        // putParams sends this value as id; a missing extra gives id 0.
        positionId = getIntent().getIntExtra("position_id", 0);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Only type 1 selects adapter style 1; 0, a missing extra or any other value such as 2
        // falls back to style 0.
        return new HomeListAdapter(this, items, getIntent().getIntExtra("type", 0) == 1 ? 1 : 0);
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("id", positionId + "");
    }

    @Override
    protected List<ListBean> pageItems(Object data) {
        return ((RecommendBean) data).getLists();
    }
}
