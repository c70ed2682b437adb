/*
 * First step of a customization flow: the screen collects one gender and one age bracket and sends
 * both to the server. Age options come from the privateCustomizeOpt request and are loaded into
 * AgeSelectAdapter. Gender taps and age taps only change local selection state. The next button
 * runs submit(), which checks the choices and sends editPrivateCustomize; that request's success
 * moves on to interest selection and closes this page.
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
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 私人定制第一步：选择性别和年龄段（选项来自 voiced_getPrivateCustomizeOpt），
 * 提交（voiceduser_editPrivateCustomize）后进入兴趣选择。
 */
public class SelectGenderActivity extends BaseActivity implements AgeSelectAdapter.OnAgeItemListener {

    private TextView boyText, girlText, nextButton;
    private RecyclerView ageRecycler;
    private AgeSelectAdapter ageAdapter;
    private OKhttpRequest httpRequest;
    /**
     * 1 男，2 女，0 未选
     */
    private int gender = 0;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_select_gender);
        boyText = findViewById(R.id.boy_text);
        girlText = findViewById(R.id.girl_text);
        nextButton = findViewById(R.id.next_button);
        ageRecycler = findViewById(R.id.age_recycler);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_private_customize));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        // Three age options per row.
        ageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        ageAdapter = new AgeSelectAdapter(this);
        ageRecycler.setAdapter(ageAdapter);
        httpRequest.get(PrivateCustomizeBean.class, ApiUrls.privateCustomizeOpt, ApiUrls.privateCustomizeOpt, null);
    }

    @Override
    public void initListener() throws Exception {
        boyText.setOnClickListener(this);
        girlText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        ageAdapter.setOnItemListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.boy_text:
                gender = 1;
                break;
            case R.id.girl_text:
                gender = 2;
                break;
            case R.id.next_button:
                submit();
                break;
        }
        // Runs after every click, including the next button, so the two gender views always mirror
        // the gender field.
        boyText.setSelected(gender == 1);
        girlText.setSelected(gender == 2);
    }

    /**
     * 年龄段单选
     */
    @Override
    public void onItemClick(View view, int position) {
        // Single choice: tapping item 2 checks it and unchecks every other item, so submit finds
        // at most one checked value.
        for (int i = 0; i < ageAdapter.getItems().size(); i++) {
            ageAdapter.getItems().get(i).setChecked(i == position);
        }
        ageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    private void submit() {
        String birthTag = null;
        // Keeps the value of the last checked item; with the single-choice rule above that is the
        // only one.
        for (SelectBean.SelectCommBean item : ageAdapter.getItems()) {
            if (item.isChecked()) {
                birthTag = item.getVal();
            }
        }
        // Both a gender (1 or 2) and a checked age item are required before anything is sent.
        if (gender == 0 || birthTag == null) {
            ToastUtil.showShort("请选择性别和年龄");
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("gender_tag", gender + "");
            // The age value is percent-encoded as UTF-8 before it goes into the request; gender is
            // sent as "1" or "2".
            params.put("birth_tag", URLEncoder.encode(birthTag, "utf-8"));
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
            if (bean.getBirth_tag() != null) {
                // Options missing from the response leave the adapter as it was.
                ageAdapter.setItems(bean.getBirth_tag());
            }
        } else if (ApiUrls.editPrivateCustomize.equals(action)) {
            // finish() removes this step from the back stack, so going back from interest
            // selection does not return here.
            ActivityUtil.toInterestSelectionActivity(this, 0);
            finish();
        }
    }
}
