/*
 * Builds a four-page tabbed pager of ClassificationListFragment pages, with one of two title sets
 * chosen by a type argument. newInstance stores the type and id in the arguments. initViews reads
 * them back and finds the views. initExtra must run after initViews because it uses those views
 * and fragmentType; it builds the pages and binds one of the two SlidingTabLayouts. Type 2 uses
 * the rank titles, hides the search bar and spacer, and swaps in the second tab strip; any other
 * type uses the recent titles on the first strip.
 */
package com.syvitra.tingshushenqi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends BaseFragment {
    private View rootView;
    private SlidingTabLayout tabLayout;
    private SlidingTabLayout tabLayoutTwo;
    private ViewPager viewPager;
    private ImageView searchImage;
    private LinearLayout titleBar;
    private LinearLayout searchLayout;
    private View spaceLayout;
    private List<Fragment> fragments;
    /**
     * The defaults are overwritten in initViews from the arguments; initExtra treats 2 as the rank
     * layout and every other value as the recent layout.
     */
    private int fragmentType = 1;
    private int pageId = 0;
    private String[] recentTitles = {"最近更新", "热门评书", "热门小说", "最近连载"};
    private String[] rankTitles = {"热门排行", "最新作品", "完结作品", "连载作品"};
    private static final String TYPE_KEY="type";
    /**
     * Stores type and id under the keys that initViews reads back; the id key is a literal, so
     * both places must change together.
     */
    public static RecentFragment newInstance(int type,int id){
        RecentFragment f=new RecentFragment();
        Bundle args=new Bundle();
        args.putInt(TYPE_KEY,type);
        args.putInt("id",id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initExtra() throws Exception {
        super.initExtra();
        fragments=new ArrayList<>();
        // Every page gets the same type and id plus the title at its own index, so page i and tab
        // i share a label; for example, type 2 gives page 0 the first rank title.
        fragments.add(ClassificationListFragment.newInstance(fragmentType,fragmentType==1?recentTitles[0]:rankTitles[0],pageId));
        fragments.add(ClassificationListFragment.newInstance(fragmentType,fragmentType==1?recentTitles[1]:rankTitles[1],pageId));
        fragments.add(ClassificationListFragment.newInstance(fragmentType,fragmentType==1?recentTitles[2]:rankTitles[2],pageId));
        fragments.add(ClassificationListFragment.newInstance(fragmentType,fragmentType==1?recentTitles[3]:rankTitles[3],pageId));
        viewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(),fragments));
        // The limit equals the page count, so all four pages stay alive while swiping instead of
        // being recreated.
        viewPager.setOffscreenPageLimit(fragments.size());
        if (fragmentType==2){
            searchLayout.setVisibility(View.GONE);
            spaceLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            tabLayoutTwo.setVisibility(View.VISIBLE);
            tabLayoutTwo.setViewPager(viewPager,rankTitles);
        }else {
            tabLayout.setViewPager(viewPager,recentTitles);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        searchImage.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        // getArguments() is non-null only when the fragment was built by newInstance; a missing
        // key reads as 0, which takes the recent branch in initExtra.
        fragmentType=getArguments().getInt(TYPE_KEY);
        pageId=getArguments().getInt("id");
        titleBar=rootView.findViewById(R.id.main_title_bar);
        tabLayout=rootView.findViewById(R.id.tabLayout);
        tabLayoutTwo=rootView.findViewById(R.id.tabLayoutTwo);
        viewPager=rootView.findViewById(R.id.viewPager);
        searchImage=rootView.findViewById(R.id.search_img);
        searchLayout=rootView.findViewById(R.id.searchLayout);
        spaceLayout=rootView.findViewById(R.id.spaceLayout);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The inflated view is kept in rootView because initViews finds every child through it.
        return rootView = inflater.inflate(R.layout.recent_fragment_layout, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.search_img:
                ToastUtil.showShort("search");
                break;
        }
    }
}
