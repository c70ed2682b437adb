/*
 * Shows a full-screen end-of-live summary for the anchor, with room totals and two switchable
 * reward ranking lists, and finishes the host activity when closed. The constructor configures the
 * window, binds views in initView, then starts getRoomData and getRankData(1). Both fill views
 * from asynchronous RoomHttpManager callbacks. The adapter holds the list object that is on
 * screen, while list1 and list2 cache the results for tab 1 and tab 2, so going back to a tab
 * reuses its earlier data instead of fetching again. Taps on ranking rows open a web page only
 * once the shown list is at least to_list_num long.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.live.adapter.RankingListAdapter;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;
import com.syvitra.tingshushenqi.live.model.LiveRoomDetail;
import com.syvitra.tingshushenqi.live.model.RankList;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveFinishWidow extends PopupWindow implements View.OnClickListener, RankingListAdapter.OnItemClickListener {
    private Activity mContext;
    private LayoutInflater mInflater;
    private View mContentView;
    /**
     * Holds the selected ranking tab, 1 or 2. onClick sets it, and onItemClick reads it to pick
     * the page URL.
     */
    private int type = 1;
    private TextView listen_num;
    private TextView interact_num;
    private TextView get_num;
    private TextView new_fans;
    private TextView live_list_title;
    private TextView fans_list_title;
    private View line1;
    private View line2;
    private RecyclerView recyclerView;
    private RankingListAdapter adapter;
    /**
     * The adapter is built on this exact list object, so the code only clears and refills it in
     * place and never reassigns it.
     */
    private List<RankList.RankData> list = new ArrayList<>();
    private List<RankList.RankData> list1 = new ArrayList<>();
    private List<RankList.RankData> list2 = new ArrayList<>();

    private String channelId;
    private String anchorId;
    /**
     * Set from the latest ranking response. Row taps do nothing until the shown list holds at
     * least this many entries.
     */
    private int to_list_num;
    private ImageView nullImg;



    public LiveFinishWidow(Activity context, String anchorId, String channelId) {
        super(context);
        this.channelId = channelId;
        this.anchorId = anchorId;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.live_finish_popwindow_layout, null);
        setContentView(mContentView);
        WindowManager windowManager = (WindowManager)mContext.getSystemService(mContext.WINDOW_SERVICE);
        Point outPoint=new Point();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(outPoint);
        }
        // If no WindowManager is available, this stays 0 and BaseActivity.deviceHeight is used.
        // Otherwise the larger of the two heights wins.
        int deviceheight = outPoint.y;
        setWidth(BaseActivity.deviceWidth);
        // Cover the whole physical screen, including system bars
        setHeight(BaseActivity.deviceHeight < deviceheight ? deviceheight : BaseActivity.deviceHeight);
        this.setAnimationStyle(R.style.Theme_audioDialog);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setClippingEnabled(false);
        // Returning true for ACTION_OUTSIDE consumes outside touches before the popup's own
        // handling, so they do not dismiss it.
        setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                return true;
            }
            return false;
        });
        // Every dismissal path ends the host activity through this listener.
        setOnDismissListener(() -> {
            mContext.finish();

        });
        // Swallow all key events so the window can only be closed via its buttons
        getContentView().setOnKeyListener((v, keyCode, event) -> {
            return true;
        });
        // initView must run first because getRoomData and getRankData write into the views it
        // looks up.
        initView();
        getRoomData();
        getRankData(type);
    }

    private void initView() {
        mContentView.findViewById(R.id.back).setOnClickListener(this);
        mContentView.findViewById(R.id.close).setOnClickListener(this);
        live_list_title = mContentView.findViewById(R.id.live_list_title);
        live_list_title.setOnClickListener(this);
        fans_list_title=mContentView.findViewById(R.id.fans_list_title);
        fans_list_title.setOnClickListener(this);
        nullImg=mContentView.findViewById(R.id.nullImg);
        line1 = mContentView.findViewById(R.id.line1);
        line2 = mContentView.findViewById(R.id.line2);
        listen_num=mContentView.findViewById(R.id.listen_num);
        interact_num  = mContentView.findViewById(R.id.interact_num);
        get_num=mContentView.findViewById(R.id.get_num);
        new_fans = mContentView.findViewById(R.id.new_fans);

        recyclerView = mContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new RankingListAdapter(mContext, list);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Highlights the given tab, then shows that tab's cached entries if there are any. Only when
     * the cache is empty does it fall through to a network request. The shown list is cleared
     * first, and on the request path the adapter is not notified until a response arrives.
     */
    public void getRankData(int type) {
        list.clear();
        if (type == 1) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            live_list_title.setTextColor(mContext.getResources().getColor(R.color.white));
            fans_list_title.setTextColor(mContext.getResources().getColor(R.color.white_modify_nickname_false1_bg));
            if (list1 != null && list1.size() > 0) {
                list.addAll(list1);
                adapter.notifyDataSetChanged();
                return;
            }
        } else {
            line2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            fans_list_title.setTextColor(mContext.getResources().getColor(R.color.white));
            live_list_title.setTextColor(mContext.getResources().getColor(R.color.white_modify_nickname_false1_bg));
            if (list2!= null && list2.size() > 0) {
                list.addAll(list2);
                adapter.notifyDataSetChanged();
                return;
            }
        }

        // type == 2 is sent as the boolean flag, so tab 1 sends false and tab 2 sends true. The
        // callback reads the captured type parameter, not the field, so the response is cached
        // under the tab that was requested.
        RoomHttpManager.instance(mContext).getRewardRanking(type == 2, channelId, anchorId, new CallBack() {
            @Override
            public void success(String s, Object obj) {
                RankList rankList = (RankList) obj;
                // A null response or null data leaves everything as it was. Failures are ignored
                // too, so that tab's cache stays empty and the next switch to it requests again.
                if (rankList != null && rankList.getData() != null) {
                    to_list_num = rankList.getTo_list_num();
                    list.clear();
                    if (type == 1) {
                        list1.clear();
                        list1.addAll(rankList.getData());
                        list.addAll(list1);
                    } else {
                        list2.clear();
                        list2.addAll(rankList.getData());
                        list.addAll(list2);
                    }
                    adapter.notifyDataSetChanged();

                    // nullImg is hidden here only when rows arrive; nothing in this class shows it
                    // again.
                    if (list.size() > 0) {
                        nullImg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void fail(String s, Object o) {

            }
        });
    }


    public void getRoomData() {

        RoomHttpManager.instance(mContext).getChannelDetail(channelId, new CallBack() {
            @Override
            public void success(String s, Object o) {
                LiveRoomDetail liveRoomDetail = (LiveRoomDetail) o;
                if (liveRoomDetail != null && liveRoomDetail.getData() != null) {
                    LiveRoomDetail.DataBean data = liveRoomDetail.getData();
                    listen_num.setText(data.getTotal_count());
                    interact_num.setText(data.getInteractiver_count());
                    get_num.setText(data.getReward()+"");
                    // The fans count is wrapped in a label meaning "new fans" with a people unit,
                    // so 3 shows as "新增粉丝数：3人".
                    new_fans.setText("新增粉丝数："+data.getFans()+"人");
                }
            }

            @Override
            public void fail(String s, Object o) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.close:
                mContext.finish();
                dismiss();
                break;
            case R.id.live_list_title:
                // The tab is stored in the field before loading, so a later row tap builds the URL
                // for the tab now selected.
                type = 1;
                getRankData(type);
                break;
            case R.id.fans_list_title:
                type = 2;
                getRankData(type);
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // With to_list_num at 10, a list of 8 rows ignores taps, while 10 or more opens the page.
        // position is not used, so every row opens the same page.
        if (list.size() >= to_list_num) {
            String url = null;
            if (type == 1) {
                // Only anchorId fills the single %s.
                url = String.format(RoomHttpManager.serviceHost + "live/reward/rankingservenhtml?type=2&user_id=%s", anchorId);
            } else {
                // %1s and %2s are width-1 specifiers that still take the arguments in order, so
                // channelId fills the first and anchorId the second.
                url = String.format(RoomHttpManager.serviceHost + "live/reward/rankingcurrenthtml?channel_id=%1s&channel_userid=%2s", channelId, anchorId);
            }
            // The built URL goes to ActivityUtil.toWebViewActivity with the host activity as
            // context.
            ActivityUtil.toWebViewActivity(mContext, url);
        }
    }
}
