/*
 * Shows one random post fetched as a SquareBean, with avatar, name and subject. The user can fetch
 * another, open the post's details or follow its author. Each request uses its URL as the action
 * tag, and handleActionSuccess dispatches on that tag. The last fetched post is kept in bottle,
 * which the click handlers and the follow label read.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.community.SquareBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 漂流瓶：随机捞起一条动态（voiceddriftbottl_getRandomContent），可关注发布者
 * （voicedpostuser_addfollow）、点开动态详情或再捞一个。
 */
public class DriftBottleActivity extends BaseActivity {

    private View contentLayout;
    private ImageView avatarImage;
    private TextView nameText, subjectText, followButton, againButton;
    private OKhttpRequest httpRequest;
    /**
     * Null until the first fetch succeeds, so clicks on the content or follow button before then
     * do nothing.
     */
    private SquareBean bottle;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_drift_bottle);
        contentLayout = findViewById(R.id.content_layout);
        avatarImage = findViewById(R.id.avatar_image);
        nameText = findViewById(R.id.name_text);
        subjectText = findViewById(R.id.subject_text);
        followButton = findViewById(R.id.follow_button);
        againButton = findViewById(R.id.again_button);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_drift_bottle));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        // The first post is requested as soon as the screen is set up.
        pickBottle();
    }

    @Override
    public void initListener() throws Exception {
        contentLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    private void pickBottle() {
        httpRequest.get(SquareBean.class, ApiUrls.driftBottleRandomContent, ApiUrls.driftBottleRandomContent, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.again_button:
                // Fetching again replaces bottle only once the new response arrives.
                pickBottle();
                break;
            case R.id.content_layout:
                if (bottle != null) {
                    // Opens details using the fetched post's id.
                    ActivityUtil.toCommunityDetailsActivity(this, bottle.getId());
                }
                break;
            case R.id.follow_button:
                // Follow is sent only while follow_status is 0, so a tap after following sends
                // nothing.
                if (bottle != null && bottle.getFollow_status() == 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", bottle.getUserid() + "");
                    httpRequest.get(ApiUrls.addFollow, ApiUrls.addFollow, params);
                }
                break;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        // A null result leaves the previous post on screen.
        if (ApiUrls.driftBottleRandomContent.equals(action) && data != null) {
            bottle = (SquareBean) data;
            GlideUtil.loadImage(avatarImage, bottle.getUser_avatar());
            nameText.setText(bottle.getUsername());
            subjectText.setText(bottle.getSubject());
            showFollow();
        } else if (ApiUrls.addFollow.equals(action) && bottle != null) {
            // The follow state is updated locally without a refetch, switching the label to
            // followed.
            bottle.setFollow_status(1);
            showFollow();
        }
    }

    private void showFollow() {
        // 0 means not followed; any other value shows the followed label.
        followButton.setText(bottle.getFollow_status() == 0 ? R.string.screens_follow : R.string.screens_followed);
    }
}
