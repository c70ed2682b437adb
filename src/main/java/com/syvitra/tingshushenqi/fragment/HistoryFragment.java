/*
 * Shows the listening history and deletes entries from it. The history comes from the server when
 * the user is logged in and online, and otherwise from the local greenDAO table. Each time the
 * page becomes visible it loads again, and server replies come back through handleActionSuccess
 * and handleActionError, keyed by action name. Clear-all and single-delete requests arrive as
 * EventBus events. Logged-in deletes change the list and local database only after the server
 * confirms, while logged-out deletes act at once. After each change postSizeChange switches the
 * empty layout and posts a SizeBean with the item count.
 */
package com.syvitra.tingshushenqi.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.HistoryAdapter;
import com.syvitra.tingshushenqi.bean.ClearHistoryItem;
import com.syvitra.tingshushenqi.bean.HisTory;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.SizeBean;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.enumeration.ClearListEnum;
import com.syvitra.tingshushenqi.greendao.HisToryItemDao;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment {

    private View rootView;
    private URecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private ImageView nullImage;
    private TextView nullText;
    private TwinklingRefreshLayout refreshLayout;
    private SizeBean sizeBean;
    /**
     * The adapter is given this list itself; showHistory and the delete paths change it in place
     * and then call notifyDataSetChanged.
     */
    private List<HisToryItem> historyItems = new ArrayList<>();
    private HistoryAdapter adapter;
    /**
     * Shared by the delete requests and cleared before each one is filled.
     */
    private Map<String, String> params;
    private OKhttpRequest okHttpRequest;
    /**
     * Items of the single deletes still waiting for a reply, oldest first.
     */
    private final List<HisToryItem> pendingItems = new ArrayList<>();
    /**
     * Single deletes use this action key, separate from the clear-all keys, so their replies reach
     * the pendingItems branch.
     */
    private String singleClearAction = "singleClear";


    private void postSizeChange(){

        // Returns quietly before initViews has found the views.
        if(historyItems == null){
            return;
        }
        if(noDataLayout == null){
            return;
        }
        noDataLayout.setVisibility(historyItems.size() == 0 ? View.VISIBLE : View.GONE);
        if (sizeBean == null) {
            sizeBean = new SizeBean();
        }
        // The same SizeBean object is reused and posted again with the current count on every
        // change.
        sizeBean.setType(2);
        sizeBean.setSize(historyItems.size());
        EventBus.getDefault().post(sizeBean);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeSuper) {

        super.onVisibilityChanged(visible,invokeSuper);
        // Every time the page becomes visible, the history is reloaded.
        if(visible == true){
            boolean loginStatus = AppUtils.isLogin();
            boolean networkStatus = Util.getNetConnectState(getActivity());
            if (loginStatus && networkStatus) {
                if(okHttpRequest == null){
                    okHttpRequest = new OKhttpRequest(this);
                }
                // A local map, separate from the params field the delete requests use.
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                okHttpRequest.get(HisTory.class, "getHistory", ApiUrls.getHistory, params);
            }else{
                // When logged out or offline, the local table is read newest Time first.
                List<HisToryItem> bookHistory = MyApplication.getInstance().getHisToryItemDao().queryBuilder().orderDesc(HisToryItemDao.Properties.Time).list();
                showHistory(bookHistory);
            }
            // This runs before any network reply, so it posts the old count; showHistory posts
            // again when the reply arrives.
            postSizeChange();
        }
    }

    @Override
    public void handleActionError(String action, Object error) {
        super.handleActionError(action, error);
        // A failed single delete drops its item, so the next reply takes its own.
        if (action.equals(singleClearAction) && !pendingItems.isEmpty()) {
            pendingItems.remove(0);
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            if (action.equals("getHistory")) {
                HisTory myHistory = (HisTory) result;
                // A reply with a null body or list is ignored, so the current items stay.
                if(myHistory == null || myHistory.getList() == null){
                    return;
                }
                showHistory(myHistory.getList());

            } else if (action.equals("voiced_delHistory") || action.equals("voicedradio_delHistory")) {
                // Either clear-all reply empties the whole list and the local table, although book
                // and radio ids go out as separate requests; a second reply repeats the same work.
                historyItems.clear();
                PlayerUtils.DelBookHistoryDB();
                adapter.notifyDataSetChanged();
                postSizeChange();
                ToastUtil.showShort("刪除成功");

            }else if(action.equals(singleClearAction)){

                // A reply that arrives with nothing pending is ignored.
                if(pendingItems.isEmpty()){
                    return;
                }
                // The oldest waiting delete is the one confirmed; it is removed as an item, so an
                // earlier removal cannot shift it onto another row.
                HisToryItem item = pendingItems.remove(0);
                historyItems.remove(item);
                // The local copy is deleted only after the server confirms.
                PlayerUtils.DelHistoryDB(item);
                adapter.notifyDataSetChanged();
                postSizeChange();
                ToastUtil.showShort("刪除成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        super.initData();
        // Replaces any request object made earlier in onVisibilityChanged; recyclerView must
        // already have been found by initViews.
        okHttpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        adapter = new HistoryAdapter(getActivity(), historyItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initViews() throws Exception {
        // Registered here and unregistered in onDestroyView, so the onEvent handlers run only
        // while the view exists.
        EventBus.getDefault().register(this);

        recyclerView = rootView.findViewById(R.id.listen_history);
        noDataLayout = rootView.findViewById(R.id.null_data);
        nullImage = rootView.findViewById(R.id.null_data_img);
        nullText = rootView.findViewById(R.id.nullText);

        nullImage.setImageResource(R.mipmap.white_no_data_history_bg);
        nullText.setText("暂无历史记录");

        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        refreshLayout.setPureScrollModeOn();
    }


    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView =inflater.inflate(R.layout.history_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    // 清除全部历史记录
    public void onEvent(ClearListEnum event) {
        try {
            if (event == ClearListEnum.CLEAR_HISTORY_ENUM) {
                if(historyItems == null){
                    return;
                }
                if(historyItems.size() == 0){
                    return;
                }
                boolean loginStatus = AppUtils.isLogin();
                if (loginStatus) {
                    StringBuilder bookIds = new StringBuilder();
                    StringBuilder radioIds = new StringBuilder();
                    for (int i = 0; i < historyItems.size(); i++) {
                        // Duration 0 marks a radio entry and anything else a book. Example: book
                        // 5, radio 7 and book 9 build "5,9," and "7,", and the trailing commas are
                        // trimmed to "5,9" and "7".
                        if (historyItems.get(i).getDuration() == 0) {
                            radioIds.append( historyItems.get(i).getRadio_id() + ",");
                        } else {
                            bookIds.append( historyItems.get(i).getBook_id() + ",");
                        }
                    }
                    if (bookIds.length()>0){
                        bookIds.delete(bookIds.length()-1, bookIds.length());
                        if(params.size() != 0){
                            params.clear();
                        }
                        params.put("book_ids",bookIds.toString());
                        okHttpRequest.get(BaseResponse.class,"voiced_delHistory", "voiced_delHistory", params);
                    }
                    if (radioIds.length()>0) {
                        radioIds.delete(radioIds.length()-1, radioIds.length());
                        // Cleared so the radio request carries only radio_ids.
                        if(params.size() != 0){
                            params.clear();
                        }
                        params.put("radio_ids",radioIds.toString());
                        okHttpRequest.get(BaseResponse.class,"voicedradio_delHistory", "voicedradio_delHistory", params);
                    }
                }else{
                    // When logged out, the local table and the list are emptied at once, with no
                    // server call.
                    PlayerUtils.DelBookHistoryDB();
                    historyItems.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showShort("刪除成功");
                    postSizeChange();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHistory(List<HisToryItem> historyItems){
        try {
            // Does nothing until the views and the adapter exist.
            if(noDataLayout == null){
                return;
            }
            if(this.historyItems == null){
                return;
            }
            if(adapter == null){
                return;
            }
            // A null result leaves the current list unchanged and only posts the size again; any
            // list, even an empty one, replaces it.
            if (historyItems != null) {
                noDataLayout.setVisibility(View.GONE);
                this.historyItems.clear();
                this.historyItems.addAll(historyItems);
                adapter.notifyDataSetChanged();
            }
            postSizeChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除某一个历史记录
    public void onEvent(ClearHistoryItem event) {
        try {
            // An event without an item, or an empty list, is ignored.
            if(event == null || event.getHisToryItem() == null){
                return;
            }

            if(historyItems == null){
                return;
            }
            if(historyItems.size() == 0){
                return;
            }
            boolean loginStatus = AppUtils.isLogin();
            if (loginStatus) {
                // The item waits so that the success handler knows which item to remove once the
                // server confirms.
                pendingItems.add(event.getHisToryItem());
                if (params == null) {
                    params = new HashMap<>();
                }
                if (params.size() != 0) {
                    params.clear();
                }
                // Duration 0 again picks the radio endpoint and radio_ids; both requests use
                // singleClearAction, so each reply takes the oldest pending item.
                if (event.getHisToryItem().getDuration() == 0) {
                    params.put("radio_ids", "" + event.getHisToryItem().getRadio_id());
                    okHttpRequest.get(BaseResponse.class,singleClearAction, "voicedradio_delHistory", params);
                } else {
                    params.put("book_ids", "" + event.getHisToryItem().getBook_id());
                    okHttpRequest.get(BaseResponse.class,singleClearAction, "voiced_delHistory", params);
                }
            } else {
                // When logged out, the entry is deleted locally by book id and removed from the
                // list by the event's position, not by item.
                PlayerUtils.DelSingleHistoryDB(event.getHisToryItem().getBook_id());
                adapter.notifyDataSetChanged();
                historyItems.remove(event.getPos());
                ToastUtil.showShort("刪除成功");
                postSizeChange();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
