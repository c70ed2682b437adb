/*
 * Shows radio search results for one keyword in a paged list, and falls back to recommended radios
 * only when nothing has been shown yet. search or initViews sets the keyword and calls loadData,
 * and handleActionSuccess fills dataList for SearchRadioAdapter and switches the empty layout.
 * page and lastRequestedPage allow one onLoadMore request per page. Refresh and search restart
 * latestRequests and reset both to 1.
 */
package com.syvitra.tingshushenqi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.adapter.SearchRadioAdapter;
import com.syvitra.tingshushenqi.bean.search.RadioListBean;
import com.syvitra.tingshushenqi.callback.LatestRequests;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRadioFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private OKhttpRequest httpRequest;
    private LinearLayout emptyLayout;
    private TextView messageView;
    private URecyclerView recyclerView;
    private SearchRadioAdapter adapter;
    private List<RadioListBean.ListsBean> dataList;
    private Map<String, String> requestParams;
    /**
     * Next page to request; every successful reply adds 1.
     */
    private int page = 1;
    private final LatestRequests latestRequests = new LatestRequests(this);
    /**
     * Last page sent by onLoadMore. It equals page while that request is in flight, which blocks
     * repeats.
     */
    private int lastRequestedPage = 1;
    private String keyword;
    private View rootView;
    /**
     * Category from the fragment_index argument, sent as the type parameter.
     */
    private int type;
    private TwinklingRefreshLayout refreshLayout;
    private ImageView nullImageView;

    /**
     * Puts the keyword and category into the arguments that initViews reads back.
     */
    public static SearchRadioFragment newInstance(String key, int index) {
        SearchRadioFragment fragment = new SearchRadioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", key);
        bundle.putInt("fragment_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the search GET when the keyword is not empty. Replies come back under the action
     * ApiUrls.search, which handleActionSuccess checks.
     */
    private void loadData() {
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // each request its own handle: latestRequests drops the replies to an earlier search
                httpRequest = new OKhttpRequest(latestRequests.handle());
                if (requestParams == null) {
                    requestParams = new HashMap<>();
                }
                // The reused map is cleared before the current values are put in.
                if (requestParams.size() != 0) {
                    requestParams.clear();
                }
                // UTF-8 percent-encoding of the keyword. Exceptions are printed, and no request is
                // sent.
                String key = URLEncoder.encode(keyword, "utf-8");
                requestParams.put("title", key + "");
                requestParams.put("type", type + "");
                requestParams.put("page", page + "");
                httpRequest.get(RadioListBean.class, ApiUrls.search, ApiUrls.search, requestParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the views from initViews; search checks emptyLayout before reaching this call.
     */
    private void updateEmptyState() throws Exception{
        if(dataList==null){
            return;
        }
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the rows at once. Before initViews it stores the keyword; afterwards it shows the
     * empty layout, resets paging and requests page 1. An empty keyword is ignored.
     */
    public void search(String keyword) {
        try {
            if (!TextUtils.isEmpty(keyword)) {
                if(dataList==null){
                    dataList = new ArrayList<>();
                }
                if (dataList.size() != 0) {
                    dataList.clear();
                }

                if(adapter!=null){
                    adapter.notifyDataSetChanged();

                }
                if (emptyLayout == null) {
                    // Before the views exist, initViews sends the first request with this keyword.
                    this.keyword = keyword;
                    return;
                }
                updateEmptyState();

                // Set before loadData reads it. restart before the request makes the new handle
                // belong to this search.
                this.keyword = keyword;
                latestRequests.restart();
                this.page = 1;
                this.lastRequestedPage = 1;
                loadData();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops both animations and leaves page as it is. After a failed load-more, onLoadMore sends
     * nothing until refresh or search resets both counters.
     */
    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    /**
     * A page-1 reply replaces the rows and later replies append them; page advances either way.
     */
    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            if (action.equals(ApiUrls.search)) {
                if (data != null) {
                    RadioListBean bean = (RadioListBean) data;
                    if (page == 1) {
                        dataList.clear();
                    }
                    page++;
                    // Recommendations are used only while dataList is still empty, which after the
                    // clear above means a page-1 reply with no results. Example: page 3 returns no
                    // results while 20 rows are shown, so nothing is added and the list keeps 20
                    // rows.
                    if (bean.getLists() != null && bean.getLists().size() != 0) {
                        adapter.setType(0);
                        dataList.addAll(bean.getLists());
                    }else if (dataList.size() == 0) {
                        // Type 2 stops onLoadMore from paging the recommended list.
                        adapter.setType(2);
                        dataList.addAll(bean.getRecommend_lists());

                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // A pull to refresh requests page 1; the old rows stay until that reply clears them.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                latestRequests.restart();
                page = 1;
                lastRequestedPage = 1;
                loadData();
            }
        });

    }

    @Override
    public void initViews() throws Exception{
        Bundle bundle = getArguments();
        // The keyword argument applies only if search has not set one.
        if (TextUtils.isEmpty(keyword)) {
            keyword = bundle.getString("fragment_key");
        }
        type = bundle.getInt("fragment_index", 0);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        emptyLayout = rootView.findViewById(R.id.noDataLayout);
        messageView = rootView.findViewById(R.id.message);
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        messageView.setText(R.string.no_data_text);
        nullImageView = rootView.findViewById(R.id.nullImg);
        nullImageView.setImageResource(R.mipmap.search_nodata);
        // A fresh list replaces one made by an early search call and is passed to the adapter,
        // which requires a SearchActivity host.
        dataList = new ArrayList<>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchRadioAdapter((SearchActivity) getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // Load-more on the refresh layout is off; paging runs through onLoadMore via the
        // URecyclerView listener.
        refreshLayout.setEnableLoadmore(false);

        loadData();
        updateEmptyState();

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // rootView is kept for the view lookups in initViews, which needs this to run first.
        rootView = inflater.inflate(R.layout.label_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        //没有搜索数据时,不执行推荐列表的加载更多,只能刷新
        if(adapter!=null&&adapter.getType()==2){
            return;
        }
        // page passes lastRequestedPage only after a reply, so each page is requested once.
        // Example: page 2 > 1 sends page 2, and a repeat event finds 2 > 2 false.
        if (page > lastRequestedPage) {
            lastRequestedPage = page;
            loadData();
        }

    }
}
