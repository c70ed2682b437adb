/*
 * Binds a horizontal strip of books, each with a cover and a title, and opens book details on tap.
 * The type given at construction switches ranking mode. With 3, each cover shows its 1-based
 * position and a play count line; with any other value, both are hidden. A null entry in the list
 * is not bound.
 */
package com.syvitra.tingshushenqi.adapter.second;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

/**
 * 首页区块里横向的一排书：封面和书名，点击进书籍详情。
 * type 3（播放排行）在封面上标名次，书名下显示收听次数；其它类型（0、2 置顶、4 专享）只有封面和书名。
 */
public class HomeBookListAdapter extends RecyclerView.Adapter<HomeBookListAdapter.BookViewHolder> {
    private Activity activity;
    private List<ListBean> bookList;
    /**
     * Fixed for the life of the adapter, and only the value 3 changes what a row shows.
     */
    private int type;

    public HomeBookListAdapter(Activity activity, List<ListBean> bookList, int type) {
        this.activity = activity;
        this.bookList = bookList;
        this.type = type;
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_book_list_item, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        final ListBean book = bookList.get(position);
        // A null entry returns before any view is touched.
        if (book == null) {
            return;
        }
        GlideUtil.loadImage(holder.cover, book.getImg());
        holder.name.setText(book.getTitle());
        if (type == 3) {
            holder.rank.setVisibility(View.VISIBLE);
            // The rank is position + 1, so the first book shows 1; the leading empty string turns
            // the number into text.
            holder.rank.setText("" + (position + 1));
            holder.playNum.setVisibility(View.VISIBLE);
            // The play count gets 次 appended; for example, 1200 is shown as 1200次.
            holder.playNum.setText(book.getPlay_num() + "次");
        } else {
            holder.rank.setVisibility(View.GONE);
            holder.playNum.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a string for the details screen.
                ActivityUtil.toBookDetailsActivity(activity, book.getId() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView name, rank, playNum;

        public BookViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.home_book_cover);
            name = view.findViewById(R.id.home_book_name);
            rank = view.findViewById(R.id.home_book_rank);
            playNum = view.findViewById(R.id.home_book_play_num);
        }
    }
}
