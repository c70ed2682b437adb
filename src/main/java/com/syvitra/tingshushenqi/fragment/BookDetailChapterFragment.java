/*
 * Shows a book's chapter list and the controls around it: a total count, a sort toggle, a range
 * picker, a download entry and a resume button. Callers, or requestBookDetail through the network
 * callbacks, hand a DetailBean to showBookDetail, which fills the adapter and refreshes stored
 * chapter URLs. Play state comes from preferences: now_book_id and the play flag decide which
 * chapter is highlighted, whether scrolling applies and whether the resume button shows.
 * chapterList is passed to the adapter in initViews and is only modified in place afterwards. The
 * host context must implement ChapterSelectListener, or attach fails.
 */
package com.syvitra.tingshushenqi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.ChapterListAdapter;
import com.syvitra.tingshushenqi.adapter.ChapterRangeAdapter;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.popwindow.ChapterRangePopup;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.view.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情章节列表
 */

public class BookDetailChapterFragment extends BaseFragment implements ChapterRangeAdapter.RangeClickListener{

    /**
     * This class's own root view, set by createContentView; BaseFragment's private field of the
     * same name is not visible here.
     */
    private View rootView;

    private TextView totalChapterView,sortView,selectChapterView,downloadView;
    private DrawableCenterTextView continueListenerView;

    private RecyclerView recyclerView;

    /**
     * Read from the arguments in onActivityCreated; it is 0 until then.
     */
    private int bookId;

    private int currentPos = -1;

    private DetailBean bookDetail;

    /**
     * Passed to ChapterListAdapter in initViews; this class only clears, refills or reverses it,
     * never reassigns it.
     */
    private List<ChapterListBean> chapterList = new ArrayList<>();

    private ChapterListAdapter chapterAdapter;

    private ChapterRangePopup chapterPopWindow;

    private OKhttpRequest request;

    /**
     * 设置倒序还是正序，true为倒序
     */
    private boolean reverseOrder = false;

    private ChapterSelectListener listener;

