/*
 * Shows one fetched ad full screen and reports what happens to it. fillView requests an ad sized
 * to the screen. On success the ad data is kept in adData, and by material type a video plays in
 * the VideoView or one or more images rotate in the banner. When the video ends, the end page
 * chosen by end type opens, and taps on the banner or the finished video go through handleAdClick.
 * That method opens a deep link or a web page, or starts an APK download. Every report goes
 * through reportEvent to sendAdStatistics, so adData must be set before any event is reported.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.CXAdBean;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.callback.DownAdAppCallBack;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.service.UpdateAPKService;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.youth.banner.listener.OnBannerListener;

public class CXAdShowActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, DownAdAppCallBack {
    private CXAdBean.AdData adData;
    private VideoView videoView;
    private Banner banner;
    private List<String> imageUrls;
    /**
     * Turns a delayed message number into a report. Message 0 is sent 3000 ms after the video is
     * prepared. Message 1 comes from install(), which sends eventDownloadStart (value 1), so 10 s
     * later eventInstallDone is reported. Message 2 is sent 1000 ms after a deep link opens.
     * Returning false also lets the Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    reportEvent(eventPlayTick);
                    break;

                case 1:
                    reportEvent(eventInstallDone);
                    break;

                case 2:
                    reportEvent(eventHandlerTwo);
                    break;

                default:
            }
            return false;
        }
    });


    // 用于标记广告播放是否暂停了音乐
    private boolean musicPausedByAd = false;

    // Set once the video has played to the end, so it is not started again on resume.
    private boolean videoCompleted = false;

    /**
     * Numbers sent as the "type" parameter of the report.
     */
    public final int eventDownloadStart = 1;
    public final int eventDownloadRequest = 2;
    public final int eventImageStart = 3;
    public final int eventImagesStart = 4;
    public final int eventEndAction = 5;
    public final int eventVideoStart = 6;
    public final int eventInstallDone = 7;
    public final int eventRedirect = 8;
    public final int eventPlayTick = 9;
    public final int eventPlayComplete = 10;
    public final int eventSkip = 11;
    public final int eventTimeout = 12;
    public final int eventError = 13;
    public final int eventHandlerTwo = 14;

    public final int eventReserved15 = 15;
    public final int eventReserved16 = 16;
    public final int eventReserved17 = 17;
    public final int eventReserved18 = 18;
    public final int eventReserved19 = 19;
    public final int eventReserved20 = 20;
    public final int eventReserved21 = 21;

    @Override
    public void clickPosition(int down_x, int down_y, int up_x, int up_y) {
        sendAdStatistics(adData.getId(), eventReserved17, videoView, down_x, down_y, up_x, up_y);
    }

    @Override
    public void complete() {
        reportEvent(eventDownloadRequest);
    }

    @Override
    public void error() {
        ToastUtil.showLong("下载失败！");
        reportEvent(eventEndAction);
    }

    @Override
    public void fillView() throws Exception {
        videoView = findViewById(R.id.video_view);
        banner = findViewById(R.id.banner);

        requestAd();
    }

    @Override
    public void handleActionError(String url, Object result) {
        if (url.equals(ApiUrls.adGet)) {
            ToastUtil.showLong("error:" + new Gson().fromJson(result.toString(), BaseResponse.class).getCode());
            finish();
        }
    }

    @Override
    public void handleActionSuccess(String url, Object data) {
        if (url.equals(ApiUrls.adGet)) {
            CXAdBean response = (CXAdBean) data;
            if (response != null && null != response.getAdData()) {
                adData = response.getAdData();
                playAdContent();
            }
        }
    }

    @Override
    public void initData() throws Exception {
        // Registers this screen with the shared ListenerManager as the receiver of the ad download
        // callbacks complete, error, install and clickPosition.
        ListenerManager.getInstance().setDownAdAppCallBack(this);
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.title_leftIco).setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_cxad_show);

        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this);
        titleBarBuilder.setLeftIcoVisible(true).apply();
    }

    @Override
    public void install() {
        reportEvent(eventVideoStart);
        // Message number 1 is handled as eventInstallDone after 10 s, not as a second
        // download-start report.
        handler.sendEmptyMessageDelayed(eventDownloadStart, 10 * 1000);
    }

    public void reportEvent(int type) {
        // Click coordinates are always zero here; adData is dereferenced, so this must not run
        // before the ad request succeeds.
        sendAdStatistics(adData.getId(), type, videoView, 0, 0, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the video plays, so the ad cannot be left mid-play; it also does
        // nothing while videoView is null.
        if (null != videoView && !videoView.isPlaying()) {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.title_leftIco) {
            // The title-bar icon follows the same rule as back: the screen closes only when the
            // video is not playing.
            if (null != videoView && !videoView.isPlaying()) {
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the screen closes while the video is still playing, both the skip and timeout events
        // are reported before any music is restored.
        if (videoView.isPlaying()) {
            reportEvent(eventSkip);
            reportEvent(eventTimeout);
        }
        // 恢复音乐播放（如果广告暂停了播放）
        if (ListenerManager.getInstance().getNotifyControl() != null && musicPausedByAd) {
            ListenerManager.getInstance().getNotifyControl().play();
            musicPausedByAd = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查是否有音乐正在播放，如果有则暂停
        if (ListenerManager.getInstance().getNotifyControl() != null && PreferenceHelper.getIsPlay()) {
            ListenerManager.getInstance().getNotifyControl().pause();
            musicPausedByAd = true;
        }
        // Restarts the video after the page returns to the foreground, unless the video has
        // already played to the end.
        if (null != videoView && !videoView.isPlaying() && !videoCompleted) {
            videoView.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Closes the loading dialog that playAdContent opened, then reports two events and
        // schedules message 0 for 3000 ms later.
        dismissDialog();
        reportEvent(eventReserved20);
        reportEvent(eventRedirect);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set before showEndPage so that returning from an opened web page does not replay the
        // video.
        videoCompleted = true;
        showEndPage();
        reportEvent(eventPlayComplete);
    }

    public void sendAdStatistics(String id, int type, VideoView videoView, int down_x, int down_y, int up_x, int up_y) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type + "");
        params.put("click_down_x1", down_x + "");
        params.put("click_down_y1", down_y + "");
        params.put("click_up_x1", up_x + "");
        params.put("click_up_y1", up_y + "");

        if (null != videoView) {
            // Progress is sent as a rounded percentage of the duration: at 15000 ms of a 60000 ms
            // video the value is 25.
            params.put("play_msec", Math.round((float) videoView.getCurrentPosition() / videoView.getDuration() * 100) + "");
        }

        new OKhttpRequest().get(BaseResponse.class, ApiUrls.adReport, ApiUrls.adReport, params);
    }

    public void playAdContent() {
        if (null != adData) {
            // 广告物料类型
            int adType = adData.getMaterialType();
            switch (adType) {
                // Material type 1 is a video; an empty video URL leaves the screen blank, and the
                // loading dialog stays until onPrepared.
                case 1:
                    if (!TextUtils.isEmpty(adData.getVideoUrl())) {
                        showLoadingDialog();
                        videoView.setVideoURI(Uri.parse(adData.getVideoUrl()));
                        videoView.start();

                        videoView.setOnCompletionListener(this);
                        videoView.setOnPreparedListener(this);
                    }
                    break;

                // Type 2 shows the single image field, and type 3 shows the image list; other
                // types show nothing.
                case 2:
                    showImages(1);
                    break;

                case 3:
                    showImages(2);
                    break;
                default:
            }
        }
    }

    public void requestAd() {
        Map<String, String> map = new HashMap<>();
        // The inherited width and height are sent for both the slot and the screen, so the ad is
        // asked for at full-screen size.
        map.put("adslot_width", width + "");
        map.put("adslot_height", height + "");
        map.put("screen_width", width + "");
        map.put("screen_height", height + "");

        OKhttpRequest request = new OKhttpRequest(this);
        request.get(CXAdBean.class, ApiUrls.adGet, ApiUrls.adGet, map);
    }

    public void showImages(int type) {
        // The list is created once and only appended to, so the end image from type 3 joins the
        // images already shown and the banner rotates all of them.
        if (null == imageUrls) {
            imageUrls = new ArrayList<>();
        }

        switch (type) {
            case 1:
                imageUrls.add(adData.getImage());
                break;

            case 2:
                imageUrls.addAll(adData.getImages());
                break;

            case 3:
                imageUrls.add(adData.getEndAction());
                break;

            default:
        }

        // The adapter is rebuilt on every call with a 3000 ms loop, and each page loads its URL
        // through GlideUtil.
        banner.setLoopTime(3000).setAdapter(new com.youth.banner.adapter.BannerImageAdapter<String>(imageUrls) {
            @Override
            public void onBindView(com.youth.banner.holder.BannerImageHolder holder, String path, int position, int size) {
                GlideUtil.loadImage(holder.imageView, path);
            }
        }).start();

        banner.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String data, int position) {
                handleAdClick();
            }
        });
    }

    public void handleAdClick() {
        // Every click is reported first; a non-empty deep link takes precedence over the operation
        // type.
        reportEvent(eventReserved21);

        if (!TextUtils.isEmpty(adData.getDeeplinkUrl())) {
            ActivityUtil.toWebViewActivity(this, adData.getDeeplinkUrl());
            reportEvent(eventReserved16);

            handler.sendEmptyMessageDelayed(2, 1000);
        } else {
            switch (adData.getAdOperationType()) {
                // Operation type 1 downloads the app through UpdateAPKService, with extras marking
                // it as an ad download that needs a broadcast, then reports the download start.
                case 1:
                    // eventReserved18 is reported only when an app name exists. The download
                    // starts either way.
                    if (!TextUtils.isEmpty(adData.getAppName())) reportEvent(eventReserved18);
                    Intent intent = new Intent(this, UpdateAPKService.class);
                    intent.putExtra("url", adData.getAppDownloadUrl());
                    intent.putExtra("adDownloadApp", true);
                    intent.putExtra("needBroadcase", true);
                    startService(intent);

                    reportEvent(eventDownloadStart);
                    break;

                case 2:
                    // Operation type 2 opens the H5 page; any other type only produces the click
                    // report.
                    ActivityUtil.toWebViewActivity(this, adData.getH5Url());
                    break;
                default:
            }
        }

    }

    public void showEndPage() {
        if (null != adData) {
            // End type 1 adds the end-action image to the banner; types 2 and 3 open a web page
            // and pause the video, and both report eventReserved21 even without a page.
            switch (adData.getEndType()) {
                case 1:
                    showImages(3);
                    break;

                case 2:
                    if (null != adData.getVideo_ldpg_html()) {
                        ActivityUtil.toWebViewActivity(adData.getVideo_ldpg_html(), CXAdShowActivity.this);
                        videoView.pause();
                    }
                    reportEvent(eventReserved21);
                    break;

                case 3:
                    if (null != adData.getEndAction()) {
                        ActivityUtil.toWebViewActivity(adData.getEndAction(), CXAdShowActivity.this);
                        videoView.pause();
                    }
                    reportEvent(eventReserved21);
                    break;

                default:
            }
        }

        // Whatever the end type, the finished video becomes tappable and leads to the same click
        // handling as the banner.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAdClick();
            }
        });
    }
}
