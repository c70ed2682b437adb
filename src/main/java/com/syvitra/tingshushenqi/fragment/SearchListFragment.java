/*
 * Shows book search results for one keyword in a paged list, and falls back to recommended books
 * when the search finds nothing. search or initViews sets the keyword and calls loadData; the
 * NewSearchListBean reply reaches handleActionSuccess, which fills dataList with ListBean rows for
 * SearchBookAdapter. page and lastRequestedPage stop onLoadMore from requesting a page twice.
 * Refresh and search restart latestRequests and reset both counters to 1.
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
import com.syvitra.tingshushenqi.adapter.SearchBookAdapter;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.bean.NewSearchListBean;
import com.syvitra.tingshushenqi.callback.LatestRequests;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private OKhttpRequest httpRequest;
    private LinearLayout emptyLayout;
    private TextView messageView;
    private URecyclerView recyclerView;
    private SearchBookAdapter adapter;
    /**
     * dataList holds the rows on screen. extraList is created empty in initViews and passed to the
     * adapter together with it.
     */
    private List<ListBean> dataList,extraList;
    private Map<String, String> requestParams;
    /**
     * Next page to request. handleActionSuccess adds 1 after each reply, including a reply with no
     * rows.
     */
    private int page = 1;
    private final LatestRequests latestRequests = new LatestRequests(this);
    /**
     * Last page sent by onLoadMore. It equals page while that request is out, which blocks
     * duplicate requests.
     */
    private int lastRequestedPage = 1;
    private String keyword;
    private View rootView;
    /**
     * Category from the fragment_index argument, sent as the type parameter with every request.
     */
    private int type;
    private TwinklingRefreshLayout refreshLayout;
    private ImageView nullImageView;

    /**
     * Stores the keyword and category in the arguments that initViews reads.
     */
    public static SearchListFragment newInstance(String key, int index) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", key);
        bundle.putInt("fragment_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends a GET for the current keyword, type and page, and skips it when the keyword is empty.
     * The action ApiUrls.search is the one handleActionSuccess checks for.
     */
    private void loadData() {
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // each request its own handle: latestRequests drops the replies to an earlier search
                httpRequest = new OKhttpRequest(latestRequests.handle());
                if (requestParams == null) {
                    requestParams = new HashMap<>();
                }
                // The map is shared across calls and is cleared before it is refilled.
                if (requestParams.size() != 0) {
                    requestParams.clear();
                }
                // An encoding or request exception is caught and printed, so no reply arrives for
                // this call.
                String key = URLEncoder.encode(keyword, "utf-8");
                requestParams.put("title", key + "");
                requestParams.put("type", type + "");
                requestParams.put("page", page + "");
                httpRequest.get(NewSearchListBean.class, ApiUrls.search, ApiUrls.search, requestParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches emptyLayout and recyclerView, so it must run after initViews; search guards this
     * with its emptyLayout check.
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
     * Drops the current rows immediately. Before initViews it only stores the keyword. After it,
     * it shows the empty layout, resets paging and requests page 1. Empty keywords are ignored.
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

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (emptyLayout == null) {
                    // Before the views exist, initViews sends the first request with this keyword.
                    this.keyword = keyword;
                    return;
                }
                updateEmptyState();

                // Set before loadData because loadData reads the field; restart before the request
                // ties the new handle to this search.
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
     * Stops both animations without changing page. If a load-more fails, page stays equal to
     * lastRequestedPage, and only a refresh or search will request again.
     */
    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    /**
     * A page-1 reply replaces dataList; later replies are appended. Example: page is 1 after a
     * refresh, the reply clears and fills the list, page becomes 2, and the next onLoadMore
     * requests page 2.
     */
    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            if (action.equals(ApiUrls.search)) {
                if (data != null) {
                    NewSearchListBean bean = (NewSearchListBean) data;
                    if (page == 1) {
                        //清空数据
                        dataList.clear();
                    }
                    page++;
                    //有搜索数据
                    if (bean.getLists() != null && bean.getLists().size() != 0) {
                        dataList.addAll(bean.getLists());
                        // Type 0 shows real results. Type 2 marks recommendations, which
                        // onLoadMore does not page. If both lists are empty, nothing is added and
                        // the empty layout shows when dataList has no rows.
                        adapter.setType(0);
                        //无搜索数据,只有推荐列表数据
                    }else if(bean.getRecommend_lists()!=null &&bean.getRecommend_lists().size()!=0){
                        dataList.addAll(bean.getRecommend_lists());
                        adapter.setType(2);
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    @Override
    public void setListeners() {
        super.setListeners();
        // A pull to refresh requests page 1 again; the old rows are cleared only when that reply
        // arrives.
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
    public void initViews() throws Exception {
        // The keyword argument is used only if search has not already stored one.
        Bundle bundle = getArguments();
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
        // New lists replace any list created by an early search call before they are handed to the
        // adapter.
        dataList = new ArrayList<>();
        extraList = new ArrayList<>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast requires the host activity to be a SearchActivity.
        adapter = new SearchBookAdapter((SearchActivity) getActivity(), dataList,extraList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // Load-more on the refresh layout is off; paging goes through onLoadMore via the
        // URecyclerView listener.
        refreshLayout.setEnableLoadmore(false);
        updateEmptyState();
        loadData();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // rootView is kept for the findViewById calls in initViews, which therefore needs this to
        // run first.
        rootView = inflater.inflate(R.layout.label_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        //没有搜索数据时,不执行推荐列表的加载更多,只能刷新
        if (adapter != null && adapter.getType() == 2) {
            return;
        }
        // Only a reply advances page past lastRequestedPage, so each page is requested once.
        // Example: page 3 is out, page and lastRequestedPage are both 3, and extra scroll events
        // send nothing.
        if (page > lastRequestedPage) {
            lastRequestedPage = page;
            loadData();
        }

    }
}
