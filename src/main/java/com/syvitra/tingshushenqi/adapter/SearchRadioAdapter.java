/*
 * Shows radio-station search results, each with a cover, a name and the programme now on air.
 * Every character of the activity's search keyword becomes its own entry in keywords, and
 * Util.setTextColor uses them to colour the station name. When type is 2, the first row also shows
 * the recommendation layout. A tap opens the player activity with the station's id, type id and
 * type.
 */
package com.syvitra.tingshushenqi.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.bean.search.RadioListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchRadioAdapter extends RecyclerView.Adapter<SearchRadioAdapter.RadioViewHolder> {

    private SearchActivity activity;
    private List<RadioListBean.ListsBean> radioLists;
    //为2时第一项显示recommendData布局
    private int type;
    /**
     * Rebuilt on binds while a keyword is present, one single-character entry per character: "abc"
     * gives a, b and c.
     */
    private List<String> keywords;

    public SearchRadioAdapter(SearchActivity activity, List<RadioListBean.ListsBean> radioLists) {
        this.activity = activity;
        this.radioLists = radioLists;
    }

    @Override
    public SearchRadioAdapter.RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_radio_item_layout,
                parent, false);
        return new SearchRadioAdapter.RadioViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return radioLists == null ? 0 : radioLists.size();
    }

    @Override
    public void onBindViewHolder(final RadioViewHolder holder, final int position) {
        try {
            // Hidden first on every bind, because a recycled holder may have shown the layout at
            // position 0.
            holder.recommendLayout.setVisibility(View.GONE);
            if (type == 2 && position == 0) {//recommendData
                holder.recommendLayout.setVisibility(View.VISIBLE);
            }
            final RadioListBean.ListsBean listsBean = radioLists.get(position);
            // A null entry stops binding here, after only the recommendation layout has been set.
            if (listsBean == null)
                return;
            GlideUtil.loadImage(holder.cover, listsBean.getImage());
            holder.radioName.setTextColor(activity.getResources().getColor(R.color.white_font_color0));
            if (activity != null && !TextUtils.isEmpty(activity.getSearchKeyword())) {
                if (keywords == null)
                    keywords = new ArrayList<>();
                if (!TextUtils.isEmpty(activity.getSearchKeyword())) {
                    // A fresh list on each bind keeps characters from being added again on every
                    // rebind.
                    keywords = new ArrayList<>();//避免添加重复的值
                    for (int i = 0; i < activity.getSearchKeyword().length(); i++) {
                        keywords.add(activity.getSearchKeyword().substring(i, i + 1));
                    }
                }
            }

            // The name is set as plain text first, because the highlighting call reads it back
            // from the view.
            holder.radioName.setText(listsBean.getName());
            holder.radioDetails.setText("正在播出:" + listsBean.getCurrent_menu().getTitle());
            if (keywords != null && keywords.size() != 0) {
                holder.radioName.setText(Util.setTextColor(activity, holder.radioName.getText().toString().trim(),
                        R.color.white_pink_color, keywords));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and type id are parsed when the tap happens, so a non-numeric value
                    // throws there, outside the bind's try block.
                    ActivityUtil.toPlayerActivity(activity, "RadioStation", Integer.parseInt(listsBean.getId()),
                            Integer.parseInt(listsBean.getType_id()), listsBean.getType(), 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rows bound afterwards are affected; no refresh is triggered here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }


    public class RadioViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView radioName;
        private TextView radioDetails;
        private LinearLayout recommendLayout;

        public RadioViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            radioName = view.findViewById(R.id.radioName);
            radioDetails = view.findViewById(R.id.radioDetails);
            recommendLayout = view.findViewById(R.id.recommendData);
        }
    }
}
