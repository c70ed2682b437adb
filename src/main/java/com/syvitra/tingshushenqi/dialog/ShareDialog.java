/*
 * Shows a dialog that sends a share request to WeChat, either to a chat or to the timeline,
 * depending on which row is tapped. The constructor stores the bean and type, inflates the layout
 * and shows the dialog at once. onClick maps the tapped view to a scene. share then builds an
 * image message (type 1) or a webpage message, attaches a 120-pixel-wide thumbnail, sends it
 * through the static API object in MyApplication and dismisses the dialog.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.ShareBean;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 分享到微信好友或朋友圈，构造时即显示。
 * type 1：分享本地图片（shareBean.getImg() 是图片路径）；其它：分享网页（url、标题、描述）。
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private ShareBean shareBean;
    private int type;

    public ShareDialog(Activity activity, ShareBean shareBean, int type) {
        this.activity = activity;
        this.shareBean = shareBean;
        this.type = type;
        // If init throws, the exception is only printed and the dialog is never shown.
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.share_wechat_dialog_layout, 1, true);
        mDialog.findViewById(R.id.share_wechat).setOnClickListener(this);
        mDialog.findViewById(R.id.share_moments).setOnClickListener(this);
        mDialog.findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_wechat) {
            share(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.share_moments) {
            share(SendMessageToWX.Req.WXSceneTimeline);
        } else {
            dismiss();
        }
    }

    private void share(int scene) {
        IWXAPI api = MyApplication.wxApi;
        // A missing API object or no WeChat install stops here with a toast and leaves the dialog
        // open.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.showShort("请安装微信");
            return;
        }
        WXMediaMessage message;
        if (type == 1) {
            Bitmap bitmap = BitmapFactory.decodeFile(shareBean.getImg());
            // decodeFile returns null for a missing or undecodable path, so the failure toast
            // shows and the dialog stays open.
            if (bitmap == null) {
                ToastUtil.showShort("分享失败");
                return;
            }
            message = new WXMediaMessage(new WXImageObject(bitmap));
            message.setThumbImage(thumb(bitmap));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareBean.getUrl();
            message = new WXMediaMessage(webpage);
            message.title = shareBean.getShare_title();
            message.description = shareBean.getDesc();
            // Webpage shares use the app icon as the thumbnail, scaled by the same rule as image
            // shares.
            message.setThumbImage(thumb(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon)));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is a per-request tag, made unique by the current millisecond.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // The request is handed to WeChat and the dialog is dismissed without waiting for any
        // result.
        api.sendReq(req);
        dismiss();
    }

    /**
     * 微信缩略图不能超过 32KB，缩到 120 像素宽
     */
    private static Bitmap thumb(Bitmap bitmap) {
        // The height keeps the aspect ratio using integer division. A 1080x1920 image gives
        // 120*1920/1080 = 213. Math.max keeps a very wide image, such as 2000x10 (120*10/2000 =
        // 0), from getting height 0.
        return Bitmap.createScaledBitmap(bitmap, 120, Math.max(1, 120 * bitmap.getHeight() / bitmap.getWidth()), true);
    }
}
