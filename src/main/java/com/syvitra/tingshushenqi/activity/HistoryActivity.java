/*
 * Hosts three pages in a ViewPager with sliding tabs: book history, radio history and collected
 * radio stations. The intent's position extra picks the title and the starting tab. The title
 * bar's clear action asks for confirmation, then posts on EventBus the ClearListEnum that belongs
 * to the page currently shown.
 */
package com.syvitra.tingshushenqi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.enumeration.ClearListEnum;
import com.syvitra.tingshushenqi.fragment.HistoryFragment;
import com.syvitra.tingshushenqi.fragment.RadioCollectFragment;
import com.syvitra.tingshushenqi.fragment.RadioHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 收听历史与电台收藏：听书历史、电台历史、收藏电台三页（收藏的书籍在收藏页签里）。
 * position 为 1 时打开在听书历史，为 0（收藏）时打开在收藏电台。标题栏“清空”清空当前页的列表。
 */
public class HistoryActivity extends BaseActivity {

    /**
     * TITLES, CLEARS and the fragments built in initData share the same indexes, so all three must
     * keep the same order.
     */
    private static final int[] TITLES = {R.string.i11_tab_book_history, R.string.i11_tab_radio_history, R.string.i11_tab_radio_collect};
    private static final ClearListEnum[] CLEARS = {ClearListEnum.CLEAR_HISTORY_ENUM, ClearListEnum.CLEAR_RADIO_HISTORY_ENUM,
            ClearListEnum.CLEAR_RADIO_COLLECT_ENUM};

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private boolean isHistory;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_tab_pager);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Only 1 counts as history; 0, a missing extra or any other value opens on the collected
        // stations.
        isHistory = getIntent().getIntExtra("position", 0) == 1;
        new TitleBarBuilder(this).setLeftIcoVisible(true)
                .setTitle(getString(isHistory ? R.string.screens_listen_history : R.string.screens_my_collect))
                .setRightText(getString(R.string.screens_clear)).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    @Override
    public void initData() throws Exception {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HistoryFragment());
        fragments.add(new RadioHistoryFragment());
        fragments.add(new RadioCollectFragment());
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager, titles);
        // Tab 0 is book history and tab 2 is collected stations, matching isHistory.
        tabLayout.setCurrentTab(isHistory ? 0 : 2);
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    private void showClearDialog() {
        // The prompt text is chosen from the current page: pages 0 and 1 use the history message,
        // page 2 the collect message.
        new AlertDialog.Builder(this)
                .setTitle(R.string.book_reader_prompt)
                .setMessage(viewPager.getCurrentItem() < 2 ? R.string.clear_history : R.string.clear_collect)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes CLEARS by the current page, e.g. page 1 posts
                        // CLEAR_RADIO_HISTORY_ENUM; cancelling posts nothing.
                        EventBus.getDefault().post(CLEARS[viewPager.getCurrentItem()]);
                    }
                })
                .show();
    }
}
