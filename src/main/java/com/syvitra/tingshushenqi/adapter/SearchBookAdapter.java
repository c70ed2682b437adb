/*
 * Binds book search results, and in ranking mode a ranked book list, into rows with cover, title,
 * intro, play count and chapter count. The type field picks the mode, and getItemViewType uses it
 * to give the first row its own layout in every mode except type 2. That first row also gets play,
 * download and more-chapters actions and a nested chapter list. In type 2 the first row instead
 * shows a recommendation block. Characters of the search keyword from the hosting activity are
 * highlighted in each title, and the row holder sizes the cover from the screen width when it is
 * created.
 */
package com.syvitra.tingshushenqi.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.adapter.second.ChapterSearchAdapter;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchBookAdapter extends RecyclerView.Adapter<SearchBookAdapter.BookViewHolder> {
    private SearchActivity activity;
    private List<ListBean> items;
    /**
     * Modes: 0 is plain search, 1 is ranking with crown icons and rank numbers, and 2 is set by
     * the constructor that takes a recommendation list.
     */
    private int type;//1 为排行
    /**
     * When true, every row gets the larger 3:4 cover, not just the first one.
     */
    private boolean forceLayout = false;
    /**
     * Reused by every play tap and created on the first one; each tap overwrites its id, image and
     * title with the tapped book.
     */
    private DetailBean detailBean;
    private List<ListBean> recommendList;
    /**
     * Single-character pieces of the keyword used to highlight matches in titles; rebuilt on each
     * bind while the keyword is non-empty.
     */
    private List<String> searchChars;


    /**
     * Plain search mode, type 0; items may be null, which getItemCount treats as empty.
     */
    public SearchBookAdapter(SearchActivity activity, List<ListBean> items) {
        this.activity = activity;
        this.items = items;
        type = 0;
    }

    public boolean isForceLayout() {
        return forceLayout;
    }

    public SearchBookAdapter(SearchActivity activity, List<ListBean> items, int type) {
        this.activity = activity;
        this.items = items;
        this.type = type;
    }

    /**
     * Type 2 mode; it stores the recommendation list but binds no rows from it.
     */
    public SearchBookAdapter(SearchActivity activity, List<ListBean> items, List<ListBean> listBeans) {
        this.activity = activity;
        this.items = items;
        this.recommendList = listBeans;
        type = 2;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        try {
            holder.titleLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
            ListBean listBean = items.get(position);
            if (listBean == null) {
                return;
            }
            Log.d("choiceInitAdapter", "------------执行-----------type=" + type + "-------------pos=" + position + "------flag=" + forceLayout);
            // The first row outside type 2, or any row when forceLayout is set, gets a 3:4 cover.
            // For example, with a screen width of 1080 and a 60dp margin that converts to 180,
            // bookWith is (1080 - 180) / 3 = 300 and the height is 300 / 3 * 4 = 400. The integer
            // division drops the remainder before multiplying.
            if ((position == 0 && type != 2) || (position == 0 && type != 2) || forceLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.coverLayout.getLayoutParams();
                int bookWith = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
                params.width = bookWith;
                params.height = bookWith / 3 * 4;
                holder.coverLayout.setLayoutParams(params);
            } else if (position == 0) {
                holder.recommendLayout.setVisibility(View.VISIBLE);
            }

            //封面
            GlideUtil.loadImage(holder.bookCoverImage, listBean.getImg());
            //书籍名称
            holder.bookNameText.setTextColor(activity.getResources().getColor(R.color.white_font_color1));
            // Splits the keyword into one-character strings, so "ab" becomes ["a", "b"]; this
            // splits on UTF-16 units, not whole characters.
            if (activity != null && !TextUtils.isEmpty(activity.getKeyword())) {
                if (searchChars == null)
                    searchChars = new ArrayList<>();
                if (!TextUtils.isEmpty(activity.getKeyword())) {
                    searchChars = new ArrayList<>();
                    for (int c = 0; c < activity.getKeyword().length(); c++) {
                        searchChars.add(activity.getKeyword().substring(c, c + 1));
                    }
                }
            }
            // The plain title is set first because the highlight step below reads it back from the
            // view.
            holder.bookNameText.setText(listBean.getTitle());

            if (searchChars != null && searchChars.size() != 0) {
                holder.bookNameText.setText(Util.setTextColor(activity, holder.bookNameText.getText().toString().trim(), R.color.white_pink_color, searchChars));
            }
            //书籍描述
            holder.bookDescText.setText(listBean.getIntro());
            //收听量
            holder.listenNumText.setText(Util.getFloat(listBean.getPlay_num()) + "次");
            //章节总数
            holder.chapterNumText.setText(listBean.getChapter_num() + "集");

            // Any row opens the book's detail screen, using its id as a string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toBookDetailsActivity(activity, listBean.getId() + "");
                }
            });
            // Same condition that gave this row the view type 1 layout, so the action views come
            // from new_one_search_item_layout.
            if ((position == 0 && type != 2)) {
                holder.oneLayout.setVisibility(View.VISIBLE);
                holder.playText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fills only the book id, image and title before handing the bean to the
                        // player start call.
                        if (detailBean == null)
                            detailBean = new DetailBean();
                        detailBean.setBook_id(listBean.getId());
                        detailBean.setBook_image(listBean.getImg());
                        detailBean.setBook_title(listBean.getTitle());
                        PlayerUtils.startListener(activity, detailBean);
                    }
                });
                holder.downloadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtil.toDownLoadActivity(activity, listBean.getId());
                    }
                });

                holder.playMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtil.toBookDetailsActivity(activity, listBean.getId() + "", true);
                    }
                });

                // Every bind gives the nested chapter list a new layout manager and a new adapter,
                // built from this book's chapter list, id and title.
                holder.chapterRecycler.setLayoutManager(new LinearLayoutManager(activity));
                holder.chapterRecycler.setAdapter(new ChapterSearchAdapter(activity, listBean.getChapter_list(), listBean.getId(),
                        listBean.getTitle()));
            } else {
                holder.oneLayout.setVisibility(View.GONE);
            }
            // The rank icon is shown only in type 1. Positions 0 to 2 get their own crown images.
            // From position 3 on, the number position + 1 is drawn over a fourth crown, so
            // position 3 shows "4".
            if (type == 1) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankNumText.setVisibility(View.GONE);
                if (position == 0) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_one);
                } else if (position == 1) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_two);
                } else if (position == 2) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_three);
                } else {
                    holder.rankNumText.setVisibility(View.VISIBLE);
                    holder.rankNumText.setText((position + 1) + "");
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_four);
                }
            }
        } catch (Exception e) {
            // Any failure while binding is printed and binding stops, so the row keeps whatever
            // was set before the error.
            e.printStackTrace();
        }

    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1, which only the first row outside type 2 gets, uses the larger one-result
        // layout; everything else uses the normal item layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_search_item_layout, parent, false);
            return new BookViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_one_search_item_layout, parent, false);
            return new BookViewHolder(view);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 keeps the normal layout at position 0 because that row shows the recommendation
        // block instead.
        if (type == 2)
            return 0;
        return position == 0 ? 1 : 0;
    }


    public int getType() {
        return type;
    }

    /**
     * Only affects rows bound after it is set; rows already on screen keep their sizes until they
     * are rebound.
     */
    public void setForceLayout(boolean forceLayout) {
        this.forceLayout = forceLayout;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Inner class, so its constructor reads the adapter's current activity and type when the row
     * is inflated, not when it is bound.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout;
        private TextView titleText, timeText;
        private TextView moreText;
        private TextView bookNameText, bookDescText;
        private TextView listenNumText, chapterNumText;
        private ImageView bookCoverImage;
        private ImageView rankIcon;
        private TextView rankNumText;//排行文字
        private LinearLayout detailsLayout;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;
        private TextView labelText;
        private LinearLayout oneLayout;
        private TextView playText, downloadText, playMoreText;
        private URecyclerView chapterRecycler;
        private LinearLayout recommendLayout;


        public BookViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.time);
            moreText = itemView.findViewById(R.id.more);
            bookNameText = itemView.findViewById(R.id.book_name);
            bookDescText = itemView.findViewById(R.id.book_desc);
            listenNumText = itemView.findViewById(R.id.listen_num);
            chapterNumText = itemView.findViewById(R.id.chapter_num);
            bookCoverImage = itemView.findViewById(R.id.book_cover);
            rankIcon = itemView.findViewById(R.id.rankIcon);
            rankNumText = itemView.findViewById(R.id.rankNum);
            detailsLayout = itemView.findViewById(R.id.detailsLayout);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            bigLayout = itemView.findViewById(R.id.bigLayout);
            labelText = itemView.findViewById(R.id.label);
            oneLayout = itemView.findViewById(R.id.oneLayout);
            playText = itemView.findViewById(R.id.play);
            downloadText = itemView.findViewById(R.id.download);
            playMoreText = itemView.findViewById(R.id.playMore);
            chapterRecycler = itemView.findViewById(R.id.uRecyclerView);
            recommendLayout = itemView.findViewById(R.id.recommendData);

            try {

                // Starts every cover as a square of one third of the screen width minus 60dp;
                // onBindViewHolder later changes the height for 3:4 rows.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                int bookWith = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
                params.width = bookWith;
                params.height = bookWith;
                coverLayout.setLayoutParams(params);

                // In ranking mode the icon and the rank number are pushed right by the cover width
                // minus 25dp so they sit at the cover's right edge, and the text block gets a 13dp
                // left margin. These margin objects are changed in place.
                if (type == 1) {
                    RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
                    RelativeLayout.LayoutParams rankNumParams = (RelativeLayout.LayoutParams) rankNumText.getLayoutParams();
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                    rankParams.setMargins(bookWith - Util.dp2px(activity, 25), 0, 0, 0);
                    rankNumParams.setMargins(bookWith - Util.dp2px(activity, 25), 0, 0, 0);
                    params1.setMargins(Util.dp2px(activity, 13), 0, 0, 0);
                } else {
                    // Outside ranking mode the cover's own margins are reset to zero.
                    params.setMargins(0, 0, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
