/*
 * Bottom-sheet dialog for sending gifts in a live chat room. init builds the window, restores the
 * last selected grid slot, loads the on-seat recipients and then the gift list, which
 * setGiftDataViewPager splits into pages of grids with indicator dots. The selected gift is found
 * as currentPage * pageSize + position by the give button, setMonreyDataShow and the grid tap
 * handler. Pressing give checks login, free-gift limits and balance. give() then sends the gift
 * through ChatRoomManager and, on success, lowers the local balance and free count and refreshes
 * the button.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.adapter.GiftGridAdapter;
import com.syvitra.tingshushenqi.bean.GiftBean;
import com.syvitra.tingshushenqi.bean.GiftUser;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.live.adapter.GiftUserAdapter;
import com.syvitra.tingshushenqi.live.adapter.MyViewPagerAdapter;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;
import com.syvitra.tingshushenqi.live.model.Seat;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftDialog implements GiftUserAdapter.OnItemClickListener, ViewPager.OnPageChangeListener {

    private Activity  activity;
    private View      mView;
    private Dialog    mdialog;
    private ViewPager viewPager;
    private LinearLayout         points;
    /**
     * Gifts shown in the pager in page order, so a gift's index is page * pageSize + slot.
     */
    private List<GiftBean.Gift>  data      = new ArrayList<>();
    /**
     * Possible recipients taken from the seats, with the anchor first once any seat user exists;
     * when it is empty, give() sends only to give_user_id.
     */
    private List<GiftUser>       gift_user = new ArrayList<>();
    private GiftUserAdapter      userAdapter;
    private RecyclerView         giftUser;
    private LinearLayout         gift_select_user;
    private LinearLayout         linear_bottom_layout;
    private TextView             select_all_user;
    private TextView             recharge;
    private TextView             select_num;
    private TextView             give;
    private TextView             tingbi_num;
    private SelectGiftNumPopWindow selectGiftNumPopWindow;
    private DialogInterface.OnDismissListener onDismissListener;
    private String channel_id;
    private int    give_user_id;
    private CallBack callBack;

    private List  viewPagerList;
    /**
     * One selection array of pageSize slots is handed to every page's adapter, so a slot index
     * marks the same place on all pages.
     */
    private boolean[] checkArr = null;
    private ImageView[] ivPoints;
    /**
     * Number of gifts per send, set from the quantity popup and 1 by default; it multiplies the
     * balance check, the free-limit deduction and the balance deduction.
     */
    private int         count           = 1;
    /**
     * Gifts per grid page; the grid uses pageSize / 2 columns, so 8 gives two rows of four.
     */
    private int         pageSize        = 8;
    private int         currentPage     = 0;
    /**
     * Selected slot inside the current page, not an index into data; it is restored from
     * preferences in init.
     */
    private int         position;
    private int         totalPage;
    private StringBuffer buffer_give_user_id;
    /**
     * Set true after a paid gift is sent successfully and read by callers through isSend().
     */
    private boolean      isSend         = false;

    /**
     * Stores the arguments and at once builds and shows the dialog through init; give_user_id is
     * the sole recipient when no seat users are listed.
     */
    public LiveGiftDialog(Activity activity, String channel_id, int give_user_id, DialogInterface.OnDismissListener onDismissListener) {
        this.activity = activity;
        this.onDismissListener = onDismissListener;
        this.channel_id = channel_id;
        this.give_user_id = give_user_id;
        this.callBack = callBack;
        init();
    }

    /**
     * Rebuilds every page grid and the dots from data and does nothing while data is empty; give()
     * calls it again after a free gift so the new free count is shown.
     */
    private void setGiftDataViewPager() {
        if (data.size() == 0) {
            return;
        }
        checkArr = new boolean[pageSize];
        double pageCount = data.size() * 1.0 / pageSize;
        // Rounds up so a partial last page still gets a grid: 19 gifts / 8 = 2.375, so 3 pages,
        // the last holding items 16 to 18.
        totalPage = (int) Math.ceil(pageCount);
        viewPagerList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = new GridView(activity);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            int startIndex = i * pageSize;
            int endIndex = startIndex + pageSize;
            // Clamps the last page's end so subList stays inside data.
            if (endIndex > data.size()) {
                endIndex = data.size();
            }
            List<GiftBean.Gift> children = data.subList(startIndex, endIndex);
            // Resets the shared array so only the remembered slot is checked.
            for (int j = 0; j < checkArr.length; j++) {
                if (position == j) {
                    checkArr[position] = true;
                } else {
                    checkArr[j] = false;
                }
            }
            GiftGridAdapter adapter = new GiftGridAdapter(activity, checkArr, children);
            gridView.setNumColumns(pageSize / 2);
            gridView.setAdapter(adapter);
            // On a grid tap, stores the tapped slot as position, refreshes the give button and
            // saves the slot to preferences. It then marks only that slot in the shared array and
            // redraws this page.
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                for (int a = 0; a < checkArr.length; a++) {
                    if (position == a) {
                        this.position = position;
                        setMonreyDataShow();
                        checkArr[position] = true;
                        PreferenceHelper.putInt("reawrd_gift_position", LiveGiftDialog.this.position);
                    } else {
                        checkArr[a] = false;
                    }
                }
                adapter.setCheckArr(checkArr);
                adapter.notifyDataSetChanged();
            });
            viewPagerList.add(gridView);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
        viewPager.setCurrentItem(currentPage);

        // One dot per page, with the first drawn as selected; onPageSelected moves the highlight
        // afterwards.
        ivPoints = new ImageView[totalPage];
        points.removeAllViews();
        for (int i = 0; i < ivPoints.length; i++) {
            ImageView imageView = new ImageView(activity);
            if (i == 0) {
                imageView.setImageResource(R.drawable.violet_state_pressed_shape);
            } else {
                imageView.setImageResource(R.drawable.small_state_pressed_shape);
            }
            ivPoints[i] = imageView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = Util.dp2px(activity, 8);  // 左边距
            params.rightMargin = Util.dp2px(activity, 8); // 右边距
            params.width = Util.dp2px(activity, 6);    // 宽度
            params.height = Util.dp2px(activity, 6);   // 高度
            points.addView(imageView, params);
        }
        // Lets onPageSelected keep currentPage and the dots in step with the visible page.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Highlights the dot at selectItems and resets the rest; ivPoints must already exist from
     * setGiftDataViewPager.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setImageResource(R.drawable.violet_state_pressed_shape);
            } else {
                ivPoints[i].setImageResource(R.drawable.small_state_pressed_shape);
            }
        }
    }

    public void dismiss() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    /**
     * Uses the gift list cached in ChatRoomManager's channel data. If that list is null or empty,
     * it requests the list from RoomHttpManager and calls itself again on success, so another
     * request follows if the cache is still empty. A failed request leaves the pager empty.
     */
    public void getGiftData() {
        List<GiftBean.Gift> gift_list = ChatRoomManager.instance(activity).getChannelData().getGiftList();
        if (gift_list != null && gift_list.size() > 0) {
            data.clear();
            data.addAll(gift_list);
            setMonreyDataShow();
            setGiftDataViewPager();

        } else {
            RoomHttpManager.instance(activity).getGiftList(channel_id, new CallBack() {
                @Override
                public void success(String msg, Object result_obj) {
                    getGiftData();
                }

                @Override
                public void fail(String msg, Object data) {

                }
            });
        }
    }

    /**
     * Builds the comma-separated recipient list and counts the recipients. With no seat users it
     * sends to give_user_id alone as one person. Otherwise it takes every enabled GiftUser: ids 12
     * and 34 give "12,34" and peopleNum 2. If none are enabled, the list is empty and peopleNum is
     * 0.
     */
    public void give(String callback_id, int reward_num) {
        buffer_give_user_id = new StringBuffer();
        int myCount = 1;
        if (gift_user.size() == 0) {
            buffer_give_user_id.append(give_user_id);
        } else {
            myCount = 0;
            for (GiftUser giftUser : gift_user) {
                if (giftUser.isEnable()) {
                    myCount++;
                    buffer_give_user_id.append(giftUser.getUserId() + ",");
                }
            }
            if (buffer_give_user_id.length() > 0) {
                // Drops the comma left after the last id.
                buffer_give_user_id.deleteCharAt(buffer_give_user_id.length() - 1);
            }
        }
        // Copied to a final local so the callback can read it.
        final int peopleNum = myCount;
        ChatRoomManager.instance(activity).givingGift(callback_id + "", count, buffer_give_user_id, new CallBack() {
            @Override
            public void success(String msg, Object result_obj) {
                // 扣减免费礼物次数
                if (reward_num == 0) {
                    // Only the first gift is checked; its free count drops by count * peopleNum,
                    // e.g. 5 - 2 * 2 = 1, before the pager is rebuilt.
                    GiftBean.Gift gift = data.get(0);
                    if (gift.getReward_num() == 0) {
                        gift.setFree_limit(gift.getFree_limit() - count * peopleNum);
                        data.set(0, gift);
                        setGiftDataViewPager();
                    }
                } else {
                    isSend = true;
                }
                // Lowers the cached balance by reward_num * 10 per gift per recipient: reward 5,
                // count 2 and 3 people subtract 300, matching the balance being shown divided by
                // 10.
                UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() - (reward_num * 10 * count * peopleNum));
                //赠送完成，刷新价格
                setMonreyDataShow();
            }

            @Override
            public void fail(String msg, Object data) {

            }
        });
    }

    /**
     * Builds and shows the dialog, then fills it. The order matters: views must be found before
     * any setter uses them, position must be restored before setMonreyDataShow reads it, and
     * gift_user must be filled before setUserAdapter hands it to the adapter.
     */
    public void init() {
        mdialog = new AlertDialog.Builder(activity, R.style.popBottomDialog).create();
        mdialog.show();
        mView = LayoutInflater.from(activity).inflate(R.layout.live_gift_dialog_layout, null);
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.setContentView(mView);
        Window dialogWindow = mdialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // No dimming behind the sheet; the width comes from BaseActivity.deviceWidth.
        dialogWindow.getAttributes().dimAmount = 0;
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = mdialog.getWindow().getAttributes();
        attributes.width = BaseActivity.deviceWidth;
        mdialog.getWindow().setAttributes(attributes);

        viewPager = mdialog.findViewById(R.id.viewPager);
        points = mdialog.findViewById(R.id.points);
        giftUser = mdialog.findViewById(R.id.giftUser);
        tingbi_num = mdialog.findViewById(R.id.tingbi_num);
        select_num = mdialog.findViewById(R.id.select_num);
        select_all_user = mdialog.findViewById(R.id.select_all_user);
        give = mdialog.findViewById(R.id.give);
        gift_select_user = mdialog.findViewById(R.id.gift_select_user);
        linear_bottom_layout = mdialog.findViewById(R.id.linear_bottom_layout);
        recharge = mdialog.findViewById(R.id.recharge);

        select_all_user.setOnClickListener(onClickListener);
        give.setOnClickListener(onClickListener);
        mdialog.findViewById(R.id.close).setOnClickListener(onClickListener);
        recharge.setOnClickListener(onClickListener);
        select_num.setOnClickListener(onClickListener);

        // Restores the grid slot saved by the last grid tap, defaulting to 0.
        position = PreferenceHelper.getInt("reawrd_gift_position", 0);
        mdialog.setOnDismissListener(onDismissListener);
        setMonreyDataShow();
        setSeatUserData();
        setUserAdapter();
        getGiftData();
    }

    public boolean isSend() {
        return isSend;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Select all enables every listed recipient, the anchor included.
            if (v == select_all_user) {
                for (GiftUser giftUser : gift_user) {
                    giftUser.setEnable(true);
                }
                userAdapter.notifyDataSetChanged();

            } else if (v == give) {
                if (AppUtils.isLogin(activity)) {
                    // Maps page and slot to a data index; a slot past the end of a short last page
                    // is ignored.
                    final int choseItem = currentPage * pageSize + position;
                    if (choseItem >= data.size()) {
                        return;
                    }
                    // Free gifts (reward_num 0) are limited by free_limit. With 0 left, the
                    // upper-limit toast is shown. Asking for more than remains, such as 5 when 3
                    // are left, shows the max-limit toast.
                    if (data.get(choseItem).getReward_num() == 0) {
                        //免费礼物判断次数限制
                        if (data.get(choseItem).getFree_limit() == 0) {
                            ToastUtil.showLong(activity.getString(R.string.giving_gift_upper_limit));
                            return;
                        } else {
                            if (count > data.get(choseItem).getFree_limit()) {
                                ToastUtil.showLong(activity.getString(R.string.giving_gift_max_limit));
                                return;
                            }
                        }
                    }
                    // Balance / 10 must cover reward_num * count: a balance of 250 covers reward 5
                    // times 3 (25 ≥ 15). Otherwise the recharge screen opens instead of sending.
                    if (UserInfo.getInstance().getUser_money() / 10.0 >= data.get(choseItem).getReward_num() * count) {
                        give(data.get(choseItem).getCallback_id(), data.get(choseItem).getReward_num());
                    } else {
                        ActivityUtil.toRechargeActivity(activity, channel_id, false);
                    }
                }

            } else if (v == recharge) {
                ActivityUtil.toRechargeActivity(activity, channel_id, false);

            } else if (v.getId() == R.id.close) {
                mdialog.dismiss();

            } else if (v.getId() == R.id.select_num) {
                // The quantity popup is placed at the button's screen x and a fixed 70 dp y; the
                // chosen amount replaces count and the button label.
                int[] view1Location = new int[2];
                v.getLocationOnScreen(view1Location);
                selectGiftNumPopWindow = new SelectGiftNumPopWindow(activity, (view, counts) -> {
                    LiveGiftDialog.this.count = counts;
                    select_num.setText(count + "");
                    selectGiftNumPopWindow.dismiss();
                });
                selectGiftNumPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, view1Location[0], Util.dp2px(activity, 70));
            }
        }
    };

    /**
     * Toggles one recipient's enabled state and redraws only that row.
     */
    @Override
    public void onItemClick(View v, int position, Seat seat) {
        GiftUser giftUser = gift_user.get(position);
        giftUser.setEnable(!giftUser.isEnable());
        userAdapter.notifyItemChanged(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Tracks the visible page so currentPage * pageSize + position addresses the right gift, and
     * moves the dot highlight.
     */
    @Override
    public void onPageSelected(int selectItems) {
        setImageBackground(selectItems);
        currentPage = selectItems;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 设置用户数金币数据
    public void setMonreyDataShow() {
        // Shows balance / 10. The give button gets the highlighted background only when that
        // amount covers one of the selected gift, with count not applied. An empty or out-of-range
        // selection keeps the plain background.
        tingbi_num.setText(Util.myPercentDecimaOne((double) UserInfo.getInstance().getUser_money() / 10));
        int choseItem = currentPage * pageSize + position;
        int selectDrawresId = R.drawable.white_search_download_btn_bg;
        if (data.size() > 0 && choseItem < data.size()) {
            if (((double) UserInfo.getInstance().getUser_money()) / 10 >= data.get(choseItem).getReward_num()) {
                selectDrawresId = R.drawable.record_violet_radius_bg;
            }
        }
        give.setBackgroundResource(selectDrawresId);
    }

    // 设置麦上用户
    public void setSeatUserData() {
        // Collects seat users who are online, are not the current user and have a non-empty id
        // other than "0", labelled by seat number a + 1. If any are found, the select-user row is
        // shown and the anchor is put first, labelled "主" and built with true as its last
        // argument, while seat entries get false.
        gift_user.clear();
        for (int a = 0; a < ChatRoomManager.instance(activity).getChannelData().getSeatArray().length; a++) {
            Seat seat = ChatRoomManager.instance(activity).getChannelData().getSeatArray()[a];
            if (seat != null && !TextUtils.isEmpty(seat.getUserId()) && !seat.getUserId().equals("0") && ChatRoomManager.instance(activity).getChannelData().isUserOnline(seat.getUserId()) && !seat.getUserId().equals(UserInfo.getInstance().getUser_id() + "")) {
                GiftUser giftUser = new GiftUser(seat.getUserId(), seat.getUser_avatar(), (a + 1) + "", false);
                gift_user.add(giftUser);
            }
        }
        if (gift_user.size() > 0) {
            gift_select_user.setVisibility(View.VISIBLE);
            GiftUser giftUser = new GiftUser(ChatRoomManager.instance(activity).getChannelData().getAnchorId(), ChatRoomManager.instance(activity).getChannelData().getmAnchorAvatar(), "主", true);
            gift_user.add(0, giftUser);
        }
    }

    // 设置礼物用户
    public void setUserAdapter() {
        // Shows gift_user as a horizontal list, with this dialog receiving row taps through
        // onItemClick.
        userAdapter = new GiftUserAdapter(activity, gift_user);
        userAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        giftUser.setLayoutManager(linearLayoutManager);
        giftUser.setAdapter(userAdapter);
    }

}
