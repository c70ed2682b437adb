/*
 * Carries one ad response: a BaseResponse subclass whose only own state is an AdData reference
 * reached through getAdData and setAdData. AdData is a flat set of fields, each with one getter
 * that returns the stored value as is and one setter that replaces it, with no checks, conversions
 * or links between fields. Report lists such as show, click and startPlay, the link and media
 * strings, and the coded int flags are all independent, so a caller fills or reads them in any
 * order. Fields never set keep Java defaults: null for lists, strings and Object fields, 0 for
 * ints.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * CX广告返回的实体类
 */
public class CXAdBean extends BaseResponse{
    /**
     * Null until setAdData runs; getAdData hands it back unchanged, so a caller must check for
     * null before reading any ad field through it.
     */
    private AdData data;

    /**
     * Under JavaBeans naming these accessors form a property called adData, while the field itself
     * is named data, so anything that maps by field name and anything that maps by accessor name
     * see different keys.
     */
    public AdData getAdData() {
        return data;
    }

    /**
     * Stores the given reference, not a copy, so later changes to that AdData object show through
     * this bean; passing null clears it.
     */
    public void setAdData(AdData adData) {
        this.data = adData;
    }

    /**
     * Being an inner class, not a static nested one, each AdData keeps a reference to the CXAdBean
     * that created it, so outside code builds one with outer.new AdData(). No constructor is
     * declared, so only the implicit no-argument one exists.
     */
    public class AdData implements Serializable {
        /**
         * 激活事件
         */
        private List<String> activation;
        /**
         * 广告描述信息 ： 下载中心-CX提供：广告描述
         */
        private String adActionDescription;
        /**
         * 广告跳转地址（deeplink失败后访问此地址） ：0：APP下载，1：浏览器浏览
         */
        private int adOperationType;
        /**
         * deepLink拉活H5
         */
        private Object ad_deeplink;
        /**
         * deepLink调起失败上报
         */
        private List<String> ad_deeplink_failed;

        /**
         * app下载地址
         */
        private String appDownloadUrl;
        /**
         * 广告标题-CX提供：广告标题
         */
        private String appName;
        /**
         * 包名
         */
        private String appPackageName;
        /**
         * App评分
         */
        private int appScore;
        /**
         * 文件大小-CX提供：文件大小
         */
        private int appSize;
        /**
         * 渠道上报
         */
        private Object channel;
        /**
         * 点击上报
         */
        private List<String> click;
        /**
         * 是否可以点击,0.不可以 1.可以 -CX提供：是否可以点击
         */
        private int clickable;
        /**
         * 关闭上报
         */
        private List<String> closeAd;
        /**
         * continue_down
         */
        private List<String> continueDown;
        /**
         * 封面类型,0.长度为宽度一半 1.长度为宽度 -CX提供：封面类型
         */
        private int coverType;
        /**
         * 封面地址
         */
        private String coverUrl;
        /**
         * 直达链接deepLink
         */
        private String deeplinkUrl;
        /**
         * delete_down
         */
        private List<String> deleteDown;
        /**
         * 广告描述-CX提供：广告描述
         */
        private String description;
        /**
         * dp_click
         */
        private List<String> dp_click;
        /**
         * 广告结束 0继续播放 1默认显示图片+关闭按钮 -CX提供：广告结束
         */
        private String endAction;
        /**
         * end_down
         */
        private List<String> endDown;
        /**
         * end_install
         */
        private List<String> endInstall;
        /**
         * end_play
         */
        private List<String> endPlay;
        /**
         * 广告结束行为类型（当发生点击时）0.无任何事件 1.关闭 2.继续播放 -------,cx返回，暂时未知
         */
        private int endType;
        /**
         * expiration_time
         */
        private int expirationTime;
        /**
         * 特征码
         */
        private int featureType;
        /**
         * H5广告地址
         */
        private String h5Url;
        /**
         * 广告icon-CX提供：广告图标
         */
        private String icon;
        /**
         * 广告ID-CX提供：广告id
         */
        private String id;
        /**
         * 图片地址
         */
        private String image;
        /**
         * 图片数组，素材为数组集合使用
         */
        private List<String> images;
        /**
         * 素材类型,0.视频 1.图片 -CX提供：素材类型
         */
        private int materialType;
        /**
         * 素材地址（图片地址）
         */
        private String materialUrl;
        /**
         * 展示上报
         */
        private List<String> show;
        /**
         * start_down
         */
        private List<String> startDown;
        /**
         * start_install
         */
        private List<String> startInstall;
        /**
         * start_play
         */
        private List<String> startPlay;
        /**
         * stop_down
         */
        private List<String> stopDown;
        /**
         * stop_play
         */
        private List<String> stopPlay;
        /**
         *广告标题
         */
        private String title;
        /**
         * Declared with a wildcard, so its elements can only be read as Object and any element
         * type may be stored; nothing in this class fixes what the entries are.
         */
        private List<?> vd_progress;
        /**
         * 视频时长-CX提供：视频时长
         */
        private int videoDuration;
        /**
         * 视频高-CX提供：视频高度
         */
        private int videoHeight;
        /**
         * 视频大小
         */
        private Object videoSize;
        /**
         * 视频地址
         */
        private String videoUrl;
        /**
         * 视频宽-CX提供：视频宽度
         */
        private int videoWidth;
        /**
         * video_ad_play
         */
        private List<String> video_ad_play;
        /**
         * video_keepdur
         */
        private Object video_keepdur;
        /**
         * 落地页地址
         */
        private String video_ldpg_html;

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * bean; the result is null when the list was never set.
         */
        public List<String> getActivation() {
            return activation;
        }

