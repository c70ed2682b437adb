/*
 * Base for paged lists served by one URL. initData builds the adapter from the subclass and
 * requests page 1, and onLoadMore requests the next page. Each response goes through pageItems, is
 * appended to items, and updates the empty text. page is the next page to ask for and
 * requestedPage is the one last asked for. Loading more is allowed only when page is greater than
 * requestedPage.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表页（activity_list）：按页请求 url，应答为 beanClass，有数据才翻到下一页，列表为空时显示空提示。
 * 子类给出适配器、除 page 外的参数与应答中的条目。
 */
public abstract class PagedListActivity<T> extends BaseActivity implements URecyclerView.LoadingListener {

    /**
     * Owned here and handed to the subclass adapter, which must read this same list for
     * notifyDataSetChanged to show new rows.
     */
    protected List<T> items = new ArrayList<>();
    private final Class<?> beanClass;
    private final String url;
    private URecyclerView recyclerView;
    private TextView emptyText;
    private RecyclerView.Adapter<?> adapter;
    private OKhttpRequest httpRequest;
    private int page = 1;
    private int requestedPage = 1;

    protected PagedListActivity(Class<?> beanClass, String url) {
        this.beanClass = beanClass;
        this.url = url;
    }

    protected abstract RecyclerView.Adapter<?> createAdapter();

    protected abstract void putParams(Map<String, String> params);

    protected abstract List<T> pageItems(Object data);

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty_text);
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        loadPage();
    }

    @Override
    public void initListener() throws Exception {
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    private void loadPage() {
        // Records which page is in flight, so onLoadMore can tell whether that request has
        // produced data yet.
        requestedPage = page;
        Map<String, String> params = new HashMap<>();
        putParams(params);
        params.put("page", page + "");
        httpRequest.get(beanClass, url, url, params);
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if (url.equals(action) && data != null) {
            List<T> lists = pageItems(data);
            // Only a response that arrives while page is still 1 clears the list, and page never
            // goes back to 1 once it has advanced.
            if (page == 1) {
                items.clear();
            }
            // 有数据才翻到下一页，空页之后不再加载
            if (lists != null && lists.size() > 0) {
                page++;
                items.addAll(lists);
            }
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        // On error only the empty text changes, and page is not advanced.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore() {
        // For example, page 1 returns 20 rows and page becomes 2, so the next scroll requests page
        // 2. If page 2 comes back empty, page stays 2 and later scrolls request nothing. A pending
        // or failed request also leaves page equal to requestedPage.
        if (page > requestedPage) {
            loadPage();
        }
    }
}
