/*
 * Shows the user's collected items in a tab and pager view, with shortcut buttons to downloads,
 * play history and purchases, and a clear button that asks for confirmation before it posts a
 * clear request over EventBus. initViews reads fragment_type from the arguments, finds the views,
 * fills the pager, gathers the tab title views, styles the first tab and then attaches listeners.
 * addTabViews has to run after setupPages, because setViewPager is what creates the tabs. Item
 * counts arrive through onEvent(SizeBean) and decide whether clearing is offered. The fragment
 * stays registered with EventBus from initViews until onDestroyView.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.MyDownloadListActivity;
import com.syvitra.tingshushenqi.activity.PurchaseListActivity;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.bean.SizeBean;
import com.syvitra.tingshushenqi.enumeration.ClearListEnum;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.fragment.CollectionFragment;
import com.syvitra.tingshushenqi.fragment.HistoryFragment;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CenterCollectFragment extends BaseFragment {

    private View rootView;
    private TextView clearBtn;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * Tab titles are paired with pages by index, and setViewPager expects one title per page.
     */
    private String[]titles = {"有声小说"};
    /**
     * Chooses the page that setupPages creates: 0 gives a CollectionFragment and 1 gives a
     * HistoryFragment. initViews sets it from the "fragment_type" argument.
     */
    private int fragmentType = 0;
    /**
     * Type of the most recent SizeBean received. postClearEvent picks the event to post from this
     * value.
     */
    private int clearType;
    /**
     * Counts reported through onEvent. A zero count blanks the clear label, and onClearClicked
     * then shows a toast instead of the dialog.
     */
    private int bookCount;
    private int radioCount;

    /**
     * Routes clicks on the clear, download, history and purchased views to onClick, and keeps the
     * tab styling and the clear label in step with the selected page.
     */
    private void setListeners2(){
        clearBtn.setOnClickListener(this);
        rootView.findViewById(R.id.downloadBtn).setOnClickListener(this);
        rootView.findViewById(R.id.playHistory).setOnClickListener(this);
        rootView.findViewById(R.id.purchasedBtn).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);

                // For page 0 with bookCount 3 the label becomes "清空". With bookCount 0 it becomes
                // empty text, so the button shows nothing. Any position above 1 passes null to
                // setText.
                String buttonText = null;
                switch (position) {
                    case 0:
                        buttonText = bookCount == 0 ? "" : "清空";
                        break;
                    case 1:
                        buttonText = radioCount == 0 ? "" : "清空";
                        break;
                    default:
                        buttonText = null;
                }
                clearBtn.setText(buttonText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives the tab at position 16sp fake-bold text and resets every other tab to 14sp regular. A
     * position outside the list leaves every tab in the regular style.
     */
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
    public void onClick(View v) {
        // The base class handles the click first, and then the view id selects the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.purchasedBtn:
                // The purchase list opens only when AppUtils.isLogin reports a logged-in user;
                // otherwise this branch does nothing.
                if (AppUtils.isLogin(getActivity())) {
                    ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                }
                break;
            case R.id.playHistory:
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.downloadBtn:
                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            case R.id.clear:
                onClearClicked();
                break;
        }
    }

    /**
     * If the count for the current page is zero, a toast is shown and the dialog is not opened.
     */
    private void onClearClicked() {
        int position = viewPager.getCurrentItem();
        if (position == 0 && bookCount == 0) {
            ToastUtil.showShort("暂无收藏记录");
            return ;
        }
        if (position == 1 && radioCount == 0) {
            ToastUtil.showShort("暂无收藏记录");
            return ;
        }
        showClearDialog(position);
    }

    private void showClearDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.book_reader_prompt));
        // Page 0 shows the clear-collection message; any other position shows the clear-history
        // text.
        builder.setMessage(getResources().getString(position == 0 ? R.string.clear_collect :
                R.string.clear_history));

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // Only the positive button posts the clear event; the negative button just
                // dismisses the dialog.
                postClearEvent(position);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts CLEAR_COLLECT_ENUM when clearType is 0 and CLEAR_RADIO_COLLECT_ENUM when it is 1; any
     * other type posts nothing.
     */
    private void postClearEvent(int position) {
        switch (clearType) {
            case 0:
                EventBus.getDefault().post(ClearListEnum.CLEAR_COLLECT_ENUM);
                break;
            case 1:
                //电台收藏
                EventBus.getDefault().post(ClearListEnum.CLEAR_RADIO_COLLECT_ENUM);
                break;
        }
    }

    /**
     * Stores the page type under "fragment_type" in the arguments Bundle, which Android restores
     * when it re-creates the fragment.
     */
    public static CenterCollectFragment newInstance(int fragmentType){
        CenterCollectFragment fragment = new CenterCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds one page for the current fragmentType, or none for any other value. It then binds the
     * adapter through the child fragment manager and hands the pager and titles to the tab layout.
     */
    public void setupPages(){
        switch (fragmentType) {
            case 0:
                CollectionFragment collectionFragment = new CollectionFragment();
                fragments.add(collectionFragment);
                break;
            case 1:
                HistoryFragment historyFragment = new HistoryFragment();
                fragments.add(historyFragment);
                break;
            default:
                break;
        }
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(),fragments));
        tabLayout.setViewPager(viewPager, titles);
    }

    /**
     * Collects each tab's title view by page index so updateTabStyles can restyle it. It depends
     * on the tabs that setupPages has built.
     */
    private void addTabViews() {
        for (int i = 0; i < fragments.size(); i++) {
            tabViews.add(tabLayout.getTitleView(i));
        }
    }

    @Override
    public void initViews() throws Exception {
        EventBus.getDefault().register(this);
        // Must run before setupPages, which reads fragmentType. getArguments returns null when no
        // arguments were set, so the fragment should be built through newInstance.
        fragmentType = getArguments().getInt("fragment_type", 0);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        clearBtn = rootView.findViewById(R.id.clear);
        setupPages();
        addTabViews();
        updateTabStyles(0);
        setListeners2();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return rootView = inflater.inflate(R.layout.center_collect_fragment_layout, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initViews, so events stop reaching this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscriber for size reports. Type 0 sets bookCount and type 1 sets radioCount; other types
     * change neither count but still overwrite clearType. For example, a SizeBean of type 1 and
     * size 5 sets radioCount to 5 and clearType to 1.
     */
    public void onEvent(SizeBean sizeBean) {
        if (sizeBean == null) {
            return;
        }
        clearType = sizeBean.getType();
        int size = sizeBean.getSize();
        switch (sizeBean.getType()) {
            case 0:
                bookCount = size;
                break;
            case 1:
                radioCount = size;
                break;
            default:
                break;
        }
    }
}
