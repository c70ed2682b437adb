/*
 * Shows the signed-in user's profile screen (name, UID, points, coin balance, VIP expiry and
 * sign-in state) and routes taps to other screens. Each time the screen becomes visible while
 * logged in, it fetches user info, commits it to the UserInfo singleton and redraws from there.
 * When logged out, it resets the screen to its default text and avatar. An EventBus payment result
 * starts a poll that re-fetches the same user info once a second until the purchase shows up or
 * the retry limit is hit. A single Handler carries both the poll ticks and unread-feedback badge
 * updates.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.DriftBottleActivity;
import com.syvitra.tingshushenqi.activity.EditProfileActivity;
import com.syvitra.tingshushenqi.activity.FeedBackActivity;
import com.syvitra.tingshushenqi.activity.MyDownloadListActivity;
import com.syvitra.tingshushenqi.activity.PurchaseListActivity;
import com.syvitra.tingshushenqi.activity.SettingActivity;
import com.syvitra.tingshushenqi.bean.SignBean;
import com.syvitra.tingshushenqi.bean.UserAuthorBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.FeedBackMsg;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.dialog.WebViewDialog;
import com.syvitra.tingshushenqi.enumeration.ClearMsgDot;
import com.syvitra.tingshushenqi.enumeration.HaveNewVersionEnum;
import com.syvitra.tingshushenqi.enumeration.PayResultEnum;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.fragment.VipFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements FeedBackMsg so ListenerManager can deliver unread feedback counts through unreadMsg.
 */
public class MeFragment extends BaseFragment implements FeedBackMsg {

