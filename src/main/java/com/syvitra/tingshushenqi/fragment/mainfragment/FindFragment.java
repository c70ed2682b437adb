/*
 * Builds the discovery screen as three tabbed pages (updates, radio and rankings) in a ViewPager
 * bound to a SlidingTabLayout. initViews creates the pages, collects the tab title views,
 * highlights tab 2 to match the starting page and only then adds the page listener. Every page
 * change restyles the tabs and posts RefreshDynamicEnum, which makes DynamicFragment reload from
 * page 1. A BackHomeBean whose radio value is 1 switches the pager to the radio page.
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
import com.syvitra.tingshushenqi.bean.BackHomeBean;
import com.syvitra.tingshushenqi.enumeration.RefreshDynamicEnum;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.url.ApiUrls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {

    private View rootView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private List<TextView> tabViews;
    private TextView headerText;
    /**
     * Indices match the pages setupPages adds: 0 is dynamic, 1 is radio and 2 is rank.
     */
    private String[]titles = {"动态", "电台", "排行"};

    private void addTabViews() {
        for (int i = 0; i < fragments.size(); i++) {
            tabViews.add(tabLayout.getTitleView(i));
        }
    }

    private void setupPages(){
        fragments = new ArrayList<>();
        tabViews = new ArrayList<>();
        fragments.add(new DynamicFragment());//动态
        RadioStationFragment radioStationFragment = RadioStationFragment.newInstance(ApiUrls.staticHost +
                "voiced_radioIndexV1");
        fragments.add(radioStationFragment);//电台
        fragments.add(new RankFragment());//排行
        // Setting the offscreen limit to the page count keeps all three pages alive instead of
        // rebuilding them on swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(),fragments));
        tabLayout.setViewPager(viewPager, titles);
        // Opens on the rankings page at index 2; updateTabStyles(2) in initViews highlights the
        // matching tab.
        viewPager.setCurrentItem(2);
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the tabs and then asks the updates feed to reload, whichever page was
                // selected.
                updateTabStyles(position);
                EventBus.getDefault().post(RefreshDynamicEnum.REFRESH);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateTabStyles(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            if(i == position) {
                tabViews.get(i).setTextSize(16);
                tabViews.get(i).getPaint().setFakeBoldText(true);
            } else {
                tabViews.get(i).setTextSize(14);
                tabViews.get(i).getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void initViews() throws Exception {
        EventBus.getDefault().register(this);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        setupPages();
        addTabViews();
        updateTabStyles(2);
        // Adding the listener after setCurrentItem(2) means that starting selection does not post
        // a refresh.
        addPageListener();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return rootView = inflater.inflate(R.layout.find_fragment_layout, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only when the radio value is 1, selecting page 1 (radio). viewPager is null before
     * initViews, and other values are ignored.
     */
    public void onEvent(BackHomeBean homeBean) {
        if (homeBean == null) {
            return;
        }
        if (homeBean.getRadio() == 1) {
            if (viewPager != null) {
                viewPager.setCurrentItem(homeBean.getRadio());
            }
        }
    }
}
