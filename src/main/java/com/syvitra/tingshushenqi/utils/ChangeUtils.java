/*
 * Pages through a home-page area's item list for three sections, numbered 0 to 2, each with its
 * own page counter starting at 2. getData requests one page of numLimit items. A full page
 * advances that section's counter and goes to the adapter, while a short or empty page resets the
 * counter to 1 and requests again. The request object and parameter map are reused across calls,
 * and resetPage sets every counter back to 2.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.Context;
import android.util.Log;

import com.syvitra.tingshushenqi.adapter.HomePageAdapter;
import com.syvitra.tingshushenqi.bean.RecommendBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class ChangeUtils {
    private int page0 = 2;
    private int page1 = 2;
    private int page2 = 2;
    private int type;
    private Context context;
    private OKhttpRequest request;
    private Map<String, String> params;
    private HomePageAdapter selectedAdapter;

    public void resetPage() {
        Log.d("resetPage", "重置page");
        page2 = 2;
        page1 = 2;
        page0 = 2;
    }

    public ChangeUtils(Context context, HomePageAdapter selectedAdapter) {
        this.context = context;
        this.selectedAdapter = selectedAdapter;
    }

    public void getData(final int offset, final String fetch_type, final int type, final int numLimit) {


        // A type outside 0 to 2 sends page 0, and no counter changes afterwards.
        int page = 0;
        switch (type) {
            case 0:
                page = page0;
                break;
            case 1:
                page = page1;
                break;
            case 2:
                page = page2;
                break;
        }

        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // The shared map is cleared so that keys from the previous call do not carry over.
        if (params.size() != 0) {
            params.clear();
        }
        // The offset argument is sent as area_id.
        params.put("area_id", "" + offset);
        params.put("page", "" + page);
        params.put("pagesize", "" + numLimit);
        request.get(RecommendBean.class, ApiUrls.areaItemList, ApiUrls.areaItemList, params, new CallBack() {

            @Override
            public void success(String code, Object o) {
                RecommendBean recommendBean = (RecommendBean) o;
                // 不足一页时回到第一页重新请求
                if (recommendBean.getLists() == null || recommendBean.getLists().size() == 0 || recommendBean.getLists().size() != numLimit) {
                    switch (type) {
                        case 0:
                            // The page != 1 guard ends the retry: if page 1 itself comes back
                            // short, the counter is already 1, so nothing is requested or shown.
                            if (page0 != 1) {
                                page0 = 1;
                                getData(offset, fetch_type, type, numLimit);
                            }
                            break;
                        case 1:
                            if (page1 != 1) {
                                page1 = 1;
                                getData(offset, fetch_type, type, numLimit);
                            }
                            break;
                        case 2:
                            if (page2 != 1) {
                                page2 = 1;
                                getData(offset, fetch_type, type, numLimit);
                            }
                            break;
                    }
                } else {
                    switch (type) {
                        case 0:
                            page0++;
                            break;
                        case 1:
                            page1++;
                            break;
                        case 2:
                            page2++;
                            break;
                    }
                    // Only full pages reach the adapter, and the counter has already moved on, so
                    // the next call asks for the following page.
                    selectedAdapter.updateSectionList(type, recommendBean.getLists());
                }
            }

            @Override
            public void fail(String code, Object o) {

            }
        });
    }
}
