/*
 * Shows interest options in a three-column grid, lets the user toggle any number of them, and
 * submits the checked values as one comma-joined list. initData requests the option list, and
 * handleActionSuccess fills the adapter when it arrives. After a successful submit,
 * handleActionSuccess shows a toast and closes the screen. Each request passes its URL as the
 * action key, which is how handleActionSuccess tells the two responses apart.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.AgeSelectAdapter;
import com.syvitra.tingshushenqi.bean.PrivateCustomizeBean;
import com.syvitra.tingshushenqi.bean.SelectBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 私人定制：选择兴趣（可多选，选项来自 voiced_getPrivateCustomizeOpt），
 * 提交到 voiceduser_editPrivateCustomize。type 为打开方式（1 从首页重新选择）。
 */
public class InterestSelectionActivity extends BaseActivity implements AgeSelectAdapter.OnAgeItemListener {

    private TextView doneButton;
    private RecyclerView interestRecycler;
    /**
     * Holds the option beans. Their checked flags are the only selection state, and submit reads
     * them back.
     */
    private AgeSelectAdapter interestAdapter;
    private OKhttpRequest httpRequest;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_list);
        interestRecycler = findViewById(R.id.list);
        doneButton = findViewById(R.id.bottom_button);
        doneButton.setText(R.string.screens_done);
        doneButton.setVisibility(View.VISIBLE);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_select_interest));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        interestRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        interestAdapter = new AgeSelectAdapter(this);
        interestRecycler.setAdapter(interestAdapter);
        // No parameters are sent, so the adapter stays empty until handleActionSuccess receives
        // the options.
        httpRequest.get(PrivateCustomizeBean.class, ApiUrls.privateCustomizeOpt, ApiUrls.privateCustomizeOpt, null);
    }

    @Override
    public void initListener() throws Exception {
        doneButton.setOnClickListener(this);
        interestAdapter.setOnItemListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onItemClick(View view, int position) {
        SelectBean.SelectCommBean item = interestAdapter.getItem(position);
        // Flips only this item and redraws its cell, so selections are independent and a second
        // tap undoes the first.
        item.setChecked(!item.isChecked());
        interestAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bottom_button) {
            submit();
        }
    }

    private void submit() {
        // Joins the val of each checked item in list order, putting a comma only between values:
        // checked vals 3 and 7 give "3,7".
        StringBuilder interests = new StringBuilder();
        for (SelectBean.SelectCommBean item : interestAdapter.getItems()) {
            if (item.isChecked()) {
                if (interests.length() > 0) {
                    interests.append(",");
                }
                interests.append(item.getVal());
            }
        }
        // With nothing checked the user gets a toast and no request is sent.
        if (interests.length() == 0) {
            ToastUtil.showShort("请选择兴趣");
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            // The joined text is URL-encoded as UTF-8, so "3,7" goes out as "3%2C7". An exception
            // here is only printed, and the screen stays open.
            params.put("interest_tag", URLEncoder.encode(interests.toString(), "utf-8"));
            httpRequest.get(ApiUrls.editPrivateCustomize, ApiUrls.editPrivateCustomize, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if (ApiUrls.privateCustomizeOpt.equals(action) && data != null) {
            PrivateCustomizeBean bean = (PrivateCustomizeBean) data;
            // A null tag list leaves the grid as it was.
            if (bean.getInterest_tag() != null) {
                interestAdapter.setItems(bean.getInterest_tag());
            }
        } else if (ApiUrls.editPrivateCustomize.equals(action)) {
            ToastUtil.showShort("设置成功");
            // finish is reached only from the edit action's success branch.
            finish();
        }
    }
}
