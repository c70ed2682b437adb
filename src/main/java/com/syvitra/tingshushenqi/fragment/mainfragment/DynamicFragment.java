/*
 * Shows a paged feed of subscription updates in an auto-scrolling list, with pull-to-refresh and a
 * placeholder for empty data or no network. requestDynamics sends the current page number.
 * handleActionSuccess replaces the list on page 1 and appends on later pages, then advances the
 * page and updates which view is visible. Auto-scrolling starts only when more than 10 items are
 * loaded, and it is stopped and restarted as the fragment is hidden, shown, paused and resumed. A
 * pull-down or a RefreshDynamicEnum event on the bus reloads from page 1.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.DynamicAdapter;
import com.syvitra.tingshushenqi.bean.DynamicBean;
import com.syvitra.tingshushenqi.enumeration.RefreshDynamicEnum;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.view.AutoPollRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends BaseFragment {

    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private AutoPollRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView retryButton;
    private TextView messageText;
    private ImageView emptyImage;
    private OKhttpRequest request;
    private Map<String, String> params;
    private List<DynamicBean.ListsBean> dynamicList;
    private DynamicAdapter adapter;
    /**
     * Next page to request. reloadFromFirstPage sets it to 1, and each non-empty response
     * increments it.
     */
    private int page = 1;
    private int startPage = 1;

    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeForChildren) {
        super.onVisibilityChanged(visible, invokeForChildren);
        try {
            if (visible && getActivity() != null) {
                if (adapter != null) {
                    if (dynamicList != null && dynamicList.size() > 10) {
                        recyclerView.start();
                    }
                }
            } else if (!visible && getActivity() != null) {
                if (adapter != null) {
                    if (dynamicList != null && dynamicList.size() > 10) {
                        recyclerView.stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleActionError(String action, Object errorMsg) {
        super.handleActionError(action, errorMsg);
        // Closes both the refresh and the load-more indicators, so a failed request does not leave
        // a spinner running.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        try {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();

            if (action.equals("voiced_subscribeDynamic") && object != null) {
                DynamicBean dynamicBean = (DynamicBean) object;
                // A missing or empty list returns before anything is cleared, so a reload that
                // yields nothing keeps the items already shown and leaves page unchanged.
                if (dynamicBean.getLists() == null || dynamicBean.getLists().size() == 0) {
                    return;
                }
                // Page 1 replaces the old items. For example, after a refresh page is 1, so the
                // list is cleared, the new items are added and page becomes 2.
                if (page == 1) {
                    dynamicList.clear();
                }
                page++;
                dynamicList.addAll(dynamicBean.getLists());
                adapter.notifyDataSetChanged();
                updateListVisibility();
                // Auto-scrolling starts once the list holds 11 or more items.
                if (dynamicList.size() > 10) {
                    recyclerView.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the request object and parameter map once and reuses them. The map is cleared and
     * given only the page number, and the action name identifies the response in the callbacks.
     */
    private void requestDynamics() {
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("page", page + "");
        request.get(DynamicBean.class, "voiced_subscribeDynamic", "voiced_subscribeDynamic", params);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // A pull-down restarts the feed from page 1.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                reloadFromFirstPage();
            }
        });

    }

    /**
     * Picks the placeholder content by connectivity. With a network it shows the no-data text and
     * icon and hides the retry button; without one it shows the no-network text and icon and shows
     * retry.
     */
    private void updateEmptyState() {
        if (NetworkUtil2.isNetworkConnected()) {
            messageText.setText(R.string.no_data);
            retryButton.setVisibility(View.GONE);
            emptyImage.setImageResource(R.mipmap.nodata_icon);
        } else {
            messageText.setText(R.string.no_net_work);
            retryButton.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.mipmap.white_no_net_icon);
        }
    }

    private void reloadFromFirstPage() {
        page = 1;
        startPage = page;
        requestDynamics();
    }

    /**
     * Refreshes the placeholder content first so it matches current connectivity. It then shows
     * the placeholder for an empty list and shows the list otherwise.
     */
    private void updateListVisibility() throws Exception {
        if (dynamicList == null) {
            return;
        }
        updateEmptyState();
        if (dynamicList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() throws Exception {
        EventBus.getDefault().register(this);
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        emptyLayout = rootView.findViewById(R.id.noDataLayout);
        retryButton = rootView.findViewById(R.id.nullBtn);
        emptyImage = rootView.findViewById(R.id.nullImg);
        messageText = rootView.findViewById(R.id.message);
        // updateListVisibility, called later in this method, replaces this text through
        // updateEmptyState.
        messageText.setText(R.string.no_dynamic_text);

        dynamicList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout places the first item at the bottom of the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DynamicAdapter(getActivity(), dynamicList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        // The placeholder state below is set right after the request is sent, from whatever the
        // list holds at that moment.
        requestDynamics();
        updateListVisibility();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests the current page again without resetting it. Without a network it
                // only shows a toast.
                if (NetworkUtil2.isNetworkConnected()) {
                    requestDynamics();
                } else {
                    ToastUtil.showShort(R.string.no_net_work);
                }
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return rootView = inflater.inflate(R.layout.dynamic_fragment_layout, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the EventBus registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RefreshDynamicEnum on the bus, including the one FindFragment posts on every page
     * change, reloads the feed from page 1.
     */
    public void onEvent(RefreshDynamicEnum refreshDynamicEnum) {
        reloadFromFirstPage();
    }

    /**
     * Mirrors the visibility handling: scrolling stops here and restarts in onResume, only when
     * more than 10 items are loaded. recyclerView is null until initViews runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            if (dynamicList != null && dynamicList.size() > 10) {
                recyclerView.stop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            if (dynamicList != null && dynamicList.size() > 10) {
                recyclerView.start();
            }
        }
    }
}
