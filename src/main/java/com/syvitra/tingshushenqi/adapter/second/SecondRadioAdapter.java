/*
 * Builds a grid of radio-station tiles, each a square cover with a name, and opens the player for
 * the tapped station. Every holder sizes its cover from the static screen width in BaseActivity
 * when it is created, so that width must be set before the first holder is made. Binding loads the
 * cover image, sets the name, chooses a border colour and adds a left margin. A tap passes a fixed
 * "RadioStation" source and the station's fields to the player.
 */
package com.syvitra.tingshushenqi.adapter.second;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.NewHomePageBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;

public class SecondRadioAdapter extends RecyclerView.Adapter<SecondRadioAdapter.RadioViewHolder> {
    private Context context;
    private List<NewHomePageBean.RadioBean> radios;

    public SecondRadioAdapter(Context context,List<NewHomePageBean.RadioBean> radios){
        this.context = context;
        this.radios = radios;
    }
    public class RadioViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView desc;
        private RoundedImageView cover;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;
        private TextView playNum;

        public RadioViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.book_name);
            this.desc = itemView.findViewById(R.id.book_desc);
            this.cover = itemView.findViewById(R.id.book_cover);
            this.coverLayout = itemView.findViewById(R.id.cover_layout);
            this.bigLayout = itemView.findViewById(R.id.big_layout);
            this.playNum = itemView.findViewById(R.id.playNum);
            // The play count view is hidden once per holder and never shown again by this adapter.
            playNum.setVisibility(View.GONE);

            // This border colour and 2f width are defaults; the bind sets the border colour again
            // for each station.
            cover.setBorderColor(context.getResources().getColor(R.color.white_line_color));
            cover.setBorderWidth(2f);
            title.setTextSize(12);

            ViewGroup.LayoutParams cParams = coverLayout.getLayoutParams();
            // Four covers share the screen width minus 90dp. With a 1080px screen and a 90dp inset
            // of 270px, each cover is (1080 - 270) / 4 = 202px wide and, from the next line, 202px
            // tall.
            cParams.width = (BaseActivity.screenWidth - Util.dp2px(context, 90)) / 4;
            cParams.height = cParams.width;
            coverLayout.setLayoutParams(cParams);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RadioViewHolder holder, int position) {
        // This bind has no try block, so an index or null-list error here goes up to RecyclerView.
        // A null station returns early and leaves the recycled holder's earlier content.
        final NewHomePageBean.RadioBean radio = radios.get(position);
        if(radio == null) return;
        GlideUtil.loadImage(holder.cover,radio.getImage());
        holder.title.setText(radio.getName());
        // The params copy the big layout's current width and height, get a 10dp left margin, and
        // are applied after the listener is set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.bigLayout.getLayoutParams());
        params.setMargins(Util.dp2px(context, 10), 0, 0, 0);
        // A station with a non-empty image URL gets the line colour border, and a null or empty
        // URL gets the theme colour border.
        if(!TextUtils.isEmpty(radio.getImage())){
            holder.cover.setBorderColor(context.getResources().getColor(R.color.white_line_color));
        }else{
            holder.cover.setBorderColor(context.getResources().getColor(R.color.white_themes_color));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing 0 is the same fixed last argument that the other radio adapter
                // passes.
                ActivityUtil.toPlayerActivity(context,"RadioStation",radio.getId(),radio.getType_id(),radio.getType(),0);
            }
        });
        holder.bigLayout.setLayoutParams(params);
    }

    @NonNull
    @Override
    public RadioViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The item view is inflated through LayoutInflater.from(context), with attachToRoot false,
        // because RecyclerView attaches the view itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.second_home_page_item, viewGroup,false);
        RadioViewHolder holder = new RadioViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        if(radios == null) return 0;
        return radios.size();
    }
}
