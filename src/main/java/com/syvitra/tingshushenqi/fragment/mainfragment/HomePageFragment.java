/*
 * Shows the home page from one HomePageBean, held in a list that feeds HomePageAdapter2. initViews
 * fills the list from a cached JSON file, and initData requests ApiUrls.index. A successful
 * response replaces the list entry, refreshes the adapter and writes the new bean back to the
 * cache. Swipe-to-refresh repeats the request, and both success and error stop the refresh
 * indicator.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.HomePageAdapter2;
import com.syvitra.tingshushenqi.bean.HomePageBean;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.FileHelper;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, URecyclerView.LoadingListener {
    private View rootView;
    private URecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private OKhttpRequest request;
    private Map<String, String> params;
    private HomePageAdapter2 adapter;
    /**
     * Holds at most one HomePageBean, either the cached copy or the latest response. It stays null
     * until initViews runs.
     */
    private List<HomePageBean> homeData;

    @Override
    public void handleActionError(String action, Object errorMsg) {
        super.handleActionError(action, errorMsg);
        swipeRefresh.setRefreshing(false);
        if (action.equals(ApiUrls.index)) {

        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        swipeRefresh.setRefreshing(false);
        if (action.equals(ApiUrls.index)) {
            // A response that arrives before initViews has created the list is dropped.
            if (homeData == null) {
                return;
            }
            if (homeData.size() != 0) {
                homeData.clear();
            }
            // The old entry has just been cleared, so the list ends up holding only this response.
            HomePageBean homePageBean = (HomePageBean)object;
            homeData.add(homePageBean);
            adapter.notifyDataSetChanged();
            // Writing each successful result lets the next start show it from the cache.
            cacheHomePage();
        }

    }

    private void requestHomePage() {
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        request.get(HomePageBean.class, ApiUrls.index, ApiUrls.index, params);
    }

    /**
     * Writes the first list entry to the "new_home_page" file. Empty lists are skipped, and write
     * failures are printed and ignored.
     */
    private void cacheHomePage() {
        try {
            if (homeData == null || homeData.size() == 0) {
                return;
            }
            FileHelper.writeObjectToJsonFile(getActivity(), "new_home_page", homeData.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the cached bean only if the file reads back a non-null object. Read errors are printed
     * and leave the list empty.
     */
    private void loadCachedHomePage() {
        try {
            HomePageBean homePageBean = FileHelper.readObjectFromJsonFile(getActivity(), "new_home_page", HomePageBean.class);
            if (homePageBean != null) {
                homeData.add(homePageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initExtra() throws Exception {
        super.initExtra();

    }

    @Override
    public void initData() throws Exception {
        super.initData();
        requestHomePage();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void initViews() throws Exception {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefresh = rootView.findViewById(R.id.refreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.blue_color);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeData = new ArrayList<>();
        adapter = new HomePageAdapter2(getActivity(), homeData);
        // The adapter was built on this same list, so cached data loaded here is already present
        // when setAdapter runs.
        loadCachedHomePage();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return rootView = inflater.inflate(R.layout.home_page_fragment, null);
    }

    @Override
    public void onRefresh() {
        // Turns the indicator on and re-requests; handleActionSuccess and handleActionError turn
        // it off.
        swipeRefresh.setRefreshing(true);
        requestHomePage();
    }

    @Override
    public void onLoadMore() {

    }
}
