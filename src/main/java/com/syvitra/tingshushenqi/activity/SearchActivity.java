/*
 * Runs a two-state search screen: before the first search it shows server hot words and local
 * history tags, and after it a tabbed pager of six result fragments. initData loads the history
 * file and requests hot words. Every entry point (search button, keyboard search key, tapping a
 * hot word or a history tag) ends in search(), which trims the word, records it in history, and
 * either builds the six fragments once or tells the existing ones to search again. Each history
 * change is rewritten to the local JSON file and, when logged in, mirrored to the server.
 */
package com.syvitra.tingshushenqi.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.adapter.SearchHistoryTagAdapter;
import com.syvitra.tingshushenqi.adapter.SearchRecommendAdapter;
import com.syvitra.tingshushenqi.bean.HistoryBean;
import com.syvitra.tingshushenqi.bean.search.HotWordsBean;
import com.syvitra.tingshushenqi.fragment.SearchAuthorFragment;
import com.syvitra.tingshushenqi.fragment.SearchListFragment;
import com.syvitra.tingshushenqi.fragment.SearchNewsFragment;
import com.syvitra.tingshushenqi.fragment.SearchRadioFragment;
import com.syvitra.tingshushenqi.fragment.SearchResultFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.FileHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索：未搜索时显示热词和搜索历史；搜索后按 综合、小说、标签、电台、作者、播音 分页显示结果，
 * 页序号即请求的 type。搜索历史存在本地文件 search_history，登录时同时提交到服务器。
 */
public class SearchActivity extends BaseActivity {

    private static final String HISTORY_FILE = "search_history";
    /**
     * Tab titles; their order must match the fragment list built in search(), where each page's
     * index is also the type passed to its fragment.
     */
    private static final String[] TITLES = {"综合", "小说", "标签", "电台", "作者", "播音"};

