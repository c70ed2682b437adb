/*
 * Renders a live room's chat messages in a RecyclerView, choosing one of four row layouts from
 * each message's numeric type. setData must run before the list is shown: it stores the channel
 * data and the list returned by its getMessageList, which getItemCount, getItemViewType and
 * onBindViewHolder then read and addSafeHint appends to. onCreateViewHolder turns the type into a
 * holder, and onBindViewHolder fills it, first taking a missing nickname or avatar from the
 * channel's member data. For text rows, setFontAndBubble picks the bubble and text colour and
 * setUserLable rebuilds the badge row. Row taps go to one optional OnItemClickListener with the
 * position and sender id.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.GiftBean;
import com.syvitra.tingshushenqi.live.model.ChannelData;
import com.syvitra.tingshushenqi.live.model.Member;
import com.syvitra.tingshushenqi.live.model.Message;
import com.syvitra.tingshushenqi.live.model.UserLiveLable;
import com.syvitra.tingshushenqi.live.util.AlertUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.HtmlTextView;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Null until setData runs, so getItemCount reports 0 before then; setData also inserts into
     * this list.
     */
    private List<Message> mMessageList;
    /**
     * Set only by setData; onBindViewHolder calls it without a null check, so setData must be
     * called before any row is bound.
     */
    private ChannelData mChannelData;
    private OnItemClickListener onItemClickListener;

    /**
     * Row for types 10000 and 30000 (gift), per onCreateViewHolder; the same holder and layout
     * serve both.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {//普通消息
        RoundedImageView iv_avatar;
        HtmlTextView tv_message;
        TextView tv_name;
        ImageView iv_image;
        LinearLayout linear_lable;

        TextViewHolder(View view) {
            super(view);
            linear_lable = view.findViewById(R.id.linear_lable);
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_message = view.findViewById(R.id.tv_message);
            tv_name = view.findViewById(R.id.tv_username);
            iv_image = view.findViewById(R.id.iv_image);
        }
    }

    /**
     * 系统提示消息
     */
    class HintViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used only for type -40009.
         */
        HtmlTextView tv_message;

        HintViewHolder(View view) {
            super(view);
            tv_message = view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Used only for type -60004; it shows the anchor's name and avatar rather than the sender's.
     */
    class AddFansViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_avatar;
        TextView tv_username, tv_message, add_fans_group, tv_lable;

        AddFansViewHolder(View view) {
            super(view);
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_username = view.findViewById(R.id.tv_username);
            tv_message = view.findViewById(R.id.tv_content);
            add_fans_group = view.findViewById(R.id.add_fans_group);
            tv_lable = view.findViewById(R.id.tv_lable);

        }

    }

    /**
     * 系统提示消息
     */
    class ManagerHintHolder extends RecyclerView.ViewHolder {
        /**
         * Used for the listed admin and system types and also for any type onCreateViewHolder does
         * not list, so unknown types still get a row.
         */
        RoundedImageView iv_avatar;
        HtmlTextView tv_content;
        TextView tv_name, tv_lable;
        ImageView iv_image;
        LinearLayout linear_lable;

        ManagerHintHolder(View view) {
            super(view);
            linear_lable = view.findViewById(R.id.linear_lable);
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_content = view.findViewById(R.id.tv_content);
            tv_name = view.findViewById(R.id.tv_username);
            tv_lable = view.findViewById(R.id.tv_lable);
            iv_image = view.findViewById(R.id.iv_image);
        }
    }

    /**
     * isAnchor is read only by setData, where it decides whether a welcome hint is put at the top
     * of the list.
     */
    public MessageListAdapter(Activity context, boolean isAnchor) {
        this.context = context;
        this.isAnchor = isAnchor;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw message type as the view type, so every value here must be one that
        // onCreateViewHolder's switch handles; any other falls to its default.
        return mMessageList.get(position).getMessageType();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String user_id);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Nickname and avatar may be replaced from member data below, while user_id and content
        // start from the message itself.
        Message message = mMessageList.get(position);
        String user_id = message.getUser_id();
        String content = message.getContent();
        String username = message.getUser_nickname();
        String user_avatar = message.getUser_avatar();

        //昵称或头像缺失时从成员信息补全
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(user_avatar)) {
            Member member = mChannelData.getMember(user_id);
            // Both fields are replaced together, even if only one was empty; with no member for
            // this id, both keep the message's values.
            if (member != null) {
                username = member.getUser_nickname();
                user_avatar = member.getUser_avatar();
            }
        }

        if (viewHolder instanceof TextViewHolder) {
            TextViewHolder holder = (TextViewHolder) viewHolder;

            // Sets a fixed bubble first, because setFontAndBubble changes nothing when the message
            // has no params, and then this background stays.
            holder.tv_message.setBackground(ContextCompat.getDrawable(context, ChannelData.fans_chat_bubble[6]));

            holder.tv_message.setVisibility(View.VISIBLE);

            holder.tv_name.setText(username);
            // The sender is marked as anchor with an icon at the right of the name; setBounds is
            // needed because setCompoundDrawables draws with the drawable's bounds.
            if (mChannelData.isAnchor(user_id)) {
                Drawable dra = ContextCompat.getDrawable(context, mChannelData.getMasterAnchor() ? R.mipmap.anchor_v_icon : R.mipmap.anchor_icon);
                dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
                holder.tv_name.setCompoundDrawables(null, null, dra, null);
                holder.tv_name.setCompoundDrawablePadding(Util.dp2px(context, 3));
            } else {
                // Clears the icon so a recycled row that showed an anchor does not keep it for
                // another sender.
                holder.tv_name.setCompoundDrawables(null, null, null, null);
            }

            GlideUtil.loadImage(holder.iv_avatar, user_avatar);

            setFontAndBubble(message, holder);

            // The tap is passed on only when a listener is set, AppUtils.isLoginDialog returns
            // true and the sender id is not "0".
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null && AppUtils.isLoginDialog(context) && !user_id.equals("0")) {
                    onItemClickListener.onItemClick(v, position, user_id);
                }
            });


            //礼物消息，特殊显示处理
            if (message.getMessageType() == 30000) {
                // With no params or no gift id, gift stays null and gift_number stays 0, so the
                // text branches below are used instead of the icon.
                Message.ContentBean contentBean = message.getParams();
                GiftBean.Gift gift = null;
                int gift_number = 0;//礼物个数
                String gift_id = "";
                if (mChannelData != null && contentBean != null && !TextUtils.isEmpty(contentBean.getGift_id())) {
                    gift_id = contentBean.getGift_id();
                    gift = mChannelData.getGifData(gift_id);
                    gift_number = contentBean.getAmount();
                }

                //找到礼物信息
                if (gift != null) {
                    // Appends the gift icon as an HTML image and the count; for example content
                    // "送出" with amount 3 becomes "送出<img src='…'/> +3".
                    content = content + "<img src='" + gift.getIcon2x() + "'/>" + " +" + gift_number;
                    holder.tv_message.setHtmlFromString(content, false, true, 0.6f);
                } else if (content.contains("\t") || content.contains(" ")) {
                    //分隔符之后的部分加粗显示
                    int index = content.contains("\t") ? content.indexOf("\t") : content.indexOf(" ");
                    // The tab takes priority over a space; for "Tom\tRose" the index is 3, so
                    // "\tRose" is the part made bold.
                    String strYellow = content.substring(index);
                    SpannableStringBuilder spannableString = Util.setTextBold(context, content, true, strYellow);
                    holder.tv_message.setText(spannableString);
                } else {//正常显示
                    holder.tv_message.setHtmlFromString(content, false, false);
                }

            } else {//普通消息
                holder.tv_message.setHtmlFromString(content, false, false);
            }
            // Sets the same tap rule again, which replaces the listener set earlier in this
            // branch.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null && AppUtils.isLoginDialog(context) && !user_id.equals("0")) {
                    onItemClickListener.onItemClick(v, position, user_id);
                }
            });

        } else if (viewHolder instanceof ManagerHintHolder) {//管理员信息或者系统消息
            ManagerHintHolder holder = (ManagerHintHolder) viewHolder;

            // Type -40008 is the anchor welcome hint created in setData; these rows use the app's
            // message icon, hide name and label, and colour only the fixed prefix strGreen.
            if (message.getMessageType() == -40008 || message.getMessageType() == 40009) {
                holder.iv_avatar.setImageResource(R.mipmap.live_room_message_icon);
                holder.tv_name.setVisibility(View.GONE);
                holder.tv_lable.setVisibility(View.GONE);
                String strGreen = "\u8da3\u542c\u63d0\u793a\uff1a";
                SpannableStringBuilder spannableString = Util.setTextColor(context, content, R.color.zs_btn_icon, strGreen);
                holder.tv_content.setText(spannableString);

            } else if (message.getMessageType() == 60005) {
                // Type 60005 is what addSafeHint creates; it is shown as coming from the room's
                // system manager.
                holder.iv_avatar.setImageResource(R.mipmap.app_icon);
                holder.tv_name.setText(context.getString(R.string.room_system_manger));
                holder.tv_lable.setVisibility(View.VISIBLE);
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_content.setHtmlFromString(content, false, false);

            } else if (message.getMessageType() == 60006) {//用户关注等级变化
                // Uses the message's own avatar and nickname, not the values filled in from member
                // data, and replaces the content with a fixed string.
                GlideUtil.loadImage(holder.iv_avatar, message.getUser_avatar());
                holder.tv_name.setText(message.getUser_nickname());
                holder.tv_name.setVisibility(View.VISIBLE);
                setUserLable(message.user, holder.linear_lable);
                content = context.getString(R.string.follow_hint_to_user);
                holder.tv_content.setHtmlFromString(content, false, false);

            } else if (message.getMessageType() == 40007 || message.getMessageType() == 40000) {//分享、转发
                Message.ContentBean contentBean = message.getParams();
                // Without params or a share type, content stays the raw message text and goes
                // straight to the separator check below.
                if (contentBean != null && !TextUtils.isEmpty(contentBean.getType())) {
                    String type = contentBean.getType();
                    String channel = AlertUtil.getShareChannelImage(type);//分享渠道
                    int id = 0;
                    if (message.getMessageType() == 40007) {//分享
                        id = R.string.share_to_channel;
                    } else if (message.getMessageType() == 40000) {//转发
                        id = R.string.from_to_channel;
                    }
                    // id is never 0 here, since this branch only runs for types 40007 and 40000.
                    content = context.getString(id, username, channel);
                }

                //不含标签且带分隔符时，分隔符之后的部分单独着色
                if (!content.contains("<") && (content.contains("\t") || content.contains("  "))) {
                    int index = content.indexOf("\t") != -1 ? content.indexOf("\t") : content.indexOf("  ");
                    String strYellow = content.substring(index);
                    SpannableStringBuilder spannableString = Util.setTextColor(context, content, R.color.white, strYellow);
                    holder.tv_content.setText(spannableString);
                } else {
                    holder.tv_content.setHtmlFromString(content, true, false);
                }

            } else {
                Message.ContentBean contentBean = message.getParams();
                boolean isNick = false;
                // Fills a "%s" template with the nickname of the member found by the message's
                // user_id; the params user_id only has to be non-empty for this to run.
                if (!TextUtils.isEmpty(content) && content.contains("%s") && contentBean != null && !TextUtils.isEmpty(contentBean.getUser_id())) {
                    Member member = mChannelData.getMember(user_id);
                    if (member != null) {
                        String nickname = member.getUser_nickname();
                        content = String.format(content, nickname);
                        SpannableStringBuilder spannableString = Util.setTextColor(context, content, R.color.white_gray_color2, nickname);
                        holder.tv_content.setText(spannableString);
                        isNick = true;
                    }
                }

                // Falls back to rendering the content as HTML when no template was filled,
                // including when no member matched.
                if (!isNick) {
                    holder.tv_content.setHtmlFromString(content, false, false);
                }
            }

        } else if (viewHolder instanceof HintViewHolder) {

            HintViewHolder holder = (HintViewHolder) viewHolder;

            // Empty content leaves the text view unchanged.
            if (!TextUtils.isEmpty(content)) {
                holder.tv_message.setHtmlFromString(content, false, false);
            }

        } else if (viewHolder instanceof AddFansViewHolder) {
            AddFansViewHolder holder = (AddFansViewHolder) viewHolder;

            //主播信息
            if (mChannelData.getAnchorId() != null) {
                holder.tv_lable.setVisibility(View.VISIBLE);
                holder.tv_username.setText(mChannelData.getmAnchorName());
                GlideUtil.loadLocalImage(holder.iv_avatar, mChannelData.getmAnchorAvatar());

            }

            // The join button only gets a click listener when the message has content.
            if (!TextUtils.isEmpty(content)) {
                holder.tv_message.setText(content);
                holder.add_fans_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position, user_id);
                        }
                    }
                });
            }
        }

    }

    /**
     * 设置加入粉丝团 用户等级
     */
    public void setUserLable(UserLiveLable user, LinearLayout linear_lable) {

        // A null user clears the badge row, so a recycled row shows no badges.
        if (user == null) {
            linear_lable.removeAllViews();
            return;
        }

        boolean follow = user.getFollow_is_no_expired();
        user.getNoble_is_expired();
        int assetLevel = user.getAsset_level();

        //用户粉丝团
        if (follow) {
            View view = null;
            // The inflated badge view is kept in the row's tag and reused, so it is not inflated
            // again on every bind.
            if (linear_lable.getTag() != null) {
                view = (View) linear_lable.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.live_message_fans_lable_view_layout, null);
            }

            TextView titleBadge = view.findViewById(R.id.title_badge);
            ImageView imageBadge = view.findViewById(R.id.image_badge);

            //背景色
            GradientDrawable drawable = (GradientDrawable) titleBadge.getBackground().mutate();
            // mutate() gives this view its own copy of the background before it is recoloured, so
            // other views using the same drawable keep their colour.
            drawable.setColor(Color.parseColor(user.getFollow_is_no_expired() ? user.getFollow_badge_bg_color() : "#9D9D9D"));

            //图标
            GlideUtil.loadImage(imageBadge, user.getFollow_icon());

            //文字
            titleBadge.setText(user.getFollow_title() + user.getFollow_level() + "级");

            // The row is cleared before the badge is added, and this holds in both branches, so
            // the asset icon added below never piles up across rebinds.
            linear_lable.removeAllViews();
            linear_lable.addView(view);
            linear_lable.setTag(view);
        } else {
            linear_lable.removeAllViews();
        }

        //用户资产等级图标
        if (assetLevel > 0) {
            ImageView nobleLable = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = Util.dp2px(context, 20);
            params.height = Util.dp2px(context, 20);
            params.setMargins(Util.dp2px(context, 3), Util.dp2px(context, 1), 0, 0);
            GlideUtil.loadImage(nobleLable, user.getAsset_icon());
            linear_lable.addView(nobleLable, params);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;

        View v;
        // Decides the layout and holder for each view type that getItemViewType returns.
        switch (type) {
            case 10000:
            case 30000://礼物
                v = mInflater.inflate(R.layout.layout_item_text_message, viewGroup, false);
                holder = new TextViewHolder(v);

                break;
            case -40008:
            case 20005:
            case 20006:
            case 40000://转发
            case 40007:
            case 40009://用户进入
            case 50000:
            case 60004:
            case 60005:
            case 60006:
                v = mInflater.inflate(R.layout.layout_item_manger_system_hint_message, viewGroup, false);
                holder = new ManagerHintHolder(v);

                break;
            case -40009:
                v = mInflater.inflate(R.layout.layout_item_system_hint_message, viewGroup, false);
                holder = new HintViewHolder(v);
                break;

            case -60004:
                v = mInflater.inflate(R.layout.layout_item_add_fans_message, viewGroup, false);
                holder = new AddFansViewHolder(v);
                break;
            default:
                // Any unlisted type uses the manager/system hint row, whose bind code renders it
                // through the final else branch.
                v = mInflater.inflate(R.layout.layout_item_manger_system_hint_message, viewGroup, false);
                holder = new ManagerHintHolder(v);
        }
        return holder;
    }

    //初始化装载数据
    public void setData(ChannelData mChannelData) {
        // mChannelData must not be null; the list taken from it becomes the adapter's data, and
        // later inserts go into that same list object.
        this.mChannelData = mChannelData;
        this.mMessageList = mChannelData.getMessageList();

        if (isAnchor) {
            // For an anchor, a welcome hint of type -40008 goes to index 0 and is shown with the
            // system icon through ManagerHintHolder.
            mMessageList.add(0, new Message(-40008, context.getString(R.string.anthor_welcome_hint), 0));
        }
    }

    private boolean isAnchor;

    /**
     * 同步显示一条系统警告消息
     */
    public void addSafeHint(String content) {
        // Does nothing before setData; otherwise it appends a type 60005 message at the end and
        // does not notify the adapter, so the caller must refresh the list.
        if (mMessageList != null) {
            Message message = new Message(60005, content, 0);
            mMessageList.add(message);
        }
    }

    /**
     * 聊天气泡
     */
    public void setFontAndBubble(Message message, TextViewHolder holder) {
        //字体颜色、气泡
        Message.ContentBean contentBean = message.getParams();
        // Without params, neither the bubble, the text colour nor the badge row is changed.
        if (contentBean != null) {
            String bubble = contentBean.getBubble();
            String font_color = contentBean.getFont_color();

            //气泡字体颜色
            if (!TextUtils.isEmpty(font_color)) {
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse.
                holder.tv_message.setTextColor(Color.parseColor(font_color));
            }

            //气泡格式："类型,序号"
            if (!TextUtils.isEmpty(bubble) && bubble.contains(",") && message.getMessageType() != 30000) {
                // The format is "kind,index": "1,3" picks fans_chat_bubble[3] and "2,0" picks
                // noble_chat_bubble[0]; another kind or an index at or past the array length uses
                // the default bubble, and a non-numeric index makes parseInt throw.
                String[] bubbes = bubble.split(",");
                if (bubbes != null && bubbes.length > 1) {
                    String index = bubbes[0];
                    int indx = Integer.parseInt(bubbes[1]);
                    int[] bubbleArray = null;
                    switch (index) {
                        case "1":
                            bubbleArray = ChannelData.fans_chat_bubble;
                            break;
                        case "2":
                            bubbleArray = ChannelData.noble_chat_bubble;
                            break;
                    }

                    if (bubbleArray != null && indx < bubbleArray.length) {
                        holder.tv_message.setBackground(ContextCompat.getDrawable(context, bubbleArray[indx]));

                    } else {//默认气泡
                        defultChatBg(message.getMessageType(), holder);
                    }
                }
            } else {//默认气泡
                // Gift messages always end here; the default bubble also resets the text colour to
                // white, overriding font_color set above.
                defultChatBg(message.getMessageType(), holder);
            }

            //头像前图标
            setUserLable(message.user, holder.linear_lable);
        }
    }

    /*
     * 默认气泡
     */
    public void defultChatBg(int messyType, TextViewHolder holder) {
        int mipmap;
        // Gift rows get the gift background without a padding change; all other types get the chat
        // background with 8dp left/right and 4dp top/bottom padding.
        if (messyType == 30000) {
            mipmap = R.drawable.gift_default_bg;

        } else {
            mipmap = R.drawable.chat_text_bg;
            //左，上，右，下
            holder.tv_message.setPadding(Util.dp2px(context, 8), Util.dp2px(context, 4), Util.dp2px(context, 8), Util.dp2px(context, 4));
        }
        holder.tv_message.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.tv_message.setBackground(ContextCompat.getDrawable(context, mipmap));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
