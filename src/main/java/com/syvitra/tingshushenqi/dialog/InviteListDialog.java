/*
 * Shows the invited-friends list in a dialog, loading pages of 200 entries as the user scrolls.
 * init builds the request with this dialog as its HttpActionHandle, binds the adapter to the
 * shared list and asks for page 1; responses arrive in handleActionSuccess. page is the next page
 * to fetch and lastPage the one last requested, so onLoadMore sends a request only after the
 * previous one returned entries.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.InviteFriendAdapter;
import com.syvitra.tingshushenqi.bean.InviteListBean;
import com.syvitra.tingshushenqi.callback.HttpActionHandle;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteListDialog extends BaseDialog implements HttpActionHandle, URecyclerView.LoadingListener {


    private Activity activity;
    /**
     * page advances only when a response holds entries; lastPage records the page last requested
     * from onLoadMore.
     */
    private int page = 1, lastPage = 1;
    private URecyclerView uRecyclerView;
    private List<InviteListBean.ListBean> list;
    private InviteFriendAdapter adapter;
    private OKhttpRequest request;
    private Map<String, String> params;
    private TextView friendNum;

    public InviteListDialog(Activity activity) {
            this.activity = activity;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取邀请好友列表
     */
    private void getInviteList() {
        // The map is reused across requests, so it is emptied before this page's values go in.
        if (params.size()!=0)
            params.clear();
        params.put("page", page + "");
        params.put("pagesize", 200 + "");
        request.get(InviteListBean.class, "voiceduser_inviteList", "voiceduser_inviteList", params);
    }


    private void init() throws Exception {
        initDialog(activity, null, R.layout.invite_list_dialog, 0, true);
        request = new OKhttpRequest(this);
        params = new HashMap<>();
        list = new ArrayList<>();
        uRecyclerView = mDialog.findViewById(R.id.uRecyclerView);
        friendNum = mDialog.findViewById(R.id.friendNum);
        uRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new InviteFriendAdapter(activity, list);
        uRecyclerView.setAdapter(adapter);
        uRecyclerView.setLoadingListener(this);
        getInviteList();
    }

    @Override
    public void handleActionSuccess(String action, Object t) {

        try {
            InviteListBean inviteListBean = (InviteListBean) t;
            if (inviteListBean==null){
                return;
            }
            friendNum.setText("共有" + inviteListBean.getTotal_user() + "位好友接受了您的邀请");
            // This second pass reads back the text just set and colours the count within it.
            friendNum.setText(Util.setTextColor(activity, friendNum.getText().toString(), R.color.white_tab_line_color, inviteListBean.getTotal_user() + ""));
            if (inviteListBean.getList() != null && inviteListBean.getList().size() != 0) {
                // The first page replaces any existing entries and later pages append. An empty
                // page leaves page unchanged, which stops further loading.
                if (page == 1)
                    list.clear();
                page++;
                list.addAll(inviteListBean.getList());
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String action, Object t) {

    }

    @Override
    public void onLoadMore() {
        Log.d("listDialog", "加载");
        // For example, after page 1 returns entries page is 2, so 2 > 1 requests page 2. A second
        // call before that reply sees 2 > 2 as false. If page 2 comes back empty, page stays 2 and
        // loading ends.
        if (page > lastPage) {
            lastPage = page;
            getInviteList();
        }
    }
}
