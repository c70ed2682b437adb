/*
 * Shows the logged-in user's collected radio stations and keeps that list in step with delete-all,
 * delete-one and pin-to-top commands that arrive as EventBus events. Each time the page becomes
 * visible, it fetches the collect list from the server if the user is logged in and online, and
 * replaces the local copy with the reply. A single-item command is queued in pendingItems before
 * its request goes out. Each reply then takes the oldest queued item of the same kind, delete or
 * pin, to decide which row to remove or move. After every change the empty-state view is toggled
 * and a SizeBean of type 1 carrying the current count is posted on the EventBus.
 */
package com.syvitra.tingshushenqi.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.RadioCollectAdapter;
import com.syvitra.tingshushenqi.bean.ClearCollectRadioItem;
import com.syvitra.tingshushenqi.bean.RadioBean;
import com.syvitra.tingshushenqi.bean.SizeBean;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.enumeration.ClearListEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电台真正的收藏列表
 */
public class RadioCollectFragment extends BaseFragment {
    private View rootView; //根布局
    private URecyclerView recyclerView; //列表
    private RadioCollectAdapter adapter;
    private LinearLayout nullDataLayout; //列表为空的时候
    private ImageView nullDataImage;
    private TextView nullText;
    private OKhttpRequest request;
    private Map<String, String> params;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Items awaiting a reply, oldest first; each success takes the oldest one of its kind.
     */
    private final List<ClearCollectRadioItem> pendingItems = new ArrayList<>();
    private SizeBean sizeBean;
    private final int maxCount = 3;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.collection_fragment_layout, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        // Registration here is undone in onDestroyView, so the onEvent methods receive events only
        // between the two.
        EventBus.getDefault().register(this);
        recyclerView = rootView.findViewById(R.id.recycleView);
        nullDataLayout = rootView.findViewById(R.id.null_data_collect);
        nullDataImage = rootView.findViewById(R.id.null_data_img);
        nullText = rootView.findViewById(R.id.nullText);
        nullDataImage.setImageResource(R.mipmap.white_no_data_history_bg);
        nullText.setText("暂无收藏记录");
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        // onVisibilityChanged and onEvent also create request if it is null, so they do not depend
        // on this having run first.
        request = new OKhttpRequest(this);
        params = new HashMap<>();
        //设置列表数据适配器
        adapter = new RadioCollectAdapter(getActivity(), collectList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setPureScrollModeOn();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean setUserVisibleHint) {
        super.onVisibilityChanged(visible, setUserVisibleHint);
        // When the user is logged out or offline, no request is sent and the current list stays;
        // the empty view is still updated from it.
        if (visible) {
            if (AppUtils.isLogin() && Util.getNetConnectState(getActivity())) {
                if (request == null) {
                    request = new OKhttpRequest(this);
                }
                // The action "getRadioCollect" differs from the address, and handleActionSuccess
                // matches on the action.
                request.get(RadioBean.class, "getRadioCollect", "voicedradio_getCollectList", null);
            }
            updateEmptyView();
        }
    }

    @Override
    public void handleActionError(String action, Object error) {
        super.handleActionError(action, error);
        // A failed delete or pin-to-top drops its item, so the next reply of that kind takes its own.
        if (action.equals(singleClearAction) || action.equals(setTopAction)) {
            // takePending(true) handles pin failures and takePending(false) handles delete
            // failures; the item it returns is simply discarded.
            takePending(action.equals(setTopAction));
        }
    }

