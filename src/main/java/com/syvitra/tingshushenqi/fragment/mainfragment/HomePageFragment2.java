/*
 * Shows the home recommendation feed. At startup a cached NewHomePageBean is shown first, then a
 * request to ApiUrls.index returns a HomePageBean2 that handleActionSuccess converts into one
 * NewHomePageBean holding every section. Later paths work on the first element of homePageList:
 * load-more replaces the newest-rank book list with a page from ApiUrls.recommend, EventBus tag
 * edits rewrite its tag lists, and a HomeToRecommendEnum event opens the recommend screen for its
 * index-top section. Scroll distance reported by URecyclerView is posted as a ChangeAlphaBean
 * event. The other methods rely on the views, list, request and params that initViews creates.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.HomePageAdapter;
import com.syvitra.tingshushenqi.bean.ChangeAlphaBean;
import com.syvitra.tingshushenqi.bean.EditTagBean;
import com.syvitra.tingshushenqi.bean.HomePageBean2;
import com.syvitra.tingshushenqi.bean.NewHomePageBean;
import com.syvitra.tingshushenqi.bean.RecommendBean;
import com.syvitra.tingshushenqi.enumeration.HomeToRecommendEnum;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.FileHelper;
import com.syvitra.tingshushenqi.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 首页推荐页面
* 滑动时发送透明度变化事件
*/

public class HomePageFragment2 extends BaseFragment implements URecyclerView.LoadingListener, URecyclerView.ShowOrHideListener {
    /**
     * Set in createContentView; initViews looks up every child view through it, so inflation has
     * to happen before initViews runs.
     */
    private View rootView;
    private URecyclerView recyclerView;
    /**
     * Shown instead of the RecyclerView by updateEmptyView when homePageList is empty.
     */
    private LinearLayout noDataLayout;
    private TwinklingRefreshLayout refreshLayout;
    private TextView messageView;

    private HomePageAdapter adapter;
    /**
     * Passed to the adapter and changed in place, with notifyDataSetChanged after most changes; it
     * holds at most one NewHomePageBean, from the cache or the latest index response, and every
     * reader uses get(0).
     */
    private List<NewHomePageBean>homePageList;

    private OKhttpRequest request;
    /**
     * One map reused for every request and cleared before each one, so keys from a recommend
     * request (id, page, pagesize) never reach an index request.
     */
    private Map<String,String>params;

    /**
     * Load-more stops once page exceeds maxPage: page 1 is requested, a non-empty answer makes
     * page 2, and 2 > 1 blocks further calls until a refresh resets both to 1.
     */
    private int page=1,maxPage=1;
    /**
     * Created on the first scroll callback and then reused, so every posted alpha event is the
     * same object with a new value.
     */
    private ChangeAlphaBean alphaBean;

