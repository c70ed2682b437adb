/*
 * Lists recorded audio files saved on the device, with each row's upload button showing a state
 * read from PreferenceHelper under the file's path. Row taps and upload-button taps both go to the
 * single OnItemClickListener, which can tell them apart by the view it receives. A long press asks
 * for confirmation, then drops the row, deletes the file and removes its MediaStore entry. The
 * holder exposes setProgress so upload progress can be written into the button text.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.LocalAudioBean;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveLocalAudioAdapter extends RecyclerView.Adapter<LiveLocalAudioAdapter.MyViewHolder> {

    /**
     * Upload states stored as ints in PreferenceHelper, keyed by the audio file's path. A path
     * with no stored value counts as NOUPLOAD.
     */
    public static final int NOUPLOAD=0;
    public static final int ONUPLOADOVER=1;
    public static final int ONUPLOADING=2;
    public static final int ONUPLOADERROR=3;

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which must not be null
     * because getItemCount calls size on it directly.
     */
    private List<LocalAudioBean> listData=new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LiveLocalAudioAdapter(Context context, List<LocalAudioBean> list,OnItemClickListener onItemClickListener) {
        this.context = context;
        this.listData = list;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows a cancel/confirm dialog. Only a confirmed delete touches the list, the file and the
     * media store.
     */
    private void delDialog(final LocalAudioBean item){
        new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.book_reader_prompt))//设置对话框标题
                .setMessage(context.getResources().getString(R.string.book_reader_sure_to_del))//设置显示的内容
                .setNegativeButton(context.getResources().getString(R.string.book_reader_cancel_text), new DialogInterface.OnClickListener() {//添加取消
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//关闭dialog
                    }
                }).setPositiveButton(context.getResources().getString(R.string.book_reader_sure), new DialogInterface.OnClickListener() {//添加确定
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Items without a path are left in place; the dialog is just
                            // dismissed.
                            if (item.getPath()!=null){
                                // The row disappears even if the file below no longer exists or
                                // cannot be deleted.
                                listData.remove(item);
                                notifyDataSetChanged();

                                File file = new File(item.getPath());
                                // The success toast is shown whenever a regular file was found at
                                // the path, without checking the result of delete.
                                if (file.exists() && file.isFile()){
                                    file.delete();
                                    ToastUtil.showLong(context.getString(R.string.live_audio_del_over));

                                }
                                // Runs whether or not a file existed, so a stale media record is
                                // still cleared.
                                updateMedia(context,item.getPath());
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();//在按键响应事件中显示此对话框
    }

    /**
     * 从媒体库中删除该路径的音频记录
     */
    public  void updateMedia(final Context context,String pathPos) {
        // Deletes every audio row in external storage whose _data column equals the given path
        // exactly. Paths that differ only in form do not match.
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "_data=?",
                new String[]{
                        pathPos
                });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final LocalAudioBean item = listData.get(position);
        try {
            String cover="";
            // The cover key is "live" plus the path between the first underscore and the first
            // dot. Example: "/a/rec_123.aac" gives "live123". A path without a dot, or with its
            // first dot before the underscore, throws and only the cover lookup is skipped.
            try {
                cover= PreferenceHelper.getString("live"+item.getPath().substring(item.getPath().indexOf("_")+1,item.getPath().indexOf(".")),null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(cover)){
                GlideUtil.loadImage(holder.cover,cover);
            }

            // Playing rows show white_start_icon and idle rows show white_stop_icon.
            holder.image.setImageResource(item.isPlay() ?   R.mipmap.white_start_icon:R.mipmap.white_stop_icon);
            holder.name.setText(item.getName());
            // The stored duration is divided by 1000 before TimeUtil formats it; for example,
            // 95000 becomes 95.
            holder.duration.setText("音频时长： "+  TimeUtil.getRunningTime(item.getDuration()/1000));

            holder.time.setText(item.getTime());
            String text=null;
            boolean isEnabled=true;
            // Keyed by the full file path, so renaming or moving a file resets its upload state to
            // NOUPLOAD.
            int itemUploadState=PreferenceHelper.getInt(item.getPath(),LiveLocalAudioAdapter.NOUPLOAD);
            // An unrecognised stored value leaves the button text null and the button enabled.
            switch (itemUploadState){
                case LiveLocalAudioAdapter.NOUPLOAD:
                    text="上传";
                    break;
                case LiveLocalAudioAdapter.ONUPLOADING:
                    text="上传中";
                    break;
                case LiveLocalAudioAdapter.ONUPLOADOVER:
                    text="已上传";
                    isEnabled=false;
                    break;
                case LiveLocalAudioAdapter.ONUPLOADERROR:
                    text="重试";
                    break;
            }
            holder.upLoad.setText(text);
            holder.upLoad.setEnabled(isEnabled);
            // Only not-uploaded and failed rows get an upload click handler; other rows have it
            // cleared.
            if (itemUploadState==LiveLocalAudioAdapter.NOUPLOAD||itemUploadState==LiveLocalAudioAdapter.ONUPLOADERROR){
                holder.upLoad.setOnClickListener(view -> {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(view,position);
                    }
                });
            } else {
                holder.upLoad.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Stores the holder as the plain tag and the bound position under now_up_load_position, so
        // code holding only the item view can get both back.
        holder.itemView.setTag(holder);
        holder.itemView.setTag(R.id.now_up_load_position,position);
        // This shares the upload button's listener. The upload tap passes the button itself, while
        // this passes the whole item view.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(holder.itemView,position);
            }
        });
        // Returning true consumes the long press, so it does not also fire the normal click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                                   @Override
                                                   public boolean onLongClick(View view) {
                                                       delDialog(item);
                                                       return true;
                                                   }
                                               });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_local_audio_item_layout, parent, false));
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{

        private RoundedImageView image,cover;
        private TextView name,duration,time,upLoad;

        public MyViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            cover=itemView.findViewById(R.id.cover);
            name=itemView.findViewById(R.id.name);
            duration=itemView.findViewById(R.id.duration);
            time=itemView.findViewById(R.id.time);
            upLoad=itemView.findViewById(R.id.upLoad);
        }

        /**
         * Truncates the progress to an int before showing it, so 42.7 becomes "上传中42%". The text
         * is replaced again on the next bind.
         */
        public void setProgress(float progress){
            upLoad.setText("上传中"+(int)progress+"%");
        }
    }

    /**
     * position is the index from the most recent bind, so it is valid only until the list changes.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
