/*
 * Fetches the book categories once in initData and shows them in a four-column grid. Items whose
 * adapter view type is 1 fill a whole row, and items of type 2 take one cell. The success handler
 * casts the reply to Classification and gives its book list to the adapter. initViews must run
 * before initData, since that is where recycleView is looked up.
 */
package com.syvitra.tingshushenqi.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.ClassificationAdapter;
import com.syvitra.tingshushenqi.bean.Classification;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;

import java.util.List;

public class ClassificationFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recycleView;
    private ClassificationAdapter adapter;
    /**
     * Columns in the grid; a full-row item returns this value as its span size.
     */
    private final int spanCount = 4;
    private Classification classification;

    @Override
    public void handleActionError(String what, Object error) {
        super.handleActionError(what, error);

    }

    @Override
    public void handleActionSuccess(String what, Object respond) {
        super.handleActionSuccess(what, respond);
        // Only one request is sent here, so each success reply is cast to Classification.
        classification = (Classification) respond;
        List<Classification.BookClassif> bookClassifs = classification.getBook();
        adapter.setData(bookClassifs);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initData() throws Exception {
        super.initData();
        adapter = new ClassificationAdapter(getActivity());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
        // The lookup asks the adapter for each position's view type to set how many of the four
        // columns that item covers.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int adapterViewType = adapter.getItemViewType(position);
                switch (adapterViewType) {
                    case 1:
                        return spanCount;
                    case 2:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(adapter);
        // Sent with no parameters and tagged "Classification"; the reply reaches
        // handleActionSuccess.
        new OKhttpRequest(this).get(Classification.class, "Classification", ApiUrls.categoryLists, null);
    }

    @Override
    public void setListeners() {
        super.setListeners();
    }

    @Override
    public void initViews() throws Exception {
        recycleView = rootView.findViewById(R.id.recycleView);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.collection_fragment_layout, null);
        return rootView;
    }


}
