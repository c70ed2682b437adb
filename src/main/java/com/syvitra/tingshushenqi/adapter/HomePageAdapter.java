/*
 * Builds the rows of a home-screen RecyclerView from the first NewHomePageBean in the list it is
 * given. The rows are a banner header, a top index block, horizontally scrolling sections, and one
 * row per book for the list sections. getItemCount lays the sections out in a fixed order and
 * records each section's start position, row count and presence in fields. getItemViewType and
 * onBindViewHolder then read those fields, so they depend on getItemCount having run after the
 * last data change. Binding fills each holder from its section, nests HomeBookListAdapter lists
 * for horizontal rows, and wires clicks that open other screens, mostly through ActivityUtil.
 * Outside code can swap data through updateSectionList and setExclusiveBooks, and can start or
 * stop the carousel held in the shared bannerView field through refreshFirstItemBanner.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.youth.banner.listener.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.activity.SelectGenderActivity;
import com.syvitra.tingshushenqi.adapter.second.HomeBookListAdapter;
import com.syvitra.tingshushenqi.bean.ChangeAlphaBean;
import com.syvitra.tingshushenqi.bean.DynamicBean;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.bean.NewHomePageBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.ChangeUtils;
import com.syvitra.tingshushenqi.utils.ColorShades;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.MyImageLoader;
import com.syvitra.tingshushenqi.utils.MyRoundLayout;
import com.syvitra.tingshushenqi.utils.Util;
import com.youth.banner.Banner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageAdapter extends RecyclerView.Adapter {
    /**
     * Row kinds returned by getItemViewType and turned into holders by onCreateViewHolder. The
     * index-top kind is inflated from the same layout file as the horizontal kind but gets its own
     * holder class.
     */
    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_HORIZONTAL = 1;
    private static final int VIEW_TYPE_VERTICAL = 2;
    private static final int VIEW_TYPE_INDEX_TOP = 3;

    private Activity activity;
    /**
     * Kept by reference, not copied. Only element 0 is read, and updateSectionList writes new
     * section lists into that same element, so the caller's list sees those changes too.
     */
    private List<NewHomePageBean> homePageBeans;
    private List<ListBean> exclusiveBookList;
    private boolean showExclusiveLayout=true;//是否显示专享
    /**
     * Rows taken by each section, written by getItemCount. Single-row sections get 1 when present.
     * Friend favorite, female choiceness, male hot and newest rank get their list size.
     * onBindViewHolder subtracts these counts from a position to find an index within a section's
     * own list.
     */
    private int bannerCount;
    private int indexTopCount;
    private int friendFavoriteCount;
    private int playRankCount;
    private int femaleChoicenessCount;
    private int presidentCount;
    private int maleHotCount;
    private int cityCount;
    private int newestRankCount;
    private int reservedCount;
    private int itemCount=0;

    /**
     * Set by getItemCount when a section's bean and list are non-null and the list is non-empty.
     * An absent section keeps its start and count at 0, which getItemViewType's comparisons depend
     * on.
     */
    private boolean hasBanner;
    private boolean hasIndexTop;
    private boolean hasFriendFavorite;
    private boolean hasPlayRank;
    private boolean hasFemaleChoiceness;
    private boolean hasPresident;
    private boolean hasMaleHot;
    private boolean hasCity;
    private boolean hasNewestRank;
    private boolean hasReserved;

    /**
     * Adapter position of each section's first row. Each one equals the sum of the counts of the
     * sections laid out before it.
     */
    private int bannerStart;
    private int indexTopStart;
    private int friendFavoriteStart;
    private int playRankStart;
    private int femaleChoicenessStart;
    private int presidentStart;
    private int maleHotStart;
    private int cityStart;
    private int newestRankStart;
    private int reservedStart;

    /**
     * Image URLs in the same order as the banner list, rebuilt on every bindBanner. A carousel
     * page index therefore also indexes bannerBean.getList().
     */
    private List<String> bannerImages;
    /**
     * Filled by the carousel's image loader as pages are displayed, and capped at one view per
     * URL.
     */
    private List<ImageView> bannerImageViews;
    /**
     * Entries from the last successful loadDynamicList response. Each success replaces the whole
     * content rather than appending to it.
     */
    private List<DynamicBean.ListsBean> dynamicLists;
    private ChangeAlphaBean alphaBean;
    private OKhttpRequest httpRequest;
    private Banner bannerView;
    /**
     * Last banner page for which onBannerPageSelected posted an event. -1 means none since the
     * last bindBanner, and in that state the next selection always posts.
     */
    private int lastIndex = -1;
    private Map<String, String> requestParams;
    private ColorShades colorShades;
    private int currentBannerPage=-1;
    /**
     * Sent as the page parameter by loadDynamicList. Nothing in this class changes it, so every
     * request asks for page 1.
     */
    private int currentPage = 1;

    private ChangeUtils changeUtils;

    private int spanCount = 2;

    /**
     * ChangeUtils is handed this adapter as well as the activity. The banner image-view and
     * dynamic lists start empty, so the bind code can check their sizes before any data arrives.
     */
    public HomePageAdapter(Activity activity, List<NewHomePageBean> homePageBeans) {
        this.activity = activity;
        this.homePageBeans = homePageBeans;
        colorShades = new ColorShades();
        bannerImageViews = new ArrayList<>();
        dynamicLists = new ArrayList<>();
        changeUtils=new ChangeUtils(activity,this);
    }

    /**
     * Besides counting, rebuilds the whole layout. It zeroes every start, count and flag, then
     * walks the sections in a fixed order: banner, index top, friend favorite, play rank, female
     * choiceness, president, male hot, city, newest rank. A section whose bean or list is null or
     * empty is skipped. Banner, index top, play rank, president and city take one row each; the
     * other four take one row per book.
     */
    @Override
    public int getItemCount() {
        // With no data the layout fields keep their previous values, but a count of 0 means
        // nothing is bound.
        if (homePageBeans == null) {
            return 0;
        } else if (homePageBeans.size() == 0) {
            return 0;
        }
        NewHomePageBean newHomePageBean = homePageBeans.get(0);
        // A null first element skips the reset, so the previous itemCount is returned unchanged.
        if (newHomePageBean != null) {
            // Example: suppose banner, index top, play rank, president and city are all non-empty,
            // with 4 friend favorite, 3 female choiceness, 4 male hot and 5 newest rank books. The
            // starts come out as 0, 1, 2, 6, 7, 10, 11, 15 and 16, and the total is 21 rows.
            bannerStart = indexTopStart = friendFavoriteStart = playRankStart = femaleChoicenessStart =
                    presidentStart = maleHotStart = cityStart =
                            newestRankStart = reservedStart = itemCount = 0;
            bannerCount = indexTopCount = friendFavoriteCount = playRankCount = femaleChoicenessCount =
                    presidentCount = maleHotCount = cityCount =
                            newestRankCount = reservedCount = 0;
            hasBanner=hasIndexTop = hasFriendFavorite = hasPlayRank = hasFemaleChoiceness =
                    hasPresident = hasMaleHot = hasCity =
                            hasNewestRank = hasReserved = false;
            if (newHomePageBean.getBanner() != null) {
                if (newHomePageBean.getBanner().getList() != null) {
                    if (newHomePageBean.getBanner().getList().size() != 0){
                        bannerStart=itemCount;
                        itemCount++;
                        hasBanner=true;
                        bannerCount=1;
                    }
                }
            }
            if (newHomePageBean.getIndex_top() != null) {
                if (newHomePageBean.getIndex_top().getList() != null) {
                    if (newHomePageBean.getIndex_top().getList().size() != 0){
                        indexTopStart=itemCount;
                        itemCount++;
                        hasIndexTop=true;
                        indexTopCount=1;
                    }
                }
            }
            // The start is recorded before the list size is added, so these books sit at positions
            // start through start+size-1. With 4 books starting at 2, that is positions 2 to 5.
            if (newHomePageBean.getFriend_favorite() != null) {
                if (newHomePageBean.getFriend_favorite().getList() != null) {
                    if (newHomePageBean.getFriend_favorite().getList().size() != 0) {
                        friendFavoriteStart = itemCount;
                        friendFavoriteCount = newHomePageBean.getFriend_favorite().getList().size();
                        itemCount+=friendFavoriteCount;
                        hasFriendFavorite=true;
                    }
                }
            }
            if (newHomePageBean.getPlay_rank() != null) {
                if (newHomePageBean.getPlay_rank().getList() != null) {
                    if (newHomePageBean.getPlay_rank().getList().size() != 0){
                        playRankStart=itemCount;
                        itemCount++;
                        hasPlayRank=true;
                        playRankCount=1;
                    }
                }
            }
            if (newHomePageBean.getFemale_choiceness() != null) {
                if (newHomePageBean.getFemale_choiceness().getList() != null) {
                    if (newHomePageBean.getFemale_choiceness().getList().size() != 0) {
                        femaleChoicenessStart = itemCount;
                        femaleChoicenessCount = newHomePageBean.getFemale_choiceness().getList().size();
                        itemCount+=femaleChoicenessCount;
                        hasFemaleChoiceness=true;
                    }
                }
            }
            if (newHomePageBean.getPresident() != null) {
                if (newHomePageBean.getPresident().getList() != null) {
                    if (newHomePageBean.getPresident().getList().size() != 0) {
                        presidentStart=itemCount;
                        itemCount++;
                        hasPresident=true;
                        presidentCount=1;
                    }
                }
            }
            if (newHomePageBean.getMale_hot() != null) {
                if (newHomePageBean.getMale_hot().getList() != null) {
                    if (newHomePageBean.getMale_hot().getList().size() != 0){
                        maleHotStart=itemCount;
                        maleHotCount=newHomePageBean.getMale_hot().getList().size();
                        itemCount+=maleHotCount;
                        hasMaleHot=true;
                    }
                }
            }
            if (newHomePageBean.getCity() != null) {
                if (newHomePageBean.getCity().getList() != null) {
                    if (newHomePageBean.getCity().getList().size() != 0){
                        cityStart=itemCount;
                        itemCount++;
                        hasCity=true;
                        cityCount=1;
                    }
                }
            }
            if (newHomePageBean.getNewest_rank() != null) {
                if (newHomePageBean.getNewest_rank().getList() != null) {
                    if (newHomePageBean.getNewest_rank().getList().size() != 0) {
                        newestRankStart = itemCount;
                        newestRankCount = newHomePageBean.getNewest_rank().getList().size();
                        itemCount+=newestRankCount;
                        hasNewestRank=true;
                    }
                }
            }
        }
        return itemCount;
    }

    /**
     * Single-row sections are matched only at their start position. Every other position falls
     * through to VERTICAL, including all rows of the four multi-row sections after their first. A
     * comparison with an earlier section's start succeeds only when that section is absent and its
     * start is 0. So with no banner, position 0 takes the type of the first section present in
     * getItemCount's order. Example in the 21-row layout: position 6 matches play rank and returns
     * HORIZONTAL; position 12 matches nothing and returns VERTICAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasBanner){
            if (position==bannerStart){
                return VIEW_TYPE_BANNER;
            }
        }
        if (hasIndexTop){
            if (position==indexTopStart){
                return VIEW_TYPE_INDEX_TOP;
            }
        }
        if (hasFriendFavorite){
            if (position==indexTopStart||position==friendFavoriteStart){
                return VIEW_TYPE_VERTICAL;
            }
        }
        if (hasPlayRank){
            if (position==indexTopStart||position==friendFavoriteStart||position==playRankStart){
                return VIEW_TYPE_HORIZONTAL;
            }
        }
        if (hasFemaleChoiceness){
            if (position==indexTopStart||position==friendFavoriteStart
                    ||position==playRankStart||position==femaleChoicenessStart){
                return VIEW_TYPE_VERTICAL;
            }
        }
        if (hasPresident){
            if (position==indexTopStart||position==friendFavoriteStart
                    ||position==playRankStart||position==femaleChoicenessStart
                    ||position==presidentStart){
                return VIEW_TYPE_HORIZONTAL;
            }
        }
        if (hasMaleHot){
            if (position==indexTopStart||position==friendFavoriteStart
                    ||position==playRankStart||position==femaleChoicenessStart
                    ||position==presidentStart||position==maleHotStart){
                return VIEW_TYPE_VERTICAL;
            }
        }
        if (hasCity){
            if (position==indexTopStart||position==friendFavoriteStart
                    ||position==playRankStart||position==femaleChoicenessStart
                    ||position==presidentStart||position==maleHotStart
                    ||position==cityStart){
                return VIEW_TYPE_HORIZONTAL;
            }
        }
        return VIEW_TYPE_VERTICAL;
    }

    /**
     * Replaces one section's book list inside element 0 and redraws every row. Section 0 is friend
     * favorite, 1 is female choiceness and 2 is male hot, matching the numbers bindBookItem gives
     * changeUtils.getData. That section's bean must be non-null, because setList is called on it
     * without a check. Any other section number changes nothing but still notifies. The notify
     * makes getItemCount run again, so a list of a different size shifts the starts of every later
     * section.
     */
    public void updateSectionList(int section, List<ListBean> list) {
        Log.d("ChangeUtils","zhixing1");
        if (homePageBeans==null){
            return;
        }
        if (homePageBeans.size()==0){
            return;
        }
        NewHomePageBean newHomePageBean = homePageBeans.get(0);
        switch (section) {
            case 0:
                homePageBeans.get(0).getFriend_favorite().setList(list);
                break;
            case 1:
                homePageBeans.get(0).getFemale_choiceness().setList(list);
                break;
            case 2:
                homePageBeans.get(0).getMale_hot().setList(list);
                break;
        }
        notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch. Within a branch, the position is compared with the
        // starts and counts that getItemCount last stored.
        NewHomePageBean newHomePageBean = homePageBeans.get(0);
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            bindBanner(bannerHolder, newHomePageBean.getBanner());
            // Runs on every bind of the banner row, including the rebind that loadDynamicList's
            // notifyItemChanged(0) triggers.
            if (changeUtils!=null){
                changeUtils.resetPage();
            }

            if (dynamicLists!=null && dynamicLists.size()==0){
                ((BannerViewHolder) holder).newLayout.setVisibility(View.GONE);
            }else {
                ((BannerViewHolder) holder).newLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof HorizontalSectionViewHolder) {
            // Play rank, president and city share one holder type, so the position alone decides
            // which section's list, title and position id are bound.
            HorizontalSectionViewHolder sectionHolder = (HorizontalSectionViewHolder) holder;
            if (playRankStart!=0){
                if (position==playRankStart){
                    bindHorizontalSection(sectionHolder, newHomePageBean.getPlay_rank().getList(),
                            newHomePageBean.getPlay_rank().getTitle(),newHomePageBean.getPlay_rank().getPosition_id());
                    return;
                }
            }

            if (presidentStart!=0){
                if (position==presidentStart){
                    bindHorizontalSection(sectionHolder, newHomePageBean.getPresident().getList(),
                            newHomePageBean.getPresident().getTitle(),newHomePageBean.getPresident().getPosition_id());
                    return;
                }
            }

            if (cityStart!=0){
                if (position==cityStart){
                    bindHorizontalSection(sectionHolder, newHomePageBean.getCity().getList(),
                            newHomePageBean.getCity().getTitle(),newHomePageBean.getCity().getPosition_id());
                }
            }
        } else if (holder instanceof BookItemViewHolder) {
            BookItemViewHolder itemHolder = (BookItemViewHolder) holder;

            if (hasFriendFavorite){
                if (position>=friendFavoriteStart&&position<(friendFavoriteStart+friendFavoriteCount)){
                    // Turns the adapter position into an index in the section's own list by
                    // subtracting the rows of every earlier section, which equals position minus
                    // the section's start. Example: friend favorite starts at 2 after a banner and
                    // an index top row, so position 3 gives 3-1-1 = 1, the second book.
                    int index=position-bannerCount-indexTopCount;
                    bindBookItem(itemHolder, newHomePageBean.getFriend_favorite().getList(), position, index,
                            newHomePageBean.getFriend_favorite().getTitle(),newHomePageBean.getFriend_favorite().getPosition_id(),0);
                    return;
                }
            }

            if (hasFemaleChoiceness){
                if (position>=femaleChoicenessStart&&position<(femaleChoicenessStart+femaleChoicenessCount)){
                    // Play rank's single row also comes before this section. Example from the
                    // 21-row layout: position 8 gives 8-1-1-4-1 = 1, the second female choiceness
                    // book.
                    int index=position-bannerCount-indexTopCount-friendFavoriteCount-playRankCount;
                    bindBookItem(itemHolder, newHomePageBean.getFemale_choiceness().getList(), position, index,
                            newHomePageBean.getFemale_choiceness().getTitle(),newHomePageBean.getFemale_choiceness().getPosition_id(),1);
                    return;
                }
            }

            if (hasMaleHot){
                if (position>=maleHotStart&&position<(maleHotStart+maleHotCount)){
                    // Example: with 4 friend favorite and 3 female choiceness books and male hot
                    // starting at 11, position 12 gives 12-1-1-4-1-3-1 = 1.
                    int index=position-bannerCount-indexTopCount-friendFavoriteCount-playRankCount
                            -femaleChoicenessCount-presidentCount;
                    bindBookItem(itemHolder, newHomePageBean.getMale_hot().getList(), position, index,
                            newHomePageBean.getMale_hot().getTitle(),newHomePageBean.getMale_hot().getPosition_id(),2);
                    return;
                }
            }

            if (hasNewestRank){
                if (position>=newestRankStart&&position<(newestRankStart+newestRankCount)){
                    // Example: newest rank starts at 16 in the 21-row layout, so position 18 gives
                    // 18-1-1-4-1-3-1-4-1 = 2, the third newest rank book.
                    int index=position-bannerCount-indexTopCount-friendFavoriteCount-playRankCount
                            -femaleChoicenessCount-presidentCount-maleHotCount-cityCount;
                    bindBookItem(itemHolder, newHomePageBean.getNewest_rank().getList(), position, index,
                            newHomePageBean.getNewest_rank().getTitle(),newHomePageBean.getNewest_rank().getPosition_id(),3);
                }
            }

        }else if (holder instanceof IndexTopViewHolder){
            // Only one index-top row is laid out, so no position test is needed before reading
            // index_top.
            IndexTopViewHolder indexTopViewHolder = (IndexTopViewHolder) holder;
            bindIndexTop(indexTopViewHolder, newHomePageBean.getIndex_top().getList(),
                    newHomePageBean.getIndex_top().getTitle(),newHomePageBean.getIndex_top().getPosition_id());
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private EditText searchEdit;
        private ImageView searchDeleteButton;
        private TextView searchLayout;
        private ViewFlipper newsFlipper;
        private LinearLayout newLayout;
        private MyRoundLayout roundLayout;

        /**
         * Each new banner holder repoints the adapter's bannerView. bindBanner and
         * refreshFirstItemBanner therefore act on the most recently created carousel.
         */
        public BannerViewHolder(View itemView) {
            super(itemView);
            // the banner view belongs to the adapter, not to this holder
            bannerView = itemView.findViewById(R.id.banner);
            searchEdit = itemView.findViewById(R.id.searchEdit);
            searchDeleteButton = itemView.findViewById(R.id.searchDel);
            searchLayout = itemView.findViewById(R.id.searchLayout);
            newsFlipper = itemView.findViewById(R.id.newsTitle);
            newLayout = itemView.findViewById(R.id.newLayout);
            roundLayout = itemView.findViewById(R.id.myRoundLayout);
            // The carousel height is the screen width less Util.dp2px(activity, 20), divided by
            // 2.2. For example, with screenWidth 1080 and a 60 px margin, the height is 1020 / 2.2
            // = 463.6, cast to 463.
            double dWidth=(double) (BaseActivity.screenWidth -Util.dp2px(activity,20));
            dWidth/=2.2;
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            layoutParams.height=(int)dWidth;
            bannerView.setLayoutParams(layoutParams);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toCommonActivity(activity, SearchActivity.class);
                }
            });
        }
    }

    /**
     * Rebuilds the carousel from bannerBean on every bind. URLs are copied in list order into
     * bannerImages, a fresh image-loader adapter is set and started, and page clicks go to
     * openBannerItem with the page position. Both the URL list and the view list are cleared
     * first, so a rebind replaces the old pages instead of appending to them.
     */
    private void bindBanner(BannerViewHolder holder, NewHomePageBean.BannerBean bannerBean) {
        // Reset before the null check, so even a bind with no banner bean makes the next page
        // selection post again.
        lastIndex = -1;
        if (bannerBean == null) {
            return;
        }
        if (bannerImages == null) {
            bannerImages = new ArrayList<>();
        } else {
            if (bannerImages.size() != 0) {
                bannerImages.clear();
            }
        }
        if (bannerImageViews == null){
            bannerImageViews = new ArrayList<>();
        }else {
            if (bannerImageViews.size()!=0){
                bannerImageViews.clear();
            }
        }
        // bannerBean.getList() is dereferenced without a check. getItemCount lays out a banner row
        // only when this list is non-null and non-empty.
        for (int i = 0; i < bannerBean.getList().size(); i++) {
            bannerImages.add(bannerBean.getList().get(i).getImg());
        }

        bannerView.setAdapter(new MyImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, RoundedImageView imageView) {
                        //Glide 加载图片简单用法
                        Glide.with(context).load(path).into(imageView);
                        // Keeps each displayed view until there is one per URL. Later calls still
                        // load their image but store nothing.
                        if (bannerImageViews.size()<bannerImages.size()){
                            bannerImageViews.add(imageView);
                        }
                    }
                })
                .setDatas(bannerImages)
                .start();
        // The click position indexes bannerBean.getList(). This lines up with bannerImages because
        // both were built from the same list in the same order.
        bannerView.setOnBannerListener((data, position) -> openBannerItem(bannerBean, position));
        bannerView.addOnPageChangeListener(pageChangeListener);

        // The delete button is shown only while the trimmed text is non-empty. Pressing it clears
        // the text, which fires onTextChanged again and hides the button. The click listener is
        // set again on each non-empty change.
        holder.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(holder.searchEdit.getText().toString().trim())) {
                    holder.searchDeleteButton.setVisibility(View.GONE);
                } else {
                    //显示删除按钮
                    holder.searchDeleteButton.setVisibility(View.VISIBLE);
                    //点击删除按钮清除搜索框内容
                    holder.searchDeleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.searchEdit.setText("");
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Type 2 entries are links: their url is passed to Util.getJumpUrl. Every other type opens the
     * book details screen, with the entry id converted to a string.
     */
    private void openBannerItem(NewHomePageBean.BannerBean bannerBean, int i) {
        if (bannerBean.getList().get(i).getType() == 2) {
            Log.d("homepageBanner","url="+bannerBean.getList().get(i).getUrl());
            //跳转web页
            Util.getJumpUrl(activity, null, bannerBean.getList().get(i).getUrl());
            return;
        }
        ActivityUtil.toBookDetailsActivity(activity, bannerBean.getList().get(i).getId() + "");
    }

    /**
     * bindBanner registers this on the carousel, but all three callbacks are empty, so page
     * changes trigger nothing from it.
     */
    OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int pageNumber) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Posts a ChangeAlphaBean carrying the selected page's image URL on the default EventBus. It
     * posts only on the first selection since a reset, or when the new page is next to the last
     * one, wrapping between the last page and page 0. Example with 5 images (total 4): moving from
     * 4 to 0 posts; moving from 1 to 3 is ignored and lastIndex stays 1. The same bean instance is
     * reused for every post.
     */
    private synchronized void onBannerPageSelected(int pageNumber) {
        if (lastIndex == pageNumber) {
            return;
        }
        if (bannerImages==null){
            return;
        }
        if (bannerImages.size()==0){
            return;
        }
        int total = bannerImages.size() - 1;
        if ((lastIndex != -1 && (pageNumber - 1 == lastIndex || pageNumber + 1 == lastIndex ||
                (lastIndex == total && pageNumber == 0) || (lastIndex == 0 && pageNumber == total))) ||
                lastIndex == -1) {
            if (alphaBean == null) {
                alphaBean = new ChangeAlphaBean();
            }
            alphaBean.setImg(bannerImages.get(pageNumber));
            Log.d("initSelectBanner1", "toPage===" + pageNumber);
            lastIndex = pageNumber;
            EventBus.getDefault().post(alphaBean);
        }
    }

    /**
     * An unknown view type falls back to a book row on the vertical layout. So does any exception
     * thrown while inflating or building a holder; the exception is only printed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            if (viewType == VIEW_TYPE_BANNER) {
                View view = LayoutInflater.from(activity).inflate(R.layout.selected_banner_item, parent, false);
                return new BannerViewHolder(view);
            } else if (viewType == VIEW_TYPE_HORIZONTAL) {
                View view = LayoutInflater.from(activity).inflate(R.layout.selected_horizontal_item, parent, false);
                return new HorizontalSectionViewHolder(view);
            } else if (viewType == VIEW_TYPE_VERTICAL) {
                View view = LayoutInflater.from(activity).inflate(R.layout.selected_vertical_item, parent, false);
                return new BookItemViewHolder(view);
            }else if (viewType==VIEW_TYPE_INDEX_TOP){
                View view = LayoutInflater.from(activity).inflate(R.layout.selected_horizontal_item, parent, false);
                return new IndexTopViewHolder(view);
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.selected_vertical_item, parent, false);
            return new BookItemViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.selected_vertical_item, parent, false);
        return new BookItemViewHolder(view);
    }

    /**
     * Calls stop() on the current bannerView for 0 and start() for 1. Any other value, or a call
     * before any banner holder exists, does nothing.
     */
    public void refreshFirstItemBanner(int state) {
        if (bannerView != null) {
            if (state == 0) {
                bannerView.stop();
                Log.d("refreshFirstItemBanner", "停止轮播");
            } else if (state == 1) {
                bannerView.start();
                Log.d("refreshFirstItemBanner", "开始轮播");
            }
        }
    }

    /**
     * A titled header plus one nested RecyclerView. bindHorizontalSection fills it with a
     * horizontal HomeBookListAdapter.
     */
    private class HorizontalSectionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout;
        private TextView titleText;
        private TextView timeText;
        private TextView moreText;
        private RecyclerView recycler;

        public HorizontalSectionViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            recycler = itemView.findViewById(R.id.recyclerView);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.time);
            moreText = itemView.findViewById(R.id.more);
        }
    }

    /**
     * One book per row. Depending on where the book falls, the same row also carries a section
     * header, a change button or a closing footer.
     */
    private class BookItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout bigLayout;
        private LinearLayout titleLayout;
        private TextView titleText;
        private TextView timeText;
        private TextView moreText;
        private TextView bookNameText;
        private TextView bookDescText;
        private TextView listenNumText;
        private TextView chapterNumText;
        private ImageView bookCoverImage;
        private RelativeLayout coverLayout;
        private View underLine;
        private View bottomLayout;
        private View topLayout;
        private LinearLayout changeLayout;
        private TextView changeText;
        private TextView labelText;
        private TextView labelOneText;
        private TextView labelTwoText;

        public BookItemViewHolder(View itemView) {
            super(itemView);
            bigLayout = itemView.findViewById(R.id.big_layout);
            titleLayout = itemView.findViewById(R.id.title_layout);
            changeLayout = itemView.findViewById(R.id.changeLayout);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.time);
            moreText = itemView.findViewById(R.id.more);
            changeText = itemView.findViewById(R.id.changeText);
            bookNameText = itemView.findViewById(R.id.book_name);
            bookDescText = itemView.findViewById(R.id.book_desc);
            listenNumText = itemView.findViewById(R.id.listen_num);
            chapterNumText = itemView.findViewById(R.id.chapter_num);
            bookCoverImage = itemView.findViewById(R.id.book_cover);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            underLine = itemView.findViewById(R.id.underLine);
            bottomLayout = itemView.findViewById(R.id.bottomLayout);
            topLayout = itemView.findViewById(R.id.topLayout);
            labelText = itemView.findViewById(R.id.label);
            labelOneText = itemView.findViewById(R.id.labelOne);
            labelTwoText = itemView.findViewById(R.id.labelTwo);

            // Makes the cover square, with side (screenWidth - Util.dp2px(activity, 60)) / 3 in
            // integer division. With 1080 and a 180 px margin, that is 900 / 3 = 300.
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            layoutParams.height = (BaseActivity.screenWidth
                    - Util.dp2px(activity, 60)) / 3;
            layoutParams.width = layoutParams.height;
            coverLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * The index-top block: a title header, several nested book lists, an interest-selection prompt
     * and an exclusive-books area with its own list.
     */
    private class IndexTopViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout titleLayout;
        private TextView titleText;
        private TextView timeText;
        private TextView moreText;
        private RecyclerView firstRecycler;
        private RecyclerView secondRecycler;
        private RecyclerView thirdRecycler;
        private LinearLayout radioLayout;
        private LinearLayout toRadioLayout;
        private LinearLayout exclusiveLayout;
        private TextView interestChoiceText;
        private TextView exclusiveMoreText;
        private TextView selectInterestText;
        private RecyclerView exclusiveBookRecycler;

        public IndexTopViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.title_layout);
            radioLayout = itemView.findViewById(R.id.radioItem);
            firstRecycler = itemView.findViewById(R.id.recyclerView);
            secondRecycler = itemView.findViewById(R.id.recyclerView2);
            thirdRecycler = itemView.findViewById(R.id.recyclerView3);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.time);
            moreText = itemView.findViewById(R.id.more);
            toRadioLayout=itemView.findViewById(R.id.toRadio);
            exclusiveLayout=itemView.findViewById(R.id.exclusiveLayout);
            interestChoiceText=itemView.findViewById(R.id.interestChoice);
            exclusiveMoreText=itemView.findViewById(R.id.exclusiveMore);
            selectInterestText=itemView.findViewById(R.id.toSelectInterInterest);
            exclusiveBookRecycler=itemView.findViewById(R.id.exclusiveBookList);
        }
    }

    private void onAttachHook() {
    }

    private void onDetachHook() {
    }

    /**
     * Binds one book row. Header, separator and footer visibility depend on where position falls
     * in its section and in the whole list. The book at index then supplies the cover, texts and
     * tags. title and positionId feed the more link; positionInt and the list size go to
     * changeUtils.getData from the change button. Any exception, such as a null title or list, is
     * printed and leaves the row partly bound.
     */
    private void bindBookItem(BookItemViewHolder holder, List<ListBean> bookList, int position, int index, String title,int positionId,int positionInt) {
        try {

            holder.moreText.setVisibility(View.VISIBLE);
            // The more link stays visible unless the title equals newest rank's title and none of
            // the earlier section titles. The first three branches are empty, so a match there
            // simply ends the chain.
            if (homePageBeans.get(0).getFriend_favorite() != null
                    && title.equals(homePageBeans.get(0).getFriend_favorite().getTitle())) {
            } else if (homePageBeans.get(0).getFemale_choiceness() != null
                    && title.equals(homePageBeans.get(0).getFemale_choiceness().getTitle())) {
            } else if (homePageBeans.get(0).getMale_hot() != null
                    && title.equals(homePageBeans.get(0).getMale_hot().getTitle())) {
            } else if (homePageBeans.get(0).getNewest_rank() != null
                    && title.equals(homePageBeans.get(0).getNewest_rank().getTitle())) {
                holder.moreText.setVisibility(View.GONE);
            }
            // Only the first row of a section shows the title header; every other row shows
            // topLayout instead.
            if (position==friendFavoriteStart||position==femaleChoicenessStart
                    ||position==maleHotStart||position==newestRankStart){
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.topLayout.setVisibility(View.GONE);
                holder.titleText.setText(title);
            }else {
                holder.titleLayout.setVisibility(View.GONE);
                holder.topLayout.setVisibility(View.VISIBLE);
            }
            // Returns after the header is set but before any book field, listener or label is
            // touched.
            if (index >= bookList.size()) {
                return;
            }
            // The last book of a section shows the underline and the change button, unless it is
            // also the last adapter row, which shows bottomLayout instead. Example in the 21-row
            // layout: position 5 (friend favorite index 3 of 4) gets the change button; position
            // 20 (newest rank index 4 of 5) gets bottomLayout.
            if ((bookList.size() - 1 == index) && (itemCount - 1 != position)) {
                holder.underLine.setVisibility(View.VISIBLE);
                holder.changeLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.GONE);
            } else {
                if (itemCount - 1 == position) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }
                holder.changeLayout.setVisibility(View.GONE);
                holder.underLine.setVisibility(View.GONE);
            }
            ListBean bookData = bookList.get(index);
            GlideUtil.loadImage(holder.bookCoverImage, bookData.getImg());
            holder.bookNameText.setText(bookData.getTitle());
            holder.bookDescText.setText(bookData.getIntro());
            holder.listenNumText.setText(Util.getFloat(bookData.getPlay_num()) + "次");
            holder.chapterNumText.setText(bookData.getChapter_num() + "集");
            // These listeners capture bookList and index as they were at bind time. A list swapped
            // in by updateSectionList reaches them only through the rebind that its notify causes.
            holder.bigLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toBookDetailsActivity(activity, bookList.get(index).getId() + "");
                }
            });
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toRecommendActivity2(activity,title,positionId);
                }
            });
            holder.changeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeUtils.getData(positionId,title,positionInt,bookList.size());
                }
            });
            // Labels are hidden first because holders are reused. A tag named 独家 shows labelText
            // and labelOneText, a tag named 免费 shows labelTwoText, and other tags are ignored.
            holder.labelText.setVisibility(View.GONE);
            holder.labelOneText.setVisibility(View.GONE);
            holder.labelTwoText.setVisibility(View.GONE);
            if (bookList.get(index).getTags()!=null){
                if (bookList.get(index).getTags().size()!=0){
                    for (int i=0;i<bookList.get(index).getTags().size();i++){
                        if(bookList.get(index).getTags().get(i).getTag_name().equals("独家")){
                            holder.labelText.setVisibility(View.VISIBLE);
                            holder.labelOneText.setVisibility(View.VISIBLE);
                        }else if (bookList.get(index).getTags().get(i).getTag_name().equals("免费")){
                            holder.labelTwoText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示独家
    private void showExclusiveBooks(IndexTopViewHolder holder){
        // Reveals the exclusive area and its more link and hides the interest-selection prompt.
        // exclusiveBookList is listed in a horizontal HomeBookListAdapter, with 4 as the third
        // argument.
        try {
            holder.exclusiveLayout.setVisibility(View.VISIBLE);
            holder.selectInterestText.setVisibility(View.GONE);
            holder.interestChoiceText.setVisibility(View.VISIBLE);
            holder.exclusiveMoreText.setVisibility(View.VISIBLE);
            holder.exclusiveMoreText.setText("更多…");
            holder.exclusiveBookRecycler.setVisibility(View.VISIBLE);
            holder.exclusiveBookRecycler.setLayoutManager(new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL,false));
            holder.exclusiveBookRecycler.setAdapter(new HomeBookListAdapter(activity,exclusiveBookList,4));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //重置专享
    public void setExclusiveBooks(List<ListBean> lists){
        // Copies the given books into the adapter's own list, so later structural changes to the
        // caller's list do not reach it. A null argument keeps the current books. Nothing is
        // redrawn here.
        if (lists==null)return;
        if (exclusiveBookList==null){
            exclusiveBookList=new ArrayList<>();
        }
        if (exclusiveBookList.size()!=0){
            exclusiveBookList.clear();
        }
        exclusiveBookList.addAll(lists);
    }

    //获取动态数据
    private void loadDynamicList() {
        // Requests one page of DynamicBean entries through OKhttpRequest. It reuses one request
        // object and one parameter map, which is cleared before the page number is put in.
        try {
            if (httpRequest == null) {
                httpRequest = new OKhttpRequest();
            }
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            if (requestParams.size() != 0) {
                requestParams.clear();
            }
            requestParams.put("page", currentPage + "");
            httpRequest.get(DynamicBean.class, "voiced_subscribeDynamic", "voiced_subscribeDynamic", requestParams, new CallBack() {
                @Override
                public void success(String tag, Object obj) {
                    // A null, list-less or empty response keeps the previous entries. Otherwise
                    // the entries are replaced and row 0 is rebound; row 0 is the banner row when
                    // a banner is present.
                    DynamicBean dynamicBean = (DynamicBean) obj;
                    if (dynamicBean == null) {
                        return;
                    }
                    if (dynamicBean.getLists() == null) {
                        return;
                    }
                    if (dynamicBean.getLists().size() == 0) {
                        return;
                    }
                    if (dynamicLists == null) {
                        dynamicLists = new ArrayList<>();
                    }
                    if (dynamicLists.size() != 0) {
                        dynamicLists.clear();
                    }
                    dynamicLists.addAll(dynamicBean.getLists());
                    notifyItemChanged(0);
                }

                // Failures are ignored, leaving dynamicLists as it was.
                @Override
                public void fail(String tag, Object obj) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one single-line, end-ellipsized TextView per dynamic entry, choosing the verb from
     * the entry type. Clicks open book details for types 1, 2, 4, 5 and 6, the VIP screen for type
     * 3 and the recharge screen for type 7; other types do nothing. A null list returns without
     * touching newLayout, and an empty list hides it.
     */
    private void setViewFlipper(BannerViewHolder holder) {
        try {
            List<DynamicBean.ListsBean> lists = dynamicLists;
            if (lists == null) {
                return;
            }
            if (lists.size() == 0) {
                holder.newLayout.setVisibility(View.GONE);
            } else {
                holder.newLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < dynamicLists.size(); i++) {
                    TextView textView = new TextView(activity);
                    textView.setTextSize(14);
                    textView.setPadding(0, 0, Util.dp2px(activity,15),0);
                    textView.setTextColor(activity.getResources().getColor(R.color.store_item_left_big_title));
                    textView.setLines(1);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    final int type = dynamicLists.get(i).getType();
                    String commentString = "";
                    String typeString;
                    switch (type) {
                        case 1:
                            typeString = "正在收听";
                            break;
                        case 2:
                            typeString = "刚刚购买了";
                            break;
                        case 3:
                            typeString = "刚刚成为了";
                            break;
                        case 4:
                            typeString = "刚刚收藏了";
                            break;
                        case 5:
                            typeString = "刚刚分享了";
                            break;
                        case 6:
                            typeString = "评论了";
                            // Only type 6 sets a separator, which sends it through
                            // setNewsTextWithComment. An unknown type gets an empty verb, and
                            // setNewsText then leaves that view blank.
                            commentString = ":";
                            break;
                        case 7:
                            typeString = "刚刚充值了";
                            break;
                        default:
                            typeString = "";
                            break;
                    }
                    if (TextUtils.isEmpty(commentString)) {
                        setNewsText(textView, dynamicLists.get(i), typeString);
                    } else {
                        setNewsTextWithComment(textView, dynamicLists.get(i), typeString, commentString);
                    }

                    // A final copy of i for the listener. The listener looks the entry up in
                    // dynamicLists when clicked, so it reads the list as it is at that moment.
                    final int index = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (type == 1 || type == 2 || type == 4
                                    || type == 5 || type == 6) {
                                ActivityUtil.toBookDetailsActivity(activity, dynamicLists.get(index).getBook_id() + "");
                            } else if (type == 3) {
                                ActivityUtil.toVipActivity(activity);
                            } else if (type == 7) {
                                ActivityUtil.toRechargeActivity(activity);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For types 1, 2, 4 and 5, part2 is wrapped in 《》; types 3 and 7 join the parts directly. The
     * composed text, a colour resource and the parts to highlight go to Util.setTextColorBold, and
     * its result replaces the text. A null getTitle_arr() throws here, and setViewFlipper's catch
     * handles it.
     */
    private void setNewsText(TextView textView, DynamicBean.ListsBean bean, String typeString) throws Exception {
        if (TextUtils.isEmpty(typeString)) {
            return;
        }
        switch (bean.getType()) {
            case 1:
            case 2:
            case 4:
            case 5:
                textView.setText(bean.getTitle_arr().getPart1() + typeString + "《" + bean.getTitle_arr().getPart2() + "》");
                if (TextUtils.isEmpty(textView.getText().toString())) {
                    return;
                }
                textView.setText(Util.setTextColorBold(activity, 
                        textView.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1(),
                        "《" + bean.getTitle_arr().getPart2() + "》"));
                break;
            default:
                textView.setText(bean.getTitle_arr().getPart1() + typeString + bean.getTitle_arr().getPart2());
                if (TextUtils.isEmpty(textView.getText().toString())) {
                    return;
                }
                textView.setText(Util.setTextColorBold(activity,
                        textView.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1(),
                        bean.getTitle_arr().getPart2()));
                break;
        }
    }

    /**
     * Composes part1, the verb, 《part2》, the separator and part3. Part1, the bracketed name and
     * part3 are passed to Util.setTextColorBold for highlighting.
     */
    private void setNewsTextWithComment(TextView textView, DynamicBean.ListsBean bean, String typeString, String commentString) throws Exception {
        textView.setText(bean.getTitle_arr().getPart1() + typeString + "《" + bean.getTitle_arr().getPart2() + "》" + commentString + bean.getTitle_arr().getPart3());
        if (TextUtils.isEmpty(textView.getText().toString())) {
            return;
        }
        textView.setText(Util.setTextColorBold(activity,
                textView.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1(),
                "《" + bean.getTitle_arr().getPart2() + "》", bean.getTitle_arr().getPart3()));
    }

    /**
     * Fills the index-top row: the title and more link from the section, the books spread over one
     * or two horizontal lists, and click handlers for the interest prompts and the exclusive more
     * link.
     */
    private void bindIndexTop(IndexTopViewHolder indexTopViewHolder, List<ListBean> bookList,String title,int positionId) {
        try {
            boolean showExclusive;
            // Copied into a local so the listener captures the value at bind time. A later change
            // to showExclusiveLayout affects the tap only after the row is rebound.
            showExclusive=this.showExclusiveLayout;
            indexTopViewHolder.interestChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user with gender tag 0 and empty birth and interest tags goes to
                    // SelectGenderActivity. A user with any of these set goes to the interest
                    // selection screen with argument 1. The selectInterestText prompt below uses
                    // the same rule.
                    if (UserInfo.getInstance().getGenderTag() == 0 &&
                            TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) &&
                            TextUtils.isEmpty(UserInfo.getInstance().getInterestTag())) {
                        ActivityUtil.toCommonActivity(activity, SelectGenderActivity.class);
                    }else {
                        ActivityUtil.toInterestSelectionActivity(activity,1);
                    }
                }
            });
            indexTopViewHolder.exclusiveMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the exclusive area only when showExclusive was false at bind time;
                    // otherwise the tap does nothing.
                    if (!showExclusive){
                        indexTopViewHolder.exclusiveLayout.setVisibility(View.GONE);
                    }
                }
            });
            indexTopViewHolder.selectInterestText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserInfo.getInstance().getGenderTag() == 0 &&
                            TextUtils.isEmpty(UserInfo.getInstance().getbirth_tag()) &&
                            TextUtils.isEmpty(UserInfo.getInstance().getInterestTag())) {
                        ActivityUtil.toCommonActivity(activity, SelectGenderActivity.class);
                    }else {
                        ActivityUtil.toInterestSelectionActivity(activity,1);
                    }
                }
            });
            if (homePageBeans.get(0).getIndex_top()!=null){
                if (title.equals(homePageBeans.get(0).getIndex_top().getTitle())){
                }
            }
            indexTopViewHolder.titleLayout.setVisibility(View.VISIBLE);
            indexTopViewHolder.titleText.setText(title);
            indexTopViewHolder.firstRecycler.setLayoutManager(new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL,false));
            indexTopViewHolder.radioLayout.setVisibility(View.GONE);
            // More than three books are split: the first three go in the first row and the rest in
            // the second, both as subList views backed by bookList. Example: 7 books give rows of
            // 3 and 4. Three or fewer fill only the first row, and the second is hidden.
            if (bookList.size()>3){
                indexTopViewHolder.secondRecycler.setLayoutManager(new LinearLayoutManager(activity,
                        LinearLayoutManager.HORIZONTAL,false));
                indexTopViewHolder.secondRecycler.setVisibility(View.VISIBLE);

                List<ListBean> first=bookList.subList(0,3);
                List<ListBean> second=bookList.subList(3,bookList.size());

                indexTopViewHolder.firstRecycler.setAdapter(new HomeBookListAdapter(activity,
                        first,2));

                indexTopViewHolder.secondRecycler.setAdapter(new HomeBookListAdapter(activity,
                        second,2));
            }else {
                indexTopViewHolder.secondRecycler.setVisibility(View.GONE);

                indexTopViewHolder.firstRecycler.setAdapter(new HomeBookListAdapter(activity,
                        bookList,2));
            }
            indexTopViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.toRecommendActivity2(activity,title,positionId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one horizontal section. positionInt becomes 3 only when the title equals play rank's
     * title. It is passed to HomeBookListAdapter as the third argument, and it chooses the more
     * link's call: play rank uses the four-argument toRecommendActivity2 with 1, and other
     * sections use the three-argument form. A null title throws inside the try, and the rest of
     * the binding is skipped.
     */
    private void bindHorizontalSection(HorizontalSectionViewHolder holder, List<ListBean> bookList,String title,
                                       int positionId) {
        try {
            int positionInt=0;
            if (homePageBeans.get(0).getPlay_rank() == null) {
            } else {
                if (title.equals(homePageBeans.get(0).getPlay_rank().getTitle())){
                    positionInt=3;
                }
            }
            if (homePageBeans.get(0).getPresident() == null) {
            } else {
                if (title.equals(homePageBeans.get(0).getPresident().getTitle())){
                }
            }
            if (homePageBeans.get(0).getCity() == null) {
            } else {
                if (title.equals(homePageBeans.get(0).getCity().getTitle())){
                }
            }
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(title);
            // positionInt is assigned twice above, so the listener needs this effectively final
            // copy.
            int finalPositionInt = positionInt;
            androidx.recyclerview.widget.LinearLayoutManager layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(activity,
                    androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false);
            holder.recycler.setLayoutManager(layoutManager);
            holder.recycler
                    .setAdapter(new HomeBookListAdapter(activity,
                            bookList,
                            finalPositionInt));

            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalPositionInt==3){
                        ActivityUtil.toRecommendActivity2(activity,title,positionId,1);
                    }else {
                        ActivityUtil.toRecommendActivity2(activity,title,positionId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds banner pages from image URLs. The image view field is overwritten on each onCreateHolder,
     * so onBindView loads into the view created most recently.
     */
    public static class BannerImageCreator implements com.youth.banner.holder.IViewHolder<String, RecyclerView.ViewHolder> {
        private ImageView bannerImageView;

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflating with a null root means the layout's root layout_ attributes are not
            // applied to the returned view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, null);
            bannerImageView = view.findViewById(R.id.banner_image);
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindView(RecyclerView.ViewHolder holder, String imgUrl, int i, int size) {
            GlideUtil.loadImage(bannerImageView,imgUrl);
        }
    }

}
