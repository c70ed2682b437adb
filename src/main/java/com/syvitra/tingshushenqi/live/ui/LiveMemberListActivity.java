/*
 * Lists the members of the current chat room in one of three modes chosen by the "type" extra:
 * invite, mute, or a plain audience list. Members, mute state and seats all come from the
 * ChannelData held by ChatRoomManager. getData asks RoomHttpManager for online users and then
 * refreshes the adapter. fillView builds the adapter from type and isOpenSeat, which initData
 * reads from the intent, so the adapter sees those values only if initData runs first. Row buttons
 * move users on or off seats, toggle their mic, or mute them. The title-bar button mutes or
 * unmutes everyone through a chat message of type 50000.
 */
package com.syvitra.tingshushenqi.live.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.live.adapter.MemberListAdapter;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;
import com.syvitra.tingshushenqi.live.manager.UserStatusChange;
import com.syvitra.tingshushenqi.live.model.ChannelData;
import com.syvitra.tingshushenqi.live.model.Message;
import com.syvitra.tingshushenqi.utils.ToastUtil;

public class LiveMemberListActivity extends BaseActivity implements MemberListAdapter.OnItemClickListener, UserStatusChange {

    /**
     * Values of the "type" extra. Any other value, including the default 0, shows the plain
     * audience list.
     */
    public static final int INVITE = 1;
    public static final int FORBIDDEN = 2;

    private TitleBarBuilder titleBuilder;
    private TextView tv_member_num;
    private RecyclerView rv_member_list;
    private MemberListAdapter mAdapter;

    /**
     * Seeded from the room's channel-wide mute state in initData, then flipped locally on each
     * title-bar click.
     */
    private boolean disenableInput = false;
    private int type;
    private boolean isOpenSeat = false;

    @Override
    public void fillView() throws Exception {
        initRecyclerView();
    }

    /**
     * 初始化rv
     */
    private void initRecyclerView() {
        rv_member_list.setHasFixedSize(true);
        mAdapter = new MemberListAdapter(this, type,isOpenSeat);
        mAdapter.setOnItemClickListener(this);
        rv_member_list.setAdapter(mAdapter);
        // Wraps the layout pass so that an IndexOutOfBoundsException thrown while laying out
        // children is printed instead of propagating.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        rv_member_list.setLayoutManager(manager);
    }

    /**
     * 获取在线用户列表
     */
    public void getData(){

        // Requests page 0 of the online list. The success path only notifies the adapter and does
        // not update the member count label.
        RoomHttpManager.instance(this).getOnLineUserList(ChatRoomManager.instance(this).getChannelData().getChannelId(), 0, new CallBack() {
            @Override
            public void success(String code, Object obj) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String code, Object obj) {
            }
        });
    }

    @Override
    public void initData() throws Exception {
        // Registers this activity so that user status changes refresh single rows through
        // onUserStatusChanged.
        ListenerManager.getInstance().setUserStatusChange(LiveMemberListActivity.this);
        disenableInput = ChatRoomManager.instance(this).getChannelData().isDisenableInput();
        isOpenSeat=getIntent().getBooleanExtra("seatIsOpen",false);
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case INVITE:
                titleBuilder.setTitle("邀请");
                break;
            case FORBIDDEN:
                titleBuilder.setTitle("禁言");
                // The right text names the action the next click performs: "解除禁言" while everyone
                // is muted, "全员禁言" otherwise.
                titleBuilder.setRightText(disenableInput ? "解除禁言" : "全员禁言");
                titleBuilder.setRightClickListener(this);
                break;
            default:
                titleBuilder.setTitle("观众列表");
                break;
        }
        getData();
        refreshTitle();
    }

    @Override
    public void initListener() throws Exception {

    }

    @Override
    public void initViewFromXML() throws Exception {
            setContentView(R.layout.activity_live_member_list);
            titleBuilder = new TitleBarBuilder(this).build();
            tv_member_num = findViewById(R.id.tv_member_num);
            rv_member_list = findViewById(R.id.rv_member_list);
    }

    private void refreshTitle() {
        // The count is the size of ChannelData's member list at the moment of the call, not the
        // number of rows fetched by getData.
        int count = ChatRoomManager.instance(this).getChannelData().getMemberList().size();
        tv_member_num.setText(getString(R.string.channel_member_list, count));
    }

    public void notifyDataSetChanged() {
        // Calls that arrive before fillView has built the adapter are ignored, including the count
        // refresh.
        if (mAdapter != null) {
            refreshTitle();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChangedByUserId(String userId) {
        if (mAdapter != null) {
            mAdapter.notifyItemChangedByUserId(userId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.title_rightText) {
            // Flips the state and then sends it with uid 0, which setUserNoInput treats as the
            // whole room.
            disenableInput = !disenableInput;
            titleBuilder.setRightText(disenableInput ? "解除禁言" : "全员禁言");
            setUserNoInput(disenableInput, 0);
        }
    }

    @Override
    public void onItemClick(View v, int position, String userId, boolean value) {
        ChatRoomManager manager = ChatRoomManager.instance(this);
        ChannelData channelData = manager.getChannelData();
        switch (v.getId()) {
            case R.id.btn_role:
                // If ChannelData reports the user online, they are moved to the audience.
                // Otherwise they are invited to the first empty seat and a toast confirms it.
                if (channelData.isUserOnline(userId)) {
                    manager.toAudience(userId, null);
                } else {
                    manager.toBroadcaster(true,userId,channelData.firstIndexOfEmptySeat());
                    ToastUtil.showLong("上麦邀请已发送");
                }
                break;
            case R.id.btn_mute:
                // Toggles the mic by sending the opposite of the user's current muted state.
                manager.muteMic(userId, !channelData.isUserMuted(userId));
                break;
            case R.id.btn_estoppel:
                // value is the row's current state and its negation is sent. Integer.parseInt
                // throws if userId is not numeric.
                setUserNoInput(!value, Integer.parseInt(userId));
                break;
        }
    }

    @Override
    public void onUserStatusChanged(String uid, Boolean isOnline) {
        // The online flag is not used; the row redraws from ChannelData.
        notifyItemChangedByUserId(uid);
    }

    /**
     * 设置禁言
     */
    public void setUserNoInput(boolean voice, int uid) {
        // Trace: uid 0 with voice true sends "解除禁言", and uid 0 with voice false sends "全员禁言". A
        // nonzero uid sends the user_disable_input string when voice is true and the placeholder
        // string otherwise. The status field is "1" or "0" to match voice.
        String value = voice ? "解除禁言" : "全员禁言";
        String content = uid != 0 ? getString(voice?R.string.user_disable_input:R.string.placeholder) : value;
        Message.ContentBean contentBean=new Message.ContentBean(uid,voice?"1":"0",content);
        ChatRoomManager.instance(this).sendMessage(50000, contentBean);
    }
}
