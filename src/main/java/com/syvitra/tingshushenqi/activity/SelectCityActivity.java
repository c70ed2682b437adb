/*
 * Lets the user pick a city from a bundled province list and closes once the profile edit reports
 * success. Provinces are parsed from city.json into the list that ProvinceAdapter shows. The page
 * is registered with EventBus while it exists, and an EditCitySuccess event finishes it.
 */
package com.syvitra.tingshushenqi.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.ProvinceAdapter;
import com.syvitra.tingshushenqi.bean.CityBean;
import com.syvitra.tingshushenqi.bean.EditCitySuccess;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择城市：省份列表（assets/city.json），点省份弹出该省城市，选中的城市经 EventBus 交给编辑资料页提交，
 * 提交成功（EditCitySuccess）后关闭。
 */
public class SelectCityActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<CityBean.ProvincesBean> provinces = new ArrayList<>();

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.list);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_select_city));
        // Registered during view setup and removed in onDestroy, so success events are received
        // for the whole life of the page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() throws Exception {
        // try-with-resources closes the asset stream even if parsing throws; a read or parse
        // failure propagates out of initData.
        try (Reader reader = new InputStreamReader(getAssets().open("city.json"), "utf-8")) {
            CityBean cityBean = new Gson().fromJson(reader, CityBean.class);
            // A null result or a missing provinces array leaves the list empty rather than
            // failing.
            if (cityBean != null && cityBean.getProvinces() != null) {
                provinces.addAll(cityBean.getProvinces());
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ProvinceAdapter(this, provinces));
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    /**
     * Invoked by EventBus, which matches the onEvent name and parameter type, when the city edit
     * succeeds.
     */
    public void onEvent(EditCitySuccess editCitySuccess) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
