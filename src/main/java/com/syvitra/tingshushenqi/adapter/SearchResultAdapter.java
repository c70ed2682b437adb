/*
 * Binds search results into rows with cover, title, intro, play count and chapter count. Each
 * character of SearchActivity's keyword is highlighted in the title. Only the first row shows the
 * expanded section, with play, download and "more" buttons and a nested chapter list backed by
 * ChapterSearchAdapter. When rankMode is 1, rows also get a rank marker: crown images for
 * positions 0 to 2, and for later positions a numbered label over a fourth crown. Taps are
 * forwarded to ActivityUtil and PlayerUtils with the row's book id.
 */
package com.syvitra.tingshushenqi.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder> {
    private SearchActivity activity;
    private List<ListBean> items;
    /**
     * Read both in the holder constructor, where it sets margins, and in onBindViewHolder, where
     * it picks the rank marker.
     */
    private int rankMode;
    /**
     * A single DetailBean reused by the play button; it is created on first use and overwritten
     * with the tapped row's id, image and title each time.
     */
    private DetailBean playBook;
    /**
     * One-character strings taken from the current keyword, rebuilt on each bind while the keyword
     * is non-empty.
     */
    private List<String> keywords;

    public SearchResultAdapter(SearchActivity activity, List<ListBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        try {
            // The header section is hidden on every row.
            holder.titleLayout.setVisibility(View.GONE);
            ListBean listBean = items.get(position);
            if (listBean == null) {
                return;
            }
            GlideUtil.loadImage(holder.bookCover, listBean.getImg());
            // The base title colour is set on every bind before any highlight is applied.
            holder.bookName.setTextColor(activity.getResources().getColor(R.color.white_font_color1));
            if (activity != null && !TextUtils.isEmpty(activity.getKeyword())) {
                if (keywords == null) {
                    keywords = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(activity.getKeyword())) {
                    keywords = new ArrayList<>();
                    // The keyword is split into single characters, e.g. "ab c" gives "a", "b", "
                    // ", "c", and that list is handed to setTextColor.
                    for (int i = 0; i < activity.getKeyword().length(); i++) {
                        keywords.add(activity.getKeyword().substring(i, i + 1));
                    }
                }
            }
            holder.bookName.setText(listBean.getTitle());
            // The list is only rebuilt when a keyword is present, so if the keyword later becomes
            // empty the last list is still applied.
            if (keywords != null && keywords.size() != 0) {
                // The highlight is computed on the trimmed title text just set.
                holder.bookName.setText(Util.setTextColor(activity, holder.bookName.getText().toString().trim(), R.color.white_pink_color, keywords));
            }
            holder.bookDesc.setText(listBean.getIntro());
            holder.listenNum.setText(Util.getFloat(listBean.getPlay_num()) + "次");
            holder.chapterNum.setText(listBean.getChapter_num() + "集");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is turned into a string for the details screen.
                    ActivityUtil.toBookDetailsActivity(activity, listBean.getId() + "");
                }
            });
            // Only position 0 expands; the else branch hides it again because holders are reused
            // across positions.
            if (position == 0) {
                holder.oneLayout.setVisibility(View.VISIBLE);
                holder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playBook == null) {
                            playBook = new DetailBean();
                        }
                        // The shared playBook gets the tapped book's id, image and title before
                        // being handed to PlayerUtils.
                        playBook.setBook_id(listBean.getId());
                        playBook.setBook_image(listBean.getImg());
                        playBook.setBook_title(listBean.getTitle());
                        PlayerUtils.startListener(activity, playBook);
                    }
                });
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toDownLoadActivity(activity, listBean.getId());
                    }
                });
                holder.playMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same details screen as the row tap, but through the overload that takes
                        // an extra true argument.
                        ActivityUtil.toBookDetailsActivity(activity, listBean.getId() + "", true);
                    }
                });
                // A fresh layout manager and ChapterSearchAdapter are attached each time the first
                // row is bound, using that result's chapter list, id and title.
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                holder.recyclerView.setAdapter(new ChapterSearchAdapter(activity, listBean.getChapter_list(), listBean.getId(), listBean.getTitle()));
            } else {
                holder.oneLayout.setVisibility(View.GONE);
            }
            // With rankMode 1 the crown icon is always shown; positions 0, 1 and 2 get their own
            // crown with no number. Later positions show a 1-based number, e.g. position 5 shows
            // "6" because position + 1 is added before joining with the empty string.
            if (rankMode == 1) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankNum.setVisibility(View.GONE);
                if (position == 0) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_one);
                } else if (position == 1) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_two);
                } else if (position == 2) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_three);
                } else {
                    holder.rankNum.setVisibility(View.VISIBLE);
                    holder.rankNum.setText(position + 1 + "");
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_four);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row views and sizes the cover area once, when the holder is created.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        //头部
        private LinearLayout titleLayout;
        private TextView title;
        private TextView time;
        private TextView more;
        private TextView bookName;
        private TextView bookDesc;
        private TextView listenNum;
        private TextView chapterNum;
        private ImageView bookCover;
        private ImageView rankIcon;
        private TextView rankNum;
        private LinearLayout detailsLayout;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;
        private TextView label;
        private LinearLayout oneLayout;
        private TextView play;
        private TextView download;
        private TextView playMore;
        private URecyclerView recyclerView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            more = itemView.findViewById(R.id.more);
            bookName = itemView.findViewById(R.id.book_name);
            bookDesc = itemView.findViewById(R.id.book_desc);
            listenNum = itemView.findViewById(R.id.listen_num);
            chapterNum = itemView.findViewById(R.id.chapter_num);
            bookCover = itemView.findViewById(R.id.book_cover);
            rankIcon = itemView.findViewById(R.id.rankIcon);
            rankNum = itemView.findViewById(R.id.rankNum);
            detailsLayout = itemView.findViewById(R.id.detailsLayout);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            bigLayout = itemView.findViewById(R.id.bigLayout);
            label = itemView.findViewById(R.id.label);
            oneLayout = itemView.findViewById(R.id.oneLayout);
            play = itemView.findViewById(R.id.play);
            download = itemView.findViewById(R.id.download);
            playMore = itemView.findViewById(R.id.playMore);
            recyclerView = itemView.findViewById(R.id.uRecyclerView);
            playMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                // The cover is a square one third of the screen width minus 60dp; e.g. 1080px with
                // 60dp as 180px gives 300px.
                int width = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
                params.width = width;
                params.height = width;
                coverLayout.setLayoutParams(params);
                // In rank mode the crown and number are shifted right to 25dp short of the cover
                // width, and the details column gets a 13dp left margin.
                if (rankMode == 1) {
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                    RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
                    RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) rankNum.getLayoutParams();
                    p1.setMargins(width - Util.dp2px(activity, 25), 0, 0, 0);
                    p2.setMargins(width - Util.dp2px(activity, 25), 0, 0, 0);
                    params1.setMargins(Util.dp2px(activity, 13), 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_item_layout, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
