/*
 * Shows a list of selectable choices, each row either a supplied label or an episode number, and
 * keeps a highlighted entry in selectedMap. Tapping a row or calling selectDefault rewrites the
 * map and repaints every row. A tap also reports the tapped position and mode to the listener.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;

import java.util.HashMap;

//分集选择适配器
public class EpisodeSelectAdapter extends RecyclerView.Adapter<EpisodeSelectAdapter.EpisodeHolder> {
    private int mode = 0;//0 时显示传入的文字，否则显示集数
    private String[] episodes = new String[0];
    private OnEpisodeClickListener listener;
    private Context context;

    /**
     * Maps position to highlighted flag and starts empty, so a position with no entry is drawn as
     * unselected. The reset loops below only clear keys 0 through size minus one.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();

    public EpisodeSelectAdapter(Context context, int mode, String[] episodes, OnEpisodeClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.mode = mode;
        this.episodes = episodes;
    }

    //选择默认选项
    public void selectDefault(boolean search) {
        //初始化数据
        for (int i = 0; i < selectedMap.size(); i++) {
            selectedMap.put(i, false);
        }

        if (search) {
            // With mode 0 the entry at position 4 is highlighted, otherwise the first one; without
            // search only the reset runs.
            selectedMap.put(mode == 0 ? 4 : 0, true);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EpisodeHolder holder, int position) {
        //设置布局背景颜色
        if (selectedMap.get(position) == null || !selectedMap.get(position)) {
            holder.background.setImageResource(R.color.white_line_color);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.white_font_color1));
        } else {
            holder.background.setImageResource(R.color.white_pink_color);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.white_themes_color));
        }

        //设置显示内容
        holder.titleText.setText(mode == 0 ? episodes[position] : (position + 1) + "集");

        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化数据
                for (int i = 0; i < selectedMap.size(); i++) {
                    selectedMap.put(i, false);
                }
                selectedMap.put(position, true);

                // The whole data set is refreshed rather than one item because the previously
                // highlighted row also has to be redrawn.
                notifyDataSetChanged();

                if (listener != null) {
                    // The listener receives the mode along with the tapped position; isSelect is
                    // always true from this path.
                    listener.onItemClick(holder.itemView, mode, position, true);
                }
            }
        });
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.time_item_layout, parent, false);
        return new EpisodeHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count comes from the array length, so the map never limits how many rows appear.
        return episodes.length;
    }

    //点击监听器
    public interface OnEpisodeClickListener {
        void onItemClick(View view, int mode, int position, boolean isSelect);//时间-集数选择
    }

    //按钮对象类
    public class EpisodeHolder extends RecyclerView.ViewHolder {
        private ImageView background;
        private TextView titleText;

        public EpisodeHolder(View itemView) {
            super(itemView);
            this.background = itemView.findViewById(R.id.bg_img);
            this.titleText = itemView.findViewById(R.id.content);
        }
    }
}