    //处理请求成功的数据
    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            if (action.equals("getRadioCollect")) {
                if (null != data) {
                    RadioBean radioBean = (RadioBean) data;
                    if (radioBean != null && radioBean.getLists() != null) {
                        showCollectList(radioBean.getLists());
                    }
                }
            } else if (action.equals("voicedradio_delCollect")) {
                //清空全部
                collectList.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
                ToastUtil.showShort("刪除成功");
            } else if (action.equals(singleClearAction)) {
                //单个删除成功
                ClearCollectRadioItem item = takePending(false);
                if (item == null) {
                    return;
                }
                if (item.getListsBean() == null) {
                    return;
                }
                // Guards against a stale item: if the list was replaced since the event, the
                // removal is skipped instead of touching another row.
                int pos = collectList.indexOf(item.getListsBean());
                if (pos < 0) {
                    return;
                }
                collectList.remove(pos);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                ToastUtil.showShort("刪除成功");
            } else if (action.equals(setTopAction)) {
                ClearCollectRadioItem item = takePending(true);
                if (item == null) {
                    return;
                }
                if (item.getListsBean() == null) {
                    return;
                }
                int pos = collectList.indexOf(item.getListsBean());
                if (pos < 0) {
                    return;
                }
                // Removing and then inserting at index 0 moves the row to the top without
                // duplicating it; pos was checked to be non-negative above.
                collectList.remove(pos);
                collectList.add(0, item.getListsBean());
                adapter.notifyDataSetChanged();
                updateEmptyView();
                ToastUtil.showShort("置顶成功");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 收藏列表为空的视图
     */
    private void updateEmptyView() {
        // The guards let this return quietly while the views have not been found yet.
        if (collectList == null) {
            return;
        }
        if (nullDataLayout == null) {
            return;
        }
        nullDataLayout.setVisibility(collectList.size() == 0 ? View.VISIBLE : View.GONE);
        if (sizeBean == null) {
            sizeBean = new SizeBean();
        }
        // This fragment posts type 1, while RadioHistoryFragment posts type 3 through the same
        // kind of event.
        sizeBean.setType(1);
        sizeBean.setSize(collectList.size());
        EventBus.getDefault().post(sizeBean);
    }


    /**
     * Scans from the front, so the oldest entry of the requested kind wins, and entries of the
     * other kind are skipped rather than removed. Returns null when no entry of that kind is
     * waiting.
     */
    private ClearCollectRadioItem takePending(boolean top) {
        for (int i = 0; i < pendingItems.size(); i++) {
            if (pendingItems.get(i).isTop() == top) {
                return pendingItems.remove(i);
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Given its value here, so it is never null even though the methods above test for null.
     */
    private List<RadioBean.ListsBean> collectList = new ArrayList<>();
    /**
     * These two are action names only. Single deletes and delete-all both call
     * voicedradio_delCollect, and these names keep the replies apart.
     */
    private String singleClearAction = "singleClear";
    private String setTopAction = "setTop";

    /**
     * 点击全部删除 触发事件
     */
    public void onEvent(ClearListEnum data) {
        try {
            // Any other ClearListEnum value is ignored here.
            if (data == ClearListEnum.CLEAR_RADIO_COLLECT_ENUM) {
                if (collectList == null) {
                    return;
                }
                if (collectList.size() == 0) {
                    return;
                }
                // params is shared with the single-item requests, so it is emptied before the new
                // parameters go in.
                if (params.size() != 0) {
                    params.clear();
                }
                // Joins the ids with commas and then cuts the trailing comma; ids 5 and 9 give
                // "5,9," and then "5,9". The size check above guarantees at least one id, so there
                // is always a comma to remove.
                StringBuilder bid = new StringBuilder();
                for (int i = 0; i < collectList.size(); i++) {
                    bid.append(collectList.get(i).getId() + ",");
                }
                bid.delete(bid.length() - 1, bid.length());
                params.put("radio_ids", bid.toString());
                // The list is cleared only when the server confirms, in handleActionSuccess.
                request.get(BaseResponse.class, "voicedradio_delCollect", "voicedradio_delCollect", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示收藏列表
     */
    public void showCollectList(List<RadioBean.ListsBean> radioList) {
        try {
            if (nullDataLayout == null) {
                return;
            }
            if (collectList == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            // A null reply leaves the old items in place; any list, even an empty one, replaces
            // them.
            if (radioList != null) {
                nullDataLayout.setVisibility(View.GONE);
                collectList.clear();
                collectList.addAll(radioList);
                adapter.notifyDataSetChanged();
            }
            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item is queued before its request is sent, so handleActionSuccess or handleActionError
     * can take it back when the reply arrives. An event with no item, or one that arrives while
     * the list is empty, sends nothing and queues nothing.
     */
    public void onEvent(ClearCollectRadioItem pendingItem) {
        try {
            if (pendingItem == null) {
                return;
            }
            if (pendingItem.getListsBean() == null) {
                return;
            }
            if (collectList == null || collectList.size() == 0) {
                return;
            }
            pendingItems.add(pendingItem);
            if (params == null) {
                params = new HashMap<>();
            }
            if (params.size() != 0) {
                params.clear();
            }
            if (pendingItem.isTop()) {
                //置顶
                params.put("radio_id", "" + pendingItem.getListsBean().getId());
                if (request == null) {
                    request = new OKhttpRequest(this);
                }
                request.get(BaseResponse.class, setTopAction, "voicedradio_setTopCollect", params);
            } else {
                //收藏列表单个删除
                params.put("radio_ids", "" + pendingItem.getListsBean().getId());
                if (request == null) {
                    request = new OKhttpRequest(this);
                }
                request.get(BaseResponse.class, singleClearAction, "voicedradio_delCollect", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
