/*
 * Holds the app's server endpoints as string constants: a few base hosts ending in '/', and
 * endpoint names without a leading slash that are appended to a host to form a request URL. Some
 * names already end in a query key such as 'type=' or 'id=', so the caller appends the value. One
 * uses a %s placeholder instead. Fields declared without final are shared mutable state, so a
 * reassignment by any code is seen by every later reader. The final String and boolean fields are
 * compile-time constants copied into the classes that use them.
 */
package com.syvitra.tingshushenqi.url;

public class ApiUrls {
    /**
     * Being static final and set from a literal, this flag is inlined at compile time into each
     * class that reads it, so a change takes effect only once those classes are recompiled.
     */
    public static final boolean useTestServer = false;
    public static final boolean debugMode = true;

    /**
     * Ends in '/', so hostMain + index gives a URL whose path is exactly 'voiced_index' with a
     * single slash. It is not final, so it can be repointed at runtime, and all later joins use
     * the new value.
     */
    public static String hostMain = "https://h.app-server.example/";
    public static String adReport = "adchenxing_report";

    public static String staticHost = "https://s.app-server.example/";

    public static final String userAvatar = "user_avatar";
    public static final String userMobile = "user_mobile";
    public static String userPersonal = "voiceduser_personal";
    /**
     * Holds the same value as hostMain, but as a separate field, so reassigning one leaves the
     * other unchanged.
     */
    public static String hostAlt = "https://h.app-server.example/";

    /**
     * The same host as staticHost without scheme or trailing slash, for places that need a bare
     * host name rather than a URL prefix.
     */
    public static String staticHostName = "s.app-server.example";

    /**
     * Ends with 'type=', so the value is appended directly: serverVersionPath + "2" yields
     * 'server_version?type=2'.
     */
    public static String serverVersionPath = "server_version?type=";

    /**
     * These are relative names with no leading slash, appended to a host such as hostMain. Being
     * non-final, they can be swapped at runtime like the hosts.
     */
    public static String index = "voiced_index";
    public static String recommend = "voiced_recommend";
    public static String adGet = "adchenxing_get";

    public static String areaItemList = "voicedareaitem_getList";

    public static String recentUpdate = "voiced_recentUpdate";
    public static String hotNovel = "voiced_hothotNovel";
    public static String newestSerialize = "voiced_newestSerialize";

    public static String hotStorytelling = "voiced_hotStorytelling";

    public static String upload = "upload";

    public static String categoryLists = "voicedcategory_lists";

    /* 搜索*/
    public static String search = "voiced_search";
    public static String hotWords = "voiced_getHotWords";
    public static String addSearchHistory = "voiced_addSearchHistory";
    public static String getHistory = "voiced_getHistory";
    public static String delSearchHistory = "voiced_delSearchHistory";
    public static final String delHistory = "voiced_delHistory";
    public static String categoryHot = "voicedcategory_hot";
    public static String categoryNewest = "voicedcategory_newest";
    public static String categoryFinish = "voicedcategory_finish";
    public static String categorySerialize = "voicedcategory_serialize";

    public static String content = "voiced_content";
    public static final String commentList = "voicedcomment_getList";
    public static final String commentDetail = "voicedcomment_detail";
    public static final String addComment = "voicedcomment_add";
    public static String bookPlay = "voicedbook_play";
    public static String payProduct = "pay_product";

    /*账号*/
    public static final String unregisterHtml = "user_unregister?format=html";
    /**
     * Both unregister paths already carry a '?format=' query, so any extra parameter must be
     * joined with '&' rather than a second '?'.
     */
    public static final String unregisterJson = "user_unregisternew?format=json";
    public static final String userInfo = "user_info";
    public static final String userEdit = "voiceduser_edit";
    public static final String signInRule = "voiceduser_signinrule";
    public static final String userPay = "voiceduser_pay";
    public static final String userIndex = "voiceduser_index";
    public static final String userPoints = "voiceduser_points";
    public static final String userSignIn = "voiceduser_signIn";
    public static final String payList = "voiceduser_payList";
    /**
     * The value carries no surrounding whitespace, so it can be joined to a host directly.
     */
    public static final String scoreLog = "voiceduser_scorelog";
    public static final String loginLogout = "login_logout";
    public static final String loginMobile = "login_mobile";
    public static final String loginShanyan = "login_shanyan235";
    public static final String loginAccount = "login_account";
    public static final String loginWechat = "login_wechat";
    public static final String loginQq = "login_qq";
    public static final String loginForgotPassword = "login_forgotpassword";
    public static final String loginRegister = "login_register";
    public static final String userShareCallback = "voiceduser_shareCallback";
    public static final String pushToken = "push_token";
    /**
     * Ends in 'push_id=', so the id is concatenated straight after it with no separator.
     */
    public static final String pushQuitPath = "push_quting?push_id=";

