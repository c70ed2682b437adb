/*
 * Shows a pop-up image dialog and, when the image is tapped, routes the user by its url. A string
 * starting with "http" opens a web page. Any other string is parsed as a URI whose action query
 * parameter picks an in-app screen, a tab-switch event or a WeChat subscribe request. The
 * constructor sets the fields and calls init, which builds the dialog, loads the image, wires the
 * two click listeners through initListener and shows it. Tapping the image or the close view ends
 * in dismiss, except for the login-gated actions, which return early.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SettingActivity;
import com.syvitra.tingshushenqi.activity.SignActivity;
import com.syvitra.tingshushenqi.bean.BackHomeBean;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.Constants;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ActivityPopDialog extends BaseDialog {
    private Activity context;
    private String url;
    private String image;
    private Map<String, String> params;
    private OKhttpRequest request;
    private ImageView imageView;
    private TextView close;
    /**
     * Created on the first tab-switch action and then reused, so each ranking, me or collect tap
     * posts the same object with a new select position.
     */
    private BackHomeBean backHomeBean;

    public ActivityPopDialog(Activity context, String image, String url) {
        // All setup runs only when Util.isFastClickCenter(300) returns true; otherwise the fields
        // stay null and no dialog is built or shown.
        if (Util.isFastClickCenter(300)) {
            this.context = context;
            this.image = image;
            this.url = url;
            // Any exception from init is printed and swallowed, so the constructor never throws.
            try {
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        // Guards against dismissing a dialog that is not showing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Order matters: initDialog must create mDialog before findViewById, and the views must be
     * found before initListener uses them.
     */
    public void init() throws Exception {
        initDialog(context, null, R.layout.activity_pop_layout, 0, true);
        close = mDialog.findViewById(R.id.close);
        imageView = mDialog.findViewById(R.id.imageView);
        GlideUtil.loadImage(imageView, image);
        initListener();
        mDialog.show();
    }

    public void initListener() throws Exception {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any url beginning with "http", including https, goes to the web view; everything
                // else is treated as an action URI.
                if (url.startsWith("http")) {
                    Log.d("activityPop", "url=" + url);
                    ActivityUtil.toWebViewActivity(context, url);
                } else {
                    /**
                     * 协议:
                     *   播放书  action:book_play，desc:播放，book_id:15,chapter_id:3
                     *   推荐好友  action:invite，desc:推荐
                     *   查看排行  action:ranking，desc:排行
                     *   我的界面查看  action:me，desc:我的
                     *   订阅消息  action:subscribe_message，desc:订阅消息
                     *   充值  action:recharge，desc:充值
                     *   签到  action:signIn，desc:签到
                     *   查看书籍详情   action:book_detail，desc:书籍详情,book_id:15
                     *   设置   action:setting，desc:设置
                     *   收藏页   action:collect，desc:收藏
                     *   购买VIP   action:recharge_vip,desc:充值VIP
                     * */
                     Log.d("activityPop", "url=" + url);
                    Uri uri = Uri.parse(url);
                    String action = uri.getQueryParameter("action");
                    // When action is missing or empty, the dialog just closes.
                    if (TextUtils.isEmpty(action)) {
                        dismiss();
                        return;
                    }
                    // An action not listed here matches no case and goes straight to dismiss
                    // below.
                    switch (action) {
                        case "book_detail":
                            //查看书籍详情   action:book_detail，desc:书籍详情,book_id:15
                            String bookId = uri.getQueryParameter("book_id");
                            // Example: ...?action=book_detail&book_id=15 opens details for "15"; a
                            // missing or non-numeric id opens nothing, but the dialog still
                            // dismisses.
                            if (!TextUtils.isEmpty(bookId) && Util.isNumeric(bookId)) {
                                ActivityUtil.toBookDetailsActivity(context, bookId);
                            }
                            break;
                        case "invite":
                            //推荐好友  action:invite，desc:推荐
                            ActivityUtil.toInviteFriendsActivity(context);
                            break;
                        case "ranking":
                            //查看排行  action:ranking，desc:排行
                            if (backHomeBean == null) {
                                backHomeBean = new BackHomeBean();
                            }
                            backHomeBean.setSelectPos(2);
                            EventBus.getDefault().post(backHomeBean);
                            break;
                        case "me":
                            //我的界面查看  action:me，desc:我的
                            if (backHomeBean == null) {
                                backHomeBean = new BackHomeBean();
                            }
                            backHomeBean.setSelectPos(3);
                            EventBus.getDefault().post(backHomeBean);
                            break;
                        case "subscribe_message":
                            //订阅消息  action:subscribe_message，desc:订阅消息
                            IWXAPI api = MyApplication.subscribeWxApi;
                            // When the WeChat API exists and WeChat is installed, a subscribe
                            // request is sent using Constants.scene and Constants.templateID. If
                            // WeChat is not installed, only a toast appears. With no API object,
                            // AppUtils.getSubscribeData is called instead.
                            if (api != null) {
                                if (api.isWXAppInstalled()) {
                                    SubscribeMessage.Req req = new SubscribeMessage.Req();
                                    req.scene = Constants.scene;
                                    req.templateID = Constants.templateID;
                                    MyApplication.subscribeWxApi.sendReq(req);
                                } else {
                                    ToastUtil.showShort("请安装微信");
                                }
                            } else {
                                AppUtils.getSubscribeData(context, false);
                            }
                            break;
                        case "recharge":
                            //充值  action:recharge，desc:充值
                            if (!AppUtils.isLogin(context)) {
                                return;
                            }
                            ActivityUtil.toRechargeActivity(context);
                            break;
                        case "signIn":
                            //签到  action:signIn，desc:签到
                            if (!AppUtils.isLogin(context)) {
                                return;
                            }
                            ActivityUtil.toCommonActivity(context, SignActivity.class);
                            break;
                        case "book_play":
                            //播放书  action:book_play，desc:播放，book_id:15,chapter_id:3
                            String bookPlayId = uri.getQueryParameter("book_id");
                            String chapterId = uri.getQueryParameter("chapter_id");
                            DetailBean detailBean = new DetailBean();
                            // Example: book_id=15&chapter_id=3 sets book 15 and play number 3,
                            // then opens the player with an empty first argument and a trailing 0.
                            // Without chapter_id, play_num keeps the DetailBean default, and
                            // without a numeric book_id nothing opens.
                            if (!TextUtils.isEmpty(bookPlayId) && Util.isNumeric(bookPlayId)) {
                                detailBean.setBook_id(Integer.parseInt(bookPlayId));
                                if (!TextUtils.isEmpty(chapterId) && Util.isNumeric(chapterId)) {
                                    detailBean.setPlay_num(Integer.parseInt(chapterId));
                                }
                                ActivityUtil.toPlayerActivity(context, "", detailBean.getBook_id(), detailBean.getPlay_num(), 0);
                            }
                            break;
                        case "setting":
                            //设置   action:setting，desc:设置
                            ActivityUtil.toCommonActivity(context, SettingActivity.class);
                            break;
                        case "collect":
                            //收藏页   action:collect，desc:收藏
                            if (backHomeBean == null) {
                                backHomeBean = new BackHomeBean();
                            }
                            // Collect posts the shared event with select position 1, while ranking
                            // uses 2 and me uses 3.
                            backHomeBean.setSelectPos(1);
                            EventBus.getDefault().post(backHomeBean);
                            break;
                        case "recharge_vip":
                            //购买VIP   action:recharge_vip,desc:充值VIP
                            if (!AppUtils.isLogin(context)) {
                                return;
                            }
                            ActivityUtil.toVipActivity(context);
                            break;
                    }
                }
                // Reached after each handled action and after the web view opens, closing the
                // pop-up once the user has been routed.
                dismiss();
            }
        });
        // The close view only dismisses, with no navigation.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
