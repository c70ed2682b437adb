/*
 * Shows a single collection page inside a ViewPager. createContentView inflates the layout and
 * keeps its root, initViews finds the pager in that root, and setupPages wraps one
 * CenterCollectFragment of type 0 in a FragmentPageAdapter.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BigCollectFragment extends BaseFragment {

    private View rootView;
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabViews = new ArrayList<>();
    private int tabCount = 0;

    @Override
    public void initViews() throws Exception {
        // Runs after createContentView, which assigns rootView; a null root here means the
        // content view was never inflated.
        viewPager = rootView.findViewById(R.id.viewPager);
        setupPages();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return rootView = inflater.inflate(R.layout.big_collect_fragment_layout, null);
    }

    /**
     * Each call appends another page to the fragments field and does not clear it first, then
     * binds a new adapter built from that list.
     */
    public void setupPages(){
        CenterCollectFragment fragment1 = CenterCollectFragment.newInstance(0);
        fragments.add(fragment1);
        viewPager.setOffscreenPageLimit(1);
        // The pages are nested inside this fragment, so they are handed to the child fragment
        // manager.
        viewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(),fragments));
    }

}
