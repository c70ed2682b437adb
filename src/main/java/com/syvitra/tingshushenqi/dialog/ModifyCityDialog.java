/*
 * Shows a vertical list of the cities passed in so the user can pick one. The list and the
 * ProvinceAdapter go straight into a CityAdapter, so any selection handling belongs to that
 * adapter rather than to this class. The dialog is shown as soon as it is constructed, unless init
 * throws.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.CityAdapter;
import com.syvitra.tingshushenqi.adapter.ProvinceAdapter;
import com.syvitra.tingshushenqi.bean.CityBean;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.List;

/**
 * 城市选择
 */
public class ModifyCityDialog extends BaseDialog {


    private Activity activity;
    private CityAdapter adapter;
    private URecyclerView uRecyclerView;
    private ProvinceAdapter provinceAdapter;
    private List<CityBean.ProvincesBean.CitysBean> list;

    public ModifyCityDialog(Activity activity, ProvinceAdapter provinceAdapter, List<CityBean.ProvincesBean.CitysBean> list) {
        this.activity = activity;
        this.list = list;
        this.provinceAdapter = provinceAdapter;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.select_city_dialog, 0, true);
        uRecyclerView = mDialog.findViewById(R.id.uRecyclerView);
        // A LinearLayoutManager with default arguments lays the rows out vertically in a single
        // column.
        uRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CityAdapter(activity, list, provinceAdapter);
        uRecyclerView.setAdapter(adapter);
    }
}
