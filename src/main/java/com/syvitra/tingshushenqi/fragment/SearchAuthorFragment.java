/*
 * Shows author search results for one keyword in a paged list, and falls back to a recommended
 * list when the search finds nothing. search or initViews sets the keyword and calls loadData,
 * which sends a GET with title, type and page. handleActionSuccess takes the reply, replaces or
 * extends dataList, and switches between the list and the empty layout. page and lastRequestedPage
 * together decide which page onLoadMore may request next. A pull to refresh or a new search
 * restarts latestRequests and resets both to 1.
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
import com.syvitra.tingshushenqi.adapter.AuthorListAdapter;
import com.syvitra.tingshushenqi.bean.search.AuthorListBean;
import com.syvitra.tingshushenqi.callback.LatestRequests;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAuthorFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private OKhttpRequest httpRequest;
    private LinearLayout emptyLayout;
    private TextView messageView;
    private URecyclerView recyclerView;
    private AuthorListAdapter adapter;
    private List<AuthorListBean.ListsBean> dataList;
    private Map<String, String> requestParams;
    /**
     * Next page to request. It starts at 1, and handleActionSuccess adds 1 after each reply, so it
     * is 2 once the first reply has arrived.
     */
    private int page = 1;
    private final LatestRequests latestRequests = new LatestRequests(this);
    /**
     * Last page sent by onLoadMore. While that request is out, page equals this value, so further
     * scroll events send nothing.
     */
    private int lastRequestedPage = 1;
    private String keyword;
    private View rootView;
    /**
     * Search category read from the fragment_index argument and sent as the type parameter.
     */
    private int type;
    private TwinklingRefreshLayout refreshLayout;
    private ImageView nullImageView;

    /**
     * Stores the keyword and category in the arguments. initViews reads them back, but takes the
     * keyword only when search has not already set one.
     */
    public static SearchAuthorFragment newInstance(String key, int index) {
        SearchAuthorFragment fragment = new SearchAuthorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", key);
        bundle.putInt("fragment_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends one search request for the current keyword, type and page, and does nothing while the
     * keyword is empty. handleActionSuccess accepts only replies whose action equals
     * ApiUrls.search, the value passed here.
     */
    private void loadData() {
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // each request its own handle: latestRequests drops the replies to an earlier search
                httpRequest = new OKhttpRequest(latestRequests.handle());
                if (requestParams == null) {
                    requestParams = new HashMap<>();
                }
                // The map is reused between calls, so old entries are removed before the three
                // parameters go in.
                if (requestParams.size() != 0) {
                    requestParams.clear();
                }
                // The keyword is percent-encoded as UTF-8. An exception anywhere in the try lands
                // in the catch, and no request is sent.
                String key = URLEncoder.encode(keyword,"utf-8");
                requestParams.put("title", key + "");
                requestParams.put("type", type + "");
                requestParams.put("page", page + "");
                httpRequest.get(AuthorListBean.class, ApiUrls.search, ApiUrls.search, requestParams);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the views from initViews, which is why search checks emptyLayout before calling it.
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
     * Clears the shown rows at once. It then either stores the keyword for initViews or resets
     * paging and requests page 1. An empty keyword is ignored, and the current results stay.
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
                // The list is now empty, so this shows the empty layout until the reply arrives.
                updateEmptyState();
                // The keyword must be set before loadData, which reads it. restart comes before
                // the request, so the handle taken in loadData belongs to this search.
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
     * Ends both spinners but does not advance page. After a failed load-more, page and
     * lastRequestedPage stay equal, so onLoadMore sends nothing until a refresh or search resets
     * them.
     */
    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();

    }

    /**
     * For page 1 the rows are replaced; for later pages they are appended. page then advances even
     * if the reply held no rows. Example: after a refresh the reply clears dataList, adds its rows
     * and leaves page at 2, so the next onLoadMore asks for page 2.
     */
    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            if (action.equals(ApiUrls.search)) {
                if (data != null) {
                    AuthorListBean bean = (AuthorListBean) data;
                    if (page == 1) {
                        dataList.clear();
                    }
                    page++;
                    //有搜索数据
                    if (bean.getLists() != null && bean.getLists().size() != 0) {
                        // Type 0 marks real results. Type 2 marks recommendations, which
                        // onLoadMore does not page. When both lists are empty, nothing is added
                        // and the type stays as it was.
                        adapter.setType(0);
                        dataList.addAll(bean.getLists());
                        //无搜索数据,只有推荐案例
                    } else if (bean.getRecommend_lists() != null && bean.getRecommend_lists().size() != 0) {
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
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The old rows stay on screen until the page-1 reply clears them.
                latestRequests.restart();
                page = 1;
                lastRequestedPage = 1;
                loadData();
            }
        });
    }

    @Override
    public void initViews() throws Exception{
        // The host activity must be a SearchActivity for the adapter cast below.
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
        nullImageView=rootView.findViewById(R.id.nullImg);
        nullImageView.setImageResource(R.mipmap.search_nodata);
        // A fresh list replaces any list an early search call created, and it is handed to the
        // adapter.
        dataList = new ArrayList<>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AuthorListAdapter((SearchActivity) getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // The refresh layout handles only pull-to-refresh. Further pages come from the
        // URecyclerView loading listener set above.
        refreshLayout.setEnableLoadmore(false);
        loadData();
        updateEmptyState();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
       // Keeps the root so initViews can look up its views; initViews depends on this having run
       // first.
       rootView= inflater.inflate(R.layout.label_fragment_layout, null);
       return rootView;
    }

    @Override
    public void onLoadMore() {
        //没有搜索数据时,不执行推荐列表的加载更多,只能刷新
        if(adapter!=null&&adapter.getType()==2){
            return;
        }
        // page is greater than lastRequestedPage only after a reply has advanced it. Example: the
        // first reply makes page 2, so 2 > 1 and page 2 is requested; a second scroll event finds
        // 2 > 2 false and is skipped.
        if (page > lastRequestedPage) {
            lastRequestedPage = page;
            loadData();
        }

    }
}
