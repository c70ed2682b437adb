/*
 * Shows the radio listening history: logged-in, online users get it from the server, and anyone
 * else gets it from the local greenDAO HisToryItem table. Delete-all and delete-one commands
 * arrive as EventBus events. When the user is logged in, each command goes to the server, and the
 * list and the local database change only on a successful reply. When the user is logged out, they
 * change at once. Single deletes waiting for a reply sit in pendingItems and are confirmed in the
 * order they were sent, and every change toggles the empty view and posts a SizeBean of type 3
 * with the current count.
 */
package com.syvitra.tingshushenqi.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.RadioHistoryAdapter;
import com.syvitra.tingshushenqi.bean.ClearHistoryRadioItem;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.RadioBean;
import com.syvitra.tingshushenqi.bean.SizeBean;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.enumeration.ClearListEnum;
import com.syvitra.tingshushenqi.greendao.HisToryItemDao;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 电台真正的历史列表
 */
public class RadioHistoryFragment extends BaseFragment {
    private View rootView; //根布局
    private URecyclerView recyclerView; //列表
    private RadioHistoryAdapter adapter;
    private LinearLayout nullDataLayout; //列表为空的时候
    private ImageView nullDataImage;
    private TextView nullText;
    private OKhttpRequest request;
    private Map<String, String> params;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Items of the single deletes still waiting for a reply (logged-in users), oldest first.
     */
    private final List<RadioBean.ListsBean> pendingItems = new ArrayList<>();
    private SizeBean sizeBean;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.history_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        // Registration here is undone in onDestroyView; the onEvent methods receive events only in
        // between.
        EventBus.getDefault().register(this);
        recyclerView = rootView.findViewById(R.id.listen_history);
        nullDataLayout = rootView.findViewById(R.id.null_data);
        nullDataImage = rootView.findViewById(R.id.null_data_img);
        nullText = rootView.findViewById(R.id.nullText);
        nullDataImage.setImageResource(R.mipmap.white_no_data_history_bg);
        nullText.setText("暂无历史记录");
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        refreshLayout.setPureScrollModeOn();
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        request = new OKhttpRequest(this);
        params = new HashMap<>();
        //设置列表数据适配器
        adapter = new RadioHistoryAdapter(getActivity(), historyList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean setUserVisibleHint) {
        super.onVisibilityChanged(visible, setUserVisibleHint);
        if (visible) {
            try {
                // Only a logged-in and online user reads the server list; any other case,
                // including logged in but offline, reads the local table.
                if (AppUtils.isLogin() && Util.getNetConnectState(getActivity())) {
                    if (request == null) {
                        request = new OKhttpRequest(this);
                    }
                    request.get(RadioBean.class, "getRadioHistory", "voicedradio_getHistoryList", null);
                } else {
                    // Takes local rows whose Duration equals 0, newest Time first. Each becomes a
                    // ListsBean, with book_id copied as the id, chapter_id as type_id, and the
                    // book name, image and channel type copied across.
                    List<HisToryItem> hisToryItemList = MyApplication.getInstance().getHisToryItemDao().queryBuilder()
                            .where(HisToryItemDao.Properties.Duration.eq(0))
                            .orderDesc(HisToryItemDao.Properties.Time).list();
                    Log.d("radioList", "获取电台列表长度=" + hisToryItemList.size());
                    List<RadioBean.ListsBean> listsBeanList = new ArrayList<>();
                    for (int i = 0; i < hisToryItemList.size(); i++) {
                        RadioBean.ListsBean listsBean = new RadioBean.ListsBean();
                        listsBean.setId(hisToryItemList.get(i).getBook_id());
                        listsBean.setType_id(hisToryItemList.get(i).getChapter_id());
                        listsBean.setName(hisToryItemList.get(i).getBook_name());
                        listsBean.setImage(hisToryItemList.get(i).getBook_image());
                        listsBean.setType(hisToryItemList.get(i).getChannel_type());
                        listsBeanList.add(listsBean);
                    }
                    // The local rows replace the shown list even when there are none.
                    showHistoryList(listsBeanList);
                }
                // Runs before the server reply arrives; the reply handler updates the empty view
                // again once the server list is shown.
                updateEmptyView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //处理请求失败的数据
    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        // A failed single delete drops its item, so the next reply takes its own.
        if (action.equals(singleClearAction) && !pendingItems.isEmpty()) {
            pendingItems.remove(0);
        }
        try {
            // The error data's text is parsed as JSON and its message field is shown as a toast;
            // data that is null, is not such JSON or has no message only prints a stack trace.
            String msg = new JSONObject(data.toString()).getString("message");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showShort(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //处理请求成功的数据
    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            if (action.equals("getRadioHistory")) {
                if (null != data) {
                    RadioBean radioBean = (RadioBean) data;
                    // A reply without lists leaves the current list and the empty view unchanged.
                    if (radioBean != null && radioBean.getLists() != null) {
                        showHistoryList(radioBean.getLists());
                        updateEmptyView();
                    }
                }
            } else if (action.equals("voicedradio_delHistory")) {
                //清空全部
                historyList.clear();
                PlayerUtils.DelRadioHistoryDB();
                adapter.notifyDataSetChanged();
                updateEmptyView();
                ToastUtil.showShort("刪除成功");
            } else if (action.equals(singleClearAction)) {
                //历史列表单个删除成功
                if (pendingItems.isEmpty()) {
                    return;
                }
                // The oldest waiting delete is the one confirmed; it is removed as an item, so an
                // earlier removal cannot shift it onto another row.
                RadioBean.ListsBean item = pendingItems.remove(0);
                // remove(Object) drops the first element equal to item. If the list was replaced
                // since the event and holds no equal element, nothing is removed, but the local
                // row is still deleted by its id.
                historyList.remove(item);
                PlayerUtils.DelSingleHistoryDB(item.getId());
                adapter.notifyDataSetChanged();
                updateEmptyView();
                ToastUtil.showShort("刪除成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 浏览记录为空的视图
     */
    private void updateEmptyView() {
        if (historyList == null) {
            return;
        }
        if (nullDataLayout == null) {
            return;
        }
        nullDataLayout.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
        if (sizeBean == null) {
            sizeBean = new SizeBean();
        }
        // This fragment posts type 3, while RadioCollectFragment posts type 1 through the same
        // kind of event.
        sizeBean.setType(3);
        sizeBean.setSize(historyList.size());
        EventBus.getDefault().post(sizeBean);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Given its value here and afterwards only changed in place, so the null checks below never
     * find it null.
     */
    private List<RadioBean.ListsBean> historyList = new ArrayList<>();
    /**
     * Action name only: single deletes and delete-all both call voicedradio_delHistory, and this
     * name keeps the single-delete reply apart.
     */
    private String singleClearAction = "singleClear";

    /**
     * 点击全部删除 触发事件
     */
    public void onEvent(ClearListEnum data) {
        try {
            if (data == ClearListEnum.CLEAR_RADIO_HISTORY_ENUM) {
                if (historyList == null) {
                    return;
                }
                if (historyList.size() == 0) {
                    return;
                }
                // When logged in, the server is asked first; when logged out, the local table and
                // the list are cleared at once.
                if (AppUtils.isLogin()) {
                    //已登录时请求服务器删除
                    if (params.size() != 0) {
                        params.clear();
                    }
                    // Joins the ids with commas and cuts the trailing comma; ids 5 and 9 give
                    // "5,9," and then "5,9". The size check above guarantees at least one id.
                    StringBuilder bid = new StringBuilder();
                    for (int i = 0; i < historyList.size(); i++) {
                        bid.append(historyList.get(i).getId() + ",");
                    }
                    bid.delete(bid.length() - 1, bid.length());
                    params.put("radio_ids", bid.toString());
                    // historyList stays as it is until handleActionSuccess sees
                    // voicedradio_delHistory.
                    request.get(BaseResponse.class, "voicedradio_delHistory", "voicedradio_delHistory", params);
                } else {
                    PlayerUtils.DelRadioHistoryDB();
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showShort("刪除成功");
                    updateEmptyView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示历史列表
     */
    public void showHistoryList(List<RadioBean.ListsBean> radioList) {
        try {
            if (nullDataLayout == null) {
                return;
            }
            if (historyList == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            // A null list keeps the current items and leaves the empty view as it is.
            if (radioList != null) {
                // Sets visibility from the new list directly; the callers then run
                // updateEmptyView, which sets it again and posts the count.
                nullDataLayout.setVisibility(radioList.size() == 0 ? View.VISIBLE : View.GONE);
                historyList.clear();
                historyList.addAll(radioList);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An event with no item, or one that arrives while the list is empty, is dropped.
     */
    public void onEvent(ClearHistoryRadioItem pendingItem) {
        try {
            if (pendingItem == null) {
                return;
            }
            if (pendingItem.getHisToryItem() == null) {
                return;
            }
            if (historyList == null) {
                return;
            }
            if (historyList.size() == 0) {
                return;
            }
            if (AppUtils.isLogin()) {
                // Queued before the request goes out. The success and error handlers both take the
                // oldest entry, so replies are paired with requests in sending order.
                pendingItems.add(pendingItem.getHisToryItem());
                if (params == null) {
                    params = new HashMap<>();
                }
                if (params.size() != 0) {
                    params.clear();
                }
                //历史列表单个删除
                params.put("radio_ids", "" + pendingItem.getHisToryItem().getId());
                if (request == null) {
                    request = new OKhttpRequest(this);
                }
                request.get(BaseResponse.class, singleClearAction, "voicedradio_delHistory", params);
            } else {
                PlayerUtils.DelSingleHistoryDB(pendingItem.getHisToryItem().getId());
                // When logged out, the row is removed by the position carried in the event rather
                // than by matching the item; the local row goes by id just above.
                historyList.remove(pendingItem.getPos());
                adapter.notifyDataSetChanged();
                ToastUtil.showShort("刪除成功");
                updateEmptyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
