/*
 * Builds an invitation card showing the user's avatar and name, a QR code, a share title and a
 * randomly picked book cover, with a horizontal strip of already invited friends below it. The
 * card can be shared or saved as an image. Data arrives from two GET requests on OKhttpRequest.
 * handleActionSuccess matches each result's action tag and routes it either to showQrInfo or into
 * the adapter's list. When the launching intent carries both bookImg and qrImg, the QR request is
 * skipped and a local QRBean is filled in instead. fillView uses the views and RecyclerView set up
 * in initData, so it must run after initData.
 */
package com.syvitra.tingshushenqi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.InviteFriendsAdapter;
import com.syvitra.tingshushenqi.bean.InviteListBean;
import com.syvitra.tingshushenqi.bean.QRBean;
import com.syvitra.tingshushenqi.bean.ShareBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.dialog.ShareDialog;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.BitmapUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewInviteFriendsActivity extends BaseActivity {

    private ImageView userHeadImage;
    private TextView userNameText;
    private ImageView qrImage;
    private TextView shareContentText;
    private ImageView bookCoverImage;
    private TextView inviteDetailsText;
    private LinearLayout shareLayout;
    private URecyclerView recyclerView;
    private TextView inviteBtnText;
    private TextView haveInviteText;
    private OKhttpRequest httpRequest;
    private InviteFriendsAdapter adapter;
    private List<InviteListBean.ListBean> inviteList;
    private TextView longSaveText;
    private LinearLayout listClickLayout;
    private ImageView bigBgImage,topBgImage,bottomBgImage,logoImage;

    /**
     * Assigned only in fillView, when the intent supplies both images. handleActionSuccess shows
     * server results through a local variable of the same name, so this field stays null on the
     * request path.
     */
    private QRBean qrBean;

    /**
     * The action name is passed twice. handleActionSuccess compares actionTag against this exact
     * string, so the two places must stay in step.
     */
    private void requestInviteList() {
        httpRequest.get(InviteListBean.class, "voiceduser_inviteList", "voiceduser_inviteList", null);
    }

    private void requestInviteQrCode() {
        httpRequest.get(QRBean.class, "voiceduser_inviteQRcode", "voiceduser_inviteQRcode", null);
    }

    /**
     * The login-dependent header is updated before the null check. Because of this, a null bean
     * still refreshes the avatar, name and button text, which onEvent relies on.
     */
    private void showQrInfo(QRBean qrBean){
        if(AppUtils.isLogin()){
            GlideUtil.loadImage(userHeadImage,UserInfo.getInstance().getUser_avatar());
            userNameText.setText(UserInfo.getInstance().getUsername());
            userNameText.setVisibility(View.VISIBLE);
            inviteBtnText.setText("立即邀请");
        }else {
            userNameText.setVisibility(View.GONE);
            inviteBtnText.setText("立即登录邀请");
        }
        if(qrBean == null){
            return;
        }
        GlideUtil.loadImage(qrImage,qrBean.getImg());
        shareContentText.setText(qrBean.getShare_title());
        // The size check keeps randomIndex from being called with zero. For example, a list of
        // three books gives an index of 0, 1 or 2.
        if(qrBean.getBook_list()!=null && qrBean.getBook_list().size()!=0){
            // 随机选一本书的封面展示
            QRBean.BookListBean bean = qrBean.getBook_list().get(randomIndex(qrBean.getBook_list().size()));
            GlideUtil.loadImage(bookCoverImage,bean.getBook_image());
        }
    }

    /**
     * The "long press to save" hint is hidden while shareLayout is rendered, so it stays out of
     * the picture, and is shown again afterwards. An empty path means the capture produced
     * nothing, and no dialog opens.
     */
    private void shareInvite() {
        try {
            Util.eventMethod(this, "share_and_invite_friends");
            longSaveText.setVisibility(View.GONE);
            //需要分享的布局
            String path = BitmapUtil.loadBitmapFromView(this, shareLayout);
            longSaveText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(path)) return;
            ShareBean shareBean = new ShareBean();
            shareBean.setImg(path);
            new ShareDialog(this, shareBean, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillView() throws Exception {
        // The adapter keeps this list instance. Later results change its contents in place instead
        // of replacing it, so notifyDataSetChanged sees them.
        inviteList = new ArrayList<>();
        httpRequest = new OKhttpRequest(this);

        adapter = new InviteFriendsAdapter(this, inviteList);
        recyclerView.setAdapter(adapter);
        //开始请求网络
        Intent intent = getIntent();
        String bookImg = intent.getStringExtra("bookImg");
        String qrImg = intent.getStringExtra("qrImg");
        // Both extras must be non-empty. If only one is present, the card falls back to the server
        // QR request.
        if(!TextUtils.isEmpty(bookImg) && !TextUtils.isEmpty(qrImg)){
            // 传入了书封和二维码，直接展示
            if(qrBean== null){
                qrBean = new QRBean();
            }
            qrBean.setShare_title("这本书太精彩了，邀您一起听");
            qrBean.setImg(qrImg);
            List<QRBean.BookListBean> bookList = new ArrayList<>();
            QRBean.BookListBean bookListBean = new QRBean.BookListBean();
            bookListBean.setBook_image(bookImg);
            bookList.add(bookListBean);
            qrBean.setBook_list(bookList);
            showQrInfo(qrBean);
        }else {
            requestInviteQrCode();
        }
        // The invite list is requested on both paths, independent of where the QR data came from.
        requestInviteList();
    }

    @Override
    public void handleActionError(String actionTag, Object result) {
        super.handleActionError(actionTag, result);
    }

    @Override
    public void handleActionSuccess(String actionTag, Object result) {
        super.handleActionSuccess(actionTag, result);
        try {
            // Casts are guarded by the surrounding catch. A result of an unexpected type is
            // printed and ignored rather than crashing the screen.
            if (actionTag.equals("voiceduser_inviteQRcode")) {
                QRBean qrBean = (QRBean)result;
                if(qrBean!=null){
                    showQrInfo(qrBean);
                }
            } else if (actionTag.equals("voiceduser_inviteList")) {
                InviteListBean inviteListBean = (InviteListBean)result;
                if(inviteListBean!=null){
                    // An empty or missing list leaves the header text and RecyclerView in whatever
                    // visibility the layout gave them, and keeps any previously shown entries.
                    if(inviteListBean.getList() !=null && inviteListBean.getList().size()!=0){
                        haveInviteText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Clearing before addAll makes each response replace the strip instead of
                        // appending duplicates.
                        if (inviteList.size() != 0) {
                            inviteList.clear();
                        }
                        inviteList.addAll(inviteListBean.getList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        // Registration here is paired with the unregister in onDestroy. Login success events reach
        // onEvent only between these two points.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        int fragmentType = intent.getIntExtra("fragment_type", 0);

        userHeadImage = findViewById(R.id.userHead);
        userNameText = findViewById(R.id.userName);
        shareContentText = findViewById(R.id.shareContent);
        inviteDetailsText = findViewById(R.id.inviteDetails);
        bookCoverImage = findViewById(R.id.bookCover);
        qrImage = findViewById(R.id.qrImg);
        shareLayout = findViewById(R.id.shareLayout);
        longSaveText = findViewById(R.id.longSave);
        recyclerView = findViewById(R.id.uRecyclerView);
        inviteBtnText = findViewById(R.id.inviteBtn);
        haveInviteText = findViewById(R.id.haveInvite);

        listClickLayout = findViewById(R.id.listClick);

        bigBgImage = findViewById(R.id.bigBg);
        topBgImage = findViewById(R.id.topBg);
        bottomBgImage = findViewById(R.id.bottomBg);
        logoImage = findViewById(R.id.logo);

        // While MainActivity reports itself active, the logo and the default book cover switch to
        // the same logo2 image. A later book cover load can still overwrite the cover.
        if(MainActivity.isActive){
            logoImage.setImageResource(R.mipmap.logo2);
            bookCoverImage.setImageResource(R.mipmap.logo2);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        if(!AppUtils.isLogin()){
            userNameText.setVisibility(View.GONE);
            inviteBtnText.setText("立即登录邀请");
        }

        // fragment_type defaults to 0 when absent, so only callers passing 1 get the white and
        // blue backgrounds with the bottom image hidden.
        if(fragmentType==1){
            // fragment_type 为 1 时换用另一套背景
            if(screenHeight <= 1920){
                topBgImage.getLayoutParams().height = Util.dp2px(this,90.0F);
            }
            bigBgImage.setImageResource(R.mipmap.white_blue_bg);
            topBgImage.setImageResource(R.mipmap.white_fen);
            bottomBgImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() throws Exception {
        inviteDetailsText.setOnClickListener(this);
        inviteBtnText.setOnClickListener(this);
        // Mirrors shareInvite's hide-capture-show sequence but saves the bitmap instead of sharing
        // it. Returning true consumes the long press whether or not saving worked.
        shareLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longSaveText.setVisibility(View.GONE);
                String path = BitmapUtil.loadBitmapFromViewSave(NewInviteFriendsActivity.this, shareLayout);
                longSaveText.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(path)){
                    Util.eventMethod(NewInviteFriendsActivity.this, "long_press_save_pictures");
                    // 通知系统扫描文件
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    ToastUtil.showShort("保存图片成功"+path);
                }
                return true;
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        // The layout is chosen by screen height. For example, 2340 px gives the big layout, 2160
        // px the center layout, and 1920 px the default one.
        if (screenHeight > 1920) {
            if (screenHeight > 2160) {
                setContentLayout(R.layout.new_activity_big_invite_friends);
            } else {
                setContentLayout(R.layout.new_activity_center_invite_friends);
            }
        } else {
            setContentLayout(R.layout.new_activity_invite_friends);
        }
        // The right icon set here produces the title_rightIco clicks handled in onClick.
        new TitleBarBuilder(this).init()
                //分享
                .setRightIcon(R.mipmap.share_icon).setRightIconVisible(true)
                .setBackgroundColor(R.color.c13_themes_color).setTitleColor(R.color.titleText_color)
                .setTitle("邀请好友").setRightTextColor(R.color.book_desc_text_color).setRightTextSize(12).setRightIconSize(40).build(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //邀请按钮
            case R.id.inviteBtn:
                //右上角分享按钮
            case R.id.title_rightIco:
                if (!AppUtils.isLogin(this)) {
                    return;
                }
                // From Android M on, sharing does not happen here. It waits for
                // onRequestPermissionsResult. Older versions rely on install-time permissions and
                // share at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    shareInvite();
                }
                break;
            case R.id.inviteDetails:
                ActivityUtil.toInviteListActivity(this);
                break;
            case R.id.listClick:
                Log.d("InviteListDialog1","yes");
                ActivityUtil.toInviteListActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * On login, the QR data is requested only if no local bean exists. The invite list is always
     * reloaded. showQrInfo then refreshes the header immediately, even when qrBean is still null.
     */
    public void onEvent(LoginStateEnum menuEvent) {
        if (menuEvent == LoginStateEnum.SUCCESS) {
            if(qrBean==null) requestInviteQrCode();
            requestInviteList();
            showQrInfo(qrBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, and only the first result, write storage, decides. A granted
        // write with a denied read still shares.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareInvite();
        } else {
            ToastUtil.showShort("分享需要读写权限");
        }
    }

    /**
     * The result lies in 0 to maxCount minus 1. Random.nextInt throws for a maxCount of zero or
     * less, so callers must pass a positive size.
     */
    public int randomIndex(int maxCount) {
        Random rand = new Random();
        int rand_int = rand.nextInt(maxCount);
        return rand_int;
    }
}
