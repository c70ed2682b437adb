/*
 * Shows sign-in results: consecutive days, current points and a seven-column grid for the week.
 * When the caller already holds the sign-in response, it passes it as the sign_bean extra and the
 * page just displays it. Otherwise a logged-in user is signed in here by a userSignIn request,
 * whose response goes through the same showSign. The loading dialog opened for that request is
 * closed on both success and error.
 */
package com.syvitra.tingshushenqi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.SignAdapter;
import com.syvitra.tingshushenqi.bean.SignBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到：连续签到天数、当前积分和一行 7 天的签到情况。由“我的”页签到后带 sign_bean 打开；
 * 不带时（活动弹窗等入口）在本页签到（voiceduser_signIn）。标题栏右侧打开签到规则。
 */
public class SignActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView daysText, pointsText;
    private List<SignBean.ListBean> signList = new ArrayList<>();
    private SignAdapter adapter;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_sign);
        recyclerView = findViewById(R.id.list);
        daysText = findViewById(R.id.sign_days);
        pointsText = findViewById(R.id.sign_points);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_sign))
                .setRightText(getString(R.string.screens_sign_rule)).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page URL is staticHost followed by the signInRule path.
                ActivityUtil.toWebViewActivity(SignActivity.this, ApiUrls.staticHost + ApiUrls.signInRule);
            }
        });
    }

    @Override
    public void initData() throws Exception {
        // Seven columns, so seven entries fill one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new SignAdapter(this, signList);
        recyclerView.setAdapter(adapter);
        SignBean bean = (SignBean) getIntent().getSerializableExtra("sign_bean");
        if (bean != null) {
            showSign(bean);
        } else if (AppUtils.isLogin(this)) {
            Map<String, String> params = new HashMap<>();
            // The username is URL-encoded as UTF-8; an encoding failure propagates out of
            // initData.
            params.put("username", URLEncoder.encode(UserInfo.getInstance().getUsername(), "utf-8"));
            showLoadingDialog();
            new OKhttpRequest(this).get(SignBean.class, ApiUrls.userSignIn, ApiUrls.userSignIn, params);
        }
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    private void showSign(SignBean bean) {
        daysText.setText(getString(R.string.sign_days, bean.getDays()));
        pointsText.setText(getString(R.string.sign_points, bean.getUser_integral()));
        // A non-empty server message is shown as a toast.
        if (!TextUtils.isEmpty(bean.getMessage())) {
            ToastUtil.showShort(bean.getMessage());
        }
        // Replaces the contents in place because the adapter holds this same list.
        signList.clear();
        if (bean.getList() != null) {
            signList.addAll(bean.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        // Dismissed before the action is checked, so any success response this page receives
        // closes the dialog.
        dismissDialog();
        if (ApiUrls.userSignIn.equals(action) && data != null) {
            showSign((SignBean) data);
        }
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        dismissDialog();
    }
}
