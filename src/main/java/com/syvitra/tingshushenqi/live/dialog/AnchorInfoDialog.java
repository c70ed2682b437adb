/*
 * Shows a bottom-anchored profile card for one user in a live room and fills it from a network
 * lookup. The constructor runs init, which inflates the layout through initDialog, binds the views
 * and click handlers, shows the dialog, pins it to the bottom of the window and then requests the
 * profile with getUserInfo. When the response arrives, setUserData copies it into the views and
 * keeps it in info, which the follow click later hands to RoomHttpManager. setLableShow can be
 * called separately to rebuild the badge row from a Member.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.PersonalBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;
import com.syvitra.tingshushenqi.live.model.Member;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.HashMap;

public class AnchorInfoDialog extends BaseDialog implements View.OnClickListener {

    private ImageView anthor_avatar;
    private TextView anthor_name;
    private TextView follow, private_chat, anchor_info, fans_and_follow_num;
    private LinearLayout linear_lable, linear_center_button;
    private Activity context;
    private int user_id;
    /**
     * Last profile received from the server; it is null until getUserInfo succeeds, and the
     * non-anchor follow call receives it.
     */
    private PersonalBean.DataBean info;

    public AnchorInfoDialog(Activity context, int user_id) {
        this.context = context;
        this.user_id = user_id;
        // Exceptions from init are printed and swallowed, so the constructor never throws and
        // callers get the object even if setup stopped part way.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户信息
     *
     * @param info info
     */
    private void setUserData(PersonalBean.DataBean info) {
        this.info = info;
        anthor_name.setText(info.getUser_nickname());
        GlideUtil.loadImage(anthor_avatar, info.getUser_avatar());
        // An is_follow of 0 means not followed: the button offers "+ 关注" with the step-button
        // background, and any other value shows "已关注" with the other background.
        follow.setText(info.getIs_follow() == 0 ? "+ 关注" : "已关注");
        if (info.getIs_follow() == 0) {
            follow.setBackground(ContextCompat.getDrawable(context, R.drawable.real_name_next_step_bg));
        } else {
            follow.setBackground(ContextCompat.getDrawable(context, R.drawable.create_live_btn_bg));
        }
        // When the profile belongs to the signed-in user, the center button row is hidden.
        if (info.getUser_id() == UserInfo.getInstance().getUser_id()) {
            linear_center_button.setVisibility(View.GONE);
        }
        // An empty or null intro leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(info.getUser_intro())) {
            anchor_info.setText(info.getUser_intro());
        }
        // Fans count fills the first format argument and follow count the second, so 120 fans and
        // 8 follows are passed as (120, 8).
        fans_and_follow_num.setText(context.getString(R.string.anthor_fans_follow_text, info.getUser_fans(), info.getUser_follow()));
    }

    @Override
    public void dismiss() {
        // The guard makes dismiss do nothing when the dialog is not showing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id + "");
        // Asynchronous GET keyed by user_id; on success the response is cast to PersonalBean and
        // its data drawn into the card, and on failure nothing happens, so the card keeps its
        // layout defaults.
        new OKhttpRequest().get(PersonalBean.class, "voicedpostuser_info", "voicedpostuser_info", map, new CallBack() {
            @Override
            public void success(String id, Object o) {
                PersonalBean bean = (PersonalBean) o;
                setUserData(bean.getData());
            }

            @Override
            public void fail(String id, Object o) {

            }
        });
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.author_info_layout, 0, true);
        anthor_avatar = mDialog.findViewById(R.id.anthor_avatar);
        linear_lable = mDialog.findViewById(R.id.linear_lable);
        linear_center_button = mDialog.findViewById(R.id.linear_center_button);
        follow = mDialog.findViewById(R.id.follow);
        private_chat = mDialog.findViewById(R.id.private_chat);
        anchor_info = mDialog.findViewById(R.id.anchor_info);
        anthor_name = mDialog.findViewById(R.id.anthor_name);
        fans_and_follow_num = mDialog.findViewById(R.id.fans_and_follow_num);
        initListener();
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        // The window attributes are changed after show(); gravity BOTTOM places the card at the
        // screen's bottom edge.
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        // The profile request starts only after the views are bound, because setUserData writes
        // straight into them.
        getUserInfo();
    }

    public void initListener() throws Exception {
        mDialog.findViewById(R.id.look_more).setOnClickListener(this);
        mDialog.findViewById(R.id.look_works).setOnClickListener(this);
        mDialog.findViewById(R.id.close).setOnClickListener(this);
        follow.setOnClickListener(this);
        private_chat.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every click is dropped unless Util.isFastClick(500) returns true.
        if (!Util.isFastClick(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.follow:
                // Anchors of the current channel go through the context-based follow call; other
                // users go through the overload that also receives the fetched profile info.
                if (ChatRoomManager.instance(context).getChannelData().isAnchor(String.valueOf(user_id))) {
                    RoomHttpManager.instance(context).follow(context, user_id, follow);
                } else {
                    RoomHttpManager.instance(context).follow(String.valueOf(user_id), follow, info);
                }
                break;
            // Both look_more and look_works open the same personal homepage for user_id.
            case R.id.look_more:
                ActivityUtil.toPersonalHomepageActivity(context, user_id);
                break;
            case R.id.look_works:
                ActivityUtil.toPersonalHomepageActivity(context, user_id);
                break;
        }
    }

    /**
     * 设置成员标识
     *
     * @param member member
     */
    public void setLableShow(Member member) {
        boolean follow_is_show = member.getFollow_is_no_expired();
        member.getNoble_is_expired();
        int asset_level = member.getAsset_level();
        if (follow_is_show) {
            View fans_view;
            // The inflated fans badge is kept in the row's tag, so repeated calls reuse one view
            // instead of inflating a new one.
            if (linear_lable.getTag() != null) {
                fans_view = (View) linear_lable.getTag();
            } else {
                fans_view = LayoutInflater.from(context).inflate(R.layout.live_fans_lable_view_layout, null);
            }
            TextView title_badge = fans_view.findViewById(R.id.title_badge);
            ImageView image_badge = fans_view.findViewById(R.id.image_badge);
            // This cast needs the badge background to be a GradientDrawable; its fill is recolored
            // from a color string, which Color.parseColor rejects with IllegalArgumentException if
            // it is malformed.
            GradientDrawable drawable = (GradientDrawable) title_badge.getBackground();
            int color = Color.parseColor(member.getFollow_is_no_expired() ? member.getFollow_badge_bg_color() : "#9D9D9D");
            drawable.setColor(color);
            GlideUtil.loadImage(image_badge, member.getFollow_icon());
            // Title, level and 级 are joined directly, so title "粉丝" with level 3 gives "粉丝3级".
            title_badge.setText(member.getFollow_title() + member.getFollow_level() + "级");
            // Clearing before adding keeps the badge as the row's first child and drops any asset
            // icon left from an earlier call.
            linear_lable.removeAllViews();
            linear_lable.addView(fans_view);
            linear_lable.setTag(fans_view);
        } else {
            // Without a follow badge the row is emptied, so no stale badge or icon remains.
            linear_lable.removeAllViews();
        }
        // A positive asset level appends a new icon after the badge, or alone in the row, with a
        // 5dp left margin.
        if (asset_level > 0) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Util.dp2px(context, 5.0F), 0, 0, 0);
            GlideUtil.loadImage(imageView, member.getAsset_icon());
            linear_lable.addView(imageView, layoutParams);
        }
    }
}
