/*
 * Feeds a ViewPager from fragment and title lists owned by the caller and builds no fragments
 * itself. Titles are optional and may be shorter than the fragment list.
 */
package com.syvitra.tingshushenqi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器，页面和标题都直接用调用方的列表（不复制）。
 * 列表重新填充后 notifyDataSetChanged 会换成新的页面，因为 getItemPosition 总是 POSITION_NONE。
 * 页面仍按 setUserVisibleHint 得知可见性。
 */
public class FragmentPageAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With no titles, getPageTitle returns null for every page.
        this(fm, null, fragments);
    }

    public FragmentPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager treat every existing page as removed on notifyDataSetChanged, so it
        // rebuilds all pages through getItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, with 3 fragments and 2 titles, page 2 gets null instead of an index error.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
