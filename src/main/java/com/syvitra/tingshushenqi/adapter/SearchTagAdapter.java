/*
 * Binds tag search results into rows with cover, title, intro, play count, chapter count and an
 * author name. The author name highlights each character of the hosting activity's keyword. The
 * first row also shows a header with the total number of works passed to the constructor. Every
 * tap opens the book's detail screen. Each row's holder sizes a square cover from the screen width
 * when it is inflated.
 */
package com.syvitra.tingshushenqi.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.bean.NewSearchListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签类
 */
public class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.SearchTagHolder> {

    private SearchActivity activity;
    private List<NewSearchListBean.TagListBean> tagList;
    /**
     * Total count shown in the first row's header; fixed when the adapter is built and separate
     * from the list size.
     */
    private int totalCount;
    /**
     * Starts at 1 and nothing shown here changes it, so holders always take the first layout
     * branch.
     */
    private int displayMode = 1;
    /**
     * One-character pieces of the current keyword, kept between binds and rebuilt whenever the
     * keyword is non-empty.
     */
    private List<String> searchChars;

    /**
     * The list may be null, which getItemCount treats as empty.
     */
    public SearchTagAdapter(SearchActivity activity, List<NewSearchListBean.TagListBean> tagList, int totalCount) {
        this.activity = activity;
        this.tagList = tagList;
        this.totalCount = totalCount;
    }

    @Override
    public void onBindViewHolder(SearchTagHolder holder, final int position) {

        try {
            // A null entry leaves the recycled row showing its previous data.
            NewSearchListBean.TagListBean bean = tagList.get(position);
            if (bean == null) {
                return;
            }

            GlideUtil.loadImage(holder.bookCoverImage, bean.getImg());
            holder.bookNameText.setText(bean.getTitle());
            holder.bookDescText.setText(bean.getIntro());
            holder.listenNumText.setText(Util.getFloat(bean.getPlay_num()) + "次");
            holder.chapterNumText.setText(bean.getChapter_num() + "集");
            holder.authorNameText.setTextColor(activity.getResources().getColor(R.color.white_font_color0));

            // The count header is shown only above the first row and is hidden on the others, so
            // recycled rows do not repeat it. For a total of 12, the text reads 共有12部作品 and the
            // string "12" is the part styled bold.
            if (position == 0) {
                holder.numLayout.setVisibility(View.VISIBLE);
                holder.bookNumText.setText("共有" + totalCount + "部作品");
                holder.bookNumText.setText(Util.setTextColorBold(activity, holder.bookNumText.getText().toString(),
                        R.color.white_font_color1, totalCount + ""));
            } else {
                holder.numLayout.setVisibility(View.GONE);
            }


            // Splits the keyword into single characters, so "ab" gives ["a", "b"]; this splits on
            // UTF-16 units.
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

            // The raw name is set first because the highlight step reads it back from the view and
            // trims it.
            holder.authorNameText.setText(bean.getOriginal_name());
            if (searchChars != null && searchChars.size() != 0) {
                holder.authorNameText.setText(Util.setTextColor(activity, holder.authorNameText.getText().toString().trim(), R.color.white_pink_color, searchChars));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toBookDetailsActivity(activity, bean.getId() + "");
                }
            });

        } catch (Exception e) {
            // Any error while binding is printed and binding stops at that point.
            e.printStackTrace();
        }

    }

    @Override
    public SearchTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_label_item_layout, parent, false);
        return new SearchTagHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return tagList == null ? 0 : tagList.size();
    }


    /**
     * Inner class, so its constructor reads the adapter's activity and displayMode when the row is
     * inflated.
     */
    public class SearchTagHolder extends RecyclerView.ViewHolder {
        private LinearLayout numLayout, titleLayout;
        private TextView timeText, bookNumText;
        private TextView moreText, authorNameText;
        private TextView bookNameText, bookDescText;
        private TextView listenNumText, chapterNumText;
        private ImageView bookCoverImage;
        private ImageView rankIcon;
        private TextView rankNumText;//排行文字
        private LinearLayout detailsLayout;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;
        private TextView labelText;

        public SearchTagHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            numLayout = itemView.findViewById(R.id.numLayout);
            timeText = itemView.findViewById(R.id.time);
            moreText = itemView.findViewById(R.id.more);
            bookNumText = itemView.findViewById(R.id.bookNum);
            authorNameText = itemView.findViewById(R.id.authorName);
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

            // Makes the cover a square whose side is one third of the screen width minus 60dp; for
            // example, a 1080 width with a 60dp margin that converts to 180 gives 300.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            int bookWith = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
            params.width = bookWith;
            params.height = bookWith;
            coverLayout.setLayoutParams(params);

            // Moves the rank icon and the rank number to the cover width minus 25dp from the left,
            // and gives the text block a 13dp left margin. These margin objects are changed in
            // place.
            if (displayMode == 1) {
                RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
                RelativeLayout.LayoutParams rankNumParams = (RelativeLayout.LayoutParams) rankNumText.getLayoutParams();
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                rankParams.setMargins(bookWith - Util.dp2px(activity, 25), 0, 0, 0);
                rankNumParams.setMargins(bookWith - Util.dp2px(activity, 25), 0, 0, 0);
                params1.setMargins(Util.dp2px(activity, 13), 0, 0, 0);
            } else {
                // The other display mode resets the cover's margins to zero.
                params.setMargins(0, 0, 0, 0);
            }

        }
    }
}
