/*
 * Decides whether a fragment is really visible by combining its resumed state with its
 * user-visible hint, and keeps child fragments in step with it. The owning fragment forwards its
 * onResume, onPause and setUserVisibleHint calls here. The controller reports changes through the
 * VisibilityCallback it was built with. When the fragment is hidden, each visible child that
 * implements VisibilityCallback is marked pending and hidden. When it is shown, each child that
 * reports isResumedVisible has pending cleared and is shown again.
 */
package com.syvitra.tingshushenqi.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 用于监听 Fragment 的可见性与生命周期
 */
public class FragmentVisibilityController {

    private static final boolean DEBUG = false;
    private static final String TAG = "FragmentUserVisibleController";

    private String tag;
    private Fragment fragment;
    private VisibilityCallback callback;
    private boolean pendingVisible;

    public FragmentVisibilityController(Fragment fragment, VisibilityCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.tag = null;
    }

    /**
     * 自身可见但父级不可见时，将自身置为等待可见并隐藏
     */
    public void hideWhenParentHidden() {
        // Acts only when this fragment claims visibility while a parent exists and does not; a
        // fragment with no parent is left alone.
        if (fragment.getUserVisibleHint()) {
            Fragment parent = fragment.getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                callback.setPendingState(true);
                callback.setHintVisible(false);
            }
        }
    }

    /**
     * 当前可见，有两个条件：1.Fragment 处于 resumed 状态；2.UserVisibleHint 为 true
     *
     * @return 该 Fragment 是否对用户可见
     */
    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public boolean isPendingVisible() {
        return pendingVisible;
    }


    /**
     * 可见性监听的回调接口
     */
    public interface VisibilityCallback {

        /**
         * 设置子级是否处于等待可见的状态
         *
         * @param pending 是否为等待可见状态
         */
        void setPendingState(boolean pending);

        /**
         * 父级不可见时用于隐藏子级
         *
         * @param hintVisible 子级是否可见
         */
        void setHintVisible(boolean hintVisible);

        /**
         * 可见性发生变化时回调
         *
         * @param visible   当前可见性
         */
        void onVisibilityChanged(boolean visible, boolean invokeSuper);


        /**
         * Implemented by the fragment itself; setUserVisibleHint below asks each child
         * isResumedVisible to choose which children to show again.
         */
        boolean isLazyLoaded();

        boolean isResumedVisible();
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) {
            // Reported only while the hint is true, so a resumed fragment whose hint is false
            // reports no change; invokeSuper is true from onPause and onResume but false from
            // setUserVisibleHint.
            callback.onVisibilityChanged(false /* pause */, true);
        }
    }

    public void onResume() {
        if (fragment.getUserVisibleHint()) {
            callback.onVisibilityChanged(true /* resume */, true);
        }
    }

    /**
     * 可见性变化时通知回调，并同步子 Fragment 的可见状态
     */
    public void setUserVisibleHint(boolean visible) {
        // Hint changes reach the callback only while the fragment is resumed; before that,
        // onResume reports the visibility instead.
        if (fragment.isResumed()) {
            callback.onVisibilityChanged(visible, false /*invokeSuper*/);
        }
        // Children are reached only once the fragment is attached, because getChildFragmentManager
        // needs a host.
        if (fragment.getActivity() != null) {
            List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
            if (visible) {
                if (childFragments != null && childFragments.size() > 0) {
                    for (Fragment fragment : childFragments) {
                        if (fragment instanceof VisibilityCallback) {
                            VisibilityCallback callback = (VisibilityCallback) fragment;
                            if (callback.isResumedVisible()) {
                                callback.setPendingState(false);
                                fragment.setUserVisibleHint(true);
                            }
                        }
                    }
                }
            }
            else if (childFragments != null && childFragments.size() > 0) {
                // Only children whose hint is true are marked pending and hidden; children that
                // are already hidden are left unmarked.
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof VisibilityCallback) {
                        VisibilityCallback callback = (VisibilityCallback) fragment;
                        if (fragment.getUserVisibleHint()) {
                            callback.setPendingState(true);
                            fragment.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }

    public void setPendingVisible(boolean pendingVisible) {
        this.pendingVisible = pendingVisible;
    }
}
