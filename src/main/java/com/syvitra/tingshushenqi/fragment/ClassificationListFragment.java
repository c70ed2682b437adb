/*
 * Shows one list of audio works for a category screen: a list type, a data-type label and a
 * category id arrive as fragment arguments, and the label picks which ApiUrls feed is fetched.
 * initViews reads the arguments and finds the views. initData builds the backing lists and the
 * adapter, then sends the first request, and each swipe-to-refresh sends the same request again. A
 * successful reply for a recognised action replaces the one SyBean section held in dataList and
 * asks the adapter to redraw, while a failure only closes the dialog and stops the refresh
 * spinner.
 */
package com.syvitra.tingshushenqi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.HomeSectionAdapter;
import com.syvitra.tingshushenqi.bean.SyBean;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.MLog;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassificationListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, URecyclerView.LoadingListener{

    /**
     * Argument keys written by newInstance and read back in initViews; a missing key falls back to
     * the Bundle default, 0 for the ints and null for the label.
     */
    public static String ARG_LIST_TYPE ="list_type";
    public static String ARG_DATA_TYPE ="data_type";
    public static String ARG_CLASSIFICATION_PARAMETERS ="classification_parameters";

    private View rootView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private URecyclerView recyclerView;

    private OKhttpRequest request;
    private Map<String, String> params;

    private HomeSectionAdapter adapter;
    private List<SyBean.TopBean> topList;
    private List<SyBean.ListBean> listItems;
    private List<SyBean> dataList;
    private int listType=0;
    /**
     * Only a value above zero is sent to the server, as the id parameter.
     */
    private int classificationId=-1;//分类id
    private String dataType=null;



    /**
     * Maps the data-type label to its feed address by String equality; a label matching none of
     * the cases sends no request. The switch needs dataType to be non-null, and initViews sets it
     * from the arguments before initData calls this.
     */
    private void loadByDataType()
    {
        switch (dataType) {
            case "完结作品":
                requestData(ApiUrls.categoryFinish);
                break;
            case "最近连载":
                requestData(ApiUrls.newestSerialize);
                break;
            case "最近更新":
                requestData(ApiUrls.recentUpdate);
                break;
            case "热门排行":
                requestData(ApiUrls.categoryHot);
                break;
            case "热门小说":
                requestData(ApiUrls.hotNovel);
                break;
            case "热门评书":
                requestData(ApiUrls.hotStorytelling);
                break;
            case "最新作品":
                requestData(ApiUrls.categoryNewest);
                break;
            case "连载作品":
                requestData(ApiUrls.categorySerialize);
                break;
        }
    }

    /**
     * The values go into the argument Bundle rather than fields, so the framework can hand them
     * back when it recreates the fragment.
     */
    public static ClassificationListFragment newInstance(int list_type, String data_type, int classificationid) {

        ClassificationListFragment justifyListFragment = new ClassificationListFragment();
        Bundle data = new Bundle();
        data.putInt(ARG_LIST_TYPE, list_type);
        data.putString(ARG_DATA_TYPE, data_type);
        data.putInt(ARG_CLASSIFICATION_PARAMETERS,classificationid );
        justifyListFragment.setArguments(data);
        return justifyListFragment;

    }

    /**
     * The request and the parameter map are created on first use and reused by every refresh, so
     * an id put once stays in later requests. The url fills both the action and the address slot,
     * which lets the handlers compare the action with the same ApiUrls constants. Example:
     * classificationId 12 with the label "热门排行" requests categoryHot with id "12".
     */
    private void requestData(String url) {
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        //判断是否有分类id
        if(classificationId>0)
        {
            params.put("id",""+ classificationId);
        }
        request.getDemo(SyBean.class, url, url, params);
    }

    /**
     * 网络失败
     */
    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        // Runs for every failed action, so a failed refresh never leaves the spinner turning.
        dismissDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (action.equals(ApiUrls.recentUpdate) || action.equals(ApiUrls.hotStorytelling) || action.equals(ApiUrls.hotNovel)) {

        } else if (action.equals(ApiUrls.newestSerialize)) {


        }
    }

    //处理请求成功的数据
    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        dismissDialog();
        swipeRefreshLayout.setRefreshing(false);
        MLog.d("handleActionSuccess","执行");
        // Lists whose action contains "a_list/", and the category lists, are also handled here. Each
        // reply replaces the previous section, so a refresh does not add another copy.
        if (action.equals(ApiUrls.recentUpdate) || action.equals(ApiUrls.hotStorytelling) || action.equals(ApiUrls.hotNovel)||action.equals(ApiUrls.newestSerialize)||action.contains("a_list/")
                ||action.startsWith("voicedcategory_")) {
            // The cast relies on requestData always asking for SyBean.class.
            SyBean listItems = (SyBean) data;
            dataList.clear();
            dataList.add(listItems);

            // initData has already created the adapter from dataList, so after the first load this
            // is the branch taken.
            if (adapter!=null)
            {
                    adapter.notifyDataSetChanged();
            }
            else {
                adapter = new HomeSectionAdapter(getActivity(),dataList,this.dataType,this.listType);
            }
        }else if (action.equals(ApiUrls.hotStorytelling) || action.equals(ApiUrls.hotNovel)) {



        } else if (action.equals(ApiUrls.newestSerialize)){


        }

    }

    @Override
    public void initExtra() throws Exception {
        super.initExtra();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.recentdata_layout, null);
        return rootView;
    }


    @Override
    public void initViews() throws Exception {
        //读取传过来的参数
        Bundle data = getArguments();
        // initViews must run before initData, which uses recyclerView and the values read here.
        listType =data.getInt(ARG_LIST_TYPE);
        dataType = data.getString(ARG_DATA_TYPE);
        classificationId= data.getInt(ARG_CLASSIFICATION_PARAMETERS);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.search_bg2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    public void initData() throws Exception {
        super.initData();


        topList = new ArrayList<>();
        listItems = new ArrayList<>();
        dataList=new ArrayList<>();

        //设置列表数据适配器
        adapter = new HomeSectionAdapter(getActivity(), this.dataList,this.dataType,this.listType);
        recyclerView.setAdapter(adapter);

        loadByDataType();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {

        // A refresh requests the same feed again; the reply replaces the earlier section.
        loadByDataType();

    }

    @Override
    public void onLoadMore() {

    }
}
