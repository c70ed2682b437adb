/*
 * Builds a share poster from the user's avatar and name, a book cover, a QR image and a fixed
 * invitation line, and shows it on construction. Tapping invite renders shareLayout to an image,
 * closes the poster and opens a ShareDialog for that image. A long press saves the rendering and
 * asks the media scanner to index the file. Any exception during setup is printed, and in that
 * case the dialog is not shown.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.ShareBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.BitmapUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.io.File;
import java.util.Map;

public class PosterDialog extends BaseDialog {
    private Activity activity;
    private Map<String, String> params;
    private OKhttpRequest request;
    private ImageView userHead;
    private String bookCoverUrl;
    private String qrUrl;

    private ImageView bookCover;
    private ImageView qrImg;
    private TextView userName;
    private TextView shareContent;
    private TextView longSave;
    private TextView inviteBtn;
    private LinearLayout shareLayout;

    public PosterDialog(Activity activity, String bookCoverUrl, String qrUrl) {
        this.activity = activity;
        this.bookCoverUrl = bookCoverUrl;
        this.qrUrl = qrUrl;
        try {
            init();
            // Reached only if init completes, so a failed setup leaves nothing on screen.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init() throws Exception {
        // All view lookups below go through mDialog, so they follow initDialog with the poster
        // layout.
        initDialog(activity, null, R.layout.poster_layout, 0, true);
        shareLayout = mDialog.findViewById(R.id.shareLayout);
        userHead = mDialog.findViewById(R.id.userHead);
        bookCover = mDialog.findViewById(R.id.bookCover);
        qrImg = mDialog.findViewById(R.id.qrImg);
        userName = mDialog.findViewById(R.id.userName);
        shareContent = mDialog.findViewById(R.id.shareContent);
        longSave = mDialog.findViewById(R.id.longSave);
        inviteBtn = mDialog.findViewById(R.id.inviteBtn);

        GlideUtil.loadImage(userHead, UserInfo.getInstance().getUser_avatar());
        GlideUtil.loadImage(bookCover, bookCoverUrl);

        userName.setText(UserInfo.getInstance().getUsername());
        shareContent.setText("这本书太精彩了，邀您一起听");

        GlideUtil.loadImage(bookCover, bookCoverUrl);
        GlideUtil.loadImage(qrImg, qrUrl);
        GlideUtil.loadImage(userHead, UserInfo.getInstance().getUser_avatar());
        userName.setText(UserInfo.getInstance().getUsername());

        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImg();
            }
        });

        shareLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // The save hint is hidden while shareLayout is captured and shown again right
                    // after the capture.
                    longSave.setVisibility(View.GONE);
                    String imagPath = BitmapUtil.loadBitmapFromViewSave(activity, shareLayout);
                    longSave.setVisibility(View.VISIBLE);
                    // An empty path means nothing was saved, so no event, scan or toast follows.
                    if (!TextUtils.isEmpty(imagPath)) {
                        Util.eventMethod(activity, "long_press_save_pictures");
                        // The scan broadcast for the file URI lets gallery apps see the saved
                        // image.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(imagPath));
                        intent.setData(uri);
                        activity.sendBroadcast(intent);
                        ToastUtil.showShort("保存图片成功" + imagPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so the press is treated as handled.
                return true;
            }
        });
    }

    //分享
    private void shareImg() {

        try {
            Util.eventMethod(activity, "share_and_invite_friends");
            longSave.setVisibility(View.GONE);
            // The layout is captured while the dialog is still showing, before dismiss removes it.
            String imagPath = BitmapUtil.loadBitmapFromView(activity, shareLayout);
            longSave.setVisibility(View.VISIBLE);
            // Without an image path, the poster stays open and no share dialog appears.
            if (TextUtils.isEmpty(imagPath)) {
                return;
            }
            ShareBean shareBean = new ShareBean();
            shareBean.setImg(imagPath);
            // The poster is closed before the share dialog opens, so only one of the two is on
            // screen.
            dismiss();
            new ShareDialog(activity,
                    shareBean, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
