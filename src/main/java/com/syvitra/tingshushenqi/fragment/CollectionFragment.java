/*
 * Shows the logged-in user's favourite books and keeps the list in step with server deletes and
 * set-tops. The list loads via "getCollect" when the fragment becomes visible (only if logged in,
 * online and the list is empty) or on pull-to-refresh. EventBus events start the changes:
 * CLEAR_COLLECT_ENUM deletes every shown book in one request, and a ClearCollectItem deletes or
 * moves one book to the top. Single-item events wait in pendingItems until their reply comes.
 * After a change, updateEmptyState toggles the empty view and posts a SizeBean with the new count.
 * The fragment registers with EventBus in initViews and unregisters in onDestroyView.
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
import com.syvitra.tingshushenqi.adapter.CollectAdapter;
import com.syvitra.tingshushenqi.bean.ClearCollectItem;
import com.syvitra.tingshushenqi.bean.Collect;
import com.syvitra.tingshushenqi.bean.CollectItem;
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
 * 收藏
 */

public class CollectionFragment extends BaseFragment {

    private View rootView;

    private URecyclerView recyclerView;
    private LinearLayout nullDataLayout;
    private ImageView nullDataImage;
    private TextView nullText;

    private CollectAdapter collectAdapter;

    private final int columnCount = 3;


    /**
     * Handed to the adapter by reference, so edits here show after notifyDataSetChanged.
     */
    private List<CollectItem> collectItems = new ArrayList<>();
    /**
     * Created in initData and also created on demand in the other places that send requests.
     */
    private OKhttpRequest httpRequest;
    /**
     * Reused for every request and cleared first, so earlier keys do not leak into the next
     * request.
     */
    private Map<String, String> params;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Events of the single deletes and set-tops still waiting for a reply, oldest first.
     */
    private final List<ClearCollectItem> pendingItems = new ArrayList<>();
    /**
     * One SizeBean is reused and posted again on every update.
     */
    private SizeBean sizeBean;
    /**
     * Request tags for single-item delete and set-top. Each reply takes the oldest waiting event
     * of its kind.
     */
    private String deleteAction = "singleClear", setTopAction = "setTop";

    /**
     * Skipped while the view is not bound. Otherwise it shows the empty view when the list is
     * empty and posts a SizeBean with type 0 and the current count.
     */
    private void updateEmptyState() {
        if (collectItems == null) {
            return;
        }
        if (nullDataLayout == null) {
            return;
        }
        nullDataLayout.setVisibility(collectItems.size() == 0 ? View.VISIBLE : View.GONE);
        if (null == sizeBean) {
            sizeBean = new SizeBean();
        }
        sizeBean.setType(0);
        sizeBean.setSize(collectItems.size());
        EventBus.getDefault().post(sizeBean);
    }