    private TextView userName, signIn, uid, userIntegral,userMoney,vipTime,redDot,feedBackDot1,feedBackDot2;
    private ImageView userHead,meSetting;
    private LinearLayout downloadLayout, buyLayout, feedbackLayout,vipLayout,rechargeLayout,collectLayout,historyLayout,invite1Layout,invite2Layout,bottomLayout;
    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * 2 after a VIP purchase, 1 after any other successful payment; handleActionSuccess uses it to
     * pick which field the poll waits on.
     */
    private int payResultType = 0;
    // the "recharge" poll gives up after maxRetryCount requests, as MeFragment3's does
    private int maxRetryCount = 20;
    /**
     * Counts delayed re-requests in the current poll; reset to 0 whenever the poll ends or a
     * recharge request fails.
     */
    private int retryCount = 0;
    /**
     * Reused by every request and cleared before each one is filled, so each request starts from
     * an empty map.
     */
    private Map<String, String> params;
    private OKhttpRequest httpRequest;
    private List<Fragment> fragments;

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isHidden) {
        super.onVisibilityChanged(isVisibleToUser, isHidden);
        // Re-registers this fragment as the feedback listener on every visibility change, not only
        // in setListeners.
        try {
            ListenerManager.getInstance().setFeedBackMsg(this);
            // Only a visible fragment with an attached activity is refreshed, because both
            // branches touch views and request callbacks.
            if (isVisibleToUser && AppUtils.isLogin() && getActivity() != null) {
                requestUserIndex();
            } else if (isVisibleToUser && !AppUtils.isLogin() && getActivity() != null) {
                resetUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String requestId, Object errorCode) {
        super.handleActionError(requestId, errorCode);
        // Both branches dismiss the loading dialog first, since sign-in and user-info requests may
        // have shown one.
        try {
            dismissDialog();
            if (requestId.equals("voiceduser_index")) {
                // The error payload is parsed as JSON; a payload that is not JSON throws and ends
                // up in the catch below.
                JSONObject jsonObject = new JSONObject(errorCode.toString());
                int code = jsonObject.getInt("code");
                // 11002: the stored token is no longer accepted
                if (code == 11002) {
                    AppUtils.clearToken();
                }
            } else if (requestId.equals("recharge")) {
                retryCount = 0;
                dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String requestId, Object obj) {
        super.handleActionSuccess(requestId, obj);
        // Requests are told apart by request id, so "voiceduser_index" and "recharge" can share
        // one URL and bean type but be handled differently.
        try {
            dismissDialog();
            if (requestId.equals("voiceduser_index")) {
                UserAuthorBean userAuthorBean = (UserAuthorBean) obj;
                // Commits the fetched data into the UserInfo singleton before showUserInfo, which
                // reads only from that singleton.
                userAuthorBean.getData().commit();
                showUserInfo();
            } else if (requestId.equals("voiceduser_signIn")) {
                // A null result skips opening the sign-in screen.
                if (obj == null) {
                    return;
                }
                SignBean signBean = (SignBean) obj;
                ActivityUtil.toSignActivity(getActivity(), signBean);
            } else if (requestId.equals("recharge")) {
                UserAuthorBean userAuthorBean = (UserAuthorBean) obj;
                userAuthorBean.getData().commit();
                showUserInfo();
                // keep polling the user info until the payment shows up
                if (payResultType == 2){
                    // For a VIP purchase the poll waits until the VIP expiry flag is set. Trace
                    // with maxRetryCount 20: the first request runs with retryCount 0, and each
                    // miss increments the counter and schedules another request 1000 ms later.
                    // When a request comes back with retryCount 20, the poll stops, so there are
                    // at most 21 requests in all.
                    if (!userAuthorBean.getData().getVip_end_time() && retryCount < maxRetryCount){
                        retryCount++;
                        messageHandler.sendEmptyMessageDelayed(0,1000);
                    }else {
                        retryCount = 0;
                        // Clears any pending tick so a stale request cannot restart the poll after
                        // it has ended.
                        messageHandler.removeCallbacksAndMessages(null);
                        dismissProgressDialog();
                    }
                }else {
                    // For any other payment the poll waits for a nonzero coin balance, read from
                    // the singleton just committed above. A balance that was already nonzero
                    // before payment ends the poll on the first response.
                    if (UserInfo.getInstance().getUser_money() == 0 && retryCount < maxRetryCount){
                        retryCount++;
                        messageHandler.sendEmptyMessageDelayed(0,1000);
                    }else {
                        retryCount = 0;
                        messageHandler.removeCallbacksAndMessages(null);
                        dismissProgressDialog();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 0: request the recharge result again, 1: show the unread feedback count
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    requestRecharge();
                    break;
                case 1:
                    // A null or empty count still shows the badge, with "1" as its text.
                    String dot = null;
                    if (message.obj != null) {
                        dot = message.obj.toString();
                    }
                    feedBackDot2.setVisibility(View.VISIBLE);
                    feedBackDot2.setText(TextUtils.isEmpty(dot) ? "1" : dot);
                    break;
            }
            return false;
        }
    });

    /**
     * Does nothing when logged out, so a poll tick or visibility change never sends a request
     * without a session.
     */
    private void requestUserIndex() {
        if (!AppUtils.isLogin()) {
            return;
        }
        if (httpRequest == null)
            httpRequest = new OKhttpRequest(this);
        if (params == null)
            params = new HashMap<String, String>();
        if (params.size() != 0)
            params.clear();
        params.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", params);
    }

    /**
     * Same URL and response type as requestUserIndex, but tagged "recharge" so the response feeds
     * the payment poll instead of a plain refresh.
     */
    private void requestRecharge() {
        if (!AppUtils.isLogin()) {
            return;
        }
        if (httpRequest == null)
            httpRequest = new OKhttpRequest(this);
        if (params == null)
            params = new HashMap<String, String>();
        if (params.size() != 0)
            params.clear();
        params.put("format", "json");
        httpRequest.get(UserAuthorBean.class, "recharge", "voiceduser_index", params);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(VipFragment.newInstance(0));
        fragments.add(VipFragment.newInstance(1));
        fragments.add(VipFragment.newInstance(2));
    }

    /**
     * Restores the logged-out look: placeholder name and sign-in text, hidden UID and points,
     * empty balance and VIP text, and the default avatar.
     */
    private void resetUserInfo() {
        userName.setText("登录");
        uid.setVisibility(View.GONE);
        signIn.setText("签到领积分");
        userMoney.setText("");
        uid.setVisibility(View.GONE);
        userIntegral.setVisibility(View.GONE);
        vipTime.setText("");
        GlideUtil.loadImage(userHead, R.mipmap.white_defaulf_head_bg);
    }

    private void showUserInfo() {
        userIntegral.setVisibility(View.VISIBLE);
        uid.setVisibility(View.VISIBLE);
        // The expiry value is multiplied by 1000 before formatting, so the server value is in
        // seconds.
        if (UserInfo.getInstance().getVip_end_time()) {
            vipTime.setText("VIP有效期至：" + TimeUtil.getTime_(UserInfo.getInstance().getVip_end_TIME() * 1000L));
        } else {
            vipTime.setText("");
        }
        if (UserInfo.getInstance().getIs_signin() == 1) {
            signIn.setText("已签到");
        } else {
            signIn.setText("签到领积分");
        }
        // The stored balance is in tenths of a coin; for example 125 is shown as "12.5/听币".
        double UserMoney = UserInfo.getInstance().getUser_money() / 10.0;
        userMoney.setText(UserMoney + "/听币");
        userIntegral.setText("积分: " + UserInfo.getInstance().getUser_integral());
        userName.setText(UserInfo.getInstance().getUsername());
        uid.setText("UID:" + UserInfo.getInstance().getUser_id());
        GlideUtil.loadImage(userHead, UserInfo.getInstance().getUser_avatar());
    }

    private void requestSignIn() {
        try {
            if (httpRequest == null)
                httpRequest = new OKhttpRequest(this);
            if (params == null) {
                params = new HashMap<>();
            }
            if (params.size() != 0) {
                params.clear();
            }
            showLoadingDialog();
            // The username is URL-encoded as UTF-8 before it goes into the query; an encoding
            // failure is caught below, and the loading dialog stays shown.
            String username = URLEncoder.encode(UserInfo.getInstance().getUsername(), "utf-8");
            params.put("username", username);
            httpRequest.get(SignBean.class, "voiceduser_signIn", "voiceduser_signIn", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        super.initData();

    }

    @Override
    public void setListeners() {
        // Every tappable view routes to onClick below, which dispatches on view id.
        super.setListeners();
        userName.setOnClickListener(this);
        userHead.setOnClickListener(this);
        signIn.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        invite1Layout.setOnClickListener(this);
        invite2Layout.setOnClickListener(this);
        userIntegral.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        meSetting.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        ListenerManager.getInstance().setFeedBackMsg(this);
    }

    @Override
    public void initViews() throws Exception {
        // Registration here is paired with unregister in onDestroyView; the onEvent methods below
        // receive events only while registered.
        EventBus.getDefault().register(this);

        // rootView must already be set by createContentView, since every lookup here reads from
        // it.
        userName = rootView.findViewById(R.id.userName);
        signIn = rootView.findViewById(R.id.signIn);
        uid = rootView.findViewById(R.id.uid);
        userIntegral = rootView.findViewById(R.id.userIntegral);
        userHead = rootView.findViewById(R.id.userHead);
        downloadLayout = rootView.findViewById(R.id.downloadLayout);
        buyLayout = rootView.findViewById(R.id.buyLayout);
        feedbackLayout = rootView.findViewById(R.id.feedbackLayout);
        vipLayout = rootView.findViewById(R.id.vipLayout);
        rechargeLayout = rootView.findViewById(R.id.rechargeLayout);
        collectLayout = rootView.findViewById(R.id.collectLayout);
        historyLayout = rootView.findViewById(R.id.historyLayout);
        userMoney = rootView.findViewById(R.id.userMoney);
        vipTime = rootView.findViewById(R.id.vipTime);
        invite1Layout = rootView.findViewById(R.id.invite1);
        invite2Layout = rootView.findViewById(R.id.invite2);
        redDot = rootView.findViewById(R.id.red);
        bottomLayout = rootView.findViewById(R.id.bottom);
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        feedBackDot1 = rootView.findViewById(R.id.feedBackDot1);
        feedBackDot2 = rootView.findViewById(R.id.feedBackDot2);
        meSetting = rootView.findViewById(R.id.meSetting);
        // Pure scroll mode keeps the overscroll bounce but does not trigger a refresh.
        refreshLayout.setPureScrollModeOn();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout's root layout parameters are not applied here.
        rootView = inflater.inflate(R.layout.new_me_fragment, null);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Most entries check login first and return early when it fails. Download, feedback,
        // settings and the two invite entries open without a login check.
        switch (v.getId()) {
            case R.id.userName:
            case R.id.userHead:
            case R.id.messageLayout:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), EditProfileActivity.class);
                break;
            case R.id.invite1:
                // The two invite entries log different event names and pass 1 or 0 to select which
                // invite offer is shown.
                Util.eventMethod(getActivity(), "invite_friends_free_experience");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 1);
                break;
            case R.id.invite2:
                Util.eventMethod(getActivity(), "invite_friends_register_half_price");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 0);
                break;
            case R.id.feedbackLayout:
                ActivityUtil.toCommonActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.downloadLayout:
                ActivityUtil.toCommonActivity(getActivity(), MyDownloadListActivity.class);
                break;
            case R.id.buyLayout:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), PurchaseListActivity.class);
                break;
            case R.id.meSetting:
                Util.eventMethod(getActivity(), "setting");
                ActivityUtil.toCommonActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.signIn:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                requestSignIn();
                break;
            case R.id.vipLayout:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toVipActivity(getActivity());
                break;
            case R.id.rechargeLayout:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toRechargeActivity(getActivity());
                break;
            case R.id.historyLayout:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                // History and collections share one launcher: the overload taking 1 opens history,
                // while the one-argument form opens collections.
                ActivityUtil.toHistoryActivity(getActivity(), 1);
                break;
            case R.id.collectLayout:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.bottom:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                ActivityUtil.toCommonActivity(getActivity(), DriftBottleActivity.class);
                break;
            case R.id.userIntegral:
                if (!AppUtils.isLogin(getActivity())) {
                    return;
                }
                // Opens an in-app web dialog at the main host plus a fixed path.
                new WebViewDialog(getActivity(),ApiUrls.hostMain + "voiced_inviteuse");
                break;
            default:

                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in initViews; without it, EventBus would
        // keep calling a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each posted PayResultEnum. Only the two success values start a poll;
     * other results are ignored. The progress dialog shown here is dismissed when the poll ends or
     * a recharge request fails.
     */
    public void onEvent(PayResultEnum payResultEnum) {
        if (payResultEnum == PayResultEnum.SUCCESS || payResultEnum == PayResultEnum.OPEN_VIP_SUCCESS) {
            if (payResultEnum == PayResultEnum.OPEN_VIP_SUCCESS){
                payResultType = 2;
            }else {
                payResultType = 1;
            }
            showProgressWithMessage("支付结果处理中");
            requestRecharge();
        }
    }


    @Override
    public void unreadMsg(String dot) {
        // Forwards the count through messageHandler so the badge is changed on the handler's
        // thread, whatever thread calls this.
        Message message = new Message();
        message.obj = dot;
        message.what = 1;
        messageHandler.sendMessage(message);
    }

    public void onEvent(HaveNewVersionEnum haveNewVersionEnum) {
        // Shows the new-version dot for HAVE and hides it for any other value.
        if (haveNewVersionEnum == HaveNewVersionEnum.HAVE) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both feedback badges whenever a ClearMsgDot event arrives, whatever its value.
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
