/*
 * Drives the account page: it shows the signed-in user's name, ID, avatar, coin balance, VIP
 * state, sign-in state, last listened book, download count and purchase count, and sends taps on
 * its entries to other screens. A profile load starts from initData, pull-to-refresh or a login
 * event, and each of these calls loadUserInfo. handleActionSuccess then commits the response and
 * redraws the page through refreshUserView, which reads from the UserInfo singleton. After a
 * payment event, loadRechargeInfo polls the same endpoint under the "recharge" tag, looping
 * through messageHandler until the new VIP or coins show up or the retries run out. EventBus
 * events and the feedback callback switch red dots on and off. initViews must bind every view
 * before setListeners or any refresh touches them.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.EditProfileActivity;
import com.syvitra.tingshushenqi.activity.FeedBackActivity;
import com.syvitra.tingshushenqi.activity.MissionCenterActivity;
import com.syvitra.tingshushenqi.activity.MyDownloadListActivity;
import com.syvitra.tingshushenqi.activity.PurchaseListActivity;
import com.syvitra.tingshushenqi.activity.SettingActivity;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.ShareBean;
import com.syvitra.tingshushenqi.bean.SignBean;
import com.syvitra.tingshushenqi.bean.UserAuthorBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.FeedBackMsg;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.dialog.ShareDialog;
import com.syvitra.tingshushenqi.enumeration.ClearMsgDot;
import com.syvitra.tingshushenqi.enumeration.GetUserInfoEnum;
import com.syvitra.tingshushenqi.enumeration.HaveNewVersionEnum;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.enumeration.PayResultEnum;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.greendao.DetailBeanDao;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements FeedBackMsg so that ListenerManager can hand unread-feedback notices to unreadMsg.
 */
public class MeFragment3 extends BaseFragment implements FeedBackMsg {
    private View rootView;
    private TextView recommendHint, settingHint, signText;
    private TwinklingRefreshLayout refreshLayout;
    //UI
    private TextView userMoney, nullTime;
    private TextView userName, userId, rechargeBtn, inviteBtnOne, inviteBtnTwo, openVipBtn, vipTime, radioBtn, listenBook, downloadNum, buyNum, signDay;
    private ImageView userHead;
    private RelativeLayout listenLayout, downloadLayout, buyLayout, signLayout, recommendLayout, settingLayout;
    private View messageLayout;
    private TextView messageRedTop, newVersionRed, feedbackRed;
    /**
     * Created lazily and shared by loadRechargeInfo, loadUserInfo and signIn; each of them clears
     * requestParams and refills it, so the map only ever holds the parameters of the latest
     * request built.
     */
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    /**
     * Refilled from the local database on each refreshUserView; only its size reaches the screen.
     */
    private List<DetailBean> downloadBooks;
    /**
     * With one retry every 1000 ms, a poll that never sees the change stops after 20 extra
     * requests, about twenty seconds.
     */
    private int maxRetryCount = 20;
    /**
     * Returns to 0 whenever a poll ends, whether it succeeded, gave up or failed, so the next
     * payment starts a fresh count.
     */
    private int retryCount = 0;
    /**
     * Set by onEvent(PayResultEnum): 2 after a VIP purchase, 1 after a coin top-up. It chooses
     * which field the recharge poll waits on.
     */
    private int payResultType = 0;

