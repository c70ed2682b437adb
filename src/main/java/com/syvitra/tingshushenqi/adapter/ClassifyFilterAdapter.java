/*
 * Renders one row of filter chips for a book category and keeps the chosen chip in
 * PreferenceHelper under a key made of a filter name plus categoryId, so each category remembers
 * its own filters. filterType picks which of six filters the row drives (sex, label, sort, level,
 * finish state, free state). Binding reads the stored value to decide which chip is selected. A
 * click writes the new value and redraws every chip through notifyDataSetChanged, and for the sex
 * and label rows it also calls back into the LabelListFragment.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.Classification;
import com.syvitra.tingshushenqi.fragment.mainfragment.LabelListFragment;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import java.util.List;

public class ClassifyFilterAdapter extends RecyclerView.Adapter<ClassifyFilterAdapter.FilterViewHolder> {
    private Context context;
    private List<Classification.BookClassif.Types> types;
    /**
     * Values 1 to 6 each select one branch in binding and in the click handler; any other value
     * leaves every chip unselected, and a click then only highlights the tapped chip.
     */
    private int filterType;
    private int categoryId;
    private LabelListFragment listener;

    public ClassifyFilterAdapter(Context context, List<Classification.BookClassif.Types> types, int filterType, int categoryId, LabelListFragment callback) {
        this.context = context;
        this.types = types;
        this.filterType = filterType;
        this.categoryId = categoryId;
        this.listener = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder filterViewHolder, final int position) {
        if(types.get(position) == null){
            return;
        }

        filterViewHolder.titleText.setText(types.get(position).getTitle());
        // Reset first because a recycled holder keeps the selected state of the chip it showed
        // before; only the branch below may turn it back on.
        filterViewHolder.titleText.setSelected(false);
        if(filterType == 1) {//性别
            // The stored value is the clicked position, not an id. The default -1 (nothing chosen
            // yet) selects position 2, the same as a stored 2; a stored 0 or 1 selects that
            // position.
            int select = PreferenceHelper.getInt("sex" + categoryId, -1);
            if(position == 2 && (select == -1 || select == 2)) {
                filterViewHolder.titleText.setSelected(true);
            } else if(position == 1 && select == 1) {
                filterViewHolder.titleText.setSelected(true);
            } else if(position == 0 && select == 0) {
                filterViewHolder.titleText.setSelected(true);
            }
        }else if(filterType == 2){//标签
            // A stored 0 means no label has been chosen, so no chip is selected; otherwise the
            // chip whose id equals the stored id is selected.
            int label = PreferenceHelper.getInt("label" + categoryId, 0);
            if(label != 0 && types.get(position).getId() == label) {
                filterViewHolder.titleText.setSelected(true);
            }
        }else if(filterType == 3) {//排序
            // An empty stored sort selects position 0 as the default; a non-empty one selects each
            // chip after position 0 whose sort string equals it.
            String sort = PreferenceHelper.getString("sort" + categoryId, "");
            if (!TextUtils.isEmpty(sort) && types.get(position).getSort().equals(sort) && position != 0) {
                filterViewHolder.titleText.setSelected(true);
            } else if (position == 0 && TextUtils.isEmpty(sort)) {
                filterViewHolder.titleText.setSelected(true);
            }
        }else if(filterType == 4) {//等级
            // The level, finish and free rows share one rule: a stored 0 selects position 0, and a
            // non-zero value selects any later chip that carries that value.
            int level = PreferenceHelper.getInt("level" + categoryId, 0);
            if (level != 0 && types.get(position).getId() == level && position != 0) {
                filterViewHolder.titleText.setSelected(true);
            } else if (position == 0 && level == 0) {
                filterViewHolder.titleText.setSelected(true);
            }
        }else if(filterType == 5) {//完结
            int isFinish = PreferenceHelper.getInt("isFinish" + categoryId, 0);
            if (isFinish != 0 && types.get(position).getIs_finish() == isFinish&& position != 0) {
                filterViewHolder.titleText.setSelected(true);
            } else if (position == 0 && isFinish == 0) {
                filterViewHolder.titleText.setSelected(true);
            }
        }else if(filterType == 6) {//是否付费
            int isFree = PreferenceHelper.getInt("isFree" + categoryId, 0);
            if (isFree != 0 && types.get(position).getIs_free() == isFree && position != 0) {
                filterViewHolder.titleText.setSelected(true);
            } else if (position == 0 && isFree == 0) {
                filterViewHolder.titleText.setSelected(true);
            }
        }

        filterViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the chip at once; the notifyDataSetChanged that follows rebinds every
                // chip from the stored value, which clears the previous choice.
                filterViewHolder.titleText.setSelected(true);
                if(filterType == 1){
                    // Stores the position itself, which is how binding reads it back for this row.
                    PreferenceHelper.putInt("sex" + categoryId,position);
                    notifyDataSetChanged();
                    //刷新性别选择
                    listener.refreshSexFilter();
                    // A reload after a sex change happens only when the stored label is -1 or 2;
                    // otherwise only the sex filter is refreshed.
                    if (PreferenceHelper.getInt("label" + categoryId, 0) == -1
                            || PreferenceHelper.getInt("label" + categoryId, 0) == 2) {
                        listener.resetAndReload();
                    }
                }else if(filterType == 2){
                    PreferenceHelper.putInt("label"+categoryId,types.get(position).getId());
                    notifyDataSetChanged();
                    // Choosing a label reloads the list right away, while the sort, level, finish
                    // and free rows below only store the value and redraw.
                    listener.resetAndReload();
                }else if(filterType == 3) {
                    PreferenceHelper.putString("sort"+categoryId,types.get(position).getSort());
                    notifyDataSetChanged();
                }else if(filterType == 4) {
                    PreferenceHelper.putInt("level" + categoryId,types.get(position).getId());
                    notifyDataSetChanged();
                }else if(filterType == 5) {
                    PreferenceHelper.putInt("isFinish" + categoryId,types.get(position).getIs_finish());
                    notifyDataSetChanged();
                }else if(filterType == 6) {
                    PreferenceHelper.putInt("isFree" + categoryId,types.get(position).getIs_free());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.label_type_item_layout, viewGroup, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return types==null?0:types.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public FilterViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.bookType);
        }
    }
}
