/*
 * Shows the books of one category: the title and category id come from the launching Intent, and
 * initData adds a RecentFragment built with mode 2 and that id to the frame layout.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.fragment.RecentFragment;

import java.util.List;

/**
 * 书籍分类列表
 */
public class ClassificationSecondActivity extends BaseActivity {

    private TitleBarBuilder titleBar;
    private List<Fragment> fragments;
    private String title = "";
    /**
     * Stays 0 when the Intent has no "id" extra, and in that case 0 is passed to the fragment.
     */
    private int categoryId = 0;

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void initData() throws Exception {
        addCategoryFragment();
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_classification_second);
        Intent intent = getIntent();
        // getStringExtra returns null when no "title" extra was given, so the title can be null
        // here.
        title = intent.getStringExtra("title");
        categoryId = intent.getIntExtra("id", 0);
        titleBar = new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(title);
    }

    // 添加分类 Fragment
    private void addCategoryFragment() throws Exception {
        RecentFragment f = RecentFragment.newInstance(2, categoryId);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, f).show(f).commit();
    }

}
