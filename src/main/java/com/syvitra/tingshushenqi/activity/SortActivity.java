/*
 * Edits which home tags the user keeps and in what order. myTags always starts with a locally
 * built "精选" entry (id 0), followed by the tags from the edit_tag extra, and otherTags holds the
 * rest. Both adapters share these lists, so removeTag and selectTag just move an item between them
 * and notify. Positions 0 to 2 of myTags are locked against dragging and removal, and dragging
 * works only in edit mode. Any change sets changed, and when the page finishes with changes,
 * onPause posts the new lists on EventBus and sends the ids to the server.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.SortTagAdapter;
import com.syvitra.tingshushenqi.adapter.SortTagAdapter2;
import com.syvitra.tingshushenqi.bean.EditTagBean;
import com.syvitra.tingshushenqi.bean.NewHomePageBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 编辑首页标签（edit_tag）：我的标签（第一个固定为“精选”，前三个不可删除，编辑时可拖动排序、删除）
 * 和其他标签（点击加入我的标签）。离开本页时有改动则经 EventBus 发出新的 EditTagBean（首页会去掉
 * 第一个“精选”）并提交到服务器（voiceduser_editTag）。
 */
public class SortActivity extends BaseActivity {

    private TextView editButton;
    private TextView tipView;
    private RecyclerView myRecycler;
    private RecyclerView otherRecycler;
    private List<NewHomePageBean.TagList> myTags = new ArrayList<>();
    private List<NewHomePageBean.TagList> otherTags = new ArrayList<>();
    private SortTagAdapter myAdapter;
    private SortTagAdapter2 otherAdapter;
    /**
     * Set by drags, removals and additions; read and cleared in onPause so the save happens once.
     */
    private boolean changed = false;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_sort);
        editButton = findViewById(R.id.edit_button);
        tipView = findViewById(R.id.tip_text);
        myRecycler = findViewById(R.id.my_tag_recycler);
        otherRecycler = findViewById(R.id.other_tag_recycler);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_edit_tag));
    }

    @Override
    public void initData() throws Exception {
        // Built from an inline JSON literal so the fixed first tag needs no server data; it is
        // added before the extra's tags so it stays at index 0.
        myTags.add(new Gson().fromJson("{\"id\":0,\"title\":\"精选\"}", NewHomePageBean.TagList.class));
        EditTagBean editTagBean = (EditTagBean) getIntent().getSerializableExtra("edit_tag");
        if (editTagBean != null) {
            if (editTagBean.getTagList() != null) {
                myTags.addAll(editTagBean.getTagList());
            }
            if (editTagBean.getOtherTagList() != null) {
                otherTags.addAll(editTagBean.getOtherTagList());
            }
        }
        myRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        myAdapter = new SortTagAdapter(this, myTags);
        myRecycler.setAdapter(myAdapter);
        otherRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        otherAdapter = new SortTagAdapter2(this, otherTags);
        otherRecycler.setAdapter(otherAdapter);
        // Starts outside edit mode, which also keeps long-press dragging off.
        myAdapter.setEditMode(false);
    }

    @Override
    public void initListener() throws Exception {
        editButton.setOnClickListener(this);
        // 编辑时拖动排序，前三个标签位置固定
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            // Drag starts on long press only while the adapter is in edit mode; swiping is off
            // because the swipe flags passed above are 0.
            @Override
            public boolean isLongPressDragEnabled() {
                return myAdapter.isEditMode();
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Moves into or out of the first three slots are refused: with tags [精选, A, B, C,
                // D], D can swap with C (4 to 3) but never reaches B at index 2.
                if (from <= 2 || to <= 2) {
                    return false;
                }
                // ItemTouchHelper calls onMove for each neighbour passed, so a long drag is a
                // chain of swaps, such as 5 to 4 and then 4 to 3.
                Collections.swap(myTags, from, to);
                myAdapter.notifyItemMoved(from, to);
                changed = true;
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // 行内记下的位置要随移动更新
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(myRecycler);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.edit_button) {
            // Toggling edit mode also toggles long-press dragging through isLongPressDragEnabled.
            myAdapter.setEditMode(!myAdapter.isEditMode());
            myAdapter.notifyDataSetChanged();
        }
    }

    public TextView getEditButton() {
        return editButton;
    }

    public TextView getTipView() {
        return tipView;
    }

    /**
     * 删除我的标签：移到其他标签
     */
    public void removeTag(int position) {
        // Only indexes 3 to size minus 1 move a tag; the locked slots and positions past the end
        // are ignored.
        if (position <= 2 || position >= myTags.size()) {
            return;
        }
        // The removed tag is appended to the end of otherTags.
        otherTags.add(myTags.remove(position));
        myAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        changed = true;
    }

    /**
     * 选中其他标签：加到我的标签末尾
     */
    public void selectTag(int position) {
        // Positions past the end are ignored.
        if (position >= otherTags.size()) {
            return;
        }
        myTags.add(otherTags.remove(position));
        myAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        changed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开本页（返回键、标题栏返回）时保存改动
        if (isFinishing() && changed) {
            changed = false;
            saveTags();
        }
    }

    private void saveTags() {
        EditTagBean editTagBean = new EditTagBean();
        // Copies are posted, so the receiver's lists do not follow any later edits here.
        editTagBean.setTagList(new ArrayList<>(myTags));
        editTagBean.setOtherTagList(new ArrayList<>(otherTags));
        EventBus.getDefault().post(editTagBean);
        StringBuilder ids = new StringBuilder();
        // Starts at 1 to leave out the fixed "精选" entry: tags with ids [0, 3, 7, 9] give tag_ids
        // "3,7,9", and with only the fixed entry the value is empty.
        for (int i = 1; i < myTags.size(); i++) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(myTags.get(i).getId());
        }
        Map<String, String> params = new HashMap<>();
        params.put("tag_ids", ids.toString());
        new OKhttpRequest(this).get(ApiUrls.editTag, ApiUrls.editTag, params);
    }
}
