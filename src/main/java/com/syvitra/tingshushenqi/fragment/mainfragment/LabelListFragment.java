/*
 * Shows a paged list of audiobooks for one tag, narrowed by a filter panel whose choices are read
 * back from PreferenceHelper under keys that end with the fragment's index. initViews finds the
 * views, builds the fixed sort, length, finish and free options, asks for the category lists and,
 * when the tag flag argument is true, the first list page. Both requests go through one
 * OKhttpRequest and come back to handleActionSuccess, which tells them apart by action string:
 * voiced_lists pages are appended to lists, and category results fill the two type lists behind
 * the category grid. Pull-to-refresh, the retry controls and resetAndReload restart at page 1,
 * while onLoadMore asks for the next page.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.ClassifyFilterAdapter;
import com.syvitra.tingshushenqi.adapter.HomeListAdapter;
import com.syvitra.tingshushenqi.bean.Classification;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.bean.RecommendBean;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签页面
 */
public class LabelListFragment extends BaseFragment implements URecyclerView.LoadingListener {
    /**
     * Next page to request. It starts at 1 and each successful list response raises it by one, so
     * a response that arrives while it is still 1 replaces the list instead of appending.
     */
    private int page = 1;
    /**
     * Highest page already asked for by onLoadMore; together with page it allows one request per
     * page (see onLoadMore).
     */
    private int maxPage = 1;
    /**
     * Sent as tag_id with every list request.
     */
    private int type; // 标签
    /**
     * Suffix of every filter preference key read here, and passed to each filter adapter, so
     * instances with different index values keep separate filter choices.
     */
    private int index; // 顺序
    private TextView finishTitle,freeTitle;// 完结和免费的标题
    private boolean labelFlag;
    private OKhttpRequest request;// 数据请求
    private List<ListBean> lists;
    private HomeListAdapter listAdapter;// 列表显示
    private TextView retryButton; // 重试按钮
    private TextView messageText; // 提示语句
    private ImageView nullImage;
    private TextView retryListener;
    private LinearLayout noDataLayout;
    /**
     * Read from the "sex"+index preference: 0 shows only firstTypes, 1 only secondTypes, -1 or 2
     * both, and any other value leaves the category grid empty.
     */
    private int sexFilter = 0; // 性别过滤选择
    private URecyclerView genderRecycler; // 性别选择显示
    private URecyclerView typeRecycler;
    private URecyclerView listRecycler;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Holds the three fixed choices 男生, 女生 and 全选 built in initViews.
     */
    private List<Classification.BookClassif.Types> genderTypes;
    /**
     * firstTypes and secondTypes hold the first and second book groups of the category response;
     * visibleTypes is the list the category grid actually shows, rebuilt from them by
     * refreshGenderList.
     */
    private List<Classification.BookClassif.Types> firstTypes;
    private List<Classification.BookClassif.Types> secondTypes;
    private List<Classification.BookClassif.Types> visibleTypes;
    private ClassifyFilterAdapter genderAdapter;
    private ClassifyFilterAdapter typeAdapter;
    private LinearLayout topLayout;
    private LinearLayout filterPanel;
    private TextView sortTab;
    private TextView filterTab;
    private View overlay;
    private LinearLayout sortLayout;
    private LinearLayout filterLayout;
    private List<Classification.BookClassif.Types> sortTypes;
    private List<Classification.BookClassif.Types> lengthTypes;
    private List<Classification.BookClassif.Types> finishTypes;
    private List<Classification.BookClassif.Types> freeTypes;
    private URecyclerView sortRecycler, freeRecycler;
    private URecyclerView lengthRecycler;
    private URecyclerView finishRecycler;
    /**
     * One map reused by every request; requestFilteredList clears and refills it before each list
     * request.
     */
    private Map<String, String> params;
    private String tagTitle; // 标签标题
    private ClassifyFilterAdapter sortAdapter;
    private ClassifyFilterAdapter lengthAdapter;
    private ClassifyFilterAdapter finishAdapter;
    private ClassifyFilterAdapter freeAdapter;
    /**
     * Inflated in createContentView; every findViewById in this class goes through it, so it must
     * be set before initViews runs.
     */
    private View rootView;

    /**
     * Uses the categoryLists URL as both address and action, so the reply is routed to the
     * categoryLists branch of handleActionSuccess. The request object is created lazily and shared
     * with list requests.
     */
    private void loadClassification() {
        if (request == null) {
            request = new OKhttpRequest(this);
        }

        request.get(Classification.class, ApiUrls.categoryLists, ApiUrls.categoryLists, params);
    }

