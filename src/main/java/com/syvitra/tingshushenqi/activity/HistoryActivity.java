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
import com.syvitra.tingshushenqi.fragment.CollectionFragment;
import com.syvitra.tingshushenqi.fragment.HistoryFragment;
import com.syvitra.tingshushenqi.fragment.RadioCollectFragment;
import com.syvitra.tingshushenqi.fragment.RadioHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 收藏与历史：position 为 0 时是收藏（书籍、电台两页），为 1 时是收听历史（书籍、电台两页）。
 * 标题栏“清空”清空当前页的列表。
 */
public class HistoryActivity extends BaseActivity {

    private static final String[] TITLES = {"有声小说", "电台"};

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private boolean isHistory;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_tab_pager);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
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
        if (isHistory) {
            fragments.add(new HistoryFragment());
            fragments.add(new RadioHistoryFragment());
        } else {
            fragments.add(new CollectionFragment());
            fragments.add(new RadioCollectFragment());
        }
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager, TITLES);
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    private void showClearDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.book_reader_prompt)
                .setMessage(isHistory ? R.string.clear_history : R.string.clear_collect)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean radio = viewPager.getCurrentItem() == 1;
                        EventBus.getDefault().post(isHistory
                                ? (radio ? ClearListEnum.CLEAR_RADIO_HISTORY_ENUM : ClearListEnum.CLEAR_HISTORY_ENUM)
                                : (radio ? ClearListEnum.CLEAR_RADIO_COLLECT_ENUM : ClearListEnum.CLEAR_COLLECT_ENUM));
                    }
                })
                .show();
    }
}
