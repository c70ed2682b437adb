/*
 * Shows two tabbed pages, downloaded books and downloads in progress. Each page is a fragment in a
 * ViewPager with a sliding tab strip above it.
 */
package com.syvitra.tingshushenqi.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.fragment.DownloadedFragment;
import com.syvitra.tingshushenqi.fragment.DownloadingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载：已下载的书籍和正在下载的章节两页
 */
public class MyDownloadListActivity extends BaseActivity {

    /**
     * Tab labels are matched to the fragments by index, so their order must follow the order in
     * which initData adds the fragments.
     */
    private static final String[] TITLES = {"已下载", "正在下载"};

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_tab_pager);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_my_download));
    }

    @Override
    public void initData() throws Exception {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DownloadedFragment());
        fragments.add(new DownloadingFragment());
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        // setViewPager needs the pager's adapter already set and the number of titles equal to the
        // number of pages.
        tabLayout.setViewPager(viewPager, TITLES);
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }
}
