/*
 * Records what the user listened to, both on the server and in a local greenDAO table of
 * HisToryItem rows, and holds a few player helpers. Book plays are posted only for logged-in
 * users. Station plays are always saved locally with an uploaded flag, and posted as well when
 * logged in. The no-argument addListerHistory() later walks the local rows, skips those already
 * uploaded, and marks each row uploaded once its post succeeds. Rows are saved with the book or
 * channel id as their first value and read back with load(id). The startListener methods use the
 * row for the book id kept in PreferenceHelper to decide how to open the player.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.google.gson.Gson;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.StationBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.enumeration.HomeToRecommendEnum;
import com.syvitra.tingshushenqi.greendao.HisToryItemDao;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟后台交互请求接口类
 **/
public class PlayerUtils {

    /**
     * 添加电台历史的接口名
     */
    public static String addVoiceRadio = "voicedradio_addHistory";

    /**
     * 添加播放记录接口
     *
     * @param book       书籍详情
     * @param chapter    章节
     * @param duration   播放时长
     * @param fm_channel 实际播放时长
     */
    public static void addListerHistory(DetailBean book, ChapterListBean chapter, long duration, int fm_channel) {
        // A zero length means nothing was played, so no request is sent. This method never writes
        // the local table; saveHistoryDB(detail, ...) does that separately.
        if (duration == 0) {
            return;
        }
        // Only logged-in users are posted; for guests this call does nothing at all.
        if (AppUtils.isLogin()) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("book_id", book.getBook_id());
                obj.put("chapter_id", chapter.getId());
                // Converts milliseconds to whole seconds with a floor of 1: 65000 gives 65, while
                // 1000 and 800 both give 1, because the test is strictly greater than 1000.
                obj.put("duration", duration > 1000 ? duration / 1000 : 1);
                // The fm_channel argument is sent as a string under real_duration.
                obj.put("real_duration", fm_channel + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<>();
            // The JSON is serialized with Gson and sent as the single "content" form field, the
            // same shape every upload in this class uses.
            params.put("content", new Gson().toJson(obj));
            // No callback is passed, so the outcome is ignored and nothing is marked locally for a
            // retry.
            new OKhttpRequest().post(BaseResponse.class, "addLister", ApiUrls.addHistory, params);
        }

    }

    /**
     * 添加电台播放记录的频道ID和服务接口调用
     *
     * @param station    电台信息
     * @param channel_id 电台频道ID
     */
    public static void addStationHistory(StationBean.Station station, String channel_id, int type) {
        // When logged in, the station is posted and also saved with uploaded true at once, before
        // any response arrives. For guests it is saved with uploaded false so the sync pass can
        // send it later.
        if (AppUtils.isLogin()) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("radio_id", station.getChannelId() + "");
                // The timestamp is in seconds since the epoch, not milliseconds.
                obj.put("add_time", System.currentTimeMillis() / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("content", new Gson().toJson(obj));
            // addVoiceRadio is passed both as the request name and as the endpoint. channel_id is
            // not sent; it is only kept in the local row.
            new OKhttpRequest().post(BaseResponse.class, addVoiceRadio, addVoiceRadio, params);
            saveHistoryDB(station, type, channel_id, true);
        } else {
            saveHistoryDB(station, type, channel_id, false);
        }

    }

    /**
     * 添加广播历史
     */
    public static void saveHistoryDB(StationBean.Station station, int type, String channel_id, boolean uploaded) {
        // Station rows carry 0 where book rows carry the play length, and an empty string where
        // book rows carry the chapter title. The sync pass and DelRadioHistoryDB test
        // getDuration() == 0, and startListener(Context) tests for an empty chapter name, to tell
        // station rows apart. The id doubles as the key, so insertOrReplace keeps one row per
        // channel.
        HisToryItem item = new HisToryItem(Long.valueOf(station.getChannelId()), station.getChannelId(), type, channel_id, System.currentTimeMillis() / 1000, 0, station.getChannelName(), station.getChannelImage(), "", uploaded);
        MyApplication.getDaoSession().getHisToryItemDao().insertOrReplace(item);
    }