        public String getAdActionDescription() {
            return adActionDescription;
        }

        /**
         * An unset value reads as 0, the code the field note gives for APP download, so a missing
         * value cannot be told apart from an explicit 0 here.
         */
        public int getAdOperationType() {
            return adOperationType;
        }

        /**
         * Typed as Object, so a caller must test the runtime type with instanceof before casting;
         * a cast to the wrong type throws ClassCastException.
         */
        public Object getAd_deeplink() {
            return ad_deeplink;
        }

        public List<String> getAd_deeplink_failed() {
            return ad_deeplink_failed;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppPackageName() {
            return appPackageName;
        }

        /**
         * Held as an int, so a fractional score cannot be stored; passing 4.5 needs a cast that
         * keeps only 4.
         */
        public int getAppScore() {
            return appScore;
        }

        /**
         * An int, so the largest size it can hold is 2147483647 in whatever unit the source uses.
         */
        public int getAppSize() {
            return appSize;
        }

        /**
         * Unlike the List<String> report fields, this is an Object, so treating it as a list of
         * URLs needs a type test first.
         */
        public Object getChannel() {
            return channel;
        }

        public List<String> getClick() {
            return click;
        }

        /**
         * Returns the raw int; per the field note 1 means clickable and 0 not, and an unset field
         * also reads 0, so a missing flag behaves as not clickable to code that tests for 1.
         */
        public int getClickable() {
            return clickable;
        }

        public List<String> getCloseAd() {
            return closeAd;
        }

        public List<String> getContinueDown() {
            return continueDown;
        }

        /**
         * Raw int code; by the field note, with a cover 600 wide, type 0 means a length of 300 and
         * type 1 a length of 600. Unset reads as 0.
         */
        public int getCoverType() {
            return coverType;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        /**
         * Independent of ad_deeplink: this is a String and that is an Object, and setting one
         * never touches the other.
         */
        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public List<String> getDeleteDown() {
            return deleteDown;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getDp_click() {
            return dp_click;
        }

        /**
         * A String, unlike the int codes elsewhere, so test it with "1".equals(getEndAction()),
         * which also returns false when the field is null; comparing with == checks identity, not
         * text.
         */
        public String getEndAction() {
            return endAction;
        }

        public List<String> getEndDown() {
            return endDown;
        }

        public List<String> getEndInstall() {
            return endInstall;
        }

        public List<String> getEndPlay() {
            return endPlay;
        }

        /**
         * An int code with the same 0 default as the other ints, while endAction is held as a
         * String.
         */
        public int getEndType() {
            return endType;
        }

        public int getExpirationTime() {
            return expirationTime;
        }

        public int getFeatureType() {
            return featureType;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        /**
         * Kept separate from image: setting the list does not change the single image string, and
         * the reverse holds too.
         */
        public List<String> getImages() {
            return images;
        }

        /**
         * Unset reads 0, which the field note maps to video, so a response missing this field is
         * treated as video by code that branches on 0.
         */
        public int getMaterialType() {
            return materialType;
        }

        public String getMaterialUrl() {
            return materialUrl;
        }

        public List<String> getShow() {
            return show;
        }

        public List<String> getStartDown() {
            return startDown;
        }

        public List<String> getStartInstall() {
            return startInstall;
        }

        public List<String> getStartPlay() {
            return startPlay;
        }

        public List<String> getStopDown() {
            return stopDown;
        }

        public List<String> getStopPlay() {
            return stopPlay;
        }

        public String getTitle() {
            return title;
        }

        public List<?> getVd_progress() {
            return vd_progress;
        }

        /**
         * Duration, height and width are plain ints with no link between them; setting a width
         * does not rescale the height.
         */
        public int getVideoDuration() {
            return videoDuration;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        /**
         * An Object, not an int like appSize, so arithmetic on it needs a type test and cast
         * first.
         */
        public Object getVideoSize() {
            return videoSize;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public List<String> getVideo_ad_play() {
            return video_ad_play;
        }

        public Object getVideo_keepdur() {
            return video_keepdur;
        }

        public String getVideo_ldpg_html() {
            return video_ldpg_html;
        }

        /**
         * Each setter stores its argument reference without copying, so a list passed in stays
         * shared with the caller and null is accepted.
         */
        public void setActivation(List<String> activation) {
            this.activation = activation;
        }

        public void setAdActionDescription(String adActionDescription) {
            this.adActionDescription = adActionDescription;
        }

        public void setAdOperationType(int adOperationType) {
            this.adOperationType = adOperationType;
        }

        public void setAd_deeplink(Object ad_deeplink) {
            this.ad_deeplink = ad_deeplink;
        }

        public void setAd_deeplink_failed(List<String> ad_deeplink_failed) {
            this.ad_deeplink_failed = ad_deeplink_failed;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppScore(int appScore) {
            this.appScore = appScore;
        }

        public void setAppSize(int appSize) {
            this.appSize = appSize;
        }

        public void setChannel(Object channel) {
            this.channel = channel;
        }

        public void setClick(List<String> click) {
            this.click = click;
        }

        public void setClickable(int clickable) {
            this.clickable = clickable;
        }

        public void setCloseAd(List<String> closeAd) {
            this.closeAd = closeAd;
        }

        public void setContinueDown(List<String> continueDown) {
            this.continueDown = continueDown;
        }

        public void setCoverType(int coverType) {
            this.coverType = coverType;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        /**
         * The parameter is named apiDeeplink but the value lands in deeplinkUrl; ad_deeplink is
         * not touched.
         */
        public void setDeeplinkUrl(String apiDeeplink) {
            this.deeplinkUrl = apiDeeplink;
        }

        public void setDeleteDown(List<String> deleteDown) {
            this.deleteDown = deleteDown;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDp_click(List<String> dp_click) {
            this.dp_click = dp_click;
        }

        /**
         * Takes a String, so a code must be passed as "0" or "1", not as an int.
         */
        public void setEndAction(String endAction) {
            this.endAction = endAction;
        }

        public void setEndDown(List<String> endDown) {
            this.endDown = endDown;
        }

        public void setEndInstall(List<String> endInstall) {
            this.endInstall = endInstall;
        }

        public void setEndPlay(List<String> endPlay) {
            this.endPlay = endPlay;
        }

        public void setEndType(int endType) {
            this.endType = endType;
        }

        public void setExpirationTime(int expirationTime) {
            this.expirationTime = expirationTime;
        }

        public void setFeatureType(int featureType) {
            this.featureType = featureType;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        /**
         * Accepts any int, not just the 0 and 1 the field note lists; other values are stored as
         * is.
         */
        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public void setMaterialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
        }

        public void setShow(List<String> show) {
            this.show = show;
        }

        public void setStartDown(List<String> startDown) {
            this.startDown = startDown;
        }

        public void setStartInstall(List<String> startInstall) {
            this.startInstall = startInstall;
        }

        public void setStartPlay(List<String> startPlay) {
            this.startPlay = startPlay;
        }

        public void setStopDown(List<String> stopDown) {
            this.stopDown = stopDown;
        }

        public void setStopPlay(List<String> stopPlay) {
            this.stopPlay = stopPlay;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Because the parameter is List<?>, a list of any element type is accepted, for example a
         * List<Integer>.
         */
        public void setVd_progress(List<?> vd_progress) {
            this.vd_progress = vd_progress;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }

        /**
         * Accepts any Object, including a Number or a String; nothing checks the type.
         */
        public void setVideoSize(Object videoSize) {
            this.videoSize = videoSize;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
        }

        public void setVideo_ad_play(List<String> video_ad_play) {
            this.video_ad_play = video_ad_play;
        }

        public void setVideo_keepdur(Object video_keepdur) {
            this.video_keepdur = video_keepdur;
        }

        public void setVideo_ldpg_html(String video_ldpg_html) {
            this.video_ldpg_html = video_ldpg_html;
        }
    }
}