    public static final String bookShareCallback = "voicedbook_shareCallback";
    public static final String addOpinion = "voiceduser_addopinion";
    public static final String userOpinion = "voiceduser_opinion";
    public static final String uploadIcon = "upload_icon";

    public static final String inviteQrCode = "voiceduser_inviteQRcode";
    public static final String inviteList = "voiceduser_inviteList";
    public static final String invite = "voiced_invite";
    public static final String inviteUse = "voiced_inviteuse";
    public static final String userTrade = "voiceduser_trade";
    public static final String userShare = "voiceduser_share";
    public static final String privateCustomizeOpt = "voiced_getPrivateCustomizeOpt";
    public static final String editTag = "voiceduser_editTag";
    public static final String editPrivateCustomize = "voiceduser_editPrivateCustomize";
    public static final String serverCheck = "server_check";

    public static final String rank = "voiced_rank";
    public static final String lists = "voiced_lists";
    public static final String subscribeDynamic = "voiced_subscribeDynamic";

    /*储存*/
    public static final String uploadFileCreate = "https://uploadfile.app-server.example/uploadfile_create";
    /**
     * Unlike uploadFileCreate just above, which is a complete URL and takes no host prefix, this
     * is a bare name to join to a host.
     */
    public static String uploadFile = "upload_upfile";

    public static final String taskIntegral = "voicedintegral_getTaskIntegral";
    public static final String listenIntegral = "voicedintegral_getListenIntegral";
    public static final String integralIndex = "voicedintegral_index";
    /**
     * Starts with '/', unlike the other names here, so joining it to a base that already ends in
     * '/' produces '//'. The id value goes last, directly after 'id='.
     */
    public static final String contentHtmlPath = "/voiced_content?format=html&id=";
    public static final String exchangeVip = "voicedintegral_exchangeVip";

    public static final String addCollect = "voiced_addCollect";
    public static final String delCollect = "voiced_delCollect";
    public static final String setTopCollect = "voiced_setTopCollect";
    public static final String getCollect = "voiced_getCollect";

    public static final String radioDelCollect = "voicedradio_delCollect";
    public static final String radioAddCollect = "voicedradio_addCollect";
    public static final String radioSetTopCollect = "voicedradio_setTopCollect";
    public static final String radioCollectList = "voicedradio_getCollectList";
    public static final String radioCheckChannelCollect = "voicedradio_checkChannelCollect";

    public static final String driftBottleRandomContent = "voiceddriftbottl_getRandomContent";
    public static final String addFollow = "voicedpostuser_addfollow";
    public static final String radioIndexV1 = "voiced_radioIndexV1";
    public static final String radioListV1 = "voiced_radioListv1";
    public static final String trackError = "track_error";
    /**
     * The user id is appended after 'user_id=' by plain concatenation.
     */
    public static final String playRewardPath = "voiceduser_playreward?user_id=";
    public static final String postReceive = "voicedpost_receive";
    public static final String postCommentCreate = "voicedpostcomment_create";
    /**
     * Already carries 'format=html', so further parameters need '&'.
     */
    public static final String chargeLogListHtml = "voiceduser_getChargeLogList?format=html";
    public static String addHistory = "voiced_addHistory";
    public static final String radioHistoryList = "voicedradio_getHistoryList";
    public static final String radioDelHistory = "voicedradio_delHistory";
    public static final String payAlipayApp = "payv2_appalipay";
    public static final String rewardIndex = "voicedreward_index";
    /**
     * Filled with String.format rather than concatenation: String.format(rewardRecordPath, "15")
     * gives 'voicedreward_record?book_id=15'.
     */
    public static final String rewardRecordPath = "voicedreward_record?book_id=%s";
    public static final String payWechatApp = "payv2_appwechat";
    public static final String payOrderQuery = "pay_orderquery";
    public static final String bookRewardConfig = "voicedbook_rewardconfig";
    public static final String bookReward = "voicedbook_reward";
    public static final String bookRewardRanking = "voicedbook_rewardranking";
    public static final String msgList = "voicedmsg_getList";
    public static final String msgDetail = "voicedmsg_detail";
    public static final String msgReadAll = "voicedmsg_readAll";
    public static final String bookSubscribe = "voicedbook_subscribe";

    public static final String wechatSubscribe = "voicedwechat_subscribe";
    public static final String wechatConfig = "voicedwechat_config";
    public static final String commentSupport = "voicedcomment_support";
    public static final String cancelCommentSupport = "voicedcomment_cancelSupport";
    public static final String completeCommentTask = "voiceduser_completeCommentTask";

    public static final String adPlayerCallback = "adchenxing_playercallback";
    public static final String playAd = "voiced_playAd";

}
