/*
 * Drives the profile tab: it shows a logged-out placeholder or the cached UserInfo singleton,
 * refreshes that singleton from the "voiceduser_index" request, and routes taps to the account,
 * download, feedback, setting, VIP and sharing screens. Requests share one OKhttpRequest and one
 * reused params map. Their replies return to handleActionSuccess or handleActionError, keyed by
 * the tag given to get. EventBus events for login, payment, new-version and cleared-message state
 * arrive in the onEvent methods. After a payment, handler re-requests the user record once a
 * second until the coins or VIP time appear or the retry limit is hit.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.activity.EditProfileActivity;
import com.syvitra.tingshushenqi.activity.FeedBackActivity;
import com.syvitra.tingshushenqi.activity.MissionCenterActivity;
import com.syvitra.tingshushenqi.activity.MyDownloadListActivity;
import com.syvitra.tingshushenqi.activity.PurchaseListActivity;
import com.syvitra.tingshushenqi.activity.SettingActivity;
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
import java.util.HashMap;
import java.util.Map;

public class MeFragment2 extends BaseFragment implements FeedBackMsg {

    private ImageView userHead;
    private ImageView userBg;

    private LinearLayout userInfo;

    private TextView feedBackDot1;
    private TextView feedBackDot2;
    private TextView redDot;

    private TwinklingRefreshLayout refreshLayout;

    private TextView userName;
    private TextView userId;
    private TextView userMoney;
    private TextView rechargeBtn;
    private TextView playHistoryBtn;
    private TextView signBtn;
    private TextView inviteBtnOne;
    private TextView inviteBtnTwo;
    private TextView openVipBtn;
    private TextView vipTimeText;
    private TextView downloadBtn;

    private TextView purchasedBtn;
    private TextView radioBtn;
    private TextView feedBackBtn;
    private TextView settingBtn;
    private TextView commentBtn;
    private TextView recommendedBtn;

    private View rootView;

    /**
     * Created by whichever request runs first and then shared by all of them.
     */
    private OKhttpRequest httpRequest;
    /**
     * Cleared before each request, so a key from an earlier call, such as username from sign-in,
     * is not sent with the next one.
     */
    private Map<String, String> params;

    /**
     * Which payment the recharge poll is waiting on: 0 before any payment event, 1 after a coin
     * recharge and 2 after a VIP purchase. It is set by the PayResultEnum handler and read in the
     * recharge branch of handleActionSuccess.
     */
    private int payResultType = 0;
    // the "recharge" poll gives up after maxRetryCount requests, as MeFragment3's does
    private int maxRetryCount = 20;
    /**
     * Number of delayed re-requests scheduled in the current poll. It is reset to 0 whenever
     * polling stops, including on a failed recharge request, so the next payment starts a fresh
     * count.
     */
    private int retryCount = 0;

    private boolean needRefresh = true;
    private int mode = 1;

    /**
     * Fetches the same voiceduser_index data as loadUserDetail but tags the request "recharge", so
     * the reply lands in the polling branch of handleActionSuccess instead of the plain refresh
     * branch. Nothing is sent while logged out.
     */
    private void loadRechargeInfo() {
        if (!AppUtils.isLogin()) return;
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }

        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }

        params.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "recharge", "voiceduser_index", params);
    }

    /**
     * Requests the current user's record; the reply is committed to UserInfo, redrawn and
     * announced with GetUserInfoEnum.SUCCESS. Skipped when not logged in.
     */
    private void loadUserDetail() {
        if (!AppUtils.isLogin()) return;
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }

        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }

        params.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", params);
    }

    /**
     * Resets every user-specific widget to its default text and unselected state and shows the
     * default avatar, so nothing from a previous account stays on screen.
     */
    private void showLoggedOutState() {
        userName.setText("登录");
        userId.setVisibility(View.GONE);
        signBtn.setText("签到");
        userMoney.setText("0/听币");
        vipTimeText.setText("");
        openVipBtn.setText("开通会员");
        signBtn.setSelected(false);
        rechargeBtn.setSelected(false);
        userBg.setSelected(false);
        GlideUtil.loadImage(userHead, R.mipmap.white_defaulf_head_bg);
    }

    /**
     * Draws the header only from the UserInfo singleton, so it also works offline after an earlier
     * commit. When the last login was by phone or code and a phone is stored, the avatar URL is
     * first saved under the key "lastHead" followed by that phone.
     */
    private void showLoggedInState() {
        if (!TextUtils.isEmpty(AppUtils.getLastLoginType()) && !TextUtils.isEmpty(PreferenceHelper.getString("phone", ""))) {
            if (AppUtils.getLastLoginType().equals("loginPhone") || AppUtils.getLastLoginType().equals("loginCode")) {
                PreferenceHelper.putString("lastHead" + PreferenceHelper.getString("phone", ""), UserInfo.getInstance().getUser_avatar());
            }
        }
        userId.setVisibility(View.VISIBLE);
        // A VIP end time marks a member: the expiry is shown, the button reads renew, and userBg
        // is put in its selected state.
        if (UserInfo.getInstance().getVip_end_time()) {
            // Multiplying by 1000L makes the product a long. If the getter returns an int, a value
            // of 3,000,000 gives 3,000,000,000, which would otherwise pass the int limit of
            // 2,147,483,647 and wrap.
            vipTimeText.setText("会员到期时间：" + TimeUtil.getTime__(UserInfo.getInstance().getVip_end_TIME() * 1000L));
            openVipBtn.setText("续费会员");
            userBg.setSelected(true);
        } else {
            vipTimeText.setText("");
            openVipBtn.setText("开通会员");
            userBg.setSelected(false);
        }
        if (UserInfo.getInstance().getIs_signin() == 1) {
            signBtn.setText("已签到");
            signBtn.setSelected(true);
        } else {
            signBtn.setText("签到");
            signBtn.setSelected(false);
        }
        // The cast comes before the division so the fraction survives: a stored 25 shows as 2.5
        // rather than 2.
        double value = (double) UserInfo.getInstance().getUser_money() / 10;

        userMoney.setText(value + "/听币");
        userName.setText(UserInfo.getInstance().getUsername());
        userId.setText("UID：" + UserInfo.getInstance().getUser_id());

        GlideUtil.loadImage(userHead, UserInfo.getInstance().getUser_avatar());

    }

    /**
     * Sends the sign-in request with the username URL-encoded as UTF-8. The loading dialog shown
     * here is closed by dismissDialog in either reply handler, and a successful reply opens the
     * sign result screen. Exceptions, such as one from the encoder, are only printed.
     */
    private void signIn() {
        try{
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest(this);
            }
            if (params == null) {
                params = new HashMap<>();
            }
            if (params.size() != 0) {
                params.clear();
            }

            showLoadingDialog();
            params.put("username", URLEncoder.encode(UserInfo.getInstance().getUsername(), "utf-8"));
            httpRequest.get(SignBean.class, "voiceduser_signIn", "voiceduser_signIn", params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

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
     * Re-registers as the FeedBackMsg receiver on every visibility change. On becoming visible, a
     * logged-in user is refreshed from the server when online or redrawn from cached UserInfo when
     * offline; a logged-out user gets the placeholder.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean isFirstInvisible) {
        super.onVisibilityChanged(visible, isFirstInvisible);
        try {
            ListenerManager.getInstance().setFeedBackMsg(this);

            // Requiring an attached activity means a callback while detached does nothing beyond
            // the listener registration.
            if (visible && AppUtils.isLogin() && getActivity() != null) {
                if (NetworkUtil2.isNetworkConnected()) loadUserDetail();
                else showLoggedInState();
            } else if (visible && !AppUtils.isLogin() && getActivity() != null) {
                showLoggedOutState();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String paramString, Object paramObject) {
        super.handleActionError(paramString, paramObject);
        try{
            dismissDialog();
            // A failed "recharge" request stops the payment poll: the counter resets, the progress
            // dialog from the payment event closes, and no further request is scheduled.
            if (paramString.equals("recharge")) {
                retryCount = 0;
                dismissProgressDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try{
            dismissDialog();
            // Dispatches on the tag passed to httpRequest.get. dismissDialog runs first so the
            // sign-in loading dialog closes whatever the reply. For voiceduser_index, commit
            // stores the data in UserInfo before the redraw, and GetUserInfoEnum.SUCCESS is posted
            // only after that.
            if (action.equals("voiceduser_index")) {
                ((UserAuthorBean) result).getData().commit();
                showLoggedInState();

                EventBus.getDefault().post(GetUserInfoEnum.SUCCESS);
            } else if (action.equals("voiceduser_signIn")) {
                if (result == null) return;
                SignBean signBean = (SignBean) result;
                ActivityUtil.toSignActivity(getActivity(), signBean);
            } else if (action.equals("recharge")) {
                // Polling branch: each reply is committed and drawn, so the balance on screen
                // updates while waiting.
                UserAuthorBean bean = (UserAuthorBean) result;
                bean.getData().commit();
                showLoggedInState();

                // VIP payment: polling keeps going every second until the returned data shows a
                // VIP end time, or maxRetryCount requests have gone.
                if (payResultType == 2) {
                    // Trace with maxRetryCount 20: the first reply arrives with retryCount 0 and
                    // schedules another request a second later, raising it to 1. If the VIP time
                    // never appears, the reply seen at 20 stops the poll, so one initial and 20
                    // delayed requests go out over about 20 seconds.
                    if (bean.getData().getVip_end_time() || retryCount >= maxRetryCount) {
                        retryCount = 0;
                        // removeCallbacksAndMessages(null) drops every queued message, including a
                        // pending retry and any pending unread-feedback message.
                        handler.removeCallbacksAndMessages(null);
                        dismissProgressDialog();
                    } else {
                        retryCount++;
                        // A what-0 message makes handler call loadRechargeInfo one second later,
                        // whose reply comes back here, closing the loop.
                        handler.sendEmptyMessageDelayed(0, 1000L);
                    }
                    return;
                } else {
                    //如果听币数量为0则说明不会是刚刚支付完成
                    if (UserInfo.getInstance().getUser_money() == 0 && retryCount < maxRetryCount) {
                        // A zero balance means the coins are not credited yet, so another request
                        // is scheduled while fewer than maxRetryCount have gone. Any non-zero
                        // balance, or reaching the limit, takes the else branch and ends the poll.
                        retryCount++;
                        handler.sendEmptyMessageDelayed(0, 1000L);
                    } else {
                        retryCount = 0;
                        handler.removeCallbacksAndMessages(null);
                        dismissProgressDialog();
                    }
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every tappable view routes to this fragment's onClick, which switches on the view id. The
     * FeedBackMsg registration repeats the one in onVisibilityChanged.
     */
    @Override
    public void setListeners() {
        super.setListeners();

        userHead.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        userName.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        signBtn.setOnClickListener(this);
        inviteBtnOne.setOnClickListener(this);
        inviteBtnTwo.setOnClickListener(this);
        openVipBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        purchasedBtn.setOnClickListener(this);
        radioBtn.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        userMoney.setOnClickListener(this);
        playHistoryBtn.setOnClickListener(this);

        recommendedBtn.setOnClickListener(this);

        ListenerManager.getInstance().setFeedBackMsg(this);
    }

    /**
     * Must run after createContentView because every lookup goes through rootView. The EventBus
     * registration here is paired with the unregister in onDestroyView.
     */
    @Override
    public void initViews() throws Exception {
        EventBus.getDefault().register(this);

        redDot = rootView.findViewById(R.id.red);

        userBg = rootView.findViewById(R.id.userBg);
        userHead = rootView.findViewById(R.id.userHead);

        userInfo = rootView.findViewById(R.id.userInfo);

        userName = rootView.findViewById(R.id.userName);
        userId = rootView.findViewById(R.id.userId);
        userMoney = rootView.findViewById(R.id.userMoney);
        playHistoryBtn = rootView.findViewById(R.id.playHistory);
        rechargeBtn = rootView.findViewById(R.id.rechargeBtn);
        signBtn = rootView.findViewById(R.id.signBtn);
        inviteBtnOne = rootView.findViewById(R.id.inviteBtnOne);
        inviteBtnTwo = rootView.findViewById(R.id.inviteBtnTwo);
        openVipBtn = rootView.findViewById(R.id.openVipBtn);
        vipTimeText = rootView.findViewById(R.id.vipTime);
        downloadBtn = rootView.findViewById(R.id.downloadBtn);

        purchasedBtn = rootView.findViewById(R.id.purchasedBtn);
        radioBtn = rootView.findViewById(R.id.radioBtn);
        feedBackBtn = rootView.findViewById(R.id.feedBackBtn);
        settingBtn = rootView.findViewById(R.id.settingBtn);
        commentBtn = rootView.findViewById(R.id.commentBtn);

        feedBackDot1 = rootView.findViewById(R.id.feedBackDot1);
        feedBackDot2 = rootView.findViewById(R.id.feedBackDot2);

        recommendedBtn = rootView.findViewById(R.id.recommendedFriends);

        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        // Pure scroll mode keeps the layout only as an overscroll container, with no
        // pull-to-refresh on this screen.
        refreshLayout.setPureScrollModeOn();

        int width = (BaseActivity.screenWidth - Util.dp2px(getActivity(), 30)) / 2;

    }

    @Override
    public View createContentView(LayoutInflater paramLayoutInflater) {
        // Kept in rootView so initViews can look up the widgets.
        this.rootView = paramLayoutInflater.inflate(R.layout.revision_me_fragment_layout, null);
        return this.rootView;
    }

    /**
     * Profile, balance, sign-in, purchases and mission center open only when
     * AppUtils.isLogin(getActivity()) passes. The other buttons open without that check.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.userInfo:
            case R.id.userHead:
            case R.id.userName:
                if (AppUtils.isLogin(getActivity())) {
                    ActivityUtil.toCommonActivity(getActivity(), EditProfileActivity.class);
                }
                break;
            case R.id.userMoney:
                if (AppUtils.isLogin(getActivity())) {
                    ActivityUtil.toRechargeActivity(getActivity());
                }
                break;
            case R.id.rechargeBtn:
                ActivityUtil.toRechargeActivity(getActivity());
                break;
            case R.id.downloadBtn:{
                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            }
            case R.id.playHistory:
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.feedBackBtn:
                ActivityUtil.toCommonActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.signBtn:
                if (AppUtils.isLogin(getActivity())) {
                    signIn();
                }
                break;
            case R.id.commentBtn:
                openMarket();
                break;
            case R.id.inviteBtnOne:
                Util.eventMethod(getActivity(), "invite_friends_free_experience");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 1);
                break;
            case R.id.inviteBtnTwo:
                Util.eventMethod(getActivity(), "invite_friends_register_half_price");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 0);
                break;
            case R.id.settingBtn:
                Util.eventMethod(getActivity(), "setting");
                // While the new-version dot is showing, settings is opened through ActivityUtil
                // with the argument 1 instead of the plain launch.
                if (this.redDot.getVisibility() == View.VISIBLE) {
                    ActivityUtil.toSettingActivity(getActivity(), 1);
                } else {
                    ActivityUtil.toCommonActivity(getActivity(), SettingActivity.class);
                }
                break;
            case R.id.openVipBtn:
                ActivityUtil.toVipActivity(getActivity());
                break;
            case R.id.purchasedBtn:
                if (AppUtils.isLogin(getActivity())) {
                    ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                }
                break;
            case R.id.radioBtn:
                if (AppUtils.isLogin(getActivity())) {
                    ActivityUtil.toCommonActivity(getActivity(), MissionCenterActivity.class);
                }
                break;
            case R.id.recommendedFriends: {
                ShareBean shareBean = new ShareBean();
                shareBean.setShare_title("快来免费听小说！ΘεΘ");
                shareBean.setDesc("《神医嫡女》、《神医毒妃》、《鬼吹灯》、《万古天帝》等数千部热门有声书免费体验！解放双眼听小说更有趣 (ง •̀_•́)ง");
                shareBean.setUrl("https://share.example/app.html");
                ShareDialog dialog = new ShareDialog(getActivity(), shareBean, 3);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Unregistering here matches the register in initViews, so a recreated view registers again
     * without the bus still holding this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //充值成功
    public void onEvent(PayResultEnum enumeration) {
        // greenrobot EventBus delivers to public onEvent methods by parameter type. A coin
        // recharge or VIP purchase sets payResultType, shows a progress dialog and starts the poll
        // with a first recharge request; other values are ignored.
        if (enumeration == PayResultEnum.SUCCESS || enumeration == PayResultEnum.OPEN_VIP_SUCCESS) {
            if (enumeration == PayResultEnum.OPEN_VIP_SUCCESS) {
                payResultType = 2;
            } else {
                payResultType = 1;
            }
            showProgressWithMessage("支付结果处理中");
            loadRechargeInfo();
        }
    }

    /**
     * The caller may be on another thread, so the unread text is packed into a what-1 message and
     * the dot is changed inside handler.
     */
    @Override
    public void unreadMsg(String pName) {
        Message msg = new Message();
        msg.obj = pName;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Handles two messages: 0 re-sends the recharge request after the poll's one-second delay, and
     * 1 shows feedBackDot2 with the passed text, or "1" when that text is null or empty. It runs
     * on the looper of the thread that constructed the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String id = null;
                    if (msg.obj != null) id = msg.obj.toString();
                    feedBackDot2.setVisibility(View.VISIBLE);
                    feedBackDot2.setText(TextUtils.isEmpty(id) ? "1" : id);
                    break;
                case 0:
                    loadRechargeInfo();
                    break;
            }
            return false;
        }
    });

    /**
     * A successful login fetches the user record, and its reply redraws the header through the
     * voiceduser_index branch.
     */
    public void onEvent(LoginStateEnum paramString) {
        if (paramString == LoginStateEnum.SUCCESS) {
            loadUserDetail();
        }
    }

    /**
     * The settings red dot is visible only for HAVE and hidden for every other value. onClick
     * reads it to choose how settings opens.
     */
    public void onEvent(HaveNewVersionEnum event) {
        if (event == HaveNewVersionEnum.HAVE) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both feedback badges; a badge already hidden is left alone.
     */
    public void onEvent(ClearMsgDot clearMsgDot) {
        if (feedBackDot1.getVisibility() == View.VISIBLE) {
            feedBackDot1.setVisibility(View.GONE);
        }
        if (feedBackDot2.getVisibility() == View.VISIBLE) {
            feedBackDot2.setVisibility(View.GONE);
        }
    }

}
