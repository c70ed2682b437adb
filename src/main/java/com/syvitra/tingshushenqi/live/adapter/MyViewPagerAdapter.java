/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's key is the view itself:
 * instantiateItem adds it to the container and returns it, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> viewLists;
    public MyViewPagerAdapter(List<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewLists.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return viewLists != null ? viewLists.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the same view object it added.
        return view == object;
    }
}
