/*
 * Shows provinces as a tappable list. A tap stores the province name in the adapter and opens a
 * city dialog with that province's cities. The dialog receives this adapter, and getProvinceName
 * returns the name stored by the last tap.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.CityBean;
import com.syvitra.tingshushenqi.dialog.ModifyCityDialog;

import java.util.List;

/**
 * 省份列表。点一个省记下省名并弹出该省的城市选择（ModifyCityDialog），
 * 选城市时 CityAdapter 通过 getProvinceName 取省名。
 */
public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {
    private Activity activity;
    private List<CityBean.ProvincesBean> provinces;
    /**
     * Null until the first tap; each later tap overwrites it.
     */
    private String provinceName;

    public ProvinceAdapter(Activity activity, List<CityBean.ProvincesBean> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    @NonNull
    @Override
    public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.province_list_item, parent, false);
        return new ProvinceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceViewHolder holder, int position) {
        final CityBean.ProvincesBean province = provinces.get(position);
        holder.provinceName.setText(province.getProvinceName());
        holder.provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the dialog opens, so the name is already set by the time a city is
                // chosen.
                provinceName = province.getProvinceName();
                new ModifyCityDialog(activity, ProvinceAdapter.this, province.getCitys());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return provinces == null ? 0 : provinces.size();
    }

    /**
     * 最近点过的省名
     */
    public String getProvinceName() {
        return provinceName;
    }

    public class ProvinceViewHolder extends RecyclerView.ViewHolder {
        private TextView provinceName;

        public ProvinceViewHolder(View view) {
            super(view);
            provinceName = view.findViewById(R.id.province_item_name);
        }
    }
}
