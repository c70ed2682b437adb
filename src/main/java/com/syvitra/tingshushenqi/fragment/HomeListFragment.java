/*
 * Loads a paged list from ApiUrls.recentUpdate into a ChoiceAdapter, appending each page and
 * starting over at page 1 on a swipe refresh. initData sends the request for the current page, and
 * the success and error callbacks advance or roll back the page counters that onLoadMore checks.
 * The loading and refreshPending flags keep a refresh from overlapping a request in flight: the
 * refresh waits and runs once the reply arrives.
 */
package com.syvitra.tingshushenqi.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.ChoiceAdapter;
import com.syvitra.tingshushenqi.bean.SyBean;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载精选列表
 *
 */
public class HomeListFragment extends BaseFragment implements URecyclerView.LoadingListener {

    private List<SyBean.ListBean> list = new ArrayList<>();//集合数据
    private int page = 1;//当前页
    /**
     * Page number of the request last sent; onLoadMore only sends another request once page has
     * moved past it, which happens after a non-empty reply.
     */
    private int maxPage = 1;//最大页
    private boolean loading;//请求进行中
    private boolean refreshPending;//请求结束后再刷新
    private SwipeRefreshLayout refreshLayout;
    private ChoiceAdapter adapter;

    public static HomeListFragment newInstance() {
        HomeListFragment fragment = new HomeListFragment();
        return fragment;
    }

    public void refresh() {
        // A refresh during a request is held back rather than sent alongside it; both callbacks
        // rerun it once the current reply is in.
        if (loading) {
            refreshPending = true;
            return;
        }
        try {
            page = 1;
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String actionId, Object result) {
        super.handleActionError(actionId, result);
        // Rolling maxPage back below page lets the next scroll retry the failed page: a failure on
        // page 3 leaves page 3 and maxPage 2.
        maxPage = page - 1;
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            refresh();
            return;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void handleActionSuccess(String actionId, Object result) {
        super.handleActionSuccess(actionId, result);
        dismissDialog();
        loading = false;
        // The reply belongs to the request sent before the refresh, so it is dropped unread and
        // page 1 is requested instead; the spinner stays on until that reply.
        if (refreshPending) {
            refreshPending = false;
            refresh();
            return;
        }
        refreshLayout.setRefreshing(false);
        SyBean saveList = (SyBean) result;
        // Page 1 replaces the list, which is cleared in place because the adapter holds this same
        // instance.
        if (page == 1) {
            list.clear();
        }
        // Only a non-empty page advances page; an empty one leaves page equal to maxPage, so
        // onLoadMore stops requesting.
        if (saveList.getList() != null && saveList.getList().size() > 0) {
            page++;
            list.addAll(saveList.getList());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        super.initData();
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Setting maxPage to page blocks onLoadMore until this reply advances page, so scrolling
        // cannot send the same page twice.
        maxPage = page;
        loading = true;
        new OKhttpRequest(this).getDemo(SyBean.class, "HomeList", ApiUrls.recentUpdate, params);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_item_list, null);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.square_comment_selector);
        URecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setStartLoadMorePos(2);
        recyclerView.setLoadingListener(this);
        adapter = new ChoiceAdapter(list, getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onLoadMore() {
        if (page > maxPage) {
            try {
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
