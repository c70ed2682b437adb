/*
 * Lays out a search result page as six fixed rows, one per section: novels, radio, authors,
 * announcers, tags and recommendations, each with its own nested list. All section data is read
 * from the first NewSearchListBean in the list. onBindViewHolder resets the shared row views, then
 * calls the bind method for the row's position; each shows the row only when its list is
 * non-empty, sets the title and divider and installs a fresh child adapter. A row's "more" link
 * switches the SearchActivity view pager to the tab of that section.
 */
package com.syvitra.tingshushenqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.bean.NewSearchListBean;
import com.syvitra.tingshushenqi.bean.search.AuthorListBean;
import com.syvitra.tingshushenqi.bean.search.RadioListBean;
import com.syvitra.tingshushenqi.bean.search.VoiceListBean;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.List;

// 带tab和多个列表的adapter
public class SearchResultAdapter2 extends RecyclerView.Adapter<SearchResultAdapter2.SearchResultViewHolder> {

    private List<NewSearchListBean> searchBeans;
    private SearchActivity activity;

    /**
     * These values equal the row positions, since getItemCount returns 6 and onBindViewHolder
     * compares the position against each one; changing a value moves its section to another row.
     */
    private int novelType = 0; // 小说
    private int radioType = 1; // 电台
    private int authorType = 2; // 作者
    private int announcerType = 3; // 播音
    private int tagType = 4; // 标签
    private int recommendType = 5; // 推荐
    public SearchResultAdapter2(SearchActivity activity, List<NewSearchListBean> searchBeans) {
        this.activity = activity;
        this.searchBeans = searchBeans;
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_list_item_layout,parent,false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {
        try {
            // Only the first element is read; an empty list throws IndexOutOfBoundsException,
            // which the catch below prints, leaving the holder as it was last bound.
            NewSearchListBean searchBean = searchBeans.get(0);

            // Holders are recycled, so each visibility a bind method may change is reset before
            // the section is chosen.
            holder.itemLayout.setVisibility(View.GONE); // 默认先隐藏
            holder.line.setVisibility(View.VISIBLE);
            holder.clickMore.setVisibility(View.VISIBLE);
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.recommendLayout.setVisibility(View.GONE);

            if (null == searchBean) {
                return;
            }

            // A bind method that gets a null or empty list returns early, so its row stays hidden.
            if (position == novelType) { // 小说
                bindNovelList(holder, searchBean.getLists(), position);
            } else if (position == radioType) {
                bindRadioList(holder,searchBean.getRadio_list(),position);
            } else if (position == authorType) {
                bindAuthorList(holder,searchBean.getAuthor_list(),position);
            } else if (position == announcerType) {
                bindAnnouncerList(holder,searchBean.getAnnouncer_list(),position);
            } else if (position == tagType) {
                bindTagList(holder,searchBean.getTag_list(),position);
            } else if (position == recommendType) {
                bindRecommendList(holder,searchBean.getRecommend_lists(),position);
            }

            holder.clickMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the row to a tab index: novels 1, tags 2, radio 3, authors 4,
                    // announcers 5, and any other row 0, though the recommendation row hides this
                    // link.
                    int index = position == novelType ? 1 : // 小说
                            position == radioType ? 3 : // 电台
                                    position == authorType ? 4 : // 作者
                                            position == announcerType ? 5 : // 播音
                                                    position == tagType ? 2 : 0; // 标签
                    switchTab(index);
                }
            });
        } catch (Exception e) {
            // Exceptions from the bind methods, such as a null sub-list in their divider checks,
            // land here and are only printed; the "more" listener above is then not attached for
            // this bind.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed, so empty sections still take a row, only with their content
        // hidden.
        return 6;
    }

    // 小说
    private void bindNovelList(SearchResultViewHolder holder, List<ListBean> listBeans, int position) throws Exception {
        if (null == listBeans) {
            return;
        }
        if (listBeans.size() == 0) {
            return;
        }
        holder.itemLayout.setVisibility(View.VISIBLE);

        // With fewer than 3 results the "more" link is hidden; e.g. 2 novels show no link, while 3
        // or more keep it.
        if (listBeans.size() < 3) {
            holder.clickMore.setVisibility(View.GONE);
        }
        // The divider separates this row from the ones below, so it is hidden when none of the
        // later sections (radio, authors, announcers, tags) has data; these checks need every
        // sub-list to be non-null, or the NullPointerException ends up in onBindViewHolder's
        // catch.
        NewSearchListBean searchBean = searchBeans.get(0);

        // 其它布局都没有数据 隐藏横线
        if (searchBean.getRadio_list().size() == 0 &&
                searchBean.getAuthor_list().size() == 0 &&
                searchBean.getAnnouncer_list().size() == 0 &&
                searchBean.getTag_list().size() == 0) {
            holder.line.setVisibility(View.GONE);
        }

        holder.title.setText("小说");

        // A new layout manager and child adapter are created on every bind, so no nested list
        // state survives a rebind of this row.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        SearchBookAdapter searchBookAdapter = new SearchBookAdapter(activity,listBeans);
        holder.recyclerView.setAdapter(searchBookAdapter);

    }

    // 标签
    private void bindTagList(SearchResultViewHolder holder, List<NewSearchListBean.TagListBean> listBeans, int position)throws Exception {
        if (null == listBeans) {
            return;
        }
        if (listBeans.size() == 0) {
            return;
        }
        if (listBeans.size() < 3) {
            holder.clickMore.setVisibility(View.GONE);
        }
        holder.itemLayout.setVisibility(View.VISIBLE);
        // Tags are the last titled row, so the divider under it is always hidden.
        holder.line.setVisibility(View.GONE);

        holder.title.setText("标签");
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The child adapter also gets the tag novel total read from the same first bean.
        SearchTagAdapter tagAdapter = new SearchTagAdapter(activity,listBeans,searchBeans.get(0).getTag_novel_total());
        holder.recyclerView.setAdapter(tagAdapter);
    }

    // 播音
    private void bindAnnouncerList(SearchResultViewHolder holder, List<NewSearchListBean.AnnouncerListBean> listBeans, int position)throws Exception {
        if (null == listBeans) {
            return;
        }
        if (listBeans.size() == 0) {
            return;
        }
        if (listBeans.size() < 3) {
            holder.clickMore.setVisibility(View.GONE);
        }
        // Of the titled rows, only tags come after announcers, so the divider depends on the tag
        // list alone.
        NewSearchListBean searchBean = searchBeans.get(0);
        holder.itemLayout.setVisibility(View.VISIBLE);
        // 其它布局都没有数据 隐藏横线
        if (searchBean.getTag_list().size() == 0) {
            holder.line.setVisibility(View.GONE);
        }
        holder.title.setText("播音");
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Each announcer is copied into a VoiceListBean.ListsBean carrying only its name and
        // total, the type SearchVoiceAdapter takes.
        List<VoiceListBean.ListsBean> voiceBeans = new ArrayList<>();
        for (int i=0;i<listBeans.size();i++) {
            VoiceListBean.ListsBean voiceBean = new VoiceListBean.ListsBean();
            voiceBean.setAnnouncer_name(listBeans.get(i).getAnnouncer());
            voiceBean.setTotal(listBeans.get(i).getTotal());
            voiceBeans.add(voiceBean);
        }

        SearchVoiceAdapter voiceAdapter = new SearchVoiceAdapter(activity,voiceBeans);
        holder.recyclerView.setAdapter(voiceAdapter);
    }

    // 作者
    private void bindAuthorList(SearchResultViewHolder holder, List<NewSearchListBean.AuthorListBean> listBeans, int position) throws Exception {
        if (null == listBeans) {
            return;
        }
        if (listBeans.size() == 0) {
            return;
        }
        if (listBeans.size() < 3) {
            holder.clickMore.setVisibility(View.GONE);
        }
        holder.itemLayout.setVisibility(View.VISIBLE);
        // Announcers and tags are the rows after authors, so the divider depends on those two
        // lists.
        NewSearchListBean searchBean = searchBeans.get(0);
        // 其它布局都没有数据 隐藏横线
        if (searchBean.getAnnouncer_list().size() == 0 && searchBean.getTag_list().size()==0) {
            holder.line.setVisibility(View.GONE);
        }

        holder.title.setText("作者");
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Only the author name is copied into AuthorListBean.ListsBean for AuthorListAdapter.
        List<AuthorListBean.ListsBean> authorBeans = new ArrayList<>();
        for (int i=0;i<listBeans.size();i++) {
            AuthorListBean.ListsBean authorBean = new AuthorListBean.ListsBean();
            authorBean.setAuthor_name(listBeans.get(i).getAuthor_name());
            authorBeans.add(authorBean);
        }
        AuthorListAdapter adapter = new AuthorListAdapter(activity,authorBeans);
        holder.recyclerView.setAdapter(adapter);
    }

    // 电台
    private void bindRadioList(SearchResultViewHolder holder, List<NewSearchListBean.RadioListBean> listBeans, int position) throws  Exception{
        if (null == listBeans) {
            return;
        }
        if (listBeans.size() == 0) {
            return;
        }
        holder.itemLayout.setVisibility(View.VISIBLE);
        // Authors, announcers and tags follow radio, so the divider is hidden only when all three
        // are empty.
        NewSearchListBean searchBean = searchBeans.get(0);
        // 其它布局都没有数据 隐藏横线
        if (searchBean.getAuthor_list().size() == 0 &&
                searchBean.getAnnouncer_list().size() == 0 &&
                searchBean.getTag_list().size() == 0) {
            holder.line.setVisibility(View.GONE);
        }
        if (listBeans.size() < 3) {
            holder.clickMore.setVisibility(View.GONE);
        }
        holder.title.setText("电台");
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        List<RadioListBean.ListsBean> radioBeans = new ArrayList<>();
        // Every field, including the nested current menu, is copied into the RadioListBean types
        // SearchRadioAdapter takes; an entry whose current_menu is null throws here and the bind
        // stops in onBindViewHolder's catch with itemLayout already visible.
        for (int i=0;i<listBeans.size();i++) {
            RadioListBean.ListsBean radioBean = new RadioListBean.ListsBean();
            radioBean.setId(listBeans.get(i).getId());
            radioBean.setFirst_sort(listBeans.get(i).getFirst_sort());
            radioBean.setImage(listBeans.get(i).getImage());
            radioBean.setIs_audio(listBeans.get(i).getIs_audio());
            radioBean.setIs_first_page(listBeans.get(i).getIs_first_page());
            radioBean.setName(listBeans.get(i).getName());
            radioBean.setNext_id(listBeans.get(i).getNext_id());
            radioBean.setPre_id(listBeans.get(i).getPre_id());
            radioBean.setSort(listBeans.get(i).getSort());
            radioBean.setType(listBeans.get(i).getType());
            radioBean.setType_id(listBeans.get(i).getType_id());
            radioBean.setUrl(listBeans.get(i).getUrl());
            RadioListBean.ListsBean.CurrentMenuBean currentMenuBean = new RadioListBean.ListsBean.CurrentMenuBean();
            currentMenuBean.setBroadcasters(listBeans.get(i).getCurrent_menu().getBroadcasters());
            currentMenuBean.setEnd_time(listBeans.get(i).getCurrent_menu().getEnd_time());
            currentMenuBean.setStart_time(listBeans.get(i).getCurrent_menu().getStart_time());
            currentMenuBean.setMenu_desc(listBeans.get(i).getCurrent_menu().getMenu_desc());
            currentMenuBean.setTitle(listBeans.get(i).getCurrent_menu().getTitle());
            radioBean.setCurrent_menu(currentMenuBean);
            radioBeans.add(radioBean);
        }
        SearchRadioAdapter radioAdapter = new SearchRadioAdapter(activity,radioBeans);
        holder.recyclerView.setAdapter(radioAdapter);
    }

    // 推荐
    private void bindRecommendList(SearchResultViewHolder holder, List<ListBean> listBeans, int position) throws Exception {
        if (null == listBeans) {
            return;
        }
        if (listBeans.size() == 0) {
            return;
        }
        holder.itemLayout.setVisibility(View.VISIBLE);
        // Recommendations show only the book list, with no title, divider or "more" link;
        // SearchBookAdapter gets an extra argument of 2 here, unlike in the novel row.
        holder.clickMore.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        NewSearchListBean searchBean = searchBeans.get(0);
        holder.line.setVisibility(View.GONE);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        SearchBookAdapter searchBookAdapter = new SearchBookAdapter(activity,listBeans,2);
        holder.recyclerView.setAdapter(searchBookAdapter);
    }


    // 切换tab
    private void switchTab(int index) {
        // A null activity or view pager turns the tap into a no-op.
        if (null == activity) {
            return;
        }
        if (null == activity.getViewPager()) {
            return;
        }
        activity.getViewPager().setCurrentItem(index);
    }

    /**
     * Holds the views of new_search_list_item_layout that all six sections share; recommendLayout
     * is hidden on each bind and never shown by this adapter.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        // 列表标题
        private TextView title;
        private LinearLayout itemLayout;
        private URecyclerView recyclerView;  // item列表
        private View line; // 横线
        private TextView clickMore; // 点击更多

        // 推荐数据布局
        private LinearLayout titleLayout; // 标题布局隐藏
        private LinearLayout recommendLayout;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.searchTitle);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            recyclerView = itemView.findViewById(R.id.uRecyclerView);
            line = itemView.findViewById(R.id.line);
            clickMore = itemView.findViewById(R.id.clickMore);

            titleLayout = itemView.findViewById(R.id.titleLayout);
            recommendLayout = itemView.findViewById(R.id.recommendData);
        }
    }
}