    /**
     * what 0 is one delayed poll step that re-runs loadRechargeInfo; what 1 shows the feedback
     * dot. Returning false lets Handler fall through to its own handleMessage, which does nothing
     * for a plain Handler.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadRechargeInfo();
                    break;
                case 1:
                    Object obj = msg.obj;
                    if (obj != null) {
                        obj.toString();
                    }
                    //有新反馈时显示小红点
                    feedbackRed.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.revision_me_fragment_layout_three, null);
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isFirstVisible) {
        super.onVisibilityChanged(visible, isFirstVisible);
        try {
            ListenerManager.getInstance().setFeedBackMsg(this);
            if (visible && AppUtils.isLogin() && getActivity() != null) {
                if (!NetworkUtil2.isNetworkConnected()) {
                    refreshUserView();
                }
            } else if (visible && !AppUtils.isLogin() && getActivity() != null) {
                showLoggedOutState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String classType, Object result) {
        super.handleActionError(classType, result);
        try {
            // Runs for every failed request, sign-in included, so the loading dialog and the
            // refresh spinner never stay up after an error.
            dismissDialog();
            refreshLayout.finishRefreshing();
            // The "recharge" poll also sends its request to voiceduser_index, but its errors are
            // tagged "recharge" and skip this check. A failed poll ends the loop, resets the
            // retry count and dismisses the progress dialog.
            if (classType.equals("voiceduser_index")) {
                // The error payload is read as JSON text; code 11002 drops the stored token. A
                // payload that is not JSON throws and lands in the catch below.
                JSONObject json = new JSONObject(result.toString());
                if (json.getInt("code") == 11002) {
                    //清除登录信息，操作未登录
                    AppUtils.clearToken();
                }
            } else if (classType.equals("recharge")) {
                retryCount = 0;
                dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String classType, Object result) {
        super.handleActionSuccess(classType, result);
        try {
            dismissDialog();
            refreshLayout.finishRefreshing();
            if (classType.equals("voiceduser_index")) {
                UserAuthorBean bean = (UserAuthorBean) result;
                bean.getData().commit();
                refreshUserView();
                // Lets other EventBus subscribers know that a fresh profile was loaded.
                EventBus.getDefault().post(GetUserInfoEnum.SUCCESS);
            } else if (classType.equals("voiceduser_signIn")) {
                // A null sign-in result only closes the dialog; otherwise the sign screen opens
                // with the returned bean.
                if (result != null) {
                    SignBean bean = (SignBean) result;
                    ActivityUtil.toSignActivity(getActivity(), bean);
                }
            } else if (classType.equals("recharge")) {
                UserAuthorBean bean = (UserAuthorBean) result;
                bean.getData().commit();
                refreshUserView();
                // VIP purchase: while getVip_end_time is still false and retryCount is below 20,
                // it counts up and schedules another poll in 1000 ms. On the response where
                // retryCount has reached 20, the else branch ends the poll even if VIP is still
                // missing. removeCallbacksAndMessages(null) also drops any pending feedback-dot
                // message.
                if (payResultType == 2) {
                    if (!bean.getData().getVip_end_time() && retryCount < maxRetryCount) {
                        Log.d("recharge_success_back", "没有vip");
                        retryCount++;
                        messageHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        retryCount = 0;
                        Log.d("recharge_success_back", "有vip");
                        messageHandler.removeCallbacksAndMessages(null);
                        dismissProgressDialog();
                    }
                } else {
                    // Coin top-up: the poll waits only for a nonzero balance, so an account that
                    // already held coins ends the poll on the first response, even if the new
                    // coins have not landed yet.
                    if (UserInfo.getInstance().getUser_money() == 0 && retryCount < maxRetryCount) {
                        retryCount++;
                        Log.d("recharge_success_back", "没有听币");
                        messageHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        retryCount = 0;
                        Log.d("recharge_success_back", "有听币");
                        messageHandler.removeCallbacksAndMessages(null);
                        dismissProgressDialog();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        if (AppUtils.isLogin() && NetworkUtil2.isNetworkConnected()) {
            loadUserInfo();
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        userHead.setOnClickListener(this);
        userName.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        inviteBtnOne.setOnClickListener(this);
        inviteBtnTwo.setOnClickListener(this);
        openVipBtn.setOnClickListener(this);
        radioBtn.setOnClickListener(this);
        listenLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        rootView.findViewById(R.id.feedBack).setOnClickListener(this);
        ListenerManager.getInstance().setFeedBackMsg(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (AppUtils.isLogin()) {
                    loadUserInfo();
                } else {
                    MeFragment3.this.refreshLayout.finishRefreshing();
                }
            }
        });
    }

    @Override
    public void initViews() throws Exception {
        // Paired with unregister in onDestroyView; the onEvent methods below receive
        // PayResultEnum, LoginStateEnum, HaveNewVersionEnum and ClearMsgDot posts.
        EventBus.getDefault().register(this);
        newVersionRed = rootView.findViewById(R.id.red);
        userHead = rootView.findViewById(R.id.userHead);
        userName = rootView.findViewById(R.id.userName);
        userId = rootView.findViewById(R.id.userId);
        rechargeBtn = rootView.findViewById(R.id.rechargeBtn);
        inviteBtnOne = rootView.findViewById(R.id.inviteBtnOne);
        inviteBtnTwo = rootView.findViewById(R.id.inviteBtnTwo);
        openVipBtn = rootView.findViewById(R.id.openVipBtn);
        vipTime = rootView.findViewById(R.id.vipTime);
        radioBtn = rootView.findViewById(R.id.radioBtn);
        radioBtn = rootView.findViewById(R.id.radioBtn);
        signText = rootView.findViewById(R.id.signText);
        listenLayout = rootView.findViewById(R.id.listenLayout);
        listenBook = rootView.findViewById(R.id.listenBook);
        downloadLayout = rootView.findViewById(R.id.downloadLayout);
        downloadNum = rootView.findViewById(R.id.downloadNum);
        buyLayout = rootView.findViewById(R.id.buyLayout);
        buyNum = rootView.findViewById(R.id.buyNum);
        signLayout = rootView.findViewById(R.id.signLayout);
        signDay = rootView.findViewById(R.id.signDay);
        feedbackRed = rootView.findViewById(R.id.feedbackRed);
        recommendLayout = rootView.findViewById(R.id.recommendLayout);
        recommendHint = rootView.findViewById(R.id.recommendHint);
        settingLayout = rootView.findViewById(R.id.settingLayout);
        settingHint = rootView.findViewById(R.id.settingHint);
        userMoney = rootView.findViewById(R.id.userMoney);
        nullTime = rootView.findViewById(R.id.nullTime);
        messageLayout = rootView.findViewById(R.id.messageImageLayout);
        messageRedTop = rootView.findViewById(R.id.messageRedTop);
        //刷新
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        // The page only pulls down to reload the profile, so load-more is turned off.
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        downloadBooks = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Entries that need an account call the context overload of AppUtils.isLogin first. When
        // it returns false the tap ends here; entries without that check open their screen
        // directly.
        switch (view.getId()) {
            case R.id.listenLayout://听书历史
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.playHistory://播放历史
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.inviteBtnOne://免费体验vip
                Util.eventMethod(getActivity(), "invite_friends_free_experience");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 1);
                break;
            case R.id.inviteBtnTwo://邀请好友
                Util.eventMethod(getActivity(), "invite_friends_register_half_price");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 0);
                break;
            case R.id.openVipBtn://开通会员
                ActivityUtil.toVipActivity(getActivity());
                break;
            case R.id.radioBtn://任务中心
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), MissionCenterActivity.class);
                break;
            case R.id.userName:
            case R.id.userHead:
            case R.id.userInfo:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), EditProfileActivity.class);
                break;
            case R.id.messageImageLayout:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toMessageListActivity(getActivity());
                break;
            case R.id.buyLayout:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                break;
            case R.id.purchasedBtn:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                break;
            case R.id.downloadLayout:
                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            case R.id.downloadBtn:
                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            case R.id.feedBack:
                ActivityUtil.toCommonActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.feedBackBtn:
                ActivityUtil.toCommonActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.settingLayout:
                // Opening settings clears the feedback dot. When the new-version dot is showing,
                // the settings screen opens through toSettingActivity with 1 instead of the plain
                // class launch.
                if (feedbackRed.getVisibility() == View.VISIBLE) {
                    feedbackRed.setVisibility(View.GONE);
                }
                Util.eventMethod(getActivity(), "setting");
                if (newVersionRed.getVisibility() == View.VISIBLE) {
                    //有新版本
                    ActivityUtil.toSettingActivity(getActivity(), 1);
                } else {
                    //没有新版本
                    ActivityUtil.toCommonActivity(getActivity(), SettingActivity.class);
                }
                break;
            case R.id.userMoney:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toRechargeActivity(getActivity());
                break;
            case R.id.rechargeBtn://听币充值
                ActivityUtil.toRechargeActivity(getActivity());
                break;
            case R.id.signLayout://去签到
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                signIn();
                break;
            case R.id.signBtn://签到
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                signIn();
                break;
            case R.id.recommendLayout://推荐给好友
                // Builds the share title, description and link inline and hands them to
                // ShareDialog with type 3.
                ShareBean shareBean = new ShareBean();
                shareBean.setShare_title("快来免费听小说！ΘεΘ");
                shareBean.setDesc("《神医嫡女》、《神医毒妃》、《鬼吹灯》、《万古天帝》等数千部热门有声书免费体验！解放双眼听小说更有趣 (ง •̀_•́)ง");
                shareBean.setUrl("https://app.example/share.html");
                //app  分享页面
                new ShareDialog(getActivity(), shareBean, 3);
                break;
            case R.id.commentBtn://打分鼓励一下
                openMarket();
                break;
        }
    }

    /**
     * Same as loadUserInfo except for the "recharge" tag, which sends responses and errors to the
     * polling branches. When logged out it returns without sending anything.
     */
    private void loadRechargeInfo() {
        if (!AppUtils.isLogin()) {
            return;
        }
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        // The only query parameter the profile endpoint gets here is format=json.
        requestParams.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "recharge", "voiceduser_index", requestParams);
    }

    /**
     * Sends the profile request; responses come back to handleActionSuccess or handleActionError
     * under the "voiceduser_index" tag.
     */
    private void loadUserInfo() {
        if (!AppUtils.isLogin()) {
            return;
        }
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", requestParams);
    }

    /**
     * Resets the profile views to logged-out placeholders; the feedback and new-version dots are
     * left as they are.
     */
    private void showLoggedOutState() {
        messageRedTop.setVisibility(View.GONE);
        userName.setText("登录");
        userId.setVisibility(View.GONE);
        signText.setText("签到");
        userMoney.setText("0");
        vipTime.setText("");
        vipTime.setVisibility(View.GONE);
        nullTime.setVisibility(View.GONE);
        openVipBtn.setText("开通会员");
        listenBook.setText("");
        downloadNum.setText("");
        buyNum.setText("");
        signDay.setText("");
        GlideUtil.loadImage(userHead, R.mipmap.white_defaulf_head_bg);
    }

    /**
     * Phone binding is checked first. If unbound and first_bind is true, it saves the token under
     * token2, clears the flag, opens the bind screen and still draws the page. If unbound and the
     * flag is false, it clears the token, shows placeholders and stops. If bound, it only draws.
     */
    private void refreshUserView() {
        if (!UserInfo.getInstance().getUser_mobile_is_bind() && PreferenceHelper.getBoolean("first_bind", false)) {
            if (!TextUtils.isEmpty(AppUtils.getToken())) {
                PreferenceHelper.putString("token2", AppUtils.getToken());
            }
            PreferenceHelper.putBoolean("first_bind", false);
            ActivityUtil.toBindPhoneActivity(getActivity());
        } else if (!UserInfo.getInstance().getUser_mobile_is_bind()) {
            AppUtils.clearToken();//退出登录
            showLoggedOutState();
            return;
        }
        //手机号登录时把头像保存到本地 key=lastHead+手机号
        if (!TextUtils.isEmpty(AppUtils.getLastLoginType()) && !TextUtils.isEmpty(PreferenceHelper.getString("phone", ""))) {
            if (AppUtils.getLastLoginType().equals("loginPhone") || AppUtils.getLastLoginType().equals("loginCode")) {
                PreferenceHelper.putString("lastHead" + PreferenceHelper.getString("phone", ""), UserInfo.getInstance().getUser_avatar());
            }
        }
        userId.setVisibility(View.VISIBLE);
        signText.setText(UserInfo.getInstance().getIs_signin() == 1 ? "已签到" : "签到");
        // The balance is stored in tenths; 125 shows as "12.5" and 0 as "0.0" through
        // double-to-string conversion.
        double monery = (double) UserInfo.getInstance().getUser_money() / 10;
        userMoney.setText(monery + "");
        userName.setText(UserInfo.getInstance().getUsername());
        userId.setText("UID：" + UserInfo.getInstance().getUser_id());
        GlideUtil.loadImage(userHead, UserInfo.getInstance().getUser_avatar());
        //listenBook
        if (UserInfo.getInstance().getRead_history() == null || UserInfo.getInstance().getRead_history().size() == 0) {
            listenBook.setText("");
        } else {
            listenBook.setText(((UserInfo.ReadHistory) UserInfo.getInstance().getRead_history().get(0)).getBook_name());
        }
        downloadBooks.clear();
        // Counts local books that have at least one downloaded chapter; 3 shows "3本", and none
        // leaves the text empty.
        downloadBooks.addAll(MyApplication.getInstance().getDetailBeanDao().queryBuilder().where(DetailBeanDao.Properties.TotalDownChapter.gt(0)).list());
        downloadNum.setText(downloadBooks.size() == 0 ? "" : downloadBooks.size() + "本");
        // A zero purchase count shows an empty string instead of "0本".
        buyNum.setText(UserInfo.getInstance().getTotal_pay_book_num() == 0 ? "" : UserInfo.getInstance().getTotal_pay_book_num() + "本");
        // The message dot follows the unread count: shown for any nonzero value, hidden for zero.
        messageRedTop.setVisibility(UserInfo.getInstance().getUnread_msg_num() == 0 ? View.GONE : View.VISIBLE);
        signDay.setText("当前积分：" + UserInfo.getInstance().getUser_integral());
        //会员
        refreshVipState();
    }

    /**
     * getVip_end_time is used as a VIP flag. The 1000L turns the seconds from getVip_end_time_Real
     * into milliseconds as a long, because a ten-digit seconds value times 1000 is beyond int
     * range.
     */
    private void refreshVipState() {
        if (UserInfo.getInstance().getVip_end_time()) {
            vipTime.setVisibility(View.VISIBLE);
            nullTime.setVisibility(View.GONE);
            openVipBtn.setText("续费会员");
            vipTime.setText("会员到期时间：" + TimeUtil.getTimeDay(UserInfo.getInstance().getVip_end_time_Real() * 1000L));
        } else {
            vipTime.setVisibility(View.GONE);
            nullTime.setVisibility(View.VISIBLE);
            openVipBtn.setText("开通会员");
        }
    }

    /**
     * The loading dialog opens before the request and is closed by either response handler. The
     * username is URL-encoded as UTF-8 and is the only parameter sent.
     */
    private void signIn() {
        try {
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest(this);
            }
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            showLoadingDialog();
            requestParams.put("username", URLEncoder.encode(UserInfo.getInstance().getUsername(), "utf-8"));
            httpRequest.get(SignBean.class, "voiceduser_signIn", "voiceduser_signIn", requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initViews so that events stop reaching a view that no
        // longer exists.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the two success values start a poll; any other PayResultEnum is ignored. The progress
     * dialog stays up until the poll ends in handleActionSuccess or handleActionError.
     */
    public void onEvent(PayResultEnum pre) {
        if (pre == PayResultEnum.SUCCESS || pre == PayResultEnum.OPEN_VIP_SUCCESS) {
            if (pre == PayResultEnum.OPEN_VIP_SUCCESS) {
                payResultType = 2;
            } else {
                payResultType = 1;
            }
            showProgressWithMessage("支付结果处理中");
            loadRechargeInfo();
        }
    }

    @Override
    public void unreadMsg(String msg) {
        //有新意见反馈时 setting中显示小红点
        Message message = new Message();
        message.obj = msg;
        message.what = 1;
        messageHandler.sendMessage(message);
    }

    /**
     * After a login it fetches the profile and records login_agree as true if it was not already
     * set.
     */
    public void onEvent(LoginStateEnum e) {
        if (e == LoginStateEnum.SUCCESS) {
            loadUserInfo();
            if (!AppUtils.isAgree()) {
                PreferenceHelper.putBoolean("login_agree", true);
            }
        }
    }

    /**
     * Opens this package's store page through a market: URI. When no app handles it, startActivity
     * throws, the catch shows a toast, and the page stays as it was.
     */
    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + "com.syvitra.tingshushenqi");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShort("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }

    /**
     * Only HAVE shows the version dot; any other value hides it, and the settings tap in onClick
     * reads that visibility.
     */
    public void onEvent(HaveNewVersionEnum e) {
        if (e == HaveNewVersionEnum.HAVE) {
            newVersionRed.setVisibility(View.VISIBLE);
        } else {
            newVersionRed.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the feedback dot when another screen posts ClearMsgDot; if the dot is already hidden,
     * nothing changes.
     */
    public void onEvent(ClearMsgDot clearMsgDot) {
        if (feedbackRed.getVisibility() == View.VISIBLE) {
            feedbackRed.setVisibility(View.GONE);
        }
    }
}
