/*
 * Shows the combined search result for one keyword. Each successful reply is appended to dataList
 * as a whole NewSearchListBean row, which SearchResultAdapter2 renders. search or initViews sets
 * the keyword and calls loadData, and handleActionSuccess stores the reply and switches between
 * the list and the empty layout. page and lastRequestedPage limit onLoadMore to one request per
 * page. Refresh and search restart latestRequests and reset both to 1.
 */
package com.syvitra.tingshushenqi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.syvitra.tingshushenqi.adapter.SearchResultAdapter2;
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

public class SearchNewsFragment extends BaseFragment implements URecyclerView.LoadingListener {
    private OKhttpRequest httpRequest;
    private LinearLayout emptyLayout;
    private TextView messageView;
    private URecyclerView recyclerView;
    private SearchResultAdapter2 adapter;
    /**
     * Each element is one complete response, not one result row.
     */
    private List<NewSearchListBean> dataList;
    private Map<String, String> requestParams;
    /**
     * Next page to request; it goes up by 1 after every successful reply.
     */
    private int page = 1;
    private final LatestRequests latestRequests = new LatestRequests(this);
    /**
     * Last page sent by onLoadMore. It equals page while that request is pending, so repeated
     * scroll events do nothing.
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
     * Puts the keyword and category into the arguments that initViews reads.
     */
    public static SearchNewsFragment newInstance(String key, int index) {
        SearchNewsFragment fragment = new SearchNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", key);
        bundle.putInt("fragment_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the search GET for keyword, type and page, and does nothing when the keyword is empty.
     * handleActionSuccess accepts replies whose action equals ApiUrls.search.
     */
    private void loadData() {
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // each request its own handle: latestRequests drops the replies to an earlier search
                httpRequest = new OKhttpRequest(latestRequests.handle());
                if (requestParams == null) {
                    requestParams = new HashMap<>();
                }
                // The reused map is emptied before the three parameters are put in.
                if (requestParams.size() != 0) {
                    requestParams.clear();
                }
                // UTF-8 percent-encoding of the keyword. Any exception in the try is printed, and
                // no request goes out.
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
     * Uses the views from initViews, so search calls it only once emptyLayout exists.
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
     * Clears the current rows first. Before initViews it only stores the keyword; after it, it
     * shows the empty layout, resets paging and requests page 1. An empty keyword changes nothing.
     */
    public void search(String keyword) {
        try {
            if (!TextUtils.isEmpty(keyword)) {
                if (dataList == null) {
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

                // loadData reads this field, so it is set first. restart precedes the request so
                // the handle from loadData belongs to this search.
                this.keyword = keyword;

                latestRequests.restart();
                this.page = 1;
                this.lastRequestedPage = 1;
                loadData();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both animations but leaves page unchanged. After a failed load-more, onLoadMore stays
     * blocked until refresh or search resets the counters.
     */
    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();

    }

    /**
     * A page-1 reply clears dataList first, and every reply then adds one row and advances page.
     * Example: after a refresh the list holds just the new response and page is 2.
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
                    // Both branches add the bean, so a reply whose lists are all empty still
                    // becomes a row, and the empty layout is not shown for it. The condition only
                    // decides whether to log. A null list here makes size() throw, and the catch
                    // skips adding that reply.
                    if (bean.getLists().size() == 0 &&
                        bean.getTag_list().size() == 0 &&
                            bean.getAnnouncer_list().size() == 0 &&
                            bean.getRadio_list().size() == 0 &&
                            bean.getTag_list().size() == 0
                    ) {

                        Log.d("searchNullData","无搜索数据");
                        dataList.add(bean);
                    }else {
                        dataList.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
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
                latestRequests.restart();
                page = 1;
                lastRequestedPage = 1;
                loadData();
            }
        });
    }

    @Override
    public void initViews() throws Exception {
        Bundle bundle = getArguments();
        // Debug log of the keyword before the argument fallback below.
        Log.d("initChoiceFragment","key==="+keyword);
        if(TextUtils.isEmpty(keyword)){
            keyword = bundle.getString("fragment_key");
        }
        // Category from the arguments, sent with every request.
        type = bundle.getInt("fragment_index", 0);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        emptyLayout = rootView.findViewById(R.id.noDataLayout);
        messageView = rootView.findViewById(R.id.message);
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        nullImageView = rootView.findViewById(R.id.nullImg);
        nullImageView.setImageResource(R.mipmap.search_nodata);
        messageView.setText(R.string.no_data_text);
        // A new list replaces any list created by an early search call, and it is passed to the
        // adapter, whose constructor casts the host to SearchActivity.
        dataList = new ArrayList<>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultAdapter2((SearchActivity) getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // Only pull-to-refresh is enabled here; more pages come through onLoadMore from the
        // URecyclerView listener.
        refreshLayout.setEnableLoadmore(false);

        loadData();
        updateEmptyState();

        Log.d("initChoiceFragment","执行初始化");
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // initViews looks up its views in this root, so it needs this to have run first.
        rootView = inflater.inflate(R.layout.label_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // There is no recommendation check here, so any scroll event after a successful reply
        // requests the next page. Example: page 2 > lastRequestedPage 1 sends page 2 once.
        if (page > lastRequestedPage) {
            lastRequestedPage = page;
            loadData();
        }
    }
}
