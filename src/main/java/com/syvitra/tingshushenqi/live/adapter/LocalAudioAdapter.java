/*
 * Binds a caller-owned list of LocalAudioBean entries into RecyclerView rows showing a name, a
 * one-based number, a duration and a play, download or delete state. The duration comes from the
 * bean, or from the media file's metadata when the bean holds 0. Row clicks go to the
 * OnItemClickListener with the bound position. Downloads are handed to MusicDownloader together
 * with the row's progress ring, and deletes remove the file, then the bean from the shared list.
 * notifyItemLoading and setPlayerStatus drive the loading spinner and cover rotation, both during
 * binding and from outside.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.LocalAudioBean;
import com.syvitra.tingshushenqi.download.MusicDownloader;
import com.syvitra.tingshushenqi.live.util.MusicUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

public class LocalAudioAdapter extends RecyclerView.Adapter<LocalAudioAdapter.MyViewHolder> {
    /**
     * The constructor replaces this with the caller's list reference, so deletions here also
     * shrink the caller's list, and the caller's own changes need a notify call to appear.
     */
    private List<LocalAudioBean> listData = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public LocalAudioAdapter(Context context, List<LocalAudioBean> data, OnItemClickListener onItemClickListener) {
        this.context = context;
        listData = data;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Clears the loading flag on every bean and sets it only at position, but notifies only that
     * row; other rows pick up their cleared flag the next time they are bound.
     */
    public void notifyItemLoading(int position) {
        for (int i = 0; i < listData.size(); i++) {
            LocalAudioBean item = listData.get(i);
            item.setLoading(false);
            if (i == position) {
                item.setLoading(true);
            }
        }
        notifyItemChanged(position);
    }

    /**
     * A started animation on the view counts as already spinning, so repeated binds of a playing
     * row do not restart the rotation. When not playing, the spinner's visibility is left as the
     * caller set it. Any exception is printed and swallowed.
     */
    public void setPlayerStatus(boolean isPlay, RoundedImageView riv_bg, ProgressBar music_loading) {
        try {
            if (isPlay) {
                music_loading.setVisibility(View.GONE);
                if (riv_bg.getAnimation() == null || !riv_bg.getAnimation().hasStarted()) {
                    Animation animation = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.rotate_anim);
                    LinearInterpolator interpolator = new LinearInterpolator(); //===速率为线性渐变
                    animation.setInterpolator(interpolator);
                    riv_bg.startAnimation(animation);
                }
            } else {
                if (riv_bg.getAnimation() != null && riv_bg.getAnimation().hasStarted()) {
                    if (riv_bg != null) {
                        riv_bg.clearAnimation();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final LocalAudioBean mLocalAudioBean = listData.get(position);

        try {
            // Colour 0 is fully transparent, so only the playing row gets the translucent white
            // background.
            holder.linear_play_item.setBackgroundColor(mLocalAudioBean.isPlay() ? context.getResources().getColor(R.color.transparent10_white) : 0);
            holder.image.setImageResource(mLocalAudioBean.isPlay() ? R.mipmap.white_start_icon : R.mipmap.white_stop_icon);

            holder.name.setText(mLocalAudioBean.getName());
            int duration = mLocalAudioBean.getDuration();
            // A stored 0 means no duration is known, so the file is read on every bind; the value
            // read is not written back to the bean.
            if (duration == 0) {
                duration = getMediaDuration(mLocalAudioBean.getPath());
            }
            // The duration is in milliseconds and integer division truncates, e.g. 125900 ms gives
            // 125 seconds.
            holder.detail.setText("" + TimeUtil.getRunningTime(duration / 1000));
            holder.number.setText("" + (position + 1));
            // A non-empty time marks a row as stored locally: the delete button shows and the
            // download area is hidden. Otherwise a non-empty download path shows a full 360-degree
            // ring labelled as downloaded, and an empty one shows the download button.
            holder.delete.setVisibility(!TextUtils.isEmpty(mLocalAudioBean.getTime()) ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(mLocalAudioBean.getTime())) {
                holder.relative.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(mLocalAudioBean.getDownLoadPath())) {
                    holder.relative.setVisibility(View.VISIBLE);
                    holder.download_music.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.progress.update(360, "已下载");
                } else {
                    holder.relative.setVisibility(View.VISIBLE);
                    holder.download_music.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.INVISIBLE);
                }
            }

            holder.music_loading.setVisibility(mLocalAudioBean.isLoading() ? View.VISIBLE : View.GONE);
            setPlayerStatus(mLocalAudioBean.isPlay(), holder.image_bg, holder.music_loading);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position is captured at bind time, so it stays correct only while rows are re-bound
        // after insertions or removals.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        holder.download_music.setOnClickListener(v -> {
            // A new download is refused with a toast while the stored "now_start_thread" counter
            // is 1 or more.
            if (PreferenceHelper.getInt("now_start_thread", 0) >= 1) {
                ToastUtil.showLong("请稍后");
                return;
            }

            // The button is swapped for the ring before the download starts, so the downloader
            // updates a visible progress view.
            holder.download_music.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.VISIBLE);

            new MusicDownloader().startDownload(holder.progress, mLocalAudioBean);
        });
        holder.delete.setOnClickListener(v -> {

            // The bean's current index drives the removal animation; a row already removed is
            // left alone. The file is deleted first, then the bean is removed by identity.
            int index = listData.indexOf(mLocalAudioBean);
            if (index < 0) {
                return;
            }
            MusicUtil.deleteMusic(mLocalAudioBean);
            listData.remove(mLocalAudioBean);
            notifyItemRemoved(index);
            // The rows below are bound again, so their captured position follows the removal.
            notifyItemRangeChanged(index, listData.size() - index);
            ToastUtil.showLong("删除成功");
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item_layout, parent, false));
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relative;
        private LinearLayout linear_play_item;
        private CircleProgressBar progress;
        private RoundedImageView image, image_bg;
        private TextView name, detail, number;
        private ImageView delete, download_music;
        private ProgressBar music_loading;

        public MyViewHolder(View itemView) {
            super(itemView);
            relative = itemView.findViewById(R.id.relative);
            linear_play_item = itemView.findViewById(R.id.linear_play_item);
            progress = itemView.findViewById(R.id.progress);
            image = itemView.findViewById(R.id.image);
            image_bg = itemView.findViewById(R.id.image_bg);
            name = itemView.findViewById(R.id.name);
            detail = itemView.findViewById(R.id.detail);
            number = itemView.findViewById(R.id.number);
            delete = itemView.findViewById(R.id.delete);
            download_music = itemView.findViewById(R.id.download);
            music_loading = itemView.findViewById(R.id.music_loading);
        }
    }

    /**
     * Returns the duration in milliseconds from the file's metadata, or 0 when the path is
     * rejected with IllegalArgumentException or no duration entry exists. The retriever is
     * released in the finally block on every path.
     */
    public static int getMediaDuration(String sourcePath) {

        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        int duration = 0;
        try {
            retr.setDataSource(sourcePath);
            String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (time != null) {
                // A non-numeric value would throw NumberFormatException, which is not caught here
                // and reaches the caller's try block in onBindViewHolder.
                duration = Integer.parseInt(time);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try { retr.release(); } catch (java.io.IOException ignored) { } // release() declares IOException since API 29
        }

        return duration;
    }


}