    /*
    * 加载推荐数据
    * */
    private void loadHomePage(){
        // Any exception, including a null params map, is caught and printed, so a failed start
        // leaves the loading dialog and the refresh indicator as they are.
        try {
            if (params.size()!=0){
                params.clear();
            }
            params.put("is_new","1");
            // The handler branches on action equal to ApiUrls.index, so that value is also passed
            // as the tag here.
            request.get(HomePageBean2.class, ApiUrls.index, ApiUrls.index,params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 获取本地缓存数据
    * */
    private void loadLocalCache(){
        try {
            Log.d("getLocalData","获取本地缓存top");
            // A missing or unreadable file is expected to give null or throw; both cases leave the
            // list unchanged.
            NewHomePageBean cacheBean= FileHelper.readObjectFromJsonFile(getActivity(),
                    "new_home_page_tab", NewHomePageBean.class);
            if (cacheBean!=null){//有本地缓存数据
                Log.d("getLocalData","获取本地缓存");
                homePageList.add(cacheBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 加载更多数据，获取这种类型的书籍列表，请求下一页数据
    * */
    private void loadRecommendPage(int courseID,int pageSize){
        if (request==null){
            request=new OKhttpRequest(this);
        }
        if (params==null){
            params=new HashMap<>();
        }
        if (params.size()!=0){
            params.clear();
        }
        params.put("id",""+courseID);
        params.put("page",""+this.page);
        params.put("pagesize",""+pageSize);
        request.get(RecommendBean.class,ApiUrls.recommend,ApiUrls.recommend,params);
    }

    /*
    * 初始化RecyclerView
    * */
    private void initRecyclerView() throws Exception {
        // The cached bean is added before the adapter is built, so it is already in the list the
        // adapter receives and needs no notify call.
        loadLocalCache();
        refreshLayout.setFloatRefresh(true);
        // The refresh layout only handles pull-to-refresh; paging comes from URecyclerView calling
        // onLoadMore through the listener set in setListeners.
        refreshLayout.setEnableLoadmore(false);

        adapter=new HomePageAdapter(getActivity(),homePageList);
        final GridLayoutManager manager=new GridLayoutManager(getActivity(),3,GridLayoutManager.VERTICAL,false);
        // Each item takes all 3 of the 3 spans, so the grid lays out one full-width item per row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /*
    * 保存到本地缓存
    * */
    private void saveLocalCache() throws Exception {
        // Does nothing on a null or empty list; only the first element is written, under the name
        // "new_home_page".
        if (homePageList==null||homePageList.size()==0){
            return;
        }
        Log.d("getLocalData","保存本地缓存");
        FileHelper.writeObjectToJsonFile(getActivity(),"new_home_page",homePageList.get(0));
    }

    /*
    * 更新 无数据 布局显示
    * */
    private void updateEmptyView() throws Exception {
        // A null list leaves visibility unchanged; an empty one swaps the RecyclerView for
        // noDataLayout.
        if (homePageList==null){
            return;
        }
        if (homePageList.size()==0){
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleActionError(String action, Object result) {
        // Stops the dialog and the pull-to-refresh indicator for either request, so a failed load
        // or refresh does not stay spinning.
        super.handleActionError(action, result);
        dismissDialog();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            dismissDialog();
            refreshLayout.finishRefreshing();
            // Index responses rebuild the whole page; recommend responses only replace the
            // newest-rank list.
            if (action.equals(ApiUrls.index)){//加载数据
                if (homePageList!=null){
                    // Removes the cached bean or the previous response, so the list never grows
                    // past one element.
                    if (homePageList.size()!=0){//清空
                        homePageList.clear();
                    }
                    // A result of another type throws ClassCastException here, which the outer
                    // catch prints, leaving the list cleared.
                    HomePageBean2 sourceBean=(HomePageBean2)result;
                    /*----convert 'HomePageBean2' data to 'NewHomePageBean'*/
                    NewHomePageBean homePageBean=new NewHomePageBean();
                    homePageBean.setTag_list(sourceBean.getTag_list());
                    homePageBean.setOther_tag_list(sourceBean.getOther_tag_list());
                    /*----we make 'NewestRankBean' data*/
                    NewHomePageBean.NewestRankBean newestRankBean=new NewHomePageBean.NewestRankBean();
                    newestRankBean.setTitle("最近更新");
                    // The fixed id 11 is what onLoadMore later sends as the recommend id for
                    // paging this section.
                    newestRankBean.setPosition_id(11);
                    newestRankBean.setList(sourceBean.getNewest_book_list());
                    homePageBean.setNewest_rank(newestRankBean);
                    /*----map each area of the list to its section by position*/
                    if (sourceBean.getArea_list()!=null){
                        if (sourceBean.getArea_list().size()!=0){
                            for (int i=0;i<sourceBean.getArea_list().size();i++){
                                if (i==0){
                                    NewHomePageBean.BannerBean sectionBean=new NewHomePageBean.BannerBean();
                                    sectionBean.setPosition_id(sourceBean.getArea_list().get(i).getId());
                                    sectionBean.setTitle(sourceBean.getArea_list().get(i).getTitle());
                                    sectionBean.setList(sourceBean.getArea_list().get(i).getBook_list());
                                    homePageBean.setBanner(sectionBean);
                                }
                                if (i==1){
                                    NewHomePageBean.IndexTopBean sectionBean=new NewHomePageBean.IndexTopBean();
                                    sectionBean.setPosition_id(sourceBean.getArea_list().get(i).getId());
                                    sectionBean.setTitle(sourceBean.getArea_list().get(i).getTitle());
                                    sectionBean.setList(sourceBean.getArea_list().get(i).getBook_list());
                                    homePageBean.setIndex_top(sectionBean);
                                }
                                if (i==2){
                                    NewHomePageBean.FriendFavoriteBean sectionBean=new NewHomePageBean.FriendFavoriteBean();
                                    sectionBean.setPosition_id(sourceBean.getArea_list().get(i).getId());
                                    sectionBean.setTitle(sourceBean.getArea_list().get(i).getTitle());
                                    sectionBean.setList(sourceBean.getArea_list().get(i).getBook_list());
                                    homePageBean.setFriend_favorite(sectionBean);
                                }
                                if (i==3){
                                    NewHomePageBean.PlayRankBean sectionBean=new NewHomePageBean.PlayRankBean();
                                    sectionBean.setPosition_id(sourceBean.getArea_list().get(i).getId());
                                    sectionBean.setTitle(sourceBean.getArea_list().get(i).getTitle());
                                    sectionBean.setList(sourceBean.getArea_list().get(i).getBook_list());
                                    homePageBean.setPlay_rank(sectionBean);
                                }
                                if (i==4){
                                    NewHomePageBean.FemaleChoicenessBean sectionBean=new NewHomePageBean.FemaleChoicenessBean();
                                    sectionBean.setPosition_id(sourceBean.getArea_list().get(i).getId());
                                    sectionBean.setTitle(sourceBean.getArea_list().get(i).getTitle());
                                    sectionBean.setList(sourceBean.getArea_list().get(i).getBook_list());
                                    homePageBean.setFemale_choiceness(sectionBean);
                                }
                                if (i==5){
                                    NewHomePageBean.PresidentBean sectionBean=new NewHomePageBean.PresidentBean();
                                    sectionBean.setPosition_id(sourceBean.getArea_list().get(i).getId());
                                    sectionBean.setTitle(sourceBean.getArea_list().get(i).getTitle());
                                    sectionBean.setList(sourceBean.getArea_list().get(i).getBook_list());
                                    homePageBean.setPresident(sectionBean);
                                }
                                if (i==6){
                                    NewHomePageBean.MaleHotBean sectionBean=new NewHomePageBean.MaleHotBean();
                                    sectionBean.setPosition_id(sourceBean.getArea_list().get(i).getId());
                                    sectionBean.setTitle(sourceBean.getArea_list().get(i).getTitle());
                                    sectionBean.setList(sourceBean.getArea_list().get(i).getBook_list());
                                    homePageBean.setMale_hot(sectionBean);
                                }
                                if (i==7){
                                    NewHomePageBean.CityBean sectionBean=new NewHomePageBean.CityBean();
                                    sectionBean.setPosition_id(sourceBean.getArea_list().get(i).getId());
                                    sectionBean.setTitle(sourceBean.getArea_list().get(i).getTitle());
                                    sectionBean.setList(sourceBean.getArea_list().get(i).getBook_list());
                                    homePageBean.setCity(sectionBean);
                                }
                            }
                        }
                    }
                    // The list now holds exactly this one bean; updateEmptyView therefore hides
                    // the empty layout.
                    homePageList.add(homePageBean);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();//更新 无数据
                }
            }else if (action.equals(ApiUrls.recommend)){//加载更多
                RecommendBean recommendBean=(RecommendBean)result;
                // A null or empty page leaves page unchanged, so the next onLoadMore asks for the
                // same page again.
                if (recommendBean.getLists()!=null&&recommendBean.getLists().size()!=0){
                    this.page++;
                    // The new page replaces the current newest-rank books rather than appending to
                    // them; if the list is empty, get(0) throws and the catch prints it.
                    homePageList.get(0).getNewest_rank().getList().clear();
                    homePageList.get(0).getNewest_rank().getList().addAll(recommendBean.getLists());
                    adapter.notifyDataSetChanged();
                    Log.d("load___","执行加载更多");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Scroll distance must be monitored for onShowOrHide to receive alpha values.
        recyclerView.isMonitorSlidingDistance(true);//设置为可以监听滑动的距离
        recyclerView.setLoadingListener(this);
        recyclerView.setShowOrHideListener(this);//设置监听器listener
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting both counters re-enables load-more, because page 1 is not greater than
                // maxPage 1.
                page=1;
                maxPage=1;
                // No loading dialog is shown here; the refresh indicator is stopped by the success
                // or error handler.
                loadHomePage();
            }
        });
    }

    @Override
    public void initViews() throws Exception {
        // Needed for both onEvent methods; paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        /*实例化控件*/
        recyclerView=rootView.findViewById(R.id.uRecyclerView);
        noDataLayout=rootView.findViewById(R.id.noDataLayout);
        refreshLayout=rootView.findViewById(R.id.twinklingRefreshLayout);
        messageView=rootView.findViewById(R.id.message);
        messageView.setText(R.string.loading);
        /*实例化集合*/
        homePageList=new ArrayList<>();
        /*实例化请求*/
        request=new OKhttpRequest(this);
        // loadHomePage calls params.size() without a null check, so the map must exist first.
        params=new HashMap<>();
        /*集合关联Adapter,设置布局*/
        initRecyclerView();
        showLoadingDialog();
        loadHomePage();//加载数据
        // Shows whatever the list holds right now, so with no cached bean the empty layout appears
        // first.
        updateEmptyView();//判断是否有数据,无数据显示空布局
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; the view is returned to BaseFragment, which is responsible
        // for attaching it.
        rootView=inflater.inflate(R.layout.selected_fragment_layout,null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /*
    * 跳转到推荐页面
    * */
    public synchronized void onEvent(HomeToRecommendEnum toRecommendEnum){
        Log.d("toRecommendPage","------------top-------------");
        // Opens the recommend screen only when the first bean has an index-top section with a
        // non-empty book list; otherwise the event is ignored.
        if (homePageList!=null){
            if (homePageList.size()!=0){
                if (homePageList.get(0)!=null){
                    if (homePageList.get(0).getIndex_top()!=null){
                        if (homePageList.get(0).getIndex_top().getList()!=null){
                            if (homePageList.get(0).getIndex_top().getList().size()!=0){
                                // The section's title and position id, taken from area 1 of the
                                // index response, identify the list to open.
                                ActivityUtil.toRecommendActivity2(getActivity(),homePageList.get(0).getIndex_top().getTitle(),
                                        homePageList.get(0).getIndex_top().getPosition_id());
                                Log.d("toRecommendPage","------------bottom-------------");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore() {//加载更多
        // Blocks paging after one successful load-more until a pull-to-refresh resets page and
        // maxPage.
        if (page>maxPage){
            return;
        }
        // Paging is only possible once the newest-rank section exists and has books, so nothing is
        // requested before the first index response.
        if (homePageList!=null){
            if (homePageList.size()!=0){
                if (homePageList.get(0)!=null){
                    if (homePageList.get(0).getNewest_rank()!=null){
                        if (homePageList.get(0).getNewest_rank().getList()!=null){
                            if (homePageList.get(0).getNewest_rank().getList().size()!=0){
                                // Requests the section with its fixed position id 11 and a page
                                // size of 300; the current page value is added in
                                // loadRecommendPage.
                                loadRecommendPage(homePageList.get(0).getNewest_rank().getPosition_id(),300);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onShowOrHide(int alpha) {//根据滑动距离--透明度发生变化
        if (alphaBean==null){
            alphaBean=new ChangeAlphaBean();
        }
        alphaBean.setAlpha(alpha);
        // Posts the reused bean; a subscriber that keeps it will see its alpha change on the next
        // scroll.
        EventBus.getDefault().post(alphaBean);
    }

    /*
    * 获取有效的HomePageBean,标签列表都不为空时返回,否则返回null
    * */
    public NewHomePageBean getValidHomePage(){
        // Returns the first bean only when it and both of its tag lists are non-null; empty tag
        // lists still count as valid.
        if (homePageList==null||homePageList.size()==0){
            return null;
        }
        if (homePageList.get(0)!=null){
            if (homePageList.get(0).getTag_list()!=null&&
                    homePageList.get(0).getOther_tag_list()!=null){//都有值
                return this.homePageList.get(0);
            }else {
                return null;
            }
        }
        return null;
    }

    /*
    * 更新标签列表
    * */
    public synchronized void onEvent(EditTagBean tagListBean){
        // A null event is ignored; other exceptions, such as a failing subList, are caught below.
        if (tagListBean==null){
            return;
        }
        try {
            if (getValidHomePage()!=null){//查看是否有有效的HomePage数据
                // Both incoming lists must be non-empty. The tag list is then cut to its elements
                // after the first, and the event object is changed to hold that shorter list: [A,
                // B, C] becomes [B, C], and a single-element list becomes empty.
                if (tagListBean.getTagList()!=null&&tagListBean.getTagList().size()>0
                        &&tagListBean.getOtherTagList()!=null&&tagListBean.getOtherTagList().size()>0){
                    //去掉第一个元素
                    tagListBean.setTagList(tagListBean.getTagList().subList(1,tagListBean.getTagList().size()));
                    // Both lists are known to be non-null from getValidHomePage; they are cleared
                    // and refilled in place rather than replaced.
                    homePageList.get(0).getTag_list().clear();
                    homePageList.get(0).getOther_tag_list().clear();
                    //产生新的
                    homePageList.get(0).getTag_list().addAll(tagListBean.getTagList());
                    homePageList.get(0).getOther_tag_list().addAll(tagListBean.getOtherTagList());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
