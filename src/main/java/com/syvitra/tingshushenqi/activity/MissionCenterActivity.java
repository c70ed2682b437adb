/*
 * Loads the mission data in one request and spreads it over three views: today's minutes and
 * points in a text and a progress view, the task list, and a two-column grid of VIP exchanges.
 * Tapping the progress view claims the listening reward. Task buttons claim points or navigate
 * away, and grid items exchange points for VIP. Each successful claim or exchange reloads the
 * mission data so the views show the new state. The first load and the listening claim happen only
 * when AppUtils.isLogin is true.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.MissionAdapter;
import com.syvitra.tingshushenqi.adapter.MissionVipAdapter;
import com.syvitra.tingshushenqi.bean.BackHomeBean;
import com.syvitra.tingshushenqi.bean.MissionBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.enumeration.GetUserInfoEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.view.MissionListeningTimeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 任务中心（voicedintegral_index）：今日收听时长进度（点击领取收听奖励），任务列表（领取任务积分，
 * 去完成回到首页），积分兑换会员。
 */
public class MissionCenterActivity extends BaseActivity implements MissionAdapter.OnTaskButtonClickListener,
        MissionVipAdapter.OnItemClickListener {

    private TextView todayText;
    private MissionListeningTimeView listeningTimeView;
    private RecyclerView taskRecycler;
    private RecyclerView vipRecycler;
    private MissionAdapter taskAdapter;
    private MissionVipAdapter vipAdapter;
    private OKhttpRequest httpRequest;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_mission_center);
        todayText = findViewById(R.id.today_text);
        listeningTimeView = findViewById(R.id.listening_time_view);
        taskRecycler = findViewById(R.id.task_recycler);
        vipRecycler = findViewById(R.id.vip_recycler);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_mission_center));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new MissionAdapter(this);
        taskRecycler.setAdapter(taskAdapter);
        vipRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        vipAdapter = new MissionVipAdapter();
        vipRecycler.setAdapter(vipAdapter);
        // A logged-out user sees the empty views, because nothing is requested.
        if (AppUtils.isLogin(this)) {
            loadMission();
        }
    }

    @Override
    public void initListener() throws Exception {
        taskAdapter.setOnTaskButtonClickListener(this);
        vipAdapter.setOnItemClickListener(this);
        listeningTimeView.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    private void loadMission() {
        httpRequest.get(MissionBean.class, ApiUrls.integralIndex, ApiUrls.integralIndex, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.listening_time_view && AppUtils.isLogin(this)) {
            // The listening claim sends no parameters.
            httpRequest.get(ApiUrls.listenIntegral, ApiUrls.listenIntegral, null);
        }
    }

    /**
     * 任务按钮：去领取则领取积分，去完成则回到首页（签到任务去签到页）
     */
    @Override
    public void onButtonClick(View view, int position) {
        MissionBean.TaskBean task = taskAdapter.getTask(position);
        // Any status other than 1 or 2 falls through every branch, so the tap does nothing.
        if (task.getStatus() == 2) {
            Map<String, String> params = new HashMap<>();
            params.put("type", task.getType() + "");
            httpRequest.get(ApiUrls.taskIntegral, ApiUrls.taskIntegral, params);
        } else if (task.getStatus() == 1 && task.getType() == 1) {
            // 每日签到：去签到页签到
            ActivityUtil.toCommonActivity(this, SignActivity.class);
        } else if (task.getStatus() == 1) {
            // Posts a BackHomeBean with position 0 on EventBus and then closes this screen.
            BackHomeBean backHomeBean = new BackHomeBean();
            backHomeBean.setSelectPos(0);
            EventBus.getDefault().post(backHomeBean);
            finish();
        }
    }

    /**
     * 积分兑换会员
     */
    @Override
    public void onItemClick(View view, int position) {
        MissionBean.ExchangeVipBean exchangeVip = vipAdapter.getExchangeVip(position);
        Map<String, String> params = new HashMap<>();
        // The exchange is identified to the server only by its time and time_unit.
        params.put("time", exchangeVip.getTime() + "");
        params.put("time_unit", exchangeVip.getTime_unit());
        httpRequest.get(ApiUrls.exchangeVip, ApiUrls.exchangeVip, params);
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if (ApiUrls.integralIndex.equals(action) && data != null) {
            MissionBean bean = (MissionBean) data;
            // Integer division by 60 drops the remainder: a duration of 150 gives 2.
            int minute = bean.getToady_read_duration() / 60;
            // The format string receives the minute count and get_integral, in that order.
            todayText.setText(getString(R.string.screens_mission_today, minute, bean.getGet_integral()));
            listeningTimeView.setReadDuration(minute);
            List<MissionBean.ReadDurationBean> tiers = bean.getRead_duration();
            if (tiers != null) {
                listeningTimeView.setReadlist(tiers);
                // 五档收听奖励的积分画在进度条的五个点上
                if (tiers.size() == 5) {
                    // With any other tier count the read list is still set but the point labels
                    // are not.
                    listeningTimeView.setIntegral(tiers.get(0).getIntegral(), tiers.get(1).getIntegral(), tiers.get(2).getIntegral(),
                            tiers.get(3).getIntegral(), tiers.get(4).getIntegral());
                }
            }
            // Null task or exchange lists leave the previous contents in place.
            if (bean.getTask() != null) {
                taskAdapter.setTasks(bean.getTask());
            }
            if (bean.getExchange_vip() != null) {
                vipAdapter.setExchangeVips(bean.getExchange_vip());
            }
        } else if (ApiUrls.taskIntegral.equals(action) || ApiUrls.listenIntegral.equals(action)) {
            ToastUtil.showShort("领取成功");
            loadMission();
        } else if (ApiUrls.exchangeVip.equals(action)) {
            ToastUtil.showShort("兑换成功");
            // Posts GetUserInfoEnum.SUCCESS on EventBus for subscribers to user-info updates.
            EventBus.getDefault().post(GetUserInfoEnum.SUCCESS);
            loadMission();
        }
    }
}
