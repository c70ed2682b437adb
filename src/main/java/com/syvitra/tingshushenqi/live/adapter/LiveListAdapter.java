/*
 * Creates holders for a live-room list that shows up to three row styles: large square cover
 * cards, compact list rows and recommendation rows. getItemViewType picks the style from the
 * adapter type and from headSize, the count of leading rows shown as cards. onCreateViewHolder
 * inflates the matching layout. The card holder sizes its cover so that two cards fit across the
 * screen.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.live.model.HomePageLiveBean;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;
import java.util.Map;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomePageLiveBean> list;
    private Activity context;
    private OKhttpRequest request;
    private Map<String, String> params;

    /**
     * These view-type codes are compared in getItemViewType and onCreateViewHolder, so their
     * values must stay distinct.
     */
    public final int gridViewType=0;//头部recyclerview
    public final int bottomListViewType=1;//底部RecyclerView
    public static final int recommendListViewType=2;
    private int type;

    /**
     * Number of leading items drawn as large cards. It stays 0 until setHeadSize is called, so
     * every row is a compact row by default.
     */
    private int headSize=0;

    public LiveListAdapter(Activity context, List<HomePageLiveBean> list) {
        this.context = context;
        this.list=list;
    }

    /**
     * Passing recommendListViewType as type makes every row a recommendation row and ignores
     * headSize. Any other value keeps the card/compact split.
     */
    public LiveListAdapter(Activity context, List<HomePageLiveBean> list,int type) {
        this.context = context;
        this.list=list;
        this.type=type;
    }

    @Override
    public int getItemCount() {
        if (list==null){
            return 0;
        }else {
            return list.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Example with headSize 4: positions 0 to 3 return gridViewType and position 4 onward
        // returns bottomListViewType.
        if (type!=recommendListViewType){
            if (position < headSize){
                return gridViewType;
            }else{
                return bottomListViewType;
            }
        }else {
            return recommendListViewType;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType==gridViewType){
            View view= LayoutInflater.from(context).inflate(R.layout.live_list_head_item_layout,parent,false);
            return new LiveHeadViewHolder(view);
        }else if (viewType==bottomListViewType){
            View view= LayoutInflater.from(context).inflate(R.layout.live_list_bottom_item_layout,parent,false);
            return new LiveBottomViewHolder(view);
        }else if (viewType==recommendListViewType){
            View view= LayoutInflater.from(context).inflate(R.layout.live_recommend_list_item_layout,parent,false);
            return new RecommendLiveViewHolder(view);
        }else {
            View view= LayoutInflater.from(context).inflate(R.layout.live_list_head_item_layout,parent,false);
            return new LiveHeadViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


    }

    /**
     * Changes which rows count as cards, but triggers no refresh; the caller must notify the
     * adapter so existing rows pick up the new types.
     */
    public void setHeadSize(int headSize) {
        this.headSize = headSize;
    }

    /**
     * 大尺寸的
     */
    private class LiveHeadViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout coverLayout;
        private ImageView liveCover,liveUserHead;
        private TextView liveState,liveName,liveUserName,liveLookNum,liveLabel;
        private CardView cardView;
        public LiveHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            coverLayout=itemView.findViewById(R.id.coverLayout);
            liveCover=itemView.findViewById(R.id.liveCover);
            liveState=itemView.findViewById(R.id.liveState);
            liveLabel=itemView.findViewById(R.id.liveLabel);
            liveName=itemView.findViewById(R.id.liveName);
            liveUserHead=itemView.findViewById(R.id.liveUserHead);
            liveUserName=itemView.findViewById(R.id.liveUserName);
            liveLookNum=itemView.findViewById(R.id.liveLookNum);
            cardView=itemView.findViewById(R.id.cardView);

            // Card width is half of the screen width minus a 45dp margin. On a 1080px screen at
            // density 3 that is (1080 − 135) / 2 = 472px, applied to both width and height so the
            // cover is square.
            int scrW = BaseActivity.deviceWidth;
            int mach=Util.dp2px(context,45);
            int itemWidth=(scrW-mach)/2;

            ViewGroup.LayoutParams coverLayoutLayoutParams = coverLayout.getLayoutParams();
            ViewGroup.LayoutParams cardViewLayoutParams = cardView.getLayoutParams();

            coverLayoutLayoutParams.width=itemWidth;
            coverLayoutLayoutParams.height=itemWidth;

            cardViewLayoutParams.width=itemWidth;
            cardViewLayoutParams.height=itemWidth;

            // The changed params are set back on the views so the new size is applied on the next
            // layout.
            coverLayout.setLayoutParams(coverLayoutLayoutParams);
            cardView.setLayoutParams(cardViewLayoutParams);

        }
    }


    /**
     * 小条目UI
     */
    private class LiveBottomViewHolder extends RecyclerView.ViewHolder{
        /**
         * Views of the compact row, including a follow label, a time label and an empty spacer
         * view.
         */
        private ImageView liveCover,liveUserHead;
        private TextView liveState,liveName,liveUserName,liveLookNum,liveFollow,liveTime;
        private View emptyView;
        public LiveBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            liveCover=itemView.findViewById(R.id.liveCover);
            liveState=itemView.findViewById(R.id.liveState);
            liveFollow=itemView.findViewById(R.id.liveFollow);
            liveName=itemView.findViewById(R.id.liveName);
            liveUserHead=itemView.findViewById(R.id.liveUserHead);
            liveUserName=itemView.findViewById(R.id.liveUserName);
            liveLookNum=itemView.findViewById(R.id.liveLookNum);
            liveTime=itemView.findViewById(R.id.liveTime);
            emptyView=itemView.findViewById(R.id.emptyView);
        }
    }

    private class RecommendLiveViewHolder extends RecyclerView.ViewHolder{
        /**
         * The recommendation row has no state or follow views, only cover, title, host and viewer
         * count.
         */
        private ImageView liveCover,liveUserHead;
        private TextView liveName,liveUserName,liveLookNum;
        public RecommendLiveViewHolder(@NonNull View itemView) {
            super(itemView);
            liveCover=itemView.findViewById(R.id.liveCover);
            liveName=itemView.findViewById(R.id.liveName);
            liveUserHead=itemView.findViewById(R.id.liveUserHead);
            liveUserName=itemView.findViewById(R.id.liveUserName);
            liveLookNum=itemView.findViewById(R.id.liveLookNum);
        }
    }
}
