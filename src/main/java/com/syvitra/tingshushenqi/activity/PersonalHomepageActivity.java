/*
 * Shows one user's public profile and lets the viewer follow them. initViewFromXML reads the
 * user_id extra and binds the views, and initData sends the voicedpostuser_info request.
 * handleActionSuccess fills the avatar, name, intro and counts and keeps the returned user in a
 * field, and that stored user gates the follow tap. A successful add-follow response only flips
 * the user's is_follow flag locally, so the button text changes while the counts line keeps the
 * numbers from the first load.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.PersonalBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页（user_id）：头像、昵称、简介、粉丝/关注/动态数（voicedpostuser_info），
 * 未关注时可关注（voicedpostuser_addfollow）。
 */
public class PersonalHomepageActivity extends BaseActivity {

    private ImageView avatarImage;
    private TextView nameText, introText, countText, followButton;
    private OKhttpRequest httpRequest;
    /**
     * Null until the profile response arrives, so a follow tap before loading sends nothing.
     */
    private PersonalBean.DataBean user;
    private int userId;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_personal_homepage);
        // A missing extra leaves 0, which is still sent as user_id "0".
        userId = getIntent().getIntExtra("user_id", 0);
        avatarImage = findViewById(R.id.avatar_image);
        nameText = findViewById(R.id.name_text);
        introText = findViewById(R.id.intro_text);
        countText = findViewById(R.id.count_text);
        followButton = findViewById(R.id.follow_button);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_personal_homepage));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId + "");
        httpRequest.get(PersonalBean.class, "voicedpostuser_info", "voicedpostuser_info", params);
    }

    @Override
    public void initListener() throws Exception {
        followButton.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All four must hold: the follow button was tapped, the profile has loaded, it is not yet
        // followed (is_follow 0), and AppUtils.isLogin(this) passes; otherwise the tap does
        // nothing here.
        if (v.getId() == R.id.follow_button && user != null && user.getIs_follow() == 0 && AppUtils.isLogin(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId + "");
            httpRequest.get(ApiUrls.addFollow, ApiUrls.addFollow, params);
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if ("voicedpostuser_info".equals(action) && data != null && ((PersonalBean) data).getData() != null) {
            user = ((PersonalBean) data).getData();
            GlideUtil.loadImage(avatarImage, user.getUser_avatar());
            nameText.setText(user.getUser_nickname());
            introText.setText(user.getUser_intro());
            // The format string receives the fan count, follow count and post count in that order.
            countText.setText(getString(R.string.screens_personal_count, user.getUser_fans(), user.getUser_follow(), user.getUser_post()));
            showFollow();
        } else if (ApiUrls.addFollow.equals(action) && user != null) {
            user.setIs_follow(1);
            showFollow();
        }
    }

    private void showFollow() {
        // is_follow 0 shows the follow label; any other value, such as the 1 set after following,
        // shows the followed label.
        followButton.setText(user.getIs_follow() == 0 ? R.string.screens_follow : R.string.screens_followed);
    }
}
