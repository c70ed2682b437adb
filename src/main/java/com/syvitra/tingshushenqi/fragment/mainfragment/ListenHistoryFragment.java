/*
 * Shows the signed-in user's header plus the most recent listening-history entry and the most
 * recent collected book. When the fragment becomes visible with a signed-in user, it fetches user
 * info, history and collections through one shared OKhttpRequest. Responses come back in
 * handleActionSuccess, matched by the type tag passed to each request. A signed-out user gets a
 * placeholder header and history read from the local database. EventBus delivers login-state
 * changes to onEvent between initViews and onDestroy, and a login success uploads saved search
 * terms.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.MainActivity;
import com.syvitra.tingshushenqi.activity.RechargeActivity;
import com.syvitra.tingshushenqi.activity.SignActivity;
import com.syvitra.tingshushenqi.bean.Collect;
import com.syvitra.tingshushenqi.bean.CollectItem;
import com.syvitra.tingshushenqi.bean.HisTory;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.HistoryBean;
import com.syvitra.tingshushenqi.bean.UserAuthorBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.FileHelper;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenHistoryFragment extends BaseFragment {
    private View rootView;
    private LinearLayout layoutBookItem;
    private LinearLayout layoutHistory;
    private LinearLayout layoutCollect;
    private LinearLayout layoutNoData;
    private LinearLayout layoutCollectBookItem;
    private ImageView ivBookCover;
    private ImageView ivHeadCover;
    private ImageView ivCollectBookCover;
    private TextView tvBookName;
    private TextView tvNickName;
    private TextView tvCollectTime;
    private TextView tvCollectBookName;
    private TextView tvBookDesc;
    private TextView tvUpdateTime;
    private TextView tvLastUpdateChapter;
    private TextView tvKeepListen;
    private TextView tvMessage;
    private TextView tvToSomeWhere;
    /**
     * First entry of the last history list shown. It stays null until a non-empty list arrives,
     * and onClick checks for that before opening details.
     */
    private HisToryItem historyItem;
    /**
     * First entry of the last collection list shown, with the same null rule as historyItem.
     */
    private CollectItem collectItem;

    // request http
    private OKhttpRequest request;
    /**
     * Shared by loadUserInfo and onEvent. Each of them clears it and refills it before sending a
     * request.
     */
    private Map<String, String> params;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout is attached only when the base class places the
        // returned view.
        rootView = inflater.inflate(R.layout.listen_history_layout, null);
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean firstShow) {
        super.onVisibilityChanged(visible, firstShow);
        // Only a visible fragment with an attached activity reacts. Becoming hidden changes
        // nothing here.
        if (visible && AppUtils.isLogin() && getActivity() != null){
            loadUserInfo();
            loadHistoryAndCollect();
        }else if(visible && !AppUtils.isLogin() && getActivity() != null){
            try {
                showLoggedOutState();
                // Signed-out history comes from the local database and is drawn by the same view
                // code as server data. A failing query is printed and the screen keeps its
                // previous content.
                updateHistoryView(PlayerUtils.QueryHistoryDB());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initViews() throws Exception {
        // Paired with the unregister in onDestroy. Without it, onEvent would never receive
        // LoginStateEnum posts.
        EventBus.getDefault().register(this);
        rootView.findViewById(R.id.user_info_layout).setOnClickListener(this);
        layoutHistory = rootView.findViewById(R.id.linear_history);
        layoutCollect = rootView.findViewById(R.id.linear_collect);
        layoutBookItem = rootView.findViewById(R.id.book_item);
        layoutCollectBookItem = rootView.findViewById(R.id.collect_book_item);
        ivHeadCover = rootView.findViewById(R.id.head_cover);
        tvNickName = rootView.findViewById(R.id.nickName);
        ivBookCover = rootView.findViewById(R.id.book_cover);
        ivCollectBookCover = rootView.findViewById(R.id.collect_book_cover);
        tvBookName = rootView.findViewById(R.id.book_name);
        tvCollectTime = rootView.findViewById(R.id.collect_time);
        tvCollectBookName = rootView.findViewById(R.id.collect_book_name);
        tvBookDesc = rootView.findViewById(R.id.book_desc);
        tvUpdateTime = rootView.findViewById(R.id.update_time);
        tvLastUpdateChapter = rootView.findViewById(R.id.last_update_chapter);
        tvKeepListen = rootView.findViewById(R.id.keep_listen);
        layoutNoData = rootView.findViewById(R.id.noDataLayout);
        tvMessage = rootView.findViewById(R.id.message);
        tvToSomeWhere = rootView.findViewById(R.id.toSomeWhere);
        // Empty-state text is set once here. updateHistoryView only toggles the layout's
        // visibility.
        tvMessage.setText("您还没有收听任何内容哦…");
        tvToSomeWhere.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        layoutHistory.setOnClickListener(this);
        layoutCollect.setOnClickListener(this);
        layoutBookItem.setOnClickListener(this);
        tvToSomeWhere.setOnClickListener(this);
        layoutCollectBookItem.setOnClickListener(this);
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        // Shows whatever user data is already held, before onVisibilityChanged refreshes it from
        // the server.
        if (AppUtils.isLogin()){
            showLoggedInUser();
        }else{
            showLoggedOutState();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.linear_history:
                // The history and collect entries call different overloads of
                // ActivityUtil.toHistoryActivity: one passes 1, the other passes no extra
                // argument.
                ActivityUtil.toHistoryActivity(getActivity(), 1);
                break;
            case R.id.linear_collect:
                ActivityUtil.toHistoryActivity(getActivity());
                break;
            case R.id.book_item:
                if (historyItem != null){
                    // The book id is turned into a String by concatenating it with an empty
                    // string.
                    ActivityUtil.toBookDetailsActivity(getActivity(), historyItem.getBook_id() + "");
                }
                break;
            case R.id.collect_book_item:
                if (collectItem != null){
                    ActivityUtil.toBookDetailsActivity(getActivity(), collectItem.getBook_id() + "");
                }
                break;
            case R.id.toSomeWhere:
                // The tab switch needs MainActivity as host. Under any other host the click does
                // nothing.
                if (getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).selectHomeTab();
                }
                break;
            case R.id.user_info_layout:
                // Uses the isLogin overload that takes the activity, then starts SignActivity and
                // RechargeActivity one after the other.
                if (AppUtils.isLogin(getActivity())){
                    ActivityUtil.toCommonActivity(getActivity(), SignActivity.class);
                    ActivityUtil.toCommonActivity(getActivity(), RechargeActivity.class);
                }
                break;
        }
    }

    @Override
    public void handleActionSuccess(String type, Object layoutData) {
        super.handleActionSuccess(type, layoutData);
        try {
            // These type strings must equal the tags passed to request.get in loadUserInfo and
            // loadHistoryAndCollect, or the response is ignored.
            if (type.equals("getHistory")){
                HisTory history = (HisTory) layoutData;
                if (history != null){
                    if (history.getList() != null && history.getList().size() > 0){
                        // A non-empty server list is stored through the DAO in one transaction
                        // with insert-or-replace. An empty list skips storage but still reaches
                        // updateHistoryView, which then shows the no-data layout.
                        MyApplication.getInstance().getHisToryItemDao().insertOrReplaceInTx(history.getList());
                    }
                    updateHistoryView(history.getList());
                }
            } else if (type.equals("getCollect")){
                Collect collect = (Collect) layoutData;
                if (collect != null){
                    updateCollectView(collect.getList());
                }
            }else if (type.equals("user_info")){
                UserAuthorBean user = (UserAuthorBean) layoutData;
                // The returned data is committed first, because showLoggedInUser reads the avatar
                // and name from UserInfo.getInstance().
                user.getData().commit();
                showLoggedInUser();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String type, Object message) {
        // Errors get no handling beyond the base class, so the views keep their last state.
        super.handleActionError(type, message);
    }

    // 登录用户信息
    private void loadUserInfo(){
        if (!AppUtils.isLogin()){
            return;
        }
        if (request == null){
            request = new OKhttpRequest(this);
        }
        if (params == null){
            params = new HashMap<>();
        }
        // Removes keys left by an earlier request that used this map.
        if (params.size() != 0){
            params.clear();
        }
        params.put("format", "json");
        // The second and third arguments are both "user_info". The second is the tag checked in
        // handleActionSuccess.
        request.get(UserAuthorBean.class, "user_info", "user_info", params);
    }

    // 未登录用户信息
    private void showLoggedOutState(){
        // Signed out, only the collect section is hidden here. The history section's visibility is
        // left to updateHistoryView.
        GlideUtil.loadImage(ivHeadCover, R.mipmap.deafultheadicon);
        tvNickName.setText("未登录");
        layoutCollect.setVisibility(View.GONE);
        layoutCollectBookItem.setVisibility(View.GONE);
    }

    // 登录用户信息
    private void showLoggedInUser(){
        if (!AppUtils.isLogin()){
            return;
        }
        // The default head icon is passed alongside the avatar URL as a third argument.
        GlideUtil.loadImage(ivHeadCover, UserInfo.getInstance().getUser_avatar(), R.mipmap.deafultheadicon);
        tvNickName.setText(UserInfo.getInstance().getUsername());
    }

    // 收藏和历史
    private void loadHistoryAndCollect(){
        if (!AppUtils.isLogin()){
            return;
        }
        if (request == null){
            request = new OKhttpRequest(this);
        }
        // Two independent requests whose replies may arrive in either order. Each reply updates
        // only its own section, so the order does not matter.
        request.get(HisTory.class, "getHistory", ApiUrls.getHistory, null);
        request.get(Collect.class, "getCollect", "voiced_getCollect", null);
    }

    // 更新收藏界面信息
    public void updateCollectView(List<CollectItem> collects){
        // Only the first item is displayed. For a list of three collects, collects.get(0) fills
        // the card and the other two are ignored.
        if (collects != null && collects.size() > 0){
            layoutCollect.setVisibility(View.VISIBLE);
            layoutCollectBookItem.setVisibility(View.VISIBLE);
            collectItem = collects.get(0);
            GlideUtil.loadImage(ivCollectBookCover, collectItem.getBook_image());
            tvCollectBookName.setText(collectItem.getBook_name());
            // Multiplying by 1000L makes the product a long. A collect_time of 1,600,000,000
            // becomes 1,600,000,000,000 without the overflow that 32-bit int arithmetic would
            // cause.
            tvCollectTime.setText(TimeUtil.getTimeFormatText(collectItem.getCollect_time() * 1000L));
        }else{
            layoutCollect.setVisibility(View.GONE);
            layoutCollectBookItem.setVisibility(View.GONE);
        }
    }

    // 更新历史界面信息
    public void updateHistoryView(List<HisToryItem> histories){
        // A null or empty list hides both history views and shows the no-data layout with its
        // message and button.
        if (histories != null && histories.size() > 0){
            layoutHistory.setVisibility(View.VISIBLE);
            layoutBookItem.setVisibility(View.VISIBLE);
            historyItem = histories.get(0);
            GlideUtil.loadImage(ivBookCover, historyItem.getBook_image());
            tvBookName.setText(historyItem.getBook_name());
            tvBookDesc.setText("上次听到：" + historyItem.getChapter_name());
            // The recent-time value is shown as returned, inside the last-update-chapter text
            // view.
            tvLastUpdateChapter.setText(historyItem.getRecent_time());
            layoutNoData.setVisibility(View.GONE);
        }else{
            layoutHistory.setVisibility(View.GONE);
            layoutBookItem.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no login event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(LoginStateEnum e){
        if (e == LoginStateEnum.SUCCESS){
            // Saved search terms are read from the "search_history" JSON file only when a login
            // succeeds.
            HistoryBean localSearchHistory = FileHelper.readObjectFromJsonFile(getActivity(), "search_history", HistoryBean.class);
            // Sends nothing when the file is missing or the list is null or empty.
            if (localSearchHistory != null && localSearchHistory.getHistory() != null && localSearchHistory.getHistory().size() != 0){
                List<String> strings = localSearchHistory.getHistory();
                if (request == null){
                    request = new OKhttpRequest(this);
                }
                if (params == null){
                    params = new HashMap<>();
                }
                if (params.size() != 0){
                    params.clear();
                }
                // The term list is sent as one JSON array string, for example ["a","b"], under the
                // "content" key.
                params.put("content", new Gson().toJson(strings));
                // The URL serves as both tag and address. handleActionSuccess has no branch for
                // this tag, so its response gets only the base-class handling.
                request.get(ApiUrls.addSearchHistory, ApiUrls.addSearchHistory, params);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Adds nothing to the base behaviour. Refreshing is driven by onVisibilityChanged instead.
        super.onHiddenChanged(hidden);
    }
}
