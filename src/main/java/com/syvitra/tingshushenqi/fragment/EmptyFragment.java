/*
 * A fragment with no content: it inflates no view, returning null from createContentView, and sets
 * up nothing.
 */
package com.syvitra.tingshushenqi.fragment;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 空的fragment
 */
public class EmptyFragment extends BaseFragment {
    @Override
    public void initViews() throws Exception {

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return null;
    }
}
