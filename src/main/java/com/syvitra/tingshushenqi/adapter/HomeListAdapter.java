/*
 * Shows a vertical list of books from ListBean entries. Each row has a cover, title, intro,
 * optional category, play count and chapter count, and a tap opens the book details. layoutType
 * switches the same row layout into a ranking style: the value 1 adds crown icons or rank numbers,
 * moves the badge toward the cover's right side and uses a smaller bottom gap. The two-argument
 * constructor leaves it at 0, which gives the plain style. Each holder sizes its square cover from
 * the screen width when it is built.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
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
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ListViewHolder> {
    private Context context;
    private List<ListBean> list;
    /**
     * Read by ListViewHolder while it is built as well as by binding, so it must be set before any
     * holder is created; only the constructors assign it.
     */
    private int layoutType;//1 排行榜

    public HomeListAdapter(Context context, List<ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public HomeListAdapter(Context context, List<ListBean> list, int layoutType) {
        this.context = context;
        this.list = list;
        this.layoutType = layoutType;
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView moreText;
        private LinearLayout titleLayout;
        private TextView timeText;
        private ImageView coverImage;
        private ImageView rankIcon;
        private LinearLayout detailsLayout;
        private TextView rankNumText;
        private TextView bookNameText;
        private TextView labelText;
        private TextView descText;
        private TextView listenTypeText;
        private TextView chapterNumText;
        private TextView listenNumText;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;

        public ListViewHolder(View view) {
            super(view);
            titleLayout = view.findViewById(R.id.title_layout);
            titleText = view.findViewById(R.id.title);
            timeText = view.findViewById(R.id.time);
            moreText = view.findViewById(R.id.more);//更多按钮
            bookNameText = view.findViewById(R.id.book_name);//书名
            descText = view.findViewById(R.id.book_desc); //简介
            listenNumText = view.findViewById(R.id.listen_num);//收听量
            chapterNumText = view.findViewById(R.id.chapter_num);//章节
            coverImage = view.findViewById(R.id.book_cover);//封面
            rankIcon = view.findViewById(R.id.rankIcon);
            rankNumText = view.findViewById(R.id.rankNum);
            detailsLayout = view.findViewById(R.id.detailsLayout);
            coverLayout = view.findViewById(R.id.cover_layout);
            bigLayout = view.findViewById(R.id.bigLayout);
            listenTypeText = view.findViewById(R.id.listen_type);
            labelText = view.findViewById(R.id.label);

            RelativeLayout.LayoutParams coverParam = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            // Worked example: with screenWidth 1080 and Util.dp2px(context, 60) returning 180,
            // coverSize is (1080 - 180) / 3 = 300 pixels, used for both width and height.
            int coverSize = (BaseActivity.screenWidth-Util.dp2px(context, 60))/3;
            coverParam.width = coverSize;
            coverParam.height = coverSize;
            coverLayout.setLayoutParams(coverParam);

            if(layoutType == 1){
                RelativeLayout.LayoutParams rankIconParam = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
                RelativeLayout.LayoutParams rankNumParam = (RelativeLayout.LayoutParams) rankNumText.getLayoutParams();
                LinearLayout.LayoutParams detailsParam = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                // The left margin is the cover width less 25 dp. With the 300 pixel cover above
                // and 25 dp as 75 pixels, the badge starts at 225.
                rankIconParam.setMargins(coverSize - Util.dp2px(context, 25),0,0,0);
                rankNumParam.setMargins(coverSize - Util.dp2px(context, 25),0,0,0);
                detailsParam.setMargins(Util.dp2px(context, 13),0,0,0);
            }else{
                // In the plain style the cover margins are cleared to zero.
                coverParam.setMargins(0, 0,0,0);
            }
        }
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, leaving the row in whatever state
        // was set before the failure.
        try {
            // The title bar is hidden on every row; this adapter never shows it.
            holder.titleLayout.setVisibility(View.GONE);
            final ListBean bean = list.get(position);
            if (bean == null) {
                return;
            }
            GlideUtil.loadImage(holder.coverImage, bean.getImg());
            holder.bookNameText.setText(bean.getTitle());
            holder.descText.setText(bean.getIntro());
            if(!TextUtils.isEmpty(bean.getCategory())) {
                holder.listenTypeText.setText(bean.getCategory());
                holder.listenTypeText.setVisibility(View.VISIBLE);
            } else {
                holder.listenTypeText.setVisibility(View.GONE);
            }

            holder.listenNumText.setText(Util.getFloat(bean.getPlay_num()) + "次");
            holder.chapterNumText.setText(bean.getChapter_num() + "集");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toBookDetailsActivity(context, bean.getId() + "");
                }
            });
            if(layoutType == 1){
                // The number text is hidden first, so a recycled row that showed a rank of 4 or
                // more does not keep its number.
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankNumText.setVisibility(View.GONE);
                // The first three ranks get their own crown images. From the fourth on, a shared
                // crown is shown with the number position + 1, so position 3 shows 4.
                if (position == 0) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_one);
                } else if (position == 1) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_two);
                } else if (position == 2) {
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_three);
                } else {
                    holder.rankNumText.setVisibility(View.VISIBLE);
                    holder.rankNumText.setText("" + (position + 1));
                    holder.rankIcon.setImageResource(R.mipmap.white_crown_four);
                }
            }

            // Only the first row gets a 12 dp top margin. The bottom gap is 24 dp in the plain
            // style and 19 dp in the ranking style. Margins are set on every bind because holders
            // are reused across positions.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.bigLayout.getLayoutParams();
            if(position == 0) {
                if (layoutType != 1) {
                    param.setMargins(0, Util.dp2px(context, 12), 0, Util.dp2px(context, 24));
                } else {
                    param.setMargins(0, Util.dp2px(context, 12), 0, Util.dp2px(context, 19));
                }
            }else {
                if (layoutType != 1) {
                    param.setMargins(0, 0, 0, Util.dp2px(context, 24));
                } else {
                    param.setMargins(0, 0, 0, Util.dp2px(context, 19));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_page_vertical_item, viewGroup, false);
        return new ListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list==null ? 0:list.size();
    }

}
