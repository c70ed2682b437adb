/*
 * Reuses SearchActivity as the host for a single SearchListFragment fixed to one keyword and
 * search type, with no search box, hot words or tabs.
 */
package com.syvitra.tingshushenqi.activity;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.fragment.SearchListFragment;

/**
 * 按关键字（如主播名）搜索作品的结果页：keyword 为搜索词，type 为搜索类型。
 * 结果列表 SearchListFragment 以 SearchActivity 为宿主，所以本页继承 SearchActivity。
 */
public class RecommendSearchActivity extends SearchActivity {

    private int type;

    @Override
    public void initViewFromXML() throws Exception {
        // Does not call super, so the parent's search views are never bound; keyword set here is
        // what getKeyword returns to the fragment.
        setContentView(R.layout.activity_classification_second);
        keyword = getIntent().getStringExtra("keyword");
        type = getIntent().getIntExtra("type", 0);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(keyword);
    }

    @Override
    public void initData() throws Exception {
        SearchListFragment fragment = SearchListFragment.newInstance(keyword, type);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
    }

    /**
     * Must stay empty, since the parent version would attach listeners to views that are null
     * here.
     */
    @Override
    public void initListener() throws Exception {
    }
}
