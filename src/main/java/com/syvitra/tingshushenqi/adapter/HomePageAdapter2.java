/*
 * Renders home page areas as vertical rows, using only the area_list of the first HomePageBean in
 * the list. Each row shows the area title, a more link to that area's recommend page, and a nested
 * horizontal strip of its books, drawn by HomeBookListAdapter with type 0. getItemCount and every
 * bind call areas() again, so the rows follow whatever the first element holds at that moment.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.second.HomeBookListAdapter;
import com.syvitra.tingshushenqi.bean.HomePageBean;
import com.syvitra.tingshushenqi.bean.HomePageBean2;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import java.util.List;

/**
 * 旧版首页：列表里只读第一个 HomePageBean，它的每个区块（area_list）一行，
 * 行内是区块标题、“更多”和横向的书。
 */
public class HomePageAdapter2 extends RecyclerView.Adapter<HomePageAdapter2.AreaViewHolder> {
    private Activity activity;
    private List<HomePageBean> homeData;

    public HomePageAdapter2(Activity activity, List<HomePageBean> homeData) {
        this.activity = activity;
        this.homeData = homeData;
    }

    /**
     * Returns null when the list is null or empty or its first element is null; getItemCount turns
     * that into zero rows.
     */
    private List<HomePageBean2.AreaListBean> areas() {
        if (homeData == null || homeData.isEmpty() || homeData.get(0) == null) {
            return null;
        }
        return homeData.get(0).getArea_list();
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_page_area_item, parent, false);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
        // areas() is not null-checked here because a bind only comes for positions below
        // getItemCount, and that count is zero when areas() is null.
        final HomePageBean2.AreaListBean area = areas().get(position);
        holder.title.setText(area.getTitle());
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toRecommendActivity2(activity, area.getTitle(), area.getId());
            }
        });
        // A new inner adapter is made on each bind, so a recycled row shows the books of its new
        // area.
        holder.books.setAdapter(new HomeBookListAdapter(activity, area.getBook_list(), 0));
    }

    @Override
    public int getItemCount() {
        List<HomePageBean2.AreaListBean> areas = areas();
        return areas == null ? 0 : areas.size();
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView title, more;
        private RecyclerView books;

        public AreaViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.home_area_title);
            more = view.findViewById(R.id.home_area_more);
            books = view.findViewById(R.id.home_area_books);
            // Set once per holder, which makes the inner list scroll sideways.
            books.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
