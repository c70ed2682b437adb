/*
 * Fills a two-column grid with square cards for audio works, each built from a
 * LiveAudio.ListsBean. The holder constructor looks up the item views once and sizes each card to
 * a fixed square based on the device width. Binding then loads the cover and avatar images and
 * fills in the title, first category and formatted total count. The upload state is shown only for
 * the signed-in user's own works. A tap opens the player with the tapped work's channel id, the
 * whole list and the position.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.live.model.LiveAudio;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;

public class WorksListAdapter extends RecyclerView.Adapter<WorksListAdapter.MyViewHolder> {

    /**
     * Used to inflate rows, convert dp to pixels and start the player; the holder constructor
     * reads it too.
     */
    private Activity context;
    /**
     * May be null, in which case getItemCount reports 0. The same list is handed to the player
     * when a card is tapped.
     */
    private List<LiveAudio.ListsBean> list;

    public WorksListAdapter(Activity context, List<LiveAudio.ListsBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception, such as Integer.parseInt on a non-numeric total count, is printed and
        // stops binding at that step, so later views keep whatever a recycled holder last showed.
        try {
            final LiveAudio.ListsBean bean = list.get(position);
            if (bean == null) {
                return;
            }
            GlideUtil.loadImage(holder.liveCover, bean.getImage());
            GlideUtil.loadImage(holder.liveUserHead, bean.getUser_avatar());
            holder.liveUserName.setText(bean.getUser_nickname());
            holder.liveName.setText(bean.getName());

            // Only the first category is shown; a null or empty category list falls back to a
            // default label.
            if (bean.getCategory() == null || bean.getCategory().size() == 0) {
                holder.liveLabel.setText("默认");
            } else {
                holder.liveLabel.setText(bean.getCategory().get(0));
            }
            // The total count arrives as a String and is parsed to an int before Util.getFloat_
            // produces the displayed text.
            holder.liveLookNum.setText(Util.getFloat_(Integer.parseInt(bean.getTotal_count())));
            RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
            // The upload state is written only for the signed-in user's own works with state 5, 7
            // or 8; it is cleared first, so a recycled holder keeps no earlier item's state.
            holder.liveState.setText("");
            if (AppUtils.isLogin()) {
                // The bean's user id is a String, so the signed-in id is concatenated into a
                // String before comparing.
                if (bean.getUser_id().equals("" + UserInfo.getInstance().getUser_id())) {
                    if (bean.getState() == 5) {
                        holder.liveState.setText("已上传");
                    } else if (bean.getState() == 7) {
                        holder.liveState.setText("审核中");
                    } else if (bean.getState() == 8) {
                        holder.liveState.setText("审核失败");
                    }
                }
            }
            // Even positions are the left column, with a 15dp outer margin and a 7.5dp inner
            // margin; odd positions mirror this. The two inner margins add up to 15dp between
            // cards, so a row spends 45dp on gaps, which matches the width formula in the holder.
            if (position % 2 == 0) {
                cardViewParams.setMargins(Util.dp2px(context, 15), Util.dp2px(context, 7.5f), Util.dp2px(context, 7.5f), Util.dp2px(context, 7.5f));
            } else {
                cardViewParams.setMargins(Util.dp2px(context, 7.5f), Util.dp2px(context, 7.5f), Util.dp2px(context, 15), Util.dp2px(context, 7.5f));
            }
            holder.cardView.setLayoutParams(cardViewParams);
            holder.itemView.setOnClickListener(view -> {
                // Passes the full list and the index so the player knows which work in the list
                // was tapped.
                ActivityUtil.toPlayerActivity(context, Integer.parseInt(list.get(position).getChannel_id()), list, position);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.works_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Non-static so the constructor can read the adapter's context for dp conversion.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout coverLayout;
        private ImageView liveCover;
        private TextView liveState;
        private TextView liveLabel;
        private TextView liveName;
        private ImageView liveUserHead;
        private TextView liveUserName;
        private TextView liveLookNum;
        private CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            coverLayout = view.findViewById(R.id.coverLayout);
            liveCover = view.findViewById(R.id.liveCover);
            liveState = view.findViewById(R.id.liveState);
            liveLabel = view.findViewById(R.id.liveLabel);
            liveName = view.findViewById(R.id.liveName);
            liveUserHead = view.findViewById(R.id.liveUserHead);
            liveUserName = view.findViewById(R.id.liveUserName);
            liveLookNum = view.findViewById(R.id.liveLookNum);
            cardView = view.findViewById(R.id.cardView);
            //卡片和封面区域宽高均设为（屏幕宽度 - 45dp）的一半
            int coverLayoutWidth = (BaseActivity.deviceWidth - Util.dp2px(context, 45)) / 2;
            // With a 1080 px screen at density 3, 45dp is 135 px, so each card and cover is (1080
            // - 135) / 2 = 472 px square after integer division. The size is set once per holder,
            // and binding changes only the margins.
            ViewGroup.LayoutParams coverLayoutParams = coverLayout.getLayoutParams();
            ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
            coverLayoutParams.width = coverLayoutWidth;
            coverLayoutParams.height = coverLayoutWidth;
            cardViewParams.width = coverLayoutWidth;
            cardViewParams.height = coverLayoutWidth;
            coverLayout.setLayoutParams(coverLayoutParams);
            cardView.setLayoutParams(cardViewParams);
        }
    }
}
