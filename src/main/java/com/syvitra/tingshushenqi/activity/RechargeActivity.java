/*
 * Hosts RechargeFragment in the frameLayout of the shared activity_classification_second layout;
 * the activity itself only sets the title and passes the from_buy_chapter flag through.
 */
package com.syvitra.tingshushenqi.activity;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.fragment.RechargeFragment;

/**
 * 充值：from_buy_chapter 为 true（购买章节余额不足时打开）时，充值成功后带 RESULT_OK 返回
 */
public class RechargeActivity extends BaseActivity {

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_classification_second);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_recharge));
    }

    @Override
    public void initData() throws Exception {
        // A missing extra reads as false, so only an explicit true marks the chapter-purchase
        // path.
        RechargeFragment fragment = RechargeFragment.newInstance(getIntent().getBooleanExtra("from_buy_chapter", false));
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }
}
