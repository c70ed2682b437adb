/*
 * Offers comment and report actions for the post whose post_id is passed in the intent. Commenting
 * opens CommunityCommentDialog and reporting calls CommunityUtil.showReportDialog1, each only when
 * AppUtils.isLogin returns true.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.community.CommunityMoreMenu;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.dialog.community.CommunityCommentDialog;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.CommunityUtil;

/**
 * 动态详情（post_id）：评论这条动态（CommunityCommentDialog，类型 1 回复帖子）和举报。
 */
public class CommunityDetailsActivity extends BaseActivity {

    private TextView commentButton, reportButton;
    private int postId;
    private CommunityMoreMenu.CommunityMoreAction post;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_community_details);
        // A missing extra leaves postId at 0, which is then used for both actions.
        postId = getIntent().getIntExtra("post_id", 0);
        commentButton = findViewById(R.id.comment_button);
        reportButton = findViewById(R.id.report_button);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_community_details));
    }

    @Override
    public void initData() throws Exception {
        // Builds the action object from a JSON string holding only post_id, so every other field
        // keeps its default.
        post = new Gson().fromJson("{\"post_id\":" + postId + "}", CommunityMoreMenu.CommunityMoreAction.class);
    }

    @Override
    public void initListener() throws Exception {
        commentButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.comment_button:
                if (AppUtils.isLogin(this)) {
                    new CommunityCommentDialog(this, post, 1, 0);
                }
                break;
            case R.id.report_button:
                // Reporting uses the raw postId, not the post object built in initData.
                if (AppUtils.isLogin(this)) {
                    CommunityUtil.showReportDialog1(this, postId);
                }
                break;
        }
    }
}