    private EditText searchEdit;
    private TextView searchButton;
    private View clearHistoryButton;
    private LinearLayout hotLayout;
    private LinearLayout resultLayout;
    private RecyclerView hotRecycler;
    private TagFlowLayout historyLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private OKhttpRequest httpRequest;
    /**
     * hotWords and historyList are handed to their adapters by reference, so they are changed in
     * place and followed by a notify rather than replaced.
     */
    private List<String> hotWords = new ArrayList<>();
    private List<String> historyList = new ArrayList<>();
    private SearchRecommendAdapter hotAdapter;
    private SearchHistoryTagAdapter historyAdapter;
    private List<Fragment> fragments;
    /**
     * Protected so RecommendSearchActivity can set it; null until the first search.
     */
    protected String keyword;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_search);
        searchEdit = findViewById(R.id.search_edit);
        searchButton = findViewById(R.id.search_button);
        clearHistoryButton = findViewById(R.id.clear_history);
        hotLayout = findViewById(R.id.hot_layout);
        resultLayout = findViewById(R.id.result_layout);
        hotRecycler = findViewById(R.id.hot_recycler);
        historyLayout = findViewById(R.id.history_layout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        hotRecycler.setLayoutManager(new LinearLayoutManager(this));
        hotAdapter = new SearchRecommendAdapter(this, hotWords);
        hotRecycler.setAdapter(hotAdapter);

        // A missing file, or one without a history list, leaves the history empty.
        HistoryBean historyBean = FileHelper.readObjectFromJsonFile(this, HISTORY_FILE, HistoryBean.class);
        if (historyBean != null && historyBean.getHistory() != null) {
            historyList.addAll(historyBean.getHistory());
        }
        historyAdapter = new SearchHistoryTagAdapter(historyList, this, true);
        historyLayout.setAdapter(historyAdapter);

        httpRequest.get(HotWordsBean.class, ApiUrls.hotWords, ApiUrls.hotWords, null);
    }

    @Override
    public void initListener() throws Exception {
        searchButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                    // Returning true consumes the keyboard's search action.
                    return true;
                }
                return false;
            }
        });
        hotAdapter.setListener(new SearchRecommendAdapter.RecommendClickListener() {
            @Override
            public void onItemClick(int position) {
                searchWord(hotWords.get(position));
            }
        });
        historyLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchWord(historyList.get(position));
                return true;
            }
        });
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_button:
                search(searchEdit.getText().toString());
                break;
            case R.id.clear_history:
                clearHistory();
                break;
        }
    }

    /**
     * 点击热词或历史：填入搜索框并搜索
     */
    private void searchWord(String word) {
        searchEdit.setText(word);
        // Puts the cursor after the inserted word so the user can keep editing it.
        searchEdit.setSelection(word.length());
        search(word);
    }

    public void search(String word) {
        // Null becomes empty and surrounding spaces are dropped, so "  " is rejected with a toast
        // while " cat " is searched and saved as "cat".
        word = word == null ? "" : word.trim();
        if (TextUtils.isEmpty(word)) {
            ToastUtil.showShort("请输入搜索内容");
            return;
        }
        keyword = word;
        Util.hideSoftInput(this, searchEdit);
        saveHistory(word);
        hotLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // The first search builds the pages; later searches reuse them and pass the new word to
        // each one.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(SearchNewsFragment.newInstance(word, 0));
            fragments.add(SearchListFragment.newInstance(word, 1));
            fragments.add(SearchListFragment.newInstance(word, 2));
            fragments.add(SearchRadioFragment.newInstance(word, 3));
            fragments.add(SearchAuthorFragment.newInstance(word, 4));
            fragments.add(SearchResultFragment.newInstance(word, 5));
            viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
            // Keeps all six pages alive so none is recreated and each still receives the new word
            // in the else branch.
            viewPager.setOffscreenPageLimit(fragments.size());
            tabLayout.setViewPager(viewPager, TITLES);
        } else {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SearchNewsFragment) {
                    ((SearchNewsFragment) fragment).search(word);
                } else if (fragment instanceof SearchListFragment) {
                    ((SearchListFragment) fragment).search(word);
                } else if (fragment instanceof SearchRadioFragment) {
                    ((SearchRadioFragment) fragment).search(word);
                } else if (fragment instanceof SearchAuthorFragment) {
                    ((SearchAuthorFragment) fragment).search(word);
                } else if (fragment instanceof SearchResultFragment) {
                    ((SearchResultFragment) fragment).search(word);
                }
            }
            // Each new search returns to the first (combined) tab.
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 新的搜索词放在最前（去掉重复的），写入本地；登录时提交到服务器
     */
    private void saveHistory(String word) {
        // Removing first keeps each word once: history [a, b, c] searched for b becomes [b, a, c],
        // and a new word d then gives [d, b, a, c].
        historyList.remove(word);
        historyList.add(0, word);
        historyAdapter.notifyDataChanged();
        writeHistory();
        if (AppUtils.isLogin()) {
            Map<String, String> params = new HashMap<>();
            // The server receives a JSON array holding only this word, such as ["b"], not the
            // whole history.
            params.put("content", new Gson().toJson(Collections.singletonList(word)));
            httpRequest.get(ApiUrls.addSearchHistory, ApiUrls.addSearchHistory, params);
        }
    }

    private void clearHistory() {
        historyList.clear();
        historyAdapter.notifyDataChanged();
        writeHistory();
        // The server copy is cleared only when logged in; the local file is emptied either way.
        if (AppUtils.isLogin()) {
            httpRequest.get(ApiUrls.delSearchHistory, ApiUrls.delSearchHistory, null);
        }
    }

    private void writeHistory() {
        HistoryBean historyBean = new HistoryBean();
        // A copy goes into the bean, so later edits to historyList do not change the written
        // object.
        historyBean.setHistory(new ArrayList<>(historyList));
        FileHelper.writeObjectToJsonFile(this, HISTORY_FILE, historyBean);
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if (ApiUrls.hotWords.equals(action) && data != null) {
            HotWordsBean bean = (HotWordsBean) data;
            hotWords.clear();
            // A response without lists still clears the old hot words.
            if (bean.getLists() != null) {
                hotWords.addAll(bean.getLists());
            }
            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前搜索词，列表据此高亮
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns the same field as getKeyword; null before the first search.
     */
    public String getSearchKeyword() {
        return keyword;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
