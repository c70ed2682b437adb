/*
 * Binds a looping feed of user activity records into rows that hold an avatar, a one-line action
 * sentence and an optional book block with cover, title and announcer. onBindViewHolder maps each
 * numeric type to a fixed action phrase, then hands off to one of the private title builders. Each
 * builder writes plain text into the message view, then replaces it with what Util.setTextColor
 * returns for the name and title parts. Once there are more than 10 records, getItemCount and the
 * modulo in onBindViewHolder let the list scroll without end. A click opens the book details, VIP
 * or recharge screen, chosen by the same type.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.DynamicBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.DynamicViewHolder> {
    /**
     * Feed records shared with the caller by reference; positions past the end are wrapped back
     * into this list by modulo.
     */
    private List<DynamicBean.ListsBean> beans;
    /**
     * Host activity, used as the context for Util.setTextColor and as the source for the screens
     * opened on click.
     */
    private Activity activity;

    //构造函数
    public DynamicAdapter(Activity activity, List<DynamicBean.ListsBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicViewHolder holder, int position) {
        try {
            // Guards the modulo below: with an empty list, position % 0 would throw
            // ArithmeticException.
            if (beans.size() == 0) return;//没数据
            //通过位置获取泛型对象
            DynamicBean.ListsBean bean = beans.get(position % beans.size());

            if (bean == null) return;//没数据
            GlideUtil.loadImage(holder.avatar, bean.getUser_avatar());//设置用户头像
            // type picks the action phrase, which builder writes the sentence, whether the book
            // block shows and where a click goes.
            int type = bean.getType(); //状态
            String action = "";
            String actionContent = "";
            // Types outside 1 to 7 leave action empty, and the title builders then return without
            // setting any text.
            switch (type) {

                case 1: {
                    action = "正在收听音频";
                    break;

                }
                case 2: {
                    action = "已订阅音频";
                    break;

                }

                case 3: {
                    action = "刚刚成为了";
                    break;

                }
                case 4: {
                    action = "刚刚收藏了";
                    break;

                }

                case 5: {
                    action = "刚刚分享了音频";
                    break;

                }
                case 6: {
                    action = "发布了评论";
                    // Only type 6 sets actionContent, so only comment items reach the suffix
                    // builder, which appends this colon and part 3 of the title.
                    actionContent = ":";
                    break;

                }
                case 7: {
                    action = "刚刚充值了";
                    break;
                }
            }

            DynamicBean.ListsBean.NovelInfo novelInfo = bean.getNovel_info(); // 小说信息
            // Comments, top-ups and items without a book show no book block; the holder is recycled,
            // so the block is shown or hidden for every item.
            boolean showBook = type != 6 && type != 7 && novelInfo != null;
            holder.bookLayout.setVisibility(showBook ? View.VISIBLE : View.GONE);
            // Type 7 has an empty actionContent and goes to bindBookTitle; type 6 carries the
            // colon and goes to bindBookTitleWithSuffix.
            if (type == 6 || type == 7) {//评论和充值特殊处理
                if (TextUtils.isEmpty(actionContent)) {
                    bindBookTitle(holder, bean, action);
                } else {
                    bindBookTitleWithSuffix(holder, bean, action, actionContent);
                }
            } else {
                //设置根据content是否为空判断
                if (TextUtils.isEmpty(actionContent)) {
                    bindActionTitle(holder, bean, action);
                } else {
                    bindActionTitleWithText(holder, bean, action, actionContent);
                }
                // showBook already requires novelInfo to be non-null, so these getters always have
                // a book to read.
                if (showBook) {
                    GlideUtil.loadImage(holder.bookCover, novelInfo.getImg());//设置封面
                    holder.bookName.setText(novelInfo.getTitle());
                    holder.authorName.setText("主播:" + novelInfo.getAnnouncer());
                }
            }


            // A new listener is set on each bind so a recycled row does not keep the previous
            // item's target; type and bean are captured for the click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击事件
                    if (type == 1 || type == 2 || type == 4 || type == 5 || type == 6) {//跳详情页
                        // The book id becomes a String by concatenation with an empty string.
                        ActivityUtil.toBookDetailsActivity(activity, bean.getBook_id() + "");
                    } else if (type == 3) {//跳VIP页
                        ActivityUtil.toVipActivity(activity);
                    } else if (type == 7) {//充值页面
                        ActivityUtil.toRechargeActivity(activity);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while binding, e.g. a null title_arr, is printed, and the row keeps
            // whatever was set before the failure.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    //创建视图
    public DynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item_lyaout, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public int getItemCount() {

        if (beans == null) return 0;
        // More than 10 items makes the list appear endless: 11 items report Integer.MAX_VALUE and
        // onBindViewHolder wraps each position, while 10 or fewer report their real size.
        return beans.size() > 10 ? Integer.MAX_VALUE : beans.size();
    }

    //绑定小说标题及内容
    private void bindBookTitle(DynamicViewHolder holder, DynamicBean.ListsBean bean, String action) throws Exception {
        if (TextUtils.isEmpty(action)) return;
        int type = bean.getType(); // 状态
        if (type == 1 || type == 2 || type == 4 || type == 5) {
            holder.message.setText(bean.getTitle_arr().getPart1() + " " + action + "《" + bean.getTitle_arr().getPart2() + "》");
            if (TextUtils.isEmpty(holder.message.getText().toString())) {
                return;
            }
            holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1(), "《" + bean.getTitle_arr().getPart2() + "》"));
        } else {
            holder.message.setText(bean.getTitle_arr().getPart1() + " " + action + bean.getTitle_arr().getPart2());
            if (TextUtils.isEmpty(holder.message.getText().toString())) {
                return;
            }
            holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1(), bean.getTitle_arr().getPart2()));
        }
    }

    //绑定小说标题包含后缀的内容
    private void bindBookTitleWithSuffix(DynamicViewHolder holder, DynamicBean.ListsBean bean, String action, String actionContent) throws Exception {
        holder.message.setText(bean.getTitle_arr().getPart1() + " " + action + "《" + bean.getTitle_arr().getPart2() + "》" + actionContent + bean.getTitle_arr().getPart3());
        if (TextUtils.isEmpty(holder.message.getText().toString())) {
            return;
        }
        holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1(), "《" + bean.getTitle_arr().getPart2() + "》", bean.getTitle_arr().getPart3()));
    }

    //绑定最外层标题和内容

    private void bindActionTitle(DynamicViewHolder holder, DynamicBean.ListsBean bean, String action) throws Exception {
        if (TextUtils.isEmpty(action)) return;
        int type = bean.getType(); //状态
        if (type == 1 || type == 2 || type == 4 || type == 5) {
            holder.message.setText(bean.getTitle_arr().getPart1() + " " + action);
            if (TextUtils.isEmpty(holder.message.getText().toString())) {
                return;
            }
            holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1()));
        } else {
            holder.message.setText(bean.getTitle_arr().getPart1() + " " + action + bean.getTitle_arr().getPart2());
            if (TextUtils.isEmpty(holder.message.getText().toString())) {
                return;
            }
            holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1(), bean.getTitle_arr().getPart2()));
        }
    }

    //绑定最外层标题和内容

    private void bindActionTitleWithText(DynamicViewHolder holder, DynamicBean.ListsBean bean, String action, String actionContent) throws Exception {
        holder.message.setText(bean.getTitle_arr().getPart1() + " " + action);
        if (TextUtils.isEmpty(holder.message.getText().toString())) {
            return;
        }
        holder.message.setText(Util.setTextColor(activity, holder.message.getText().toString(), R.color.white_font_color1, bean.getTitle_arr().getPart1()));
    }

    /**
     * Views looked up once per inflated row and reused across binds.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {

        //定义控件
        private ImageView avatar;


        private TextView message;
        private View smallLine, bigLine;
        private LinearLayout bookLayout;

        private ImageView bookCover;
        private TextView bookName, authorName;


        public DynamicViewHolder(View view) {
            super(view);
            //动态的抬头
            avatar = view.findViewById(R.id.userHead);
            message = view.findViewById(R.id.message);
            smallLine = view.findViewById(R.id.smallLine);
            bigLine = view.findViewById(R.id.bigLine);
            //动态的内容 书籍的信息
            bookCover = view.findViewById(R.id.bookCover);
            bookName = view.findViewById(R.id.bookName);
            authorName = view.findViewById(R.id.authorName);
            bookLayout = view.findViewById(R.id.bookLayout);

        }
    }
}
