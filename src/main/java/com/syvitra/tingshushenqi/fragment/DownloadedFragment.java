/*
 * Lists the books kept in the local greenDAO store that have at least one downloaded chapter. The
 * query runs again each time the fragment becomes visible. No network request is made. The adapter
 * is built on the same list that loadDownloaded refills. updateEmptyState shows either the list or
 * the empty view.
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
import com.syvitra.tingshushenqi.adapter.BookDownloadAdapter;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.greendao.DetailBeanDao;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载
 */

public class DownloadedFragment extends BaseFragment {

    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private TextView messageText;
    private ImageView nullImage;
    private BookDownloadAdapter downloadAdapter;
    private View rootView;
    /**
     * Shared with the adapter by reference and refilled in place by loadDownloaded.
     */
    private List<DetailBean> downloadedBeans = new ArrayList<>();

    /**
     * Before initViews the views are null, so nothing is toggled; initViews calls it again once
     * they exist.
     */
    private void updateEmptyState() {
        if (downloadedBeans == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (downloadedBeans.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isViewVisible) {
        super.onVisibilityChanged(isVisibleToUser, isViewVisible);
        if (isVisibleToUser) {
            loadDownloaded();
        }
    }

    @Override
    public void initViews() throws Exception {

        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        messageText = rootView.findViewById(R.id.message);
        nullImage = rootView.findViewById(R.id.nullImg);
        messageText.setText("暂无下载内容");
        nullImage.setImageResource(R.mipmap.white_no_download_icon);

        // Load-more is turned off because the whole query result is shown at once.
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        // Pure scroll mode: the list only scrolls, with no refresh and no load-more.
        refreshLayout.setPureScrollModeOn();
        downloadAdapter = new BookDownloadAdapter(getActivity(), downloadedBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(downloadAdapter);
        updateEmptyState();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_downloaded_list, null);
        return rootView;
    }

    /**
     * The query runs on the calling thread. If it throws, the list has already been cleared, so
     * the empty view shows.
     */
    public void loadDownloaded() {
        try {
            downloadedBeans.clear();
            // only books with at least one downloaded chapter
            downloadedBeans.addAll(MyApplication.getInstance().getDetailBeanDao().queryBuilder()
                    .where(DetailBeanDao.Properties.TotalDownChapter.gt(0)).list());
            // The adapter is null if this runs before initViews; the list is still filled and
            // shows once the adapter is built on it.
            if (downloadAdapter != null) {
                downloadAdapter.notifyDataSetChanged();
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
