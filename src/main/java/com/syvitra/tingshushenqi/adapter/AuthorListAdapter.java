/*
 * Binds the author names for the search screen, one clickable name per row. Tapping a name starts
 * a recommend search for that author through ActivityUtil. mType is set from outside and makes the
 * first row also show a recommendation hint. The list belongs to the caller and is read live, so
 * any change to it needs a notify from the caller.
 */
package com.syvitra.tingshushenqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.bean.search.AuthorListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import java.util.List;

/**
 * 搜索作者item，点击按作者名搜索作品（toRecommendSearchActivity 的 1 表示作者，2 表示主播）。
 */
public class AuthorListAdapter extends RecyclerView.Adapter<AuthorListAdapter.AuthorViewHolder> {
    /**
     * Passed to ActivityUtil as the context for the search that a tap starts.
     */
    private SearchActivity activity;
    private List<AuthorListBean.ListsBean> authorList;
    /**
     * 2 表示列表是推荐作者（没有搜到结果），第一行上方显示推荐提示
     */
    private int mType;

    public AuthorListAdapter(SearchActivity activity, List<AuthorListBean.ListsBean> authorList) {
        this.activity = activity;
        this.authorList = authorList;
    }

    @NonNull
    @Override
    public AuthorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_author_list_item, parent, false);
        return new AuthorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthorViewHolder holder, int position) {
        final AuthorListBean.ListsBean author = authorList.get(position);
        // Only row 0 shows the hint, and only when mType is 2. Every other row hides it
        // explicitly, so a recycled view does not keep a stale hint.
        holder.recommendText.setVisibility(mType == 2 && position == 0 ? View.VISIBLE : View.GONE);
        holder.authorName.setText(author.getAuthor_name());
        holder.authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author is captured at bind time, so the listener searches for the author of
                // the row as it was last bound.
                ActivityUtil.toRecommendSearchActivity(activity, author.getAuthor_name(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return authorList == null ? 0 : authorList.size();
    }

    /**
     * 下次绑定时生效，改完需 notify
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public class AuthorViewHolder extends RecyclerView.ViewHolder {
        private TextView recommendText, authorName;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            recommendText = itemView.findViewById(R.id.author_recommend);
            authorName = itemView.findViewById(R.id.author_name);
        }
    }
}
