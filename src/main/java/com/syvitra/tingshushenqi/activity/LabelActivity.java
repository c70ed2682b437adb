/*
 * Reads a tag id and title from the launching intent, puts the title in the title bar, and adds a
 * LabelListFragment for that tag to the frame layout.
 */
package com.syvitra.tingshushenqi.activity;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.fragment.mainfragment.LabelListFragment;

/**
 * 标签书籍列表：id 为标签 id，title 为标签名，列表和筛选由 LabelListFragment 完成
 */
public class LabelActivity extends BaseActivity {

    private int tagId;
    private String title;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_classification_second);
        // A missing id becomes 0.
        tagId = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(title);
    }

    @Override
    public void initData() throws Exception {
        // A null title reaches the fragment as an empty string, while the title bar receives the
        // raw value.
        LabelListFragment fragment = LabelListFragment.newInstanceWithTitle(tagId, 0, true, title == null ? "" : title, true);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }
}
