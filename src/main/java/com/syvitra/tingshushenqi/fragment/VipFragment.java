/*
 * Member-centre page that shows placeholder rows to logged-in users and the outLogin view
 * otherwise, switching between them as login-state events arrive through EventBus. initViews reads
 * vipType from the arguments, finds the views, sets visibility, builds the adapter and fills the
 * list, each step needing the ones before it. Refresh and load-more bring no data: a refresh only
 * stops its indicator.
 */
package com.syvitra.tingshushenqi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.VipAdapter;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心
 */
public class VipFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, URecyclerView.LoadingListener {

    private SwipeRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    //会员列表的状态
    private int vipType;
    private View rootView;
    private List<String> list;
    private VipAdapter adapter;
    private TextView loginOutView;

    /**
     * vipType sets the row count loadPlaceholders uses and is also handed to the adapter.
     */
    public static VipFragment newInstance(int vipType) {
        VipFragment vipFragment = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("vipType", vipType);
        vipFragment.setArguments(bundle);
        return vipFragment;
    }

    private void initAdapter() {
        list = new ArrayList<>();
        adapter = new VipAdapter(getActivity(), list, vipType);
        refreshLayout.setColorSchemeResources(R.color.refresh_color);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void updateLoginState() {
        // Exactly one of the list and the outLogin view is visible, chosen by AppUtils.isLogin()
        // at the time of the call.
        if (AppUtils.isLogin()) {
            refreshLayout.setVisibility(View.VISIBLE);
            loginOutView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            loginOutView.setVisibility(View.VISIBLE);
        }
    }

    private void loadPlaceholders() {
        // Returns early if initAdapter has not yet created the list and adapter.
        if (list == null) {
            return;
        }
        if (list.size() != 0) {
            list.clear();
        }
        // vipType 0 gets 20 identical placeholder rows, and any other type gets one.
        int count = 1;
        if (vipType == 0) {
            count = 20;
        }
        for (int index = 0; index < count; index++) {
            list.add("哈哈");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        recyclerView.setLoadingListener(this);
        refreshLayout.setOnRefreshListener(this);
        loginOutView.setOnClickListener(this);
    }

    @Override
    public void initViews() throws Exception {
        // Registered here and unregistered in onDestroy, so onEvent receives LoginStateEnum posts
        // between the two.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        vipType = bundle.getInt("vipType");
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        loginOutView = rootView.findViewById(R.id.outLogin);
        updateLoginState();
        initAdapter();
        // Needs the list and adapter from initAdapter; called any earlier it would do nothing.
        loadPlaceholders();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.vip_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.outLogin:
                AppUtils.isLogin(getActivity());
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LoginStateEnum type) {
        // A login refills the rows before showing the list; a logout only hides the list and
        // leaves its rows in place. Other values are ignored.
        if (type == LoginStateEnum.SUCCESS) {
            loadPlaceholders();
            updateLoginState();
        } else if (type == LoginStateEnum.OUT_LOGIN) {
            updateLoginState();
        }
    }


    @Override
    public void onRefresh() {
        // Nothing is reloaded; the indicator is stopped at once so it does not keep spinning.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {

    }
}
