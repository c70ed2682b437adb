/*
 * Shows one ranking list whose kind is the integer passed to newInstance and sent as the "type"
 * parameter of the "voiced_rank" request. initViews sets up the list and empty-state views and
 * fires the first request; pull-to-refresh and the retry button fire it again. Each reply with
 * items replaces the list contents in place and redraws, while replies with no items change
 * nothing. Load-more is switched off, so the LoadingListener callback has no work.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.HomeListAdapter;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.bean.RecommendBean;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankFragment2 extends BaseFragment implements URecyclerView.LoadingListener {
    private View rootView;
    private int fragmentType;
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private TextView messageText;
    private TextView nullButton;
    private ImageView nullImage;

    private OKhttpRequest httpRequest;
    private Map<String, String> params;

    private List<ListBean> dataList;

    private HomeListAdapter adapter;

    /**
     * Stores the rank type under "fragment_type", the key initViews reads. A fragment created any
     * other way has null arguments, and initViews throws.
     */
    public static RankFragment2 newInstance(int paramInt) {
        RankFragment2 localHomeFragmentTwo = new RankFragment2();
        Bundle localBundle = new Bundle();
        localBundle.putInt("fragment_type", paramInt);
        localHomeFragmentTwo.setArguments(localBundle);
        return localHomeFragmentTwo;
    }

    /**
     * Clears the params map and sends only the rank type as text, so type 2 becomes "2". The reply
     * arrives in handleActionSuccess under the "voiced_rank" tag.
     */
    private void loadRankData() {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("type", fragmentType + "");
        httpRequest.get(RecommendBean.class, "voiced_rank", "voiced_rank", params);
    }

    /**
     * Picks the empty-state content from connectivity at call time. Online shows the no-data text
     * and image with the retry button hidden; offline shows the no-network text and image with the
     * retry button visible.
     */
    private void updateNoDataView() {
        if (NetworkUtil2.isNetworkConnected()) {
            messageText.setText(R.string.no_data);
            nullButton.setVisibility(View.GONE);
            nullImage.setImageResource(R.mipmap.nodata_icon);
        } else {
            messageText.setText(R.string.no_net_work);
            nullButton.setVisibility(View.VISIBLE);
            nullImage.setImageResource(R.mipmap.white_no_net_icon);
        }
    }

    /**
     * Shows the empty layout instead of the list when dataList holds nothing. initViews calls it
     * right after sending the request, while the list is still empty, so the empty state stays up
     * until a reply with items arrives.
     */
    private void updateListVisibility() throws Exception {
        if (dataList == null) return;
        updateNoDataView();
        if (dataList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void handleActionError(String paramString, Object paramObject) {
        super.handleActionError(paramString, paramObject);
        // Both finish calls stop any running refresh animation, so a failed pull does not leave
        // the spinner showing.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            if (action.equals("voiced_rank")) {
                if (result == null) return;
                RecommendBean bean = (RecommendBean) result;
                // A null reply or one with no items returns before touching dataList, so the
                // ranking already shown, or the initial empty state, stays on screen.
                if (bean.getLists() == null || bean.getLists().size() == 0) return;
                // The list is refilled in place with clear and addAll, then the adapter is
                // notified before visibility is recomputed.
                dataList.clear();
                dataList.addAll(bean.getLists());
                adapter.notifyDataSetChanged();
                updateListVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadRankData();
            }
        });
    }

    @Override
    public void initViews() throws Exception {
        // Read first because loadRankData, later in this method, sends it.
        this.fragmentType = getArguments().getInt("fragment_type");

        this.refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        this.recyclerView = rootView.findViewById(R.id.uRecyclerView);
        this.noDataLayout = rootView.findViewById(R.id.noDataLayout);
        this.messageText = rootView.findViewById(R.id.message);
        this.nullButton = rootView.findViewById(R.id.nullBtn);
        this.nullImage = rootView.findViewById(R.id.nullImg);

        messageText.setText(R.string.no_data_text);
        dataList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeListAdapter(getActivity(), dataList, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);

        refreshLayout.setFloatRefresh(true);
        // Load-more is disabled, which is why onLoadMore is empty; only pull-to-refresh and the
        // retry button reload.
        refreshLayout.setEnableLoadmore(false);
        loadRankData();
        updateListVisibility();

        nullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry sends the request only when online. Otherwise a no-network toast is shown
                // and the empty state is unchanged.
                if (NetworkUtil2.isNetworkConnected()) {
                    loadRankData();
                } else {
                    ToastUtil.showShort(R.string.no_net_work);
                }
            }
        });

    }

    @Override
    public View createContentView(LayoutInflater paramLayoutInflater) {
        this.rootView = paramLayoutInflater.inflate(R.layout.rank_in_fragment_layout, null);
        return this.rootView;
    }

}
