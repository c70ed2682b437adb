/*
 * Static navigation helpers. Most build an explicit Intent, add extras under the key names the
 * target reads, and open it through start. The two service starters call startService directly.
 * Some helpers open no activity at all: login may show a dialog, the invite list shows a dialog,
 * the one-key login helper posts an EventBus event, and the video ad helper only shows a toast.
 * Book ids that arrive as Strings are converted with toInt.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvitra.tingshushenqi.activity.BindPhoneActivity;
import com.syvitra.tingshushenqi.activity.ClassificationSecondActivity;
import com.syvitra.tingshushenqi.activity.CommentDetailActivity;
import com.syvitra.tingshushenqi.activity.CommunityDetailsActivity;
import com.syvitra.tingshushenqi.activity.DownLoadActivity;
import com.syvitra.tingshushenqi.activity.DownLoadDetailActivity;
import com.syvitra.tingshushenqi.activity.HistoryActivity;
import com.syvitra.tingshushenqi.activity.InterestSelectionActivity;
import com.syvitra.tingshushenqi.activity.LabelActivity;
import com.syvitra.tingshushenqi.activity.LocalAudioActivity;
import com.syvitra.tingshushenqi.activity.MessageDetailsActivity;
import com.syvitra.tingshushenqi.activity.MessageListActivity;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;
import com.syvitra.tingshushenqi.activity.NewBookDetailsActivity;
import com.syvitra.tingshushenqi.activity.NewInviteFriendsActivity;
import com.syvitra.tingshushenqi.activity.NewRegisterActivity;
import com.syvitra.tingshushenqi.activity.PersonalHomepageActivity;
import com.syvitra.tingshushenqi.activity.RadioWebViewActivity;
import com.syvitra.tingshushenqi.activity.RechargeActivity;
import com.syvitra.tingshushenqi.activity.RecommendActivity2;
import com.syvitra.tingshushenqi.activity.RecommendSearchActivity;
import com.syvitra.tingshushenqi.activity.SettingActivity;
import com.syvitra.tingshushenqi.activity.SignActivity;
import com.syvitra.tingshushenqi.activity.SortActivity;
import com.syvitra.tingshushenqi.activity.VipActivity;
import com.syvitra.tingshushenqi.activity.WebViewActivity;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.EditTagBean;
import com.syvitra.tingshushenqi.bean.SignBean;
import com.syvitra.tingshushenqi.bean.StationBean;
import com.syvitra.tingshushenqi.dialog.InviteListDialog;
import com.syvitra.tingshushenqi.dialog.LoginDialog;
import com.syvitra.tingshushenqi.enumeration.LoginTypeChangeEnum;
import com.syvitra.tingshushenqi.live.model.LiveAudio;
import com.syvitra.tingshushenqi.live.service.LiveRoomService;
import com.syvitra.tingshushenqi.live.ui.LiveMemberListActivity;
import com.syvitra.tingshushenqi.live.ui.LiveRoomActivity;
import com.syvitra.tingshushenqi.service.PlayService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 页面跳转。每个方法把参数放进 Intent 的 extra（键名见各方法），由目标页面读取。
 * 传入的 Context 不是 Activity 时以新任务方式打开。
 */
public class ActivityUtil {

    /**
     * A non-Activity Context, such as the application or a service, has no task to join, and the
     * platform requires FLAG_ACTIVITY_NEW_TASK to start an activity from one.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input. For example, "123" gives 123
     * and "abc" gives 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Opens any activity class without extras.
     */
    public static void toCommonActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    // ================= 书籍 =================

    /**
     * 书籍详情：book_id（int），to_chapter（boolean，true 时打开选集）
     */
    public static void toBookDetailsActivity(Context context, String bookId, boolean toChapter) {
        Intent intent = new Intent(context, NewBookDetailsActivity.class);
        // The target receives an int. A malformed id arrives as 0, not as an error.
        intent.putExtra("book_id", toInt(bookId));
        intent.putExtra("to_chapter", toChapter);
        start(context, intent);
    }

    public static void toBookDetailsActivity(Context context, String bookId) {
        toBookDetailsActivity(context, bookId, false);
    }

    /**
     * The int is turned into a String and parsed back, so all three overloads share one path.
     */
    public static void toBookDetailsActivity(Context context, int bookId) {
        toBookDetailsActivity(context, String.valueOf(bookId), false);
    }

