/*
 * Builds the home screen's swipeable tab bar and fades its background images as the first page
 * scrolls. Tab data comes from a JSON cache file and from a network request answered in
 * handleActionSuccess. Both paths go through showHomePage, which rebuilds the pages (a fixed 精选
 * page followed by one LabelListFragment per tag), collects the tab title views and highlights the
 * first tab. Page changes and scroll opacity travel over EventBus as ChangeAlphaBean events, which
 * this fragment also receives. EditTagBean events rebuild the tabs from an edited tag list.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.bean.ChangeAlphaBean;
import com.syvitra.tingshushenqi.bean.EditTagBean;
import com.syvitra.tingshushenqi.bean.HomePageBean2;
import com.syvitra.tingshushenqi.bean.NewHomePageBean;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.FileHelper;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.view.MeImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered on the default EventBus from initViews until onDestroyView, so its two onEvent
 * methods receive events only while the view exists.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set in createContentView; initViews looks up every child view from it, so createContentView
     * must have run first.
     */
    private View rootView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPageAdapter tabAdapter;
    /**
     * fragments, tabTitles and tabTextViews are parallel by index: entry 0 is the 精选 page and
     * entry i+1 is tag i. Any rebuild clears all three before setupTabs appends again.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * homeBg1 shows the newest background image and homeBg2 the one before it; all three share one
     * height and receive the same alpha.
     */
    private MeImageView homeBg,homeBg1,homeBg2;
    private List<TextView> tabTextViews;
    private MeImageView sortImg;
    private HomePageFragment2 recommendFragment;
    private View searchLayout;
    private NewHomePageBean homeBean;
    /**
     * Null until the first ChangeAlphaBean carrying an image; kept so the next image change can
     * move it to homeBg2.
     */
    private String currentImg;//当前的背景图
    /* 第一个页面的透明度 */
    private int scrollAlpha = 0;
    private EditTagBean editTagBean;
    private ChangeAlphaBean changeAlphaBean;
    private OKhttpRequest httpRequest;
    private Map<String, String> requestParams;
    /**
     * Reused across EditTagBean events; only its two tag lists are set here, so its other sections
     * stay empty.
     */
    private NewHomePageBean pendingHomeBean;
    /** 当前滚到的tab位置 */
    private int currentPosition = 0;

    /**
     * Views are found and sized first, then the network request is issued, then cached tabs are
     * shown. handleActionSuccess clears whatever tabs exist before rebuilding from the response.
     */
    @Override
    public void initViews() throws Exception {
        EventBus.getDefault().register(this);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        homeBg = rootView.findViewById(R.id.homeBg);
        homeBg1 = rootView.findViewById(R.id.homeBg1);
        homeBg2 = rootView.findViewById(R.id.homeBg2);
        sortImg = rootView.findViewById(R.id.sortImg);
        searchLayout = rootView.findViewById(R.id.searchLayout);
        adjustBgHeight();

        requestHomePage();//先请求网络数据,然后在 {@see handleActionSuccess}方法中处理数据

        loadCachedTabs();//加载缓存中的tab数据
    }

    /**
     * 加载缓存中的tab数据
     */
    private void loadCachedTabs() {
        try {
            // Reads the bean that saveHomePage wrote after an earlier successful request.
            // showHomePage gets false for isNeedCache, which is passed on to each
            // LabelListFragment.
            NewHomePageBean newHomePageBean = FileHelper.readObjectFromJsonFile(getActivity(),
                    "new_home_page_tab", NewHomePageBean.class);
            if (newHomePageBean != null) {//如果之前缓存过tab数据,先刷新tab
                showHomePage(newHomePageBean, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求首页数据
     */
    private void requestHomePage() {
        try {
            httpRequest = new OKhttpRequest(this);
            requestParams = new HashMap<>();
            // The response is parsed as HomePageBean2. ApiUrls.index is passed twice, and
            // handleActionSuccess checks its info argument against that same value.
            requestParams.put("is_new","1");
            httpRequest.get(HomePageBean2.class, ApiUrls.index, ApiUrls.index, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的tab
     */
    private void fillTabTextViews() throws Exception{
        // Appends one title view per fragment without clearing, so callers must empty the list
        // first or the indexes stop matching the tabs.
        if (tabTextViews == null) {
            tabTextViews = new ArrayList<TextView>();
        }
        for (int i = 0; i < fragments.size(); i++) {
            // Title views are read by position, so this only works after setupTabs has called
            // tabLayout.notifyDataSetChanged.
            tabTextViews.add(tabLayout.getTitleView(i));
        }
    }

    /**
     * 给ViewPager 设置fragment
     */
    private void setupTabs(NewHomePageBean neewHomePageBean, boolean isNeedCache) throws Exception {
        // A null bean returns before anything is appended.
        if(neewHomePageBean == null){
            return;
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // The 精选 fragment is created once, and the same instance is put back at index 0 on every
        // rebuild.
        if (recommendFragment == null) {
            recommendFragment = new HomePageFragment2();
        }
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        tabTitles.add("精选");
        fragments.add(recommendFragment);

        // Callers guarantee a non-empty tag list. With tags A and B the pager gets three pages,
        // 精选, A and B, and tag i receives position i, one less than its page index.
        List<NewHomePageBean.TagList> tagListList = neewHomePageBean.getTag_list();
        for (int i = 0; i < tagListList.size(); i++) {
            LabelListFragment fragment = LabelListFragment.newInstance(tagListList.get(i).getId(),i,isNeedCache);
            fragments.add(fragment);
            tabTitles.add(tagListList.get(i).getTitle());
        }

        // The adapter and tab binding are created on the first build only. Later builds re-set the
        // same adapter on the pager and notify it after the lists have been refilled.
        if(tabAdapter == null){
            tabAdapter = new FragmentPageAdapter(getChildFragmentManager(), tabTitles, fragments);
            viewPager.setAdapter(tabAdapter);
            tabLayout.setViewPager(viewPager);
        }else {
            viewPager.setAdapter(tabAdapter);
            tabAdapter.notifyDataSetChanged();
        }
        // Keeps every page alive off screen. For example, 5 tags give 6 fragments and a limit of
        // 6, so swiping back does not recreate tag pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Both the tab strip and the pager are reset to page 0 after each rebuild.
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        tabLayout.notifyDataSetChanged();
    }

    /** 绑定监听 */
    private void bindListeners() throws Exception {
        // The pager listener reads tabTextViews, so this runs in showHomePage only after
        // fillTabTextViews.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toCommonActivity(getActivity(), SearchActivity.class);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The alpha handler reads currentPosition to leave the selected tab's color alone
                // when it recolors the others.
                currentPosition = position;
                if (changeAlphaBean == null) {
                    changeAlphaBean = new ChangeAlphaBean();
                }
                // Page 0 reposts the value it last scrolled to. Any other page posts 255, which
                // onEvent turns into image opacity 255 - 255 = 0, hiding the backgrounds.
                if (position == 0) {
                    changeAlphaBean.setAlpha(scrollAlpha);
                    EventBus.getDefault().post(changeAlphaBean);
                } else {
                    changeAlphaBean.setAlpha(255);
                    EventBus.getDefault().post(changeAlphaBean);
                }
                /* 更换颜色 */
                highlightTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        sortImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Returns without opening anything when isLogin reports false.
                    if (!AppUtils.isLogin(getActivity())) {
                        return;
                    }
                    editTagBean = new EditTagBean();
                    // Both tag lists come from the 精选 fragment's valid home page; while that is
                    // null, the click does nothing.
                    if (recommendFragment != null && recommendFragment.getValidHomePage() != null) {
                        editTagBean.setTagList(recommendFragment.getValidHomePage().getTag_list());
                        editTagBean.setOtherTagList(recommendFragment.getValidHomePage().getOther_tag_list());
                        ActivityUtil.toSortActivity(getActivity(), editTagBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 缓存首页的tabs数据
     */
    private void saveHomePage(NewHomePageBean newshomePageBean) throws Exception{
        // Uses the same file name that loadCachedTabs reads; a null bean writes nothing and leaves
        // the previous cache in place.
        if(newshomePageBean != null){
            FileHelper.writeObjectToJsonFile(getActivity(), "new_home_page_tab", newshomePageBean);
        }
    }

    /** 根据比例重新设置背景图的高度 */
    private void adjustBgHeight() {
        ViewGroup.LayoutParams param = homeBg.getLayoutParams();
        // Height is 82% of screen width, truncated: a width of 1080 gives (int) 885.6 = 885.
        double ratio = 0.82;
        param.height = (int) ((BaseActivity.screenWidth * ratio));
        // One LayoutParams object is shared by all three backgrounds, so they get the same height.
        homeBg.setLayoutParams(param);
        homeBg1.setLayoutParams(param);
        homeBg2.setLayoutParams(param);
    }

    /** 设置未选中tab的字体颜色 */
    private void setTabTextColor(int selectPosition, int allTabNum,int textColor) {
        // Skips selectPosition so the selected tab keeps its color. textColor is a color resource
        // id, resolved through getResources for each tab.
        try {
            for (int i = 0; i < tabTextViews.size(); i++) {
                if (i != selectPosition) {
                    tabTextViews.get(i).setTextColor(getResources().getColor(textColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected tab gets fake-bold 16 text and every other tab plain 14, both in TextView's
     * default scaled-pixel unit. If tabTextViews is null, the exception is caught and only logged.
     */
    private void highlightTab(int selectPosition){
        try{
            for(int i=0;i<tabTextViews.size();i++){
                if(i == selectPosition){
                    tabTextViews.get(i).getPaint().setFakeBoldText(true);
                    tabTextViews.get(i).setTextSize(16);
                }else {
                    tabTextViews.get(i).getPaint().setFakeBoldText(false);
                    tabTextViews.get(i).setTextSize(14);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示首页数据
     * @param homePageBean
     */
    public void showHomePage(NewHomePageBean homePageBean, boolean isNeedCache) {
        try {
            // Null or empty tag lists return before any list is touched, so a bad cache entry or
            // response keeps the tabs already on screen.
            if (homePageBean == null || homePageBean.getTag_list() == null || homePageBean.getTag_list().size() == 0) {
                return;
            }
            // Order matters: title views exist only after setupTabs has rebound the tab layout,
            // and highlightTab needs them collected.
            setupTabs(homePageBean, isNeedCache);
            fillTabTextViews();
            highlightTab(0);

            bindListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String info, Object obj) {
        super.handleActionSuccess(info, obj);
        try {
            // Responses for other requests are ignored here beyond the base class handling.
            if(info.equals(ApiUrls.index)){
                HomePageBean2 homePageBean2 = (HomePageBean2) obj;
                // An empty response returns before clearing, so tabs shown from the cache stay on
                // screen.
                if(homePageBean2 == null || homePageBean2.getTag_list() == null || homePageBean2.getTag_list().size() == 0){
                    return;
                }
                // tabTitles and tabTextViews are expected to exist whenever fragments does, since
                // all three are filled in the same showHomePage pass.
                if (fragments != null) {//先清空再赋值,否则会导致数据重复出现
                    tabTitles.clear();
                    fragments.clear();
                    tabTextViews.clear();
                }

                NewHomePageBean newHomePageBean = new NewHomePageBean();
                newHomePageBean.setTag_list(homePageBean2.getTag_list());
                newHomePageBean.setOther_tag_list(homePageBean2.getOther_tag_list());

                // The newest-book list becomes a fixed 最近更新 section with position id 11, set even
                // when that list is null.
                NewHomePageBean.NewestRankBean newestRankBean = new NewHomePageBean.NewestRankBean();//最新更新
                newestRankBean.setTitle("最近更新");
                newestRankBean.setPosition_id(11);
                newestRankBean.setList(homePageBean2.getNewest_book_list());
                newHomePageBean.setNewest_rank(newestRankBean);

                // Area entries are mapped by index alone: 0 banner, 1 index top, 2 friend
                // favorite, 3 play rank, 4 female choiceness, 5 president, 6 male hot, 7 city.
                // Entries past index 7 are dropped. With fewer areas, the later sections stay
                // unset; for example, three areas fill only banner, index top and friend favorite.
                if (homePageBean2.getArea_list() != null && homePageBean2.getArea_list().size() != 0) {
                    for (int i=0;i<homePageBean2.getArea_list().size();i++){
                        if(i == 0){
                            NewHomePageBean.BannerBean bannerBean = new NewHomePageBean.BannerBean();
                            bannerBean.setPosition_id(homePageBean2.getArea_list().get(i).getId());
                            bannerBean.setTitle(homePageBean2.getArea_list().get(i).getTitle());
                            bannerBean.setList(homePageBean2.getArea_list().get(i).getBook_list());
                            newHomePageBean.setBanner(bannerBean);
                        }
                        if(i == 1){
                            NewHomePageBean.IndexTopBean indexTopBean = new NewHomePageBean.IndexTopBean();
                            indexTopBean.setPosition_id(homePageBean2.getArea_list().get(i).getId());
                            indexTopBean.setTitle(homePageBean2.getArea_list().get(i).getTitle());
                            indexTopBean.setList(homePageBean2.getArea_list().get(i).getBook_list());
                            newHomePageBean.setIndex_top(indexTopBean);
                        }
                        if(i == 2){
                            NewHomePageBean.FriendFavoriteBean binghaohaopingBean = new NewHomePageBean.FriendFavoriteBean();
                            binghaohaopingBean.setPosition_id(homePageBean2.getArea_list().get(i).getId());
                            binghaohaopingBean.setTitle(homePageBean2.getArea_list().get(i).getTitle());
                            binghaohaopingBean.setList(homePageBean2.getArea_list().get(i).getBook_list());
                            newHomePageBean.setFriend_favorite(binghaohaopingBean);
                        }
                        if(i == 3){
                            NewHomePageBean.PlayRankBean fanpaihangBean = new NewHomePageBean.PlayRankBean();
                            fanpaihangBean.setPosition_id(homePageBean2.getArea_list().get(i).getId());
                            fanpaihangBean.setTitle(homePageBean2.getArea_list().get(i).getTitle());
                            fanpaihangBean.setList(homePageBean2.getArea_list().get(i).getBook_list());
                            newHomePageBean.setPlay_rank(fanpaihangBean);
                        }
                        if(i == 4){
                            NewHomePageBean.FemaleChoicenessBean yinghejingxuanBean = new NewHomePageBean.FemaleChoicenessBean();
                            yinghejingxuanBean.setPosition_id(homePageBean2.getArea_list().get(i).getId());
                            yinghejingxuanBean.setTitle(homePageBean2.getArea_list().get(i).getTitle());
                            yinghejingxuanBean.setList(homePageBean2.getArea_list().get(i).getBook_list());
                            newHomePageBean.setFemale_choiceness(yinghejingxuanBean);
                        }
                        if(i == 5){
                            NewHomePageBean.PresidentBean zongcaitoutingBean = new NewHomePageBean.PresidentBean();
                            zongcaitoutingBean.setPosition_id(homePageBean2.getArea_list().get(i).getId());
                            zongcaitoutingBean.setTitle(homePageBean2.getArea_list().get(i).getTitle());
                            zongcaitoutingBean.setList(homePageBean2.getArea_list().get(i).getBook_list());
                            newHomePageBean.setPresident(zongcaitoutingBean);
                        }
                        if(i == 6){
                            NewHomePageBean.MaleHotBean nanshenreryeBean = new NewHomePageBean.MaleHotBean();
                            nanshenreryeBean.setPosition_id(homePageBean2.getArea_list().get(i).getId());
                            nanshenreryeBean.setTitle(homePageBean2.getArea_list().get(i).getTitle());
                            nanshenreryeBean.setList(homePageBean2.getArea_list().get(i).getBook_list());
                            newHomePageBean.setMale_hot(nanshenreryeBean);
                        }
                        if(i == 7){
                            NewHomePageBean.CityBean dushigaoceBean = new NewHomePageBean.CityBean();
                            dushigaoceBean.setPosition_id(homePageBean2.getArea_list().get(i).getId());
                            dushigaoceBean.setTitle(homePageBean2.getArea_list().get(i).getTitle());
                            dushigaoceBean.setList(homePageBean2.getArea_list().get(i).getBook_list());
                            newHomePageBean.setCity(dushigaoceBean);
                        }
                    }
                }

                // Passing true hands isNeedCache to each LabelListFragment. The converted bean is
                // then written to the cache file even if showHomePage caught an error.
                showHomePage(newHomePageBean, true);
                saveHomePage(newHomePageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so no container supplies layout params for the root view
        // here.
        rootView = inflater.inflate(R.layout.new_home_page_layout, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews, so no events reach this fragment after its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Synchronized on the fragment, so two tag-edit events cannot interleave their
     * clear-and-rebuild of the shared lists.
     */
    public synchronized void onEvent(EditTagBean editTagBean) {
        if(editTagBean == null){
            return;
        }
        try {
            if(pendingHomeBean == null){
                pendingHomeBean = new NewHomePageBean();
            }
            // Both edited lists must be non-empty, or nothing changes.
            if (editTagBean.getTagList() != null && editTagBean.getTagList().size() > 0 && editTagBean.getOtherTagList() != null && editTagBean.getOtherTagList().size() > 0) {
                // Drops the first entry of the edited list, and setupTabs then puts its own 精选
                // page in front. For example, edited tags X, A, B yield pages 精选, A, B. subList is
                // a view backed by the event's list.
                List<NewHomePageBean.TagList> tagLists = editTagBean.getTagList().subList(1, editTagBean.getTagList().size());
                pendingHomeBean.setTag_list(tagLists);

                pendingHomeBean.setOther_tag_list(editTagBean.getOtherTagList());
                // Cleared together so setupTabs and fillTabTextViews rebuild the three parallel
                // lists from index 0.
                tabTitles.clear();
                fragments.clear();
                tabTextViews.clear();

                setupTabs(pendingHomeBean, true);
                // Matches setupTabs moving the pager back to page 0.
                currentPosition = 0;
                fillTabTextViews();
                highlightTab(0);

                // Tab 0 is then painted white_tab_line_color; the other tabs keep the color they
                // already had.
                tabTextViews.get(0).setTextColor(getResources().getColor(R.color.white_tab_line_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives this fragment's own page-change posts as well as ChangeAlphaBean events from any
     * other sender. An event with an image swaps the background pictures; one without an image
     * sets their opacity.
     */
    public void onEvent(ChangeAlphaBean changeAlphaBean){
        if(changeAlphaBean == null){
            return;
        }
        try{
            // The incoming value is made positive, capped at 255 and inverted into image opacity.
            // For example, -100 gives 155 and 300 gives 0.
            int alpha = Math.abs(changeAlphaBean.getAlpha());
            if(alpha >=255){
                alpha = 255;
            }
            alpha = 255 - alpha;
            if (!TextUtils.isEmpty(changeAlphaBean.getImg())) {
                if (homeBg == null) {
                    return;
                }

                if (homeBg1 == null) {
                    return;
                }
                // The picture shown so far moves to homeBg2 before homeBg1 loads the new one; the
                // first image has nothing to move. Opacity is not applied in this branch.
                if (!TextUtils.isEmpty(currentImg)) {
                    GlideUtil.loadImg(homeBg2, currentImg, null, 50, 8, false);
                }
                GlideUtil.loadImg(homeBg1, changeAlphaBean.getImg(), null, 50, 8, true);
                currentImg = changeAlphaBean.getImg();
            } else {
                // Opacity of 130 or below, which means an incoming value of 125 or more, recolors
                // the unselected tabs and tints the sort icon.
                if (alpha <= 130) {
                    /* 设置导航栏其他颜色 */
                    setTabTextColor(currentPosition,1, R.color.white_font_color1);
                    sortImg.setColorFilter(getResources().getColor(R.color.white_pink_color));
                }
                homeBg.setImageAlpha(alpha);
                homeBg1.setImageAlpha(alpha);
                homeBg2.setImageAlpha(alpha);
                /* 第一个页面，透明度变化 */
                if (viewPager.getCurrentItem() == 0) {
                    // Only changes on page 0 are remembered, stored back in incoming units so
                    // onPageSelected can repost them when the user returns there. For example,
                    // opacity 155 stores 100.
                    scrollAlpha = 255 - alpha;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
