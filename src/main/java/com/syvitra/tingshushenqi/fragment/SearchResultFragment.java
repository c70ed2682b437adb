/*
 * Shows search results for a keyword and search type, paging more results in as the list scrolls
 * and replacing them when search is called or the list is pulled to refresh. search, the refresh
 * listener and onLoadMore all go through requestData, and each reply lands in handleActionSuccess,
 * which fills the list the adapter shows and switches between the no-data page and the list. A
 * keyword given before the views exist is kept and sent by initViews. When the first page has no
 * results, recommended items are shown instead and paging stops.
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
import com.syvitra.tingshushenqi.adapter.SearchVoiceAdapter;
import com.syvitra.tingshushenqi.bean.search.VoiceListBean;
import com.syvitra.tingshushenqi.callback.LatestRequests;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索分类Fragment
 */
public class SearchResultFragment extends BaseFragment implements URecyclerView.LoadingListener {

    private View rootView;
    //是否有数据的 页面
    private LinearLayout noDataLayout;
    //内容列表
    private URecyclerView recyclerView;
    //无内容的 页面
    private TextView messageView;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * Search type sent with each request, read from the arguments under fragment_index with a
     * default of 0.
     */
    private int type;
    //空页面图片
    private ImageView nullImage;
    //刷新
    private TwinklingRefreshLayout refreshLayout;

    /**
     * The title becomes the initial keyword and type the search type; both go into the arguments
     * so initViews can read them back.
     */
    public static SearchResultFragment newInstance(String title, int type) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_key", title);
        bundle.putInt("fragment_index", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() throws Exception {
        Bundle bundle = getArguments();
        // search may already have set keyword before the views existed; that keyword wins over the
        // one in the arguments.
        if (TextUtils.isEmpty(keyword)) {
            keyword = bundle.getString("fragment_key");
        }
        type = bundle.getInt("fragment_index", 0);

        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        messageView = rootView.findViewById(R.id.message);
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);

        messageView.setText(R.string.no_data_text);
        nullImage = rootView.findViewById(R.id.nullImg);
        nullImage.setImageResource(R.mipmap.search_nodata);
        list = new ArrayList<>();
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchVoiceAdapter((SearchActivity) getActivity(), list);
        recyclerView.setAdapter(adapter);
        refreshLayout.setFloatRefresh(true);
        // Paging comes from the URecyclerView load-more listener, not from the refresh layout.
        refreshLayout.setEnableLoadmore(false);
        requestData ();
        // The list is still empty here, so the no-data page shows until the first reply arrives.
        updateEmptyState();
    }

    private OKhttpRequest requestParams;
    //请求参数
    private Map<String, String> params;

    private void requestData() {
        try {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            // each request its own handle: latestRequests drops the replies to an earlier search
            requestParams = new OKhttpRequest(latestRequests.handle());
            if (params == null) {
                params = new HashMap<>();
            }
            // The map is reused across requests, so old entries are cleared before the new title,
            // type and page go in.
            if (params.size() != 0) {
                params.clear();
            }
            params.put("title", "" + URLEncoder.encode(keyword, "utf-8"));
            params.put("type", "" + type);
            params.put("page", "" + page);
            // ApiUrls.search serves as both the action id and the URL; handleActionSuccess matches
            // replies on that id.
            requestParams.get(VoiceListBean.class, ApiUrls.search, ApiUrls.search, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<VoiceListBean.ListsBean> list;
    //页码
    private int page = 1;
    /**
     * requestData takes a handle from this for each request, and restart is called before every
     * return to page 1.
     */
    private final LatestRequests latestRequests = new LatestRequests(this);
    //判断是否可以加载更多
    private int maxPage = 1;


    //数据模型的适配器
    private SearchVoiceAdapter adapter;

    /**
     * 更新当前页面显示状态
     */
    private void updateEmptyState() throws Exception {
        // list is null only before initViews or search has created it, when there is nothing to
        // show yet.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索结果
     *
     * @param keyword
     */
    public void search(String keyword) {
        try {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            if (list.size() != 0) {
                list.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (noDataLayout == null) {
                // Before the views exist, initViews sends the first request with this keyword.
                this.keyword = keyword;
                return;
            }
            // The list was just emptied, so this shows the no-data page while the new search runs.
            updateEmptyState();
            this.keyword = keyword;
            // Same reset as the refresh listener: page and maxPage go back to 1 so the new keyword
            // starts from its first page.
            latestRequests.restart();
            page = 1;
            maxPage = 1;
            requestData ();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.label_fragment_layout, null);
        return rootView;
    }

    @Override
    public void handleActionError(String actionId, Object result) {
        super.handleActionError(actionId, result);
        // Only the refresh indicators stop on failure; page and maxPage stay equal, so onLoadMore
        // sends nothing more until a refresh or new search resets them.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void handleActionSuccess(String actionId, Object result) {
        super.handleActionSuccess(actionId, result);
        try {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            if (actionId.equals(ApiUrls.search)) {
                if (result != null) {
                    VoiceListBean voiceListBean = (VoiceListBean) result;
                    // Page 1 replaces any results from before a refresh; the list is cleared in
                    // place because the adapter holds this instance.
                    if (page == 1) {
                        list.clear();
                    }
                    // page advances on every reply, empty or not, which lets the next onLoadMore
                    // request go out.
                    this.page++;
                    if (voiceListBean.getLists() != null && voiceListBean.getLists().size() != 0) {
                        adapter.setType(0);
                        list.addAll(voiceListBean.getLists());
                    } else if (list.size() == 0) {
                        adapter.setType(2);
                        list.addAll(voiceListBean.getRecommend_lists());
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
                maxPage = 1;
                requestData ();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Type 2 means the list holds recommendations, which are not paged.
        if (adapter != null && adapter.getType() == 2) {
            return;
        }
        // Example: after the first reply page is 2 and maxPage 1, so a scroll sets maxPage to 2
        // and requests page 2; further scrolls do nothing until that reply raises page to 3.
        if (page > maxPage) {
            this.maxPage = page;
            requestData ();
        }
    }
}