    /**
     * 分类书籍列表：title，id
     */
    public static void toClassificationSecondActivity(Context context, String title, int id) {
        Intent intent = new Intent(context, ClassificationSecondActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        start(context, intent);
    }

    /**
     * 标签书籍列表：id，title
     */
    public static void toLabelActivity(Context context, int id, String title) {
        Intent intent = new Intent(context, LabelActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        start(context, intent);
    }

    /**
     * 首页栏目“更多”：title，position_id，type（默认 0）
     */
    public static void toRecommendActivity2(Context context, String title, int positionId, int type) {
        Intent intent = new Intent(context, RecommendActivity2.class);
        intent.putExtra("title", title);
        intent.putExtra("position_id", positionId);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * Fills in the default type 0.
     */
    public static void toRecommendActivity2(Context context, String title, int positionId) {
        toRecommendActivity2(context, title, positionId, 0);
    }

    /**
     * 按主播等关键字搜索作品：keyword，type
     */
    public static void toRecommendSearchActivity(Context context, String keyword, int type) {
        Intent intent = new Intent(context, RecommendSearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * 兴趣选择：type
     */
    public static void toInterestSelectionActivity(Context context, int type) {
        Intent intent = new Intent(context, InterestSelectionActivity.class);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * 编辑首页标签：edit_tag（EditTagBean）
     */
    public static void toSortActivity(Context context, EditTagBean editTagBean) {
        Intent intent = new Intent(context, SortActivity.class);
        intent.putExtra("edit_tag", editTagBean);
        start(context, intent);
    }

    // ================= 评论、社区、消息 =================

    /**
     * 评论详情：book_id，comment_id，typeId
     */
    public static void toCommentDetailActivity(Context context, int bookId, int commentId, int typeId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("typeId", typeId);
        start(context, intent);
    }

    /**
     * Fills in typeId 0.
     */
    public static void toCommentDetailActivity(Context context, int bookId, int commentId) {
        toCommentDetailActivity(context, bookId, commentId, 0);
    }

    /**
     * 动态详情：post_id
     */
    public static void toCommunityDetailsActivity(Context context, int postId) {
        Intent intent = new Intent(context, CommunityDetailsActivity.class);
        intent.putExtra("post_id", postId);
        start(context, intent);
    }

    /**
     * 个人主页：user_id
     */
    public static void toPersonalHomepageActivity(Context context, int userId) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra("user_id", userId);
        start(context, intent);
    }

    public static void toMessageListActivity(Context context) {
        start(context, new Intent(context, MessageListActivity.class));
    }

    /**
     * 某类消息列表：type，title
     */
    public static void toMessageDetailsActivity(Context context, int type, String title) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        start(context, intent);
    }

    // ================= 播放 =================

    /**
     * 书籍播放页：book_id，position（章节序号），reset_play（1 重新播放，0 只打开当前播放）
     */
    public static void toPlayerActivity(Context context, int bookId, int position, boolean resetPlay) {
        Intent intent = new Intent(context, MyPlayerActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("position", position);
        // The boolean is stored as int 1 or 0, matching the int reset_play that the other player
        // overloads write.
        intent.putExtra("reset_play", resetPlay ? 1 : 0);
        start(context, intent);
    }

    /**
     * 从某章某处继续播放：book_name（为 "RadioStation" 时是电台，book_id 为电台 id，chapter_id 为分类 id），
     * book_id，chapter_id，currentPosition，reset_play=1
     */
    public static void toPlayerActivity(Context context, String bookName, int bookId, int chapterId, int currentPosition) {
        Intent intent = new Intent(context, MyPlayerActivity.class);
        intent.putExtra("book_name", bookName);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("currentPosition", currentPosition);
        // Resume requests always force a fresh start of playback, whatever the caller's state.
        intent.putExtra("reset_play", 1);
        start(context, intent);
    }

    /**
     * 电台播放：book_name="RadioStation"，book_id（电台 id），chapter_id（分类 id），type，currentPosition
     */
    public static void toPlayerActivity(Context context, String bookName, int channelId, int typeId, String type, int currentPosition) {
        Intent intent = new Intent(context, MyPlayerActivity.class);
        intent.putExtra("book_name", bookName);
        intent.putExtra("book_id", channelId);
        intent.putExtra("chapter_id", typeId);
        // Here type is a String extra; elsewhere in this class type is an int.
        intent.putExtra("type", type);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("reset_play", 1);
        start(context, intent);
    }

    /**
     * 直播作品回放：book_id（频道 id），works_list（ArrayList&lt;LiveAudio.ListsBean&gt;），position
     */
    public static void toPlayerActivity(Context context, int channelId, List<LiveAudio.ListsBean> list, int position) {
        Intent intent = new Intent(context, MyPlayerActivity.class);
        intent.putExtra("book_id", channelId);
        // Copying into an ArrayList gives putExtra a Serializable list. Later changes to the
        // caller's list don't reach the intent.
        intent.putExtra("works_list", new ArrayList<>(list));
        intent.putExtra("position", position);
        start(context, intent);
    }

    /**
     * 启动书籍播放服务：chapter_id，book_id，position，currentPosition，reset_play
     */
    public static void toPlayService(Context context, int chapterId, int bookId, int position, int currentPosition, int resetPlay) {
        Intent intent = new Intent(context, PlayService.class);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("book_id", bookId);
        intent.putExtra("position", position);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("reset_play", resetPlay);
        // Services don't need the new-task flag, so this skips start.
        context.startService(intent);
    }

    /**
     * 启动电台播放服务：player_data（StationBean），chapter_id（电台 id，PlayService 按它选台），reset_play=2
     */
    public static void toPlayService(Context context, StationBean stationBean, int channelId) {
        Intent intent = new Intent(context, PlayService.class);
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("player_data", (Serializable) stationBean);
        intent.putExtra("chapter_id", channelId);
        intent.putExtra("reset_play", 2);
        context.startService(intent);
    }

    // ================= 下载、历史、本地音频 =================

    /**
     * 选择章节下载：book_id，detail_bean（已有详情时传入）
     */
    public static void toDownLoadActivity(Context context, int bookId) {
        Intent intent = new Intent(context, DownLoadActivity.class);
        intent.putExtra("book_id", bookId);
        start(context, intent);
    }

    public static void toDownLoadActivity(Context context, DetailBean detailBean) {
        Intent intent = new Intent(context, DownLoadActivity.class);
        // Takes the id from the bean, so both overloads set book_id. detailBean must not be null.
        intent.putExtra("book_id", detailBean.getBook_id());
        intent.putExtra("detail_bean", detailBean);
        start(context, intent);
    }

    /**
     * 一本书已下载的章节：book_id
     */
    public static void toDownLoadDetailActivity(Context context, int bookId) {
        Intent intent = new Intent(context, DownLoadDetailActivity.class);
        intent.putExtra("book_id", bookId);
        start(context, intent);
    }

    /**
     * 收藏与历史：position（0 收藏，1 收听历史）
     */
    public static void toHistoryActivity(Context context, int position) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("position", position);
        start(context, intent);
    }

    /**
     * 播放历史、听书历史按钮：打开在收听历史
     */
    public static void toHistoryActivity(Context context) {
        // Defaults to position 1, the listening history tab.
        toHistoryActivity(context, 1);
    }

    /**
     * 本地音频（直播间添加伴奏时为添加模式），结果回到 requestCode
     */
    public static void toLocalAudioActivity(Activity activity, boolean addMode, int requestCode) {
        Intent intent = new Intent(activity, LocalAudioActivity.class);
        intent.putExtra(LocalAudioActivity.ADD_LOCAL_MUSIC_EXTRA, addMode);
        // Needs a real Activity, because the result comes back to that activity's
        // onActivityResult. The start helper is not used.
        activity.startActivityForResult(intent, requestCode);
    }

    // ================= 账号、会员、充值 =================

    /**
     * 去登录。type 3（AppUtils.isLogin 的“跳转登录”，也从非 Activity 的 Context 调，如登录过期时）打开
     * 注册登录页 NewRegisterActivity（它的“登录”再以 type 1 打开登录弹窗，登录成功后它自己关闭）；
     * 1、2 在 Activity 上打开登录弹窗，type 即 LoginDialog 的 typeUI（1 验证码登录，2 账号密码登录）
     */
    public static void toLoginActivity(Context context, int type) {
        // Only types other than 3, called from an Activity, get the dialog. Type 3, or any type
        // from a non-Activity Context, opens NewRegisterActivity. For example, type 1 passed an
        // application Context still opens the register page.
        if (type != 3 && context instanceof Activity) {
            new LoginDialog((Activity) context, type);
        } else {
            start(context, new Intent(context, NewRegisterActivity.class));
        }
    }

    /**
     * 一键登录页上的 QQ 登录：交给正在显示的登录弹窗处理
     */
    public static void toEmptyActivity(Context context) {
        // Only an EventBus subscriber registered at the moment of posting reacts. If none is
        // registered, nothing happens.
        EventBus.getDefault().post(LoginTypeChangeEnum.QQ);
    }

    public static void toBindPhoneActivity(Context context) {
        start(context, new Intent(context, BindPhoneActivity.class));
    }

    /**
     * 设置：new_version（1 有新版本）
     */
    public static void toSettingActivity(Context context, int newVersion) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("new_version", newVersion);
        start(context, intent);
    }

    /**
     * 签到：sign_bean（SignBean）
     */
    public static void toSignActivity(Context context, SignBean signBean) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra("sign_bean", signBean);
        start(context, intent);
    }

    public static void toVipActivity(Context context) {
        start(context, new Intent(context, VipActivity.class));
    }

    /**
     * 充值：from_buy_chapter（购买章节余额不足时为 true），channel_id（直播间送礼时的频道）
     */
    public static void toRechargeActivity(Context context, String channelId, boolean fromBuyChapter) {
        Intent intent = new Intent(context, RechargeActivity.class);
        // channel_id may be null. The two overloads below always pass null.
        intent.putExtra("channel_id", channelId);
        intent.putExtra("from_buy_chapter", fromBuyChapter);
        start(context, intent);
    }

    public static void toRechargeActivity(Context context, boolean fromBuyChapter) {
        toRechargeActivity(context, null, fromBuyChapter);
    }

    public static void toRechargeActivity(Context context) {
        toRechargeActivity(context, null, false);
    }

    /**
     * 邀请好友：fragment_type（0 或 1，选择页面样式）
     */
    public static void toInviteFriendsActivity(Context context, int fragmentType) {
        Intent intent = new Intent(context, NewInviteFriendsActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        start(context, intent);
    }

    public static void toInviteFriendsActivity(Context context) {
        toInviteFriendsActivity(context, 0);
    }

    /**
     * 已邀请好友列表（弹窗）
     */
    public static void toInviteListActivity(Activity activity) {
        // Shows the list as a dialog on the given activity rather than starting a new screen.
        new InviteListDialog(activity);
    }

    /**
     * 激励视频广告：广告服务不接入，没有可播放的广告
     */
    public static void toMintegralVideoAdActivity(Context context) {
        // No page opens; the user only sees a "no ad" toast.
        ToastUtil.showShort("暂无广告");
    }

    // ================= 网页 =================

    /**
     * 网页：url，book_id（打赏榜等书籍相关页面）
     */
    public static void toWebViewActivity(Context context, String url, String bookId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // book_id is a String here and is null for plain pages, unlike the int book_id used by the
        // book screens.
        intent.putExtra("book_id", bookId);
        start(context, intent);
    }

    public static void toWebViewActivity(Context context, String url) {
        toWebViewActivity(context, url, null);
    }

    /**
     * The same as the overload above, with the arguments in the other order.
     */
    public static void toWebViewActivity(String url, Context context) {
        toWebViewActivity(context, url, null);
    }

    /**
     * 电台网页：url
     */
    public static void toRadioWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, RadioWebViewActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    // ================= 直播 =================

    /**
     * 直播间：channelId，isAnchor，fd（好友邀请来源）
     */
    public static void toLiveRoomActivity(Context context, boolean isAnchor, String fromFriend, String channelId) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        // Uses LiveRoomActivity's own key constants, so sender and reader agree on the key names.
        intent.putExtra(LiveRoomActivity.BUNDLE_KEY_CHANNEL_ID, channelId);
        intent.putExtra(LiveRoomActivity.ISANCHOR, isAnchor);
        intent.putExtra("fd", fromFriend);
        start(context, intent);
    }

    public static void toLiveRoomActivity(Context context, String channelId) {
        toLiveRoomActivity(context, false, null, channelId);
    }

    /**
     * 直播后台服务：channelId，isAnchor
     */
    public static void toLiveRoomService(Context context, boolean isAnchor, String channelId) {
        Intent intent = new Intent(context, LiveRoomService.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("isAnchor", isAnchor);
        // Starts the live room service directly, with the same channelId and isAnchor values the
        // room uses.
        context.startService(intent);
    }

    /**
     * 直播间成员列表：type（1 邀请上麦，2 禁言，其他为观众列表），seatIsOpen
     */
    public static void toLiveMemberListActivity(Context context, int type) {
        // Sends only type. The seatIsOpen flag is set by the other overload.
        Intent intent = new Intent(context, LiveMemberListActivity.class);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * Opens the given class with only seatIsOpen and no type extra.
     */
    public static void toLiveMemberListActivity(Context context, Class<?> cls, boolean seatIsOpen) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("seatIsOpen", seatIsOpen);
        start(context, intent);
    }
}