    /**
     * 数据展示
     *
     * @param collects
     */
    public void showCollects(List<CollectItem> collects) {
        try {
            if (nullDataLayout == null) {
                return;
            }
            if (collectItems == null) {
                return;
            }
            if (collectAdapter == null) {
                return;
            }
            // A null result leaves the old items on screen; any list, even an empty one,
            // replaces them.
            if (collects != null) {
                // Hidden first; updateEmptyState below shows it again if the new list is empty.
                nullDataLayout.setVisibility(View.GONE);
                collectItems.clear();
                collectItems.addAll(collects);
                collectAdapter.notifyDataSetChanged();
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isViewVisible) {
        super.onVisibilityChanged(isVisibleToUser, isViewVisible);
        if (isVisibleToUser) {
            if (AppUtils.isLogin() && Util.getNetConnectState(getActivity())) {
                // A list that already has items is not reloaded when the fragment is shown again;
                // a pull-to-refresh reloads it.
                if (collectItems.isEmpty()) {
                    if (httpRequest == null) {
                        httpRequest = new OKhttpRequest(this);
                    }
                    httpRequest.get(
                            Collect.class,
                            "getCollect",
                            "voiced_getCollect",
                            null);
                }
            }
            updateEmptyState();
        }
    }

    /**
     * Removes and returns the first waiting event of the given kind, or null if there is none.
     * Example: with [delete A, top B, delete C] waiting, a set-top reply takes B and the next
     * delete reply takes A.
     */
    private ClearCollectItem takePending(boolean top) {
        for (int i = 0; i < pendingItems.size(); i++) {
            if (pendingItems.get(i).isTop() == top) {
                return pendingItems.remove(i);
            }
        }
        return null;
    }

    @Override
    public void handleActionError(String what, Object error) {
        super.handleActionError(what, error);
        // A failed delete or set-top drops its event, so the next reply of that kind takes its own.
        if (what.equals(deleteAction) || what.equals(setTopAction)) {
            takePending(what.equals(setTopAction));
        }
        // A failed reload ends the refresh too, so that the next pull sends one again.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void handleActionSuccess(String what, Object respond) {
        super.handleActionSuccess(what, respond);
        try {
            if (what.equals("getCollect")) {
                Collect collect = (Collect) respond;
                if (collect != null) {
                    // A reply with a null list leaves the current items on screen.
                    if (collect.getList() != null) {
                        showCollects(collect.getList());
                    }
                }
            } else if (what.equals("voiced_delCollect")) {
                collectItems.clear();
                collectAdapter.notifyDataSetChanged();
                updateEmptyState();
                ToastUtil.showShort("刪除成功");
            } else if (what.equals(deleteAction)) {
                ClearCollectItem clearCollectItem = takePending(false);
                if (clearCollectItem == null) {
                    return;
                }
                // Skipped if the item is no longer in the list, for example after a refresh
                // replaced it during the request.
                int pos = collectItems.indexOf(clearCollectItem.getCollectItem());
                if (pos < 0) {
                    return;
                }
                collectItems.remove(pos);
                collectAdapter.notifyDataSetChanged();
                updateEmptyState();
                ToastUtil.showShort("刪除成功");
            } else if (what.equals(setTopAction)) {
                ClearCollectItem clearCollectItem = takePending(true);
                if (clearCollectItem == null) {
                    return;
                }
                int pos = collectItems.indexOf(clearCollectItem.getCollectItem());
                if (pos < 0) {
                    return;
                }
                collectItems.remove(pos);
                collectItems.add(0, clearCollectItem.getCollectItem());
                collectAdapter.notifyDataSetChanged();
                ToastUtil.showShort("置顶成功");
            }
            // Every handled reply ends a pull-to-refresh that may be running.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        } catch (Exception e) {
        }

    }

    @Override
    public void initData() throws Exception {
        super.initData();
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        collectAdapter = new CollectAdapter(getActivity(), collectItems);
        recyclerView.setAdapter(collectAdapter);
        // Load-more is off because the collect request sends no page and returns the list in one
        // reply.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A pull sends the same request as becoming visible, but whether or not the list already
        // has items.
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (httpRequest == null) {
                    httpRequest = new OKhttpRequest(CollectionFragment.this);
                }
                httpRequest.get(
                        Collect.class,
                        "getCollect",
                        "voiced_getCollect",
                        null);
            }
        });
    }

    @Override
    public void initViews() throws Exception {
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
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
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.collection_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses params and httpRequest from initData, so it needs initData to have run.
     */
    public void onEvent(ClearListEnum clearListEnum) {
        try {
            if (clearListEnum == ClearListEnum.CLEAR_COLLECT_ENUM) {
                if (collectItems == null) {
                    return;
                }
                // The check for an empty list means at least one id is joined, so the delete below
                // always removes a trailing comma.
                if (collectItems.size() == 0) {
                    return;
                }
                if (params.size() != 0) {
                    params.clear();
                }
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < collectItems.size(); i++) {
                    // Example: book ids 5 and 8 build "5,8," and then "5,8" once the last comma is
                    // removed.
                    ids.append(collectItems.get(i).getBook_id() + ",");
                }
                ids.delete(ids.length() - 1, ids.length());
                params.put("book_ids", ids.toString());
                httpRequest.get(BaseResponse.class,
                        "voiced_delCollect",
                        "voiced_delCollect",
                        params);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set-top or delete for one item, chosen by isTop. The event waits so the success handler
     * knows the item.
     */
    public void onEvent(ClearCollectItem clearCollectItem) {
        try {
            if (clearCollectItem == null || clearCollectItem.getCollectItem() == null) {
                return;
            }
            if (collectItems == null || collectItems.size() == 0) {
                return;
            }
            // Each event waits for its own reply, also when a second one is sent before the first
            // reply comes back.
            pendingItems.add(clearCollectItem);
            if (params == null) {
                params = new HashMap<>();
            }
            if (params.size() != 0) {
                params.clear();
            }
            // Set-top sends book_id to its own endpoint. Delete sends book_ids with a single id to
            // the same endpoint as delete-all, but under deleteAction so the reply is handled per
            // item.
            if (clearCollectItem.isTop()) {
                params.put("book_id", clearCollectItem.getCollectItem().getBook_id() + "");
                if (httpRequest == null) {
                    httpRequest = new OKhttpRequest(this);
                }
                httpRequest.get(BaseResponse.class,
                        setTopAction,
                        "voiced_setTopCollect",
                        params);
            } else {
                params.put("book_ids", clearCollectItem.getCollectItem().getBook_id() + "");
                if (httpRequest == null) {
                    httpRequest = new OKhttpRequest(this);
                }
                httpRequest.get(BaseResponse.class,
                        deleteAction,
                        "voiced_delCollect",
                        params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
