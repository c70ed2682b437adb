/*
 * Lists one province's cities. Tapping a city bolds its name and posts a CityNameBean, holding the
 * province name from the ProvinceAdapter and the city name, on the default EventBus. Every tap
 * reuses the same CityNameBean and overwrites its fields, so each posted event is the same object.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.CityBean;
import com.syvitra.tingshushenqi.bean.CityNameBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    private Context context;
    private List<CityBean.ProvincesBean.CitysBean> cities;
    private ProvinceAdapter provinceProvider;
    /**
     * Created on the first tap and reused for every later tap.
     */
    private CityNameBean selectedCity;

    public CityAdapter(Context context, List<CityBean.ProvincesBean.CitysBean> cities, ProvinceAdapter provinceProvider) {
        this.context = context;
        this.cities = cities;
        this.provinceProvider = provinceProvider;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_item_layout,
                parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CityViewHolder holder, final int position) {
        final CityBean.ProvincesBean.CitysBean bean = cities.get(position);
        // Holders are recycled, so bold is reset on every bind. A row bolded earlier stays bold
        // until it is rebound.
        holder.provinceName.getPaint().setFakeBoldText(false);
        holder.provinceName.setText(bean.getCitysName());
        holder.provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.provinceName.getPaint().setFakeBoldText(true);
                if (selectedCity == null)
                    selectedCity = new CityNameBean();
                // The province name is read at tap time, so it reflects whatever the
                // ProvinceAdapter reports then.
                selectedCity.setProvince(provinceProvider.getProvinceName());
                selectedCity.setCity(bean.getCitysName());
                EventBus.getDefault().post(selectedCity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return cities == null ? 0 : cities.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView provinceName;

        public CityViewHolder(View view) {
            super(view);
            provinceName = view.findViewById(R.id.provinceName);
        }
    }
}
