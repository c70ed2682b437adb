/*
 * Renders a book's chapters as rows in a RecyclerView, showing the title, duration, edit date,
 * play count, a played-percentage label, a now-playing icon and a download icon or status. The
 * chapter list is the caller's own object and is changed here: updatePlayState rewrites is_play
 * flags, and reverseList reverses the list in place. Binding a row queries the greenDAO chapter
 * table by book id and chapter id, and a stored file path is copied onto the chapter and written
 * back into the list. Outside mode 1, that list is also pushed into the DetailBean. A row tap goes
 * to the ItemClickListener in mode 1 and otherwise opens the player activity.
 */
package com.syvitra.tingshushenqi.adapter;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.download.DownloadManager;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns TYPE_CONTENT for every position, so the binding code for TYPE_TITLE
     * is never reached through this adapter.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;

    private Activity activity;
    /**
     * Both constructors store the caller's list reference rather than copying it, so reversal,
     * is_play changes and path updates made here show up in the caller's list too.
     */
    private List<ChapterListBean> chapterList = new ArrayList<>();
    /**
     * In mode 1 the extra-info row is hidden and taps go to itemClickListener; any other value
     * opens the player and keeps detailBean's chapter list in step with path updates.
     */
    private int mode;
    /**
     * Records the current display order, so a row tap can map a shown position back to the index
     * in the original order.
     */
    private boolean reversed = false;
    private int unusedCounter = 0;

    /**
     * Supplies the book id for the download query, the player and the download. The two-argument
     * constructor leaves it null, and then binding stops at that query and the outer catch
     * swallows it.
     */
    private DetailBean detailBean;

    private DownloadManager downloadManager;

    /**
     * Set during binding to the last bound position whose chapter is playing, so it only reflects
     * rows that have been drawn.
     */
    private int playPosition = 0;
    private ItemClickListener itemClickListener;

    public ChapterListAdapter(Activity activity, DetailBean detailBean,
                              List<ChapterListBean> chapterList, int mode, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.mode = mode;
        this.chapterList = chapterList;
        this.detailBean = detailBean;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Leaves mode at 0, detailBean null and no listener, so row taps take the player-activity
     * path.
     */
    public ChapterListAdapter(Activity activity, List<ChapterListBean> chapterList) {
        this.activity = activity;
        this.chapterList = chapterList;
    }

    /**
     * msgId receives the chapter id and position receives the adapter position, as sent by the
     * mode-1 row click.
     */
    public interface ItemClickListener {
        void itemClick(int msgId, int position);
    }

    /**
     * A position of -1 is first resolved from chapterId. Another device playing marks only that
     * row as playing; otherwise only that row's flag is cleared. The resolved position is returned
     * even when it is out of range. With a null or empty list nothing changes and the input is
     * returned, for example -1.
     */
    public int updatePlayState(boolean isOtherDevicePlay, int chapterId, int position) {
        try {
            if (chapterList != null && chapterList.size() > 0) {
                if (position == -1) {
                    position = PlayerUtils.getChapterNameAndIndex(chapterId, chapterList);
                }

                if (isOtherDevicePlay) {
                    // The lookup result may be out of range, so the bounds check keeps it from
                    // clearing flags or indexing past the list.
                    if (position >= 0 && position < chapterList.size()) {
                        for (ChapterListBean bean : chapterList) {
                            bean.setIs_play(false);
                        }
                        chapterList.get(position).setIs_play(true);
                    }
                } else {
                    if (position >= 0 && position < chapterList.size())
                        chapterList.get(position).setIs_play(false);
                }
                // Flags on many rows may have changed, so every row is redrawn.
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;
    }

    public void setDetailBean(DetailBean detailBean) {
        this.detailBean = detailBean;
    }

    /**
     * While playing, the newest history record supplies live progress if it belongs to this
     * chapter. Otherwise the stored read_duration is used. Example: 300 of 1200 seconds gives
     * 0.25, shown as the played label with 25 in yellow. At 1 or above the finished label shows in
     * green.
     */
    public void showPlayProgress(boolean isPlay, int readDuration, int duration, int selectChapterId, TextView playProgress) {
        double percent;
        if (isPlay) {
            HisToryItem historyItem = PlayerUtils.QueryHistoryFirstDB();
            if (historyItem.getChapter_id() == selectChapterId) {
                percent = historyItem.getDuration() / (double) duration;
            } else {
                percent = readDuration / (double) duration;
            }
        } else {
            percent = readDuration / (double) duration;
        }
        int textColor = ContextCompat.getColor(activity, R.color.yellow_color);
        String text;
        double p = new Double(0);
        // Fractions up to 0.01 show no text, so 10 seconds of a 1200-second chapter (about 0.008)
        // leaves the label blank.
        if (percent > 0.01) {
            if (percent >= 1) {
                text = "已播完";
                textColor = ContextCompat.getColor(activity, R.color.green_color);
            } else {
                p = percent * 100;
                text = "已播" + Util.myPercentDecimal(p) + "%";
                textColor = ContextCompat.getColor(activity, R.color.yellow_color);
            }
        } else
            text = "";
        playProgress.setText(text);
        playProgress.setTextColor(textColor);
    }

    /**
     * Each call reverses the list whatever the argument is, so the argument must describe the new
     * order; two calls restore the original order.
     */
    public void reverseList(boolean reversed) {
        this.reversed = reversed;
        Collections.reverse(chapterList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_CONTENT:
                view = LayoutInflater.from(activity).inflate(R.layout.chapter_content_item_layout, parent, false);
                holder = new ChapterContentViewHolder(view);
                break;
            case TYPE_TITLE:
                view = LayoutInflater.from(activity).inflate(R.layout.chapter_title_view_layout, parent, false);
                holder = new ChapterTitleViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Each step of binding is inside this try, so an exception partway leaves the row partly
        // bound and is only printed.
        try {
            int viewType = viewHolder.getItemViewType();
            switch (viewType) {
                case TYPE_CONTENT:
                    final ChapterListBean chapter = this.chapterList.get(position);
                    final ChapterContentViewHolder holder = (ChapterContentViewHolder) viewHolder;
                    try {
                        if (this.mode == 1) {
                            holder.otherView.setVisibility(View.GONE);
                        }
                        holder.title.setText(chapter.getTitle());
                        holder.mediaTime.setText(TimeUtil.getRunningTime(chapter.getDuration()));
                        // edit_time is stored in seconds and is multiplied to milliseconds before
                        // formatting.
                        holder.editTime.setText(TimeUtil.getTimeDay(((long) chapter.getEdit_time()) * 1000));
                        holder.playNum.setText(Util.getFloat(chapter.getPlay_num()) + "");
                        showPlayProgress(chapter.isIs_play(), chapter.getRead_duration(), chapter.getDuration(), (int) chapter.getChapter_id(), holder.playProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Recycled holders keep the previous colour and icon, so both branches set
                    // them explicitly.
                    if (chapter.isIs_play()) {
                        playPosition = position;
                        holder.title.setTextColor(ContextCompat.getColor(activity, R.color.white_pink_color));
                        holder.playNowIcon.setVisibility(View.VISIBLE);
                        GlideUtil.loadImage(holder.playNowIcon, R.drawable.play_now);
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(activity, R.color.white_gray_color1));
                        holder.playNowIcon.setVisibility(View.GONE);
                    }
                    // The icon shows for a logged-in user who passes the VIP check, or for a VIP
                    // chapter that is paid. Otherwise it hides only for VIP chapters, so free
                    // chapters always get it here.
                    if ((AppUtils.isLogin() && UserInfo.getInstance().getVip_end_time()) || (chapter.getIs_vipB() && chapter.getIs_payB())) {
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.downloadIcon.setVisibility(chapter.getIs_vipB() ? View.GONE : View.VISIBLE);
                    }
                    //查询数据库是否有下载的数据
                    List<ChapterListBean> chapterListBeans = MyApplication.getInstance().getChapterListBeanDao().queryBuilder()
                            .where(ChapterListBeanDao.Properties.BookId.eq(detailBean.getBook_id()))
                            .where(ChapterListBeanDao.Properties.Id.eq(chapter.getId())).list();
                    // A matching database row with a path means a finished download. A row with an
                    // empty path gets the pending label and no icon.
                    if (chapterListBeans != null && chapterListBeans.size() > 0) {
                        ChapterListBean chapterListBean = chapterListBeans.get(0);
                        if (!TextUtils.isEmpty(chapterListBean.getPath())) {
                            // The local file is attached only if the VIP check passes, the chapter
                            // is free, or it is paid. If none holds, the label is cleared even
                            // though the file exists.
                            if ((AppUtils.isLogin() && UserInfo.getInstance().getVip_end_time())
                                    || !chapter.getIs_vipB() || chapter.getIs_payB()) {
                                chapter.setPath(chapterListBean.getPath());
                                if (mode == 1) {
                                    // The stored chapter id gives the index, and the bound chapter
                                    // object, now carrying the path, is written back there. Both
                                    // branches do this; only the other mode also hands the whole
                                    // list to detailBean, so the player gets the path.
                                    int index = PlayerUtils.getChapterNameAndIndex(
                                            (int) chapterListBean.getChapter_id(), chapterList);
                                    chapterList.set(index, chapter);
                                } else {
                                    int index = PlayerUtils.getChapterNameAndIndex(
                                            (int) chapterListBean.getChapter_id(), chapterList);
                                    chapterList.set(index, chapter);
                                    detailBean.setChapterList(chapterList);
                                }
                                holder.isPay.setText("已下载");
                                holder.downloadIcon.setVisibility(View.GONE);
                            } else {
                                holder.isPay.setText("");
                            }
                        } else {
                            holder.isPay.setText("待下载");
                            holder.downloadIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // No database row means no download has been recorded; the label is
                        // cleared, and the icon stays hidden while its tag still points at this
                        // chapter.
                        holder.isPay.setText("");
                        // A tag holding this chapter marks a download already started from this
                        // icon, so it stays hidden until a database row shows up.
                        if (holder.downloadIcon.getTag() == chapter) {
                            holder.downloadIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Refuses when the counter saved under now_start_thread is 3 or more, or when
                    // there is no network. Otherwise it requests storage permissions, hides the
                    // icon and starts the download.
                    holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onClick(View v) {
                            try {
                                if (PreferenceHelper.getInt("now_start_thread", 0) >= 3) {
                                    ToastUtil.showLong("请稍后下载");
                                    return;
                                }
                                boolean networkConnected = NetworkUtil2.isNetworkConnected();
                                if (!networkConnected) {
                                    ToastUtil.showLong("无网络连接");
                                    return;
                                }
                                if (Build.VERSION.SDK_INT >= 23) {
                                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE};
                                    // The permission request returns at once, so the download
                                    // below starts without waiting for the user's answer.
                                    activity.requestPermissions(mPermissionList, 0);
                                }
                                // The tag links the icon to this chapter so that a rebind before
                                // the database row appears keeps the icon hidden.
                                holder.downloadIcon.setTag(chapter);
                                holder.downloadIcon.setVisibility(View.INVISIBLE);
                                // A new DownloadManager is created on each click and given this
                                // row's status label, the book, the position and the chapter URL.
                                new DownloadManager().startDownload(holder.isPay, detailBean, position, chapter.getUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // A VIP chapter does nothing unless the user is logged in. In the player path,
                    // a reversed list maps the shown position back: with 10 chapters, shown
                    // position 2 becomes 7. The last argument is true only when the chapter is not
                    // already playing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (chapter.getIs_vipB() && !AppUtils.isLogin(activity))
                                return;
                            if (mode == 1) {
                                if (itemClickListener != null)
                                    itemClickListener.itemClick((int) chapter.getChapter_id(), position);
                            } else
                                ActivityUtil.toPlayerActivity(activity, detailBean.getBook_id(), reversed ?
                                        chapterList.size() - 1 - position : position, !chapter.isIs_play());
                        }
                    });
                    break;
                case TYPE_TITLE:
                    // Only the first row shows the heading, with the chapter count in grey through
                    // Html.fromHtml.
                    if (position == 0) {
                        ChapterTitleViewHolder mHolder = (ChapterTitleViewHolder) viewHolder;
                        String detailText = "节目列表" + "<font color='#AAAAAA'>（" + chapterList.size() + "）</font>";
                        mHolder.detailText.setText(Html.fromHtml(detailText));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row views that binding fills.
     */
    class ChapterContentViewHolder extends RecyclerView.ViewHolder {
        //标题
        TextView title;
        //其他信息的view
        LinearLayout otherView;
        //播放次数
        TextView playNum;
        //时长
        TextView mediaTime;
        //更新时间
        TextView editTime;
        //是否下载
        TextView isPay;
        //播放进度
        TextView playProgress;
        //正在播放
        ImageView playNowIcon;
        //是否需要购买(付费节目)
        ImageView needBuyIcon;
        //下载
        ImageView downloadIcon;

        public ChapterContentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.content);
            otherView = itemView.findViewById(R.id.linear_other_view);
            playNum = itemView.findViewById(R.id.play_num);
            mediaTime = itemView.findViewById(R.id.media_time);
            editTime = itemView.findViewById(R.id.edit_time);
            isPay = itemView.findViewById(R.id.is_pay);
            playProgress = itemView.findViewById(R.id.play_pregress);
            playNowIcon = itemView.findViewById(R.id.play_now);
            needBuyIcon = itemView.findViewById(R.id.need_buy);
            downloadIcon = itemView.findViewById(R.id.downLoad_item);
        }
    }

    class ChapterTitleViewHolder extends RecyclerView.ViewHolder {
        //标题的详情
        private TextView detailText;

        public ChapterTitleViewHolder(View itemView) {
            super(itemView);
            detailText = itemView.findViewById(R.id.title_detail);

        }
    }
}