    /**
     * 添加听书历史
     */
    public static void saveHistoryDB(DetailBean detail, ChapterListBean chapter, long duration, int fm_channel) {
        HisToryItem item;
        // Book rows are always saved with uploaded false. fm_channel goes into the time value, and
        // the length uses the same ms-to-seconds rule as the upload (65000 gives 65, anything up
        // to 1000 gives 1), so a stored length is never 0.
        item = new HisToryItem(Long.valueOf(detail.getBook_id()), detail.getBook_id(), (int) chapter.getId(), "", fm_channel, duration > 1000 ? (int) (duration / 1000) : 1, detail.getBook_title(), detail.getBook_image(), chapter.getTitle(), false);
        MyApplication.getDaoSession().getHisToryItemDao().insertOrReplace(item);
    }

    /**
     * 上传尚未同步的历史记录
     */
    public static void addListerHistory() {
        // The sync runs only when logged in. Each pending row gets its own request, and rows are
        // visited in the newest-first order of QueryHistoryDB.
        if (AppUtils.isLogin()) {
            List<HisToryItem> itemList = QueryHistoryDB();
            if (itemList != null && itemList.size() > 0) {
                for (final HisToryItem item : itemList) {
                    if (item.getIsUpLoad()) {
                        //说明已经被上传过了
                        continue;
                    }
                    try {
                        JSONObject obj = new JSONObject();
                        String channel_type;
                        // A length of 0 marks a station row. Its book_id holds the channel id, and
                        // add_time is the current time rather than the time stored in the row.
                        if (item.getDuration() == 0) {
                            channel_type = addVoiceRadio;
                            obj.put("radio_id", item.getBook_id() + "");
                            obj.put("add_time", System.currentTimeMillis() / 1000);
                        } else {
                            // Book rows whose time value is above 1000 are skipped and stay
                            // pending: a row with time 1500 is never sent, while one with 600 is.
                            if (item.getTime() > 1000) {
                                continue;
                            }
                            channel_type = ApiUrls.addHistory;
                            obj.put("book_id", item.getBook_id());
                            obj.put("chapter_id", item.getChapter_id());
                            int duration = item.getDuration();
                            // The stored length is already in seconds, so it is sent as is, with a
                            // floor of 1.
                            obj.put("duration", duration > 0 ? duration : 1);
                            obj.put("real_duration", item.getTime() + "");
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("content", new Gson().toJson(obj));
                        // Each request captures its own final item, so the callback marks exactly
                        // the row that was sent.
                        new OKhttpRequest().post(BaseResponse.class, "addListerArr", channel_type, params, new CallBack() {
                            @Override
                            public void success(String url, Object response) {
                                // Only a successful post flips the flag and writes the row back,
                                // which keeps a failed row pending for the next pass.
                                item.setIsUpLoad(true);
                                MyApplication.getDaoSession().getHisToryItemDao().update(item);
                            }

                            // Failure leaves the row untouched, so the next call to this method
                            // retries it.
                            @Override
                            public void fail(String url, Object response) {

                            }
                        });

                    } catch (JSONException e) {
                        // A JSON error skips only this row; the loop carries on with the rest.
                        e.printStackTrace();
                    }


                }
            }
        }
    }


    /**
     * 查询所有观看历史记录
     */
    public static List<HisToryItem> QueryHistoryDB() {
        // Returns every row, both books and stations, ordered by the Time property from highest to
        // lowest.
        return MyApplication.getDaoSession().getHisToryItemDao().queryBuilder().orderDesc(HisToryItemDao.Properties.Time).list();
    }

    /**
     * 查询当前书籍的历史记录
     */
    public static HisToryItem QueryHistoryFirstDB() {
        // NOW_BOOID holds the id last played. It defaults to 0, and greenDAO's load returns null
        // when no row has that key.
        int book_id = PreferenceHelper.getInt(PreferenceHelper.NOW_BOOID, 0);
        HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) book_id);
        return item;
    }

    /**
     * 删除所有观看历史记录
     */
    public static void DelHistoryDB() {
        // Clears the whole table, books and stations alike.
        MyApplication.getDaoSession().getHisToryItemDao().deleteAll();
    }

    /**
     * 查询并删除所有历史记录
     */
    public static void DelBookHistoryDB() {
        // No filter is applied, so every row is loaded and then deleted in one transaction; the
        // ordering does not change which rows are removed.
        List<HisToryItem> item = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder().orderDesc(HisToryItemDao.Properties.Time).list();
        MyApplication.getDaoSession().getHisToryItemDao().deleteInTx(item);
    }

    /**
     * 删除所有广播记录
     */
    public static void DelRadioHistoryDB() {
        // Only rows with a length of 0, which are station rows, are selected and deleted in one
        // transaction.
        List<HisToryItem> item = MyApplication.getDaoSession().getHisToryItemDao().queryBuilder().where(HisToryItemDao.Properties.Duration.eq(0)).orderDesc(HisToryItemDao.Properties.Time).list();
        MyApplication.getDaoSession().getHisToryItemDao().deleteInTx(item);
    }


    /**
     * 删除单条历史记录
     */
    public static void DelHistoryDB(HisToryItem item) {
        // Deletes by the entity's key.
        MyApplication.getDaoSession().getHisToryItemDao().delete(item);
    }

    /**
     * 按ID删除单条历史记录
     */
    public static void DelSingleHistoryDB(long id) {
        // The id is the book or channel id the row was saved under.
        MyApplication.getDaoSession().getHisToryItemDao().deleteByKey(id);
    }

    /**
     * 购买章节
     *
     * @param i        书籍ID
     * @param isSound  章节ID
     * @param price    购买数量
     * @param isHiht   失败时是否提示
     * @param callBack 购买成功回调
     */
    public static void buyChapter(final int i, long isSound, int price, boolean isHiht, final CallBack callBack) {
        // Going by the Javadoc, i is the book id, isSound the chapter id and price the number of
        // chapters. All three go as string query parameters in a GET to voicedbook_subscribe.
        Map<String, String> map = new HashMap<>();
        map.put("book_id", i + "");
        map.put("chapter_id", isSound + "");
        map.put("number", price + "");
        new OKhttpRequest().get(BaseResponse.class, "buyChapter", "voicedbook_subscribe", map, new CallBack() {
            @Override
            public void success(String url, Object response) {
                // On success any server message is shown, whatever the value of isHiht.
                BaseResponse entity = (BaseResponse) response;
                if (!TextUtils.isEmpty(entity.getMessage())) {
                    ToastUtil.showShort(entity.getMessage());
                }
                // Lowers the cached balance by the amount the server reports, so the shown balance
                // updates without a refetch; a charge of 0 or less leaves it alone.
                if (entity.getConsume_price() > 0) {
                    UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() - entity.getConsume_price());
                }
                // The caller gets an empty url and a null response, so it learns only that the
                // purchase went through. It is never called on failure.
                if (callBack != null) {
                    callBack.success("", null);
                }
            }

            @Override
            public void fail(String url, Object response) {
                // The cast and the message read sit in a try, so a null or unexpected response is
                // printed instead of thrown. isHiht only decides whether the message is shown.
                try {
                    BaseResponse entity = (BaseResponse) response;
                    if (!TextUtils.isEmpty(entity.getMessage())) {
                        if (isHiht) {
                            ToastUtil.showShort(entity.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Closes each stream in turn. A null array returns at once, null entries are skipped, and each
     * close has its own try, so an IOException on one does not stop the others.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null)
            return;
        for (Closeable cb : closeables) {
            try {
                if (null == cb)
                    continue;
                cb.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the player for a book. A null detail does nothing.
     */
    public static void startListener(Context context, DetailBean detail) {
        if (detail != null) {
            //正在播放此书
            int book_id = PreferenceHelper.getInt(PreferenceHelper.NOW_BOOID, 0);
            // The book is the one last played, going by the NOW_BOOID preference.
            if (book_id == detail.getBook_id()) {
                //正在播放
                if (PreferenceHelper.getIsPlay()) {
                    // While it is playing, the player opens with zeros and false, which carries on
                    // the current session instead of loading from history.
                    ActivityUtil.toPlayerActivity(context, 0, 0, false);
                } else {
                    // When it is not playing, the player resumes from the saved row's chapter and
                    // length; with no row, it starts the book from scratch with chapter 0 and
                    // true.
                    HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) detail.getBook_id());
                    if (item != null) {
                        ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                    } else {
                        ActivityUtil.toPlayerActivity(context, detail.getBook_id(), 0, true);
                    }
                }
            } else {
                // For any other book, the same resume-or-start lookup is made by that book's id.
                HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) detail.getBook_id());
                if (item != null) {
                    ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                } else {
                    ActivityUtil.toPlayerActivity(context, detail.getBook_id(), 0, true);
                }
            }
        }
    }


    /**
     * Opens the player for whatever was last active, taking no book from the caller.
     */
    public static void startListener(Context context) {
        //正在播放
        if (PreferenceHelper.getIsPlay()) {
            // The radio flag picks the "RadioStation" entry with zero ids over the book player.
            if (PreferenceHelper.getIs_radio_station()) {
                ActivityUtil.toPlayerActivity(context, "RadioStation", 0, 0, 0);
            } else {
                ActivityUtil.toPlayerActivity(context, 0, 0, false);
            }
        } else {
            // When nothing is playing, the row for NOW_BOOID is loaded; it is null if the default
            // 0 or an id with no row is stored.
            HisToryItem item = QueryHistoryFirstDB();
            if (item != null) {
                // An empty chapter name marks a station row, which opens as radio with its stored
                // ids and a length of 0.
                if (TextUtils.isEmpty(item.getChapter_name())) {
                    ActivityUtil.toPlayerActivity(context, "RadioStation", item.getBook_id(), item.getChapter_id(), 0);
                } else {
                    ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                }
            } else {
                // With no history at all, no player opens; instead the recommend event is posted
                // on EventBus for its subscribers.
                EventBus.getDefault().post(HomeToRecommendEnum.TO_RECOMMEND_ENUM);
            }
        }
    }

    /**
     * Returns the position of the first chapter whose getChapter_id matches. The result is 0 for a
     * null or empty list and also when nothing matches, so 0 cannot tell the first chapter from a
     * miss: with ids [11, 12, 13], 13 gives 2 and 99 gives 0.
     */
    public static int getChapterNameAndIndex(int chapter_id, List<ChapterListBean> chapterList) {
        int index = 0;
        if (chapterList == null || chapterList.size() == 0) {
            return index;
        }
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapter_id == chapterList.get(i).getChapter_id()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Uses a default length of 200 ms.
     */
    public static Animation shakeAnimation(View view, int start, int end) {
        return shakeAnimation(view, 200, start, end);
    }

    public static Animation shakeAnimation(View view, int time, int start, int end) {
        // Rotates from start to end degrees around a pivot 40 dp right of and 35 dp below the
        // view's top-left corner, converted to pixels with the application context.
        Animation anim1 = new RotateAnimation(start, end, Util.dp2px(MyApplication.getInstance(), 40), Util.dp2px(MyApplication.getInstance(), 35));
        LinearInterpolator lin = new LinearInterpolator();
        anim1.setInterpolator(lin);
        anim1.setDuration(time);
        // fillAfter keeps the view at the end angle once the animation stops, instead of snapping
        // back.
        anim1.setFillAfter(true);
        // The animation starts at once and is also returned, so the caller can cancel it or add a
        // listener.
        view.startAnimation(anim1);
        return anim1;
    }
}