    /**
     * The id travels in the arguments under book_id, so it survives fragment recreation;
     * onActivityCreated reads it back.
     */
    public static BookDetailChapterFragment newInstance(int bookId) {
        Bundle args = new Bundle();
        args.putInt("book_id", bookId);
        BookDetailChapterFragment fragment = new BookDetailChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends a GET with the id parameter and the action tag detail. The reply arrives in
     * handleActionSuccess or handleActionError, and both dismiss the loading dialog shown here.
     * The request object is created once and reused.
     */
    public void requestBookDetail(){
        Map<String,String> map = new HashMap<>();
        map.put("id",bookId+"");
        showLoadingDialog();
        if(request == null){
            request = new OKhttpRequest(this);
        }
        request.get(DetailBean.class, "detail", ApiUrls.content,map);
    }

    /**
     * Null or empty input leaves the current list untouched. Otherwise the list is refilled and
     * reversed when reverseOrder is set. If this book is the one playing, the chapter from its
     * history record is marked through updatePlayState and optionally scrolled to the top.
     * bookDetail must already be set; any exception is printed and swallowed.
     */
    public void updateChapterList(List<ChapterListBean> fileList, boolean jumpPos) {
        try {
            if (fileList != null && fileList.size() > 0) {
                chapterList.clear();
                chapterList.addAll(fileList);
                if(reverseOrder){
                    Collections.reverse(chapterList);
                }
                int chapterId = 0;
                if (PreferenceHelper.getInt("now_book_id",0) == bookDetail.getBook_id() && PreferenceHelper.getIsPlay()) {
                    HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) bookDetail.getBook_id());
                    if (item != null){
                        chapterId = item.getChapter_id();
                    }
                }
                // Example: a history chapter_id of 1203 marks that row and, with jumpPos true,
                // scrolls its position to offset 0. A chapterId of 0 only triggers
                // notifyDataSetChanged.
                if(chapterId != 0){
                    int position = chapterAdapter.updatePlayState(true, chapterId, -1);
                    if (jumpPos){
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(position,0);
                    }
                }else {
                    chapterAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToChapter(int chapterId,boolean isPlaying,int needJusp) {
        // Refreshes the resume button first, then returns without scrolling if no detail is loaded
        // or if another book, meaning a non-zero now_book_id different from bookId, is playing.
        // When the adapter is missing, position stays 0 and the list scrolls to the top.
        updateContinueView();
        try {
            if (bookDetail == null || bookDetail.getChapterList() == null){
                return;
            }
            int bookId = PreferenceHelper.getInt("now_book_id",0);
            if (bookId != 0 && bookId != this.bookId) {
                return;
            }

            int position = 0;
            if (chapterAdapter != null) {
                position = chapterAdapter.updatePlayState(isPlaying,chapterId, -1);
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBookDetail(DetailBean bookDetail) {
        // The detail is stored before the null check, so a null argument clears the previous one.
        this.bookDetail = bookDetail;
        if (bookDetail == null || bookDetail.getChapterList() == null) {
            return;
        }
        List<ChapterListBean> detailChapters = bookDetail.getChapterList();
        if (detailChapters != null && detailChapters.size() > 0) {
            // Example: 120 chapters set the label to 共120集.
            totalChapterView.setText("共" + detailChapters.size() + "集");
            chapterAdapter.setDetailBean(bookDetail);
            updateChapterList(detailChapters, true);
            // Stored chapter rows for this book with a null path are matched to detail chapters by
            // chapter_id. Stale rows take the detail's URL and a new timestamp and are written
            // back to the database.
            List<ChapterListBean> downLoadFiles = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder().where(ChapterListBeanDao.Properties.Path.isNull())
                    .where(ChapterListBeanDao.Properties.BookId.eq(bookId)).list();
            for (ChapterListBean downLoadInfo : downLoadFiles) {
                for (ChapterListBean detailChapterBean : detailChapters) {
                    if(detailChapterBean.getChapter_id() == downLoadInfo.getChapter_id()){
                        long current = System.currentTimeMillis();
                        // The times are wall-clock ms, which still compare after a reboot;
                        // 432,000,000 ms is 5 days.
                        if (current - downLoadInfo.getCurrentTime() > (432000000)) {//超过5天则更新地址
                            downLoadInfo.setUrl(detailChapterBean.getUrl());
                            downLoadInfo.setCurrentTime(System.currentTimeMillis());
                            MyApplication.getDaoSession().getChapterListBeanDao().update(downLoadInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the button while this book is playing. Otherwise it shows 继续播放： plus the chapter name
     * from the history row keyed by bookId, or hides the button when there is no such row.
     */
    public void updateContinueView(){
        try {
            if (PreferenceHelper.getInt("now_book_id",0) == bookId && PreferenceHelper.getIsPlay()) {
                continueListenerView.setVisibility(View.GONE);
            } else {
                HisToryItem item = MyApplication.getDaoSession().getHisToryItemDao().load((long) bookId);
                if (item != null){
                    continueListenerView.setText("继续播放：" + item.getChapter_name());
                    continueListenerView.setVisibility(View.VISIBLE);
                }else {
                    continueListenerView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新收藏状态并开始播放
     */
    public void updateCollectState(boolean isCollect){
        try {
            // Writes the flag as 1 or 0 onto the detail before passing it to
            // PlayerUtils.startListener; a null bookDetail throws, and the exception is only
            // printed.
            bookDetail.setIs_collect(isCollect ? 1: 0);
            PlayerUtils.startListener(getActivity(), bookDetail);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saves the chosen range start under select_chapter_pos plus bookId, for example
     * select_chapter_pos42 for book 42, then scrolls the chosen position to the top.
     */
    @Override
    public void onRangeClick(View view, int start, int position) {
        if (chapterPopWindow != null){
            chapterPopWindow.dismiss();
        }
        PreferenceHelper.putInt("select_chapter_pos"+bookId,start);
        if(recyclerView != null && position != -1){
            recyclerView.scrollToPosition(position);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position,0);
    }

    /**
     * Parses the string form of the error payload as JSON and shows its message field as a toast
     * when it is non-empty; malformed JSON is printed and nothing is shown.
     */
    @Override
    public void handleActionError(String action, Object responseObj) {
        super.handleActionError(action, responseObj);
        dismissDialog();
        try {
            JSONObject object = new JSONObject(responseObj.toString());
            String msg = object.getString("message");
            if (!TextUtils.isEmpty(msg)){
                ToastUtil.showShort(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the detail action is handled, and its response must already be a DetailBean.
     */
    @Override
    public void handleActionSuccess(String action, Object responseObj) {
        super.handleActionSuccess(action, responseObj);
        dismissDialog();
        try {
            if (action.equals("detail")){
                bookDetail = (DetailBean) responseObj;
                showBookDetail(bookDetail);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        sortView.setOnClickListener(this);
        selectChapterView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        continueListenerView.setOnClickListener(this);
    }

    /**
     * Runs from onCreateView after createContentView has set rootView, so the findViewById lookups
     * have a tree to search; the adapter receives the shared chapterList.
     */
    @Override
    public void initViews() throws Exception {
        totalChapterView = rootView.findViewById(R.id.total_chapter);
        sortView = rootView.findViewById(R.id.tv_sort);
        selectChapterView = rootView.findViewById(R.id.tv_select_chapter);
        downloadView = rootView.findViewById(R.id.tv_download);
        continueListenerView = rootView.findViewById(R.id.continue_listener);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        chapterAdapter = new ChapterListAdapter(getActivity(), chapterList);
        recyclerView.setAdapter(chapterAdapter);
        setListeners();
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater) {

        rootView = layoutInflater.inflate(R.layout.fragment_book_detail_chapter, null);
        return rootView;
    }

    /**
     * Reads bookId here, then resets this book's saved range selection to -1, so a selection from
     * an earlier visit is cleared.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getInt("book_id",0);
            updateContinueView();
            PreferenceHelper.putInt("select_chapter_pos"+bookId,-1);
        }
    }

    /**
     * Attach fails with a RuntimeException unless the context implements ChapterSelectListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof ChapterSelectListener)){
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (ChapterSelectListener) context;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The label names the order the next tap switches to: switching to reverse sets 正序,
            // and switching back sets 倒序. updateChapterList also reads reverseOrder.
            case R.id.tv_sort://排序
                if (!reverseOrder){
                    sortView.setText("正序");
                }else {
                    sortView.setText("倒序");
                }
                reverseOrder = !reverseOrder;
                chapterAdapter.reverseList(reverseOrder);
                break;
            // The popup receives the chapter count and this fragment as its RangeClickListener,
            // and drops down from linear_layout.
            case R.id.tv_select_chapter://选集
                try {
                    if (bookDetail != null) {
                        chapterPopWindow = new ChapterRangePopup(getActivity(),
                                bookId,
                                bookDetail.getChapterList().size(),
                                this);
                        chapterPopWindow.showAsDropDown(rootView.findViewById(R.id.linear_layout),0,0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_download://下载
                // Does nothing until a detail has loaded.
                if (bookDetail != null) {
                    ActivityUtil.toDownLoadActivity(getActivity(),bookId);
                }
                break;

            // Passes the current collect flag to updateCollectState, which also starts playback.
            case R.id.continue_listener:
                if (bookDetail != null) {
                    updateCollectState(bookDetail.getIs_collect());
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The null check covers calls made before initViews has created the adapter.
     */
    public void refreshAdapter(){
        if (chapterAdapter != null){
            chapterAdapter.notifyDataSetChanged();
        }
    }

    public interface ChapterSelectListener{
        void onChapterSelected(int start, boolean reverse);
    }
}
