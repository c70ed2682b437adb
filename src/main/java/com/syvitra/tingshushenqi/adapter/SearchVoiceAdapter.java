/*
 * Renders announcer search results: each row shows a name and a work count, and a tap opens a
 * recommendation search for that announcer. When the activity has a keyword, the keyword is split
 * into single characters and Util.setTextColor highlights them in the name. The count is styled
 * with Util.setTextColorBold. setType decides whether the first row shows the recommendation
 * header, which appears only for type 2. Any exception during binding is caught and printed, and
 * the row keeps whatever it showed before.
 */
package com.syvitra.tingshushenqi.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.bean.search.VoiceListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主播item
 */

public class SearchVoiceAdapter extends RecyclerView.Adapter<SearchVoiceAdapter.VoiceViewHolder> {
    private SearchActivity activity;
    private List<VoiceListBean.ListsBean> voiceList;
    /**
     * Holds the per-character split of the last non-empty keyword. It is shared by all rows,
     * rebuilt on each bind while a keyword exists, and kept unchanged when the keyword becomes
     * empty.
     */
    private List<String> mSearList;

    public SearchVoiceAdapter(SearchActivity activity, List<VoiceListBean.ListsBean> voiceList) {
        this.activity = activity;
        this.voiceList = voiceList;
    }

    @Override
    public void onBindViewHolder(@NonNull final VoiceViewHolder holder, int position) {
        try {
            // Reset first because holders are recycled; otherwise a holder that once showed row 0
            // would keep the header elsewhere.
            holder.recommendLayout.setVisibility(View.GONE);
            if (mType == 2 && position == 0) {
                holder.recommendLayout.setVisibility(View.VISIBLE);
            }
            final VoiceListBean.ListsBean voiceBean = voiceList.get(position);
            // A null entry returns after the header state is set, leaving name and count from the
            // holder's previous binding.
            if (voiceBean == null) {
                return;
            }
            // The name colour is reset before any highlighting, so spans from an earlier binding
            // do not carry over.
            holder.authorNameView.setTextColor(activity.getResources().getColor(R.color.white_font_color0));
            if (activity != null && !TextUtils.isEmpty(activity.getKeyword())) {
                if (mSearList == null) {
                    mSearList = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(activity.getKeyword())) {
                    mSearList = new ArrayList<>();
                    // Example: keyword "ab" gives ["a", "b"]. Each substring takes one char, so
                    // each listed character is highlighted wherever it appears in the name.
                    for (int i = 0; i < activity.getKeyword().length(); i++) {
                        mSearList.add(activity.getKeyword().substring(i, i + 1));
                    }
                }
            }
            holder.authorNameView.setText(voiceBean.getAnnouncer_name());
            // The plain text is set and then read back, so setTextColorBold can style the count
            // inside it. For example, a total of 12 gives "共播讲了12部作品" with "12" styled.
            holder.bookCountView.setText("共播讲了" + voiceBean.getTotal() + "部作品");
            holder.bookCountView.setText(Util.setTextColorBold(activity, holder.bookCountView.getText().toString(), R.color.white_font_color0, voiceBean.getTotal() + ""));
            if (mSearList != null && mSearList.size() != 0) {
                holder.authorNameView.setText(Util.setTextColor(activity, holder.authorNameView.getText().toString().trim(), R.color.white_pink_color, mSearList));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The announcer name is the search term, and 2 is passed as given.
                    ActivityUtil.toRecommendSearchActivity(activity, voiceBean.getAnnouncer_name(), 2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public VoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_voice_item_layout, viewGroup, false);
        return new VoiceViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return voiceList == null ? 0 : voiceList.size();
    }

    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        private TextView bookCountView, authorNameView;
        private LinearLayout recommendLayout;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            // 作品数量
            this.bookCountView = itemView.findViewById(R.id.bookNum);
            // 主播名
            this.authorNameView = itemView.findViewById(R.id.authorName);
            //热搜
            this.recommendLayout = itemView.findViewById(R.id.recommendData);
        }
    }

    /**
     * Defaults to 0. Only the value 2 changes binding, by showing the header on position 0.
     */
    private int mType;

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

}
