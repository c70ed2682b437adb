/*
 * Shows three ranking lists as pages in a ViewPager with a sliding tab strip above them. Each page
 * is a RankFragment2 created with argument 1, 2 or 3, in the same order as tabTitles. initViews
 * runs in a fixed order: setupPages builds the pages and binds the tabs to the pager,
 * collectTabTextViews then collects each tab's title view (these exist only after setViewPager),
 * updateTabStyle(0) highlights the first tab, and the page listener keeps the highlight in step as
 * pages change.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {
    private View rootView;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Titles are matched to fragments by index, so the two lists must be the same length.
     */
    private String[] tabTitles = {"热销榜", "热门榜", "好评榜"};
    private TextView emptyText;
    private List<TextView> tabTextViews;

    private void collectTabTextViews() {
        for (int i = 0; i < fragments.size(); i++) {
            tabTextViews.add(tabLayout.getTitleView(i));
        }
    }

    private void setupPages() {
        fragments = new ArrayList<>();
        tabTextViews = new ArrayList<>();
        fragments.add(RankFragment2.newInstance(1));
        fragments.add(RankFragment2.newInstance(2));
        fragments.add(RankFragment2.newInstance(3));
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPageAdapter);
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabStyle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    // Enlarges and bolds the selected tab title
    private void updateTabStyle(int select) {
        for (int i = 0; i < tabTextViews.size(); i++) {
            if (i == select) {
                // The selected title is shown at 16 and bold; every other title goes back to 14
                // and normal weight.
                tabTextViews.get(i).setTextSize(16);
                tabTextViews.get(i).getPaint().setFakeBoldText(true);
            } else {
                tabTextViews.get(i).setTextSize(14);
                tabTextViews.get(i).getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void initViews() throws Exception {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        setupPages();
        collectTabTextViews();
        updateTabStyle(0);
        setupPageListener();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; initViews finds its tab layout and pager in this view.
        rootView = inflater.inflate(R.layout.rank_fragment_layout, null);
        return rootView;
    }
}