    /**
     * 创建带参数的实例
     */
    public static LabelListFragment newInstance(int type, int index, boolean labelFlag) {
        // labelFlag is stored under fragment_tag_flag, which initViews reads to decide whether to
        // load the first page at once. No title is stored, so tagTitle becomes "" and both the
        // finish and free rows stay visible.
        LabelListFragment fragment = new LabelListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", type);
        bundle.putInt("fragment_index", index);
        bundle.putBoolean("fragment_tag_flag", labelFlag);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 创建带标签标题的实例
     */
    public static LabelListFragment newInstanceWithTitle(int type, int index, boolean labelFlag, String tagTitle, boolean isLabel) {
        LabelListFragment fragment = new LabelListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", type);
        bundle.putInt("fragment_index", index);
        // In this variant labelFlag goes under fragment_label, and isLabel takes the
        // fragment_tag_flag key that controls the initial load.
        bundle.putBoolean("fragment_label", labelFlag);
        // A title of 免费 or 完结 hides the matching filter row and keeps that filter out of the
        // query.
        bundle.putString("fragment_tag_title", tagTitle);
        bundle.putBoolean("fragment_tag_flag", isLabel);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter is created once and keeps this same visibleTypes object, so clearing and
     * refilling it and then calling notifyDataSetChanged redraws the grid. Example: with sexFilter
     * 1 only secondTypes is shown.
     */
    private void refreshGenderList() {
        visibleTypes.clear();
        if (typeAdapter == null) {
            typeAdapter = new ClassifyFilterAdapter(getActivity(), visibleTypes, 2, index, this);
            typeRecycler.setAdapter(typeAdapter);
        }

        if (sexFilter == -1 || sexFilter == 2) {
            visibleTypes.addAll(firstTypes);
            visibleTypes.addAll(secondTypes);
        } else if (sexFilter == 0) {
            visibleTypes.addAll(firstTypes);
        } else if (sexFilter == 1) {
            visibleTypes.addAll(secondTypes);
        }
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the list query from the current page and the saved filter preferences, then sends it
     * with the voiced_lists action. A saved value of 0 for a numeric filter is treated as no
     * filter, and that parameter is left out.
     */
    private void requestFilteredList() {
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        int label = PreferenceHelper.getInt("label" + index, 0);
        String sort = PreferenceHelper.getString("sort" + index, "");
        int finish = PreferenceHelper.getInt("isFinish" + index, 0);
        int free = PreferenceHelper.getInt("isFree" + index, 0);
        int level = PreferenceHelper.getInt("level" + index, 0);
        params.put("tag_id", "" + type);
        params.put("page", "" + page);
        if (label != 0) {
            params.put("category_id", "" + label);
        }
        // The finish row is hidden on the 完结 tag (see initFilterViews), so a saved finish choice
        // is not sent there; the free check below does the same for 免费.
        if (finish != 0 && !tagTitle.equals("完结")) {
            params.put("is_finish", "" + finish);
        }
        if (free != 0 && !tagTitle.equals("免费")) {
            params.put("is_free", "" + free);
        }
        if (level != 0) {
            params.put("chapter_level", "" + level);
        }
        // gender is sent only when this instance's sex preference is 0 or the plain "sex"
        // preference is 1, as the instance value plus one. A saved 0 gives "1" and a saved 1 gives
        // "2"; if the instance key is unset and the plain key is 1, the default 0 gives "1".
        int sexPre = PreferenceHelper.getInt("sex" + index,-1);
        if (sexPre==0||PreferenceHelper.getInt("sex",-1)==1) {
            params.put("gender", "" + (PreferenceHelper.getInt("sex"+index,0)+1));
        }
        // An empty or unset sort preference falls back to total_play_count.
        params.put("sort_field", TextUtils.isEmpty(sort) ? "total_play_count" : sort);
        request.get(RecommendBean.class, "voiced_lists", "voiced_lists", params);
    }

    /**
     * Chooses the empty-state message, image and retry button by connectivity: when connected the
     * list simply has no results, and when offline the retry button is shown.
     */
    private void updateEmptyView() {
        if (NetworkUtil2.isNetworkConnected()) {
            messageText.setText(R.string.no_data);
            retryButton.setVisibility(View.GONE);
            nullImage.setImageResource(R.mipmap.nodata_icon);
        } else {
            messageText.setText(R.string.no_net_work);
            retryButton.setVisibility(View.VISIBLE);
            nullImage.setImageResource(R.mipmap.white_no_net_icon);
        }
    }

    /**
     * With page back at 1, the next successful response clears lists before adding. maxPage goes
     * back to 1 so that onLoadMore can again ask for page 2 once page 1 has arrived.
     */
    public void resetAndReload() {
        page = 1;
        maxPage = 1;
        loadList();
    }

    /**
     * Created only once, with row number 1; later calls keep the existing adapter.
     */
    private void initGenderAdapter() {
        if (genderAdapter == null) {
            genderAdapter = new ClassifyFilterAdapter(getActivity(), genderTypes, 1, index, this);
            genderRecycler.setAdapter(genderAdapter);
        }
    }

    /**
     * The four option lists must already exist, which initViews ensures by creating them before
     * this call. Each row gets its own adapter, with row numbers 3 to 6.
     */
    private void initFilterViews() {
        finishTitle = rootView.findViewById(R.id.finishTitle);
        freeTitle = rootView.findViewById(R.id.freeTitle);

        Classification.BookClassif.Types sort1 = new Classification.BookClassif.Types();
        Classification.BookClassif.Types sort2 = new Classification.BookClassif.Types();
        Classification.BookClassif.Types sort3 = new Classification.BookClassif.Types();
        sort1.setTitle("全部");
        sort2.setTitle("播放最多");
        sort3.setTitle("最近更新");

        // These strings are sort_field values that requestFilteredList can send; the empty one for
        // 全部 falls back there to total_play_count.
        sort1.setSort("");
        sort2.setSort("total_play_count");
        sort3.setSort("lastchaptertime");
        sortTypes.add(sort1);
        sortTypes.add(sort2);
        sortTypes.add(sort3);


        Classification.BookClassif.Types all = new Classification.BookClassif.Types(0, "全部");
        Classification.BookClassif.Types one = new Classification.BookClassif.Types(1, "200～299集");
        Classification.BookClassif.Types two = new Classification.BookClassif.Types(2, "300～499集");
        Classification.BookClassif.Types three = new Classification.BookClassif.Types(3, "500～799集");
        Classification.BookClassif.Types four = new Classification.BookClassif.Types(4, "800～999集");
        Classification.BookClassif.Types five = new Classification.BookClassif.Types(5, "1000～1499集");
        Classification.BookClassif.Types six = new Classification.BookClassif.Types(6, "1500集以上");
        lengthTypes.add(all);
        lengthTypes.add(one);
        lengthTypes.add(two);
        lengthTypes.add(three);
        lengthTypes.add(four);
        lengthTypes.add(five);
        lengthTypes.add(six);

        Classification.BookClassif.Types types = new Classification.BookClassif.Types();
        Classification.BookClassif.Types types1 = new Classification.BookClassif.Types();
        Classification.BookClassif.Types types2 = new Classification.BookClassif.Types();

        types.setTitle("全部");
        types1.setTitle("连载中");
        types2.setTitle("完本");
        types.setIs_finish(0);
        types1.setIs_finish(1);
        types2.setIs_finish(2);

        finishTypes.add(types);
        finishTypes.add(types1);
        finishTypes.add(types2);

        Classification.BookClassif.Types types3 = new Classification.BookClassif.Types();
        Classification.BookClassif.Types types4 = new Classification.BookClassif.Types();
        Classification.BookClassif.Types types5 = new Classification.BookClassif.Types();

        types3.setTitle("全部");
        types4.setTitle("付费");
        types5.setTitle("免费");
        types3.setIs_free(0);
        // 付费 carries is_free 2 and 免费 carries 1, the reverse of their order in the list.
        types4.setIs_free(2);
        types5.setIs_free(1);
        freeTypes.add(types3);
        freeTypes.add(types4);
        freeTypes.add(types5);

        // tagTitle is never null here, because initViews reads it with a default of "".
        if (tagTitle.equals("免费")) {
            freeTitle.setVisibility(View.GONE);
            freeRecycler.setVisibility(View.GONE);
        } else if (tagTitle.equals("完结")) {
            finishTitle.setVisibility(View.GONE);
            finishRecycler.setVisibility(View.GONE);
        } else {
            freeTitle.setVisibility(View.VISIBLE);
            freeRecycler.setVisibility(View.VISIBLE);
            finishTitle.setVisibility(View.VISIBLE);
            finishRecycler.setVisibility(View.VISIBLE);
        }

        sortAdapter = new ClassifyFilterAdapter(getActivity(), sortTypes, 3, index, this);
        lengthAdapter = new ClassifyFilterAdapter(getActivity(), lengthTypes, 4, index, this);
        finishAdapter = new ClassifyFilterAdapter(getActivity(), finishTypes, 5, index, this);
        freeAdapter = new ClassifyFilterAdapter(getActivity(), freeTypes, 6, index, this);

        sortRecycler.setAdapter(sortAdapter);
        lengthRecycler.setAdapter(lengthAdapter);
        finishRecycler.setAdapter(finishAdapter);
        freeRecycler.setAdapter(freeAdapter);
    }


    /**
     * Returns early if lists has not been created yet. Otherwise it refreshes the empty-state
     * content and shows either the empty layout or the list, depending on whether lists holds
     * anything.
     */
    private void updateNoDataVisibility() throws Exception {
        if (lists == null) {
            return;
        }
        updateEmptyView();
        if (lists.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listRecycler.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            listRecycler.setVisibility(View.VISIBLE);
        }
    }

    public void loadList() {
        // The list request goes through requestFilteredList, which sets up the request and its
        // map, and adds tag_id, page and the saved filter choices.
        requestFilteredList();
    }

    /**
     * 性别过滤改变
     */
    public void refreshSexFilter() {
        // Does nothing until the category response has created typeAdapter; after that it rereads
        // the saved gender choice and rebuilds the category grid.
        if (typeAdapter == null) {
            return;
        }
        sexFilter = PreferenceHelper.getInt("sex" + index, -1);
        refreshGenderList();

    }

    @Override
    public void handleActionError(String action, Object paramObject) {
        super.handleActionError(action, paramObject);
        // Only the indicators are stopped and page is left as it was. After a failed load-more,
        // page therefore still equals maxPage, so onLoadMore stays idle until resetAndReload runs.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void handleActionSuccess(String action, Object paramObject) {
        super.handleActionSuccess(action, paramObject);
        try {
            // The indicators are stopped before parsing, so they end even if the handling below
            // throws.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            if (action.equals("voiced_lists") && paramObject != null) {
                RecommendBean bean = (RecommendBean) paramObject;
                if (bean.getLists() != null) {
                    // A response for page 1 replaces the list and later pages are appended; page
                    // then points at the next page to request.
                    if (page == 1) {
                        lists.clear();
                    }
                    page++;
                    lists.addAll(bean.getLists());
                    listAdapter.notifyDataSetChanged();
                    updateNoDataVisibility();
                }

            } else if (action.equals(ApiUrls.categoryLists) && paramObject != null) {
                Classification classification = (Classification) paramObject;
                // Exactly two book groups are expected: the first feeds firstTypes and the second
                // secondTypes. Any other count leaves the category grid unbuilt, so
                // refreshSexFilter keeps returning early.
                if (classification.getBook() != null && classification.getBook().size() == 2) {
                    firstTypes.addAll(classification.getBook().get(0).getTypes());
                    secondTypes.addAll(classification.getBook().get(1).getTypes());
                    initGenderAdapter();
                    refreshGenderList();
                }
            }
        } catch (Exception e) {
            // Any failure while handling a response is only printed, and the views stay as they
            // were.
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();

        // The empty listener makes the panel clickable, so taps on its blank areas are consumed by
        // the panel and do not reach views behind it.
        filterPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //排序
        sortTab.setOnClickListener(this);
        //筛选
        filterTab.setOnClickListener(this);
        // Pulling down restarts from page 1 with the current filters.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetAndReload();
            }
        });
        // Each tab selects itself, deselects the other and shows its own section inside the shared
        // filter panel.
        sortTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTab.setSelected(true);
                filterTab.setSelected(false);
                sortLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                filterPanel.setVisibility(View.VISIBLE);

            }
        });

        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterTab.setSelected(true);
                sortTab.setSelected(false);
                filterLayout.setVisibility(View.VISIBLE);
                sortLayout.setVisibility(View.GONE);
                filterPanel.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the overlay closes the panel and clears both tab selections; the filters
        // themselves are not reapplied here.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterTab.setSelected(false);
                sortTab.setSelected(false);
                filterPanel.setVisibility(View.GONE);

            }
        });

        // Unlike retryButton in initViews, this control reloads without checking the connection
        // first.
        retryListener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAndReload();
            }
        });
    }

    @Override
    public void initViews() throws Exception {
        // Arguments missing from the bundle fall back to 0, "" and false.
        type = getArguments().getInt("fragment_type", 0);
        index = getArguments().getInt("fragment_index", 0);
        tagTitle = getArguments().getString("fragment_tag_title", "");
        labelFlag = getArguments().getBoolean("fragment_label", false);
        final boolean tagFlag = getArguments().getBoolean("fragment_tag_flag", false);
        // Uses the same key and default as refreshSexFilter, so the first category grid matches
        // the saved gender choice.
        sexFilter = PreferenceHelper.getInt("sex" + index, -1);

        listRecycler = rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        messageText = rootView.findViewById(R.id.message);
        retryButton = rootView.findViewById(R.id.nullBtn);//重试按钮
        nullImage = rootView.findViewById(R.id.nullImg);// 网络背景或无数据背景
        sortTab = rootView.findViewById(R.id.oneText);//排序按钮
        filterTab = rootView.findViewById(R.id.twoText);//选择按钮
        topLayout = rootView.findViewById(R.id.top);
        filterPanel = rootView.findViewById(R.id.bottomLayout);
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);//刷新的控件
        typeRecycler = rootView.findViewById(R.id.uRecyclerViewTwo);
        genderRecycler = rootView.findViewById(R.id.uRecyclerViewSex);
        overlay = rootView.findViewById(R.id.huiLayout);
        sortLayout = rootView.findViewById(R.id.oneLayout);
        filterLayout = rootView.findViewById(R.id.twoLayout);
        sortRecycler = rootView.findViewById(R.id.uRecyclerViewZong);
        lengthRecycler = rootView.findViewById(R.id.uRecyclerViewPian);
        finishRecycler = rootView.findViewById(R.id.uRecyclerViewZhuang);
        freeRecycler = rootView.findViewById(R.id.uRecyclerViewFree);
        // All filter grids are four columns wide except the length grid, which has three.
        typeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        genderRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        sortRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        lengthRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        finishRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        freeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));

        // These lists must exist before initFilterViews and the category response add to them.
        sortTypes = new ArrayList<>();
        lengthTypes = new ArrayList<>();
        finishTypes = new ArrayList<>();
        freeTypes = new ArrayList<>();

        genderTypes = new ArrayList<>();
        firstTypes = new ArrayList<>();
        secondTypes = new ArrayList<>();
        visibleTypes = new ArrayList<>();
        Classification.BookClassif.Types types = new Classification.BookClassif.Types();
        Classification.BookClassif.Types types1 = new Classification.BookClassif.Types();
        Classification.BookClassif.Types types2 = new Classification.BookClassif.Types();
        types.setTitle("男生");
        types1.setTitle("女生");
        types2.setTitle("全选");
        genderTypes.add(types);
        genderTypes.add(types1);
        genderTypes.add(types2);
        retryListener = rootView.findViewById(R.id.btn);

        initFilterViews();
        // The category request goes out before any list request, and the two replies reach
        // handleActionSuccess separately.
        loadClassification();

        messageText.setText(R.string.no_data_text);
        // The list adapter holds this same object, which handleActionSuccess clears and fills in
        // place.
        lists = new ArrayList<>();
        listRecycler.setLoadingListener(this);
        listRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new HomeListAdapter(getActivity(), lists);
        listRecycler.setAdapter(listAdapter);
        refreshLayout.setFloatRefresh(true);
        // Load-more in the refresh layout is turned off; paging comes through the URecyclerView
        // listener, which calls onLoadMore.
        refreshLayout.setEnableLoadmore(false);
        // Without the tag flag no list is requested here, so the list stays empty until a refresh,
        // a retry or resetAndReload.
        if (tagFlag) {
            loadList();
        }
        // This runs before any response arrives, so the empty layout with its connection-based
        // message shows until the first page comes in.
        updateNoDataVisibility();
        // This button reloads only when connected; when offline it shows a toast instead.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil2.isNetworkConnected()) {
                    resetAndReload();
                } else {
                    ToastUtil.showShort(R.string.no_net_work);
                }

            }
        });


    }

    @Override
    public View createContentView(LayoutInflater inflaterLayout) {
        // Inflated without a parent, so nothing is attached here and the returned view is also
        // kept in rootView.
        rootView = inflaterLayout.inflate(R.layout.label_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Example: after page 1 arrives, page is 2 and maxPage 1, so maxPage becomes 2 and page 2
        // is requested. A second call before that reply finds 2 > 2 false and does nothing. Once
        // the reply raises page to 3, the next call can load again.
        if (page > maxPage) {
            maxPage = page;
            loadList();
        }
    }
}
