/*
 * Shows up to two sections, hot comments and then latest comments, and puts a title row before
 * each section that is not empty. getItemCount rebuilds mergedComments (hot items followed by
 * latest items) on every call, and binding and click handling index into that list. So
 * mergedComments is only correct once the count has been read after the source lists change.
 * Adapter positions include the title rows and are turned into mergedComments indexes by
 * subtracting the titles that come before them. A comment tap opens the detail activity with the
 * comment's book id and comment id, and a support tap requires login.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.CommentItem;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.dialog.CommentDialog;
import com.syvitra.tingshushenqi.dialog.LoginHintDialog;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CommentSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    private List<CommentItem> hotComments,latestComments;
    private int totalCount,latestCount;
    private int commentMode=0;
    private List<CommentItem> mergedComments=new ArrayList<>();
    private final static int TYPE_TITLE=0x00;
    private final static int TYPE_ITEM=0x01;
    public CommentSectionAdapter(Activity context,int mode,List<CommentItem> hotList,List<CommentItem> latestList){
        this.commentMode=mode;
        this.activity=context;
        this.hotComments=hotList;
        this.latestComments=latestList;
    }

    public CommentSectionAdapter(Activity context,List<CommentItem> hotList,List<CommentItem> latestList){
        this.activity=context;
        this.hotComments=hotList;
        this.latestComments=latestList;
    }

    public void setTotalCount(int totalCount1) {
        this.totalCount = totalCount1;
    }

    /**
     * latestCount is what the latest-section title displays, not latestComments.size(), so a
     * partial list can still show the full count.
     */
    public void setLatestCount(int latestCount1) {
        this.latestCount = latestCount1;
    }

    /**
     * The dialog is shown before the user name is set. The name is blank when the target user id
     * matches the logged-in user's id.
     */
    public void showCommentDialog(String userName,int userId,int bookId){
        CommentDialog dialog=new CommentDialog(activity);
        dialog.show();
        dialog.setUserName(UserInfo.getInstance().getUser_id()==userId?"":userName);

        // The send button only clears the text and dismisses the dialog; no comment is sent from
        // here.
        dialog.getSendText().setOnClickListener(v -> {
            dialog.clearText();
            dialog.dismiss();
        });


        //输入框的键盘按钮设置点击发送
        dialog.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEND clears the text, but every editor action dismisses the
                // dialog, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                        dialog.clearText();
                }
                dialog.dismiss();
                return true;
            }
        });
    }
    /**
     * position here is already an index into mergedComments, not an adapter position. The item is
     * looked up when the click happens, against whatever mergedComments holds at that moment.
     */
    public void bindDetailClick(View view,final int position){
        view.setOnClickListener(v -> ActivityUtil.toCommentDetailActivity(activity,mergedComments.get(position).getBook_id(),
                mergedComments.get(position).getId()));
    }
    /**
     * If the user is not logged in, a login hint dialog is shown instead; otherwise the view and
     * the comment are passed to Util.supportHttp.
     */
    public void bindSupportClick(TextView textView ,Object object){
        textView.setOnClickListener(v -> {
            if(!AppUtils.isLogin()){
                new LoginHintDialog(activity,R.string.book_zan_hint);
            }else {
                Util.supportHttp(textView,object);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Cleared and refilled on each call, so repeated calls never add the same comments twice.
        mergedComments.clear();
        int itemCount=0;
        if(hotComments!=null&&hotComments.size()>0){
            // Each section that is not empty adds one title row. For example, 3 hot and 2 latest
            // comments give 3+1+2+1 = 7 rows.
            int hot=1;
            itemCount=hotComments.size()+hot;
            mergedComments.addAll(hotComments);
        }
        if(latestComments!=null&&latestComments.size()>0){
            int latest=1;
            itemCount=itemCount+ latestComments.size()+latest;
            mergedComments.addAll(latestComments);
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With both sections filled, the titles sit at position 0 and at hotComments.size()+1;
        // with 3 hot comments that is positions 0 and 4. With only latest comments, the single
        // title is at position 0.
        if(hotComments!=null&&hotComments.size()>0){
            if(position==0){
                return TYPE_TITLE;
            }
            if(latestComments!=null&&latestComments.size()>0){
                if(position==hotComments.size()+1){
                    return TYPE_TITLE;
                }
                return TYPE_ITEM;
            }
        }else {
            if(latestComments!=null&&latestComments.size()>0){
                if(position==0){
                    return TYPE_TITLE;
                }
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CommentTitleViewHolder){
            CommentTitleViewHolder titleViewHolder=(CommentTitleViewHolder)holder;
            String title=null;
            int visible=0;//0 不隐藏 1隐藏
            int commentSize=0;
            // A title at position 0 is the hot title whenever hot comments exist; any other title
            // position must be the latest title.
            if(hotComments!=null&&hotComments.size()>0){
                if(position==0){
                    title="热门评论";
                    commentSize=hotComments.size();
                    // visible=1 hides the divider line, so the first title on the list never draws
                    // a line above it, while a latest title that follows the hot section does.
                    visible=1;
                }else {
                    title="最新评论";
                    // The hot title counts the loaded hot list, but the latest title shows
                    // latestCount from setLatestCount.
                    commentSize=latestCount;
                }
            }else { //显示最新评论
                if(latestComments!=null&&latestComments.size()>0){
                    commentSize=latestCount;
                    title="最新评论";
                    visible= 0==position?1:0;
                }else {
                    visible=1;
                }
            }
            titleViewHolder.line.setVisibility(visible==1?View.GONE:View.VISIBLE);
            titleViewHolder.title.setText(title);
            titleViewHolder.titleNum.setText(commentSize +" 条评论");
        }else if(holder instanceof CommentViewHolder){
            // Turns the adapter position into a mergedComments index. Example with 3 hot comments:
            // position 5 becomes 4 after the first title is removed, and since 4 > 2 it becomes 3,
            // the first latest comment.
            if(this.hotComments!=null&&this.hotComments.size()>0){
                position--;
            }
            if(this.latestComments!=null&&this.latestComments.size()>0){
                // The test runs after the first decrement, so an index past the last hot comment
                // means the second title has also been passed.
                if(position>this.hotComments.size()-1){//如果是第二个title，则再减一
                    position--;
                }
            }
            if(mergedComments.size()>0){
                CommentViewHolder commentViewHolder=(CommentViewHolder) holder;
                GlideUtil.loadImage(commentViewHolder.avatar,mergedComments.get(position).getUser_avatar());
                commentViewHolder.userName.setText(mergedComments.get(position).getUser_name());
                commentViewHolder.commentCnt.setText(mergedComments.get(position).getCnt());
                commentViewHolder.sendTime.setText(TimeUtil.getTimeFormatText(mergedComments.get(position).getAdd_time()*1000L));
                commentViewHolder.supportNum.setText(mergedComments.get(position).getSupport_num()+"");
                commentViewHolder.commentNum.setText(mergedComments.get(position).getComment_num()+"");
                commentViewHolder.supportNum.setSelected(mergedComments.get(position).getIs_support());

                bindSupportClick(commentViewHolder.supportNum,mergedComments.get(position));
                // The handler receives the mapped index, which matches the order in which
                // getItemCount filled mergedComments.
                bindDetailClick(commentViewHolder.itemView,position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM produces a title holder, which matches the two values
        // getItemViewType returns.
        if(viewType==TYPE_ITEM){
            View commentView= LayoutInflater.from(activity).inflate(R.layout.comment_item_layout,parent,false);
            return new CommentViewHolder(commentView);
        }else {
            View commentTitle= LayoutInflater.from(activity).inflate(R.layout.comment_title_layout,parent,false);
            return new CommentTitleViewHolder(commentTitle);
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatar;
        private TextView userName,sendTime,supportNum,commentNum,commentCnt;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.user_head);
            userName=itemView.findViewById(R.id.user_name);
            sendTime=itemView.findViewById(R.id.send_time);
            supportNum=itemView.findViewById(R.id.support_num);
            commentNum=itemView.findViewById(R.id.comment_num);
            commentCnt=itemView.findViewById(R.id.comment_cnt);
        }
    }

    public class CommentTitleViewHolder extends RecyclerView.ViewHolder{
        private View line;
        private ImageView icon;
        private TextView title,titleNum;
        public CommentTitleViewHolder(View itemView) {
            super(itemView);
            line=itemView.findViewById(R.id.line);
            icon=itemView.findViewById(R.id.comment_icon);
            title=itemView.findViewById(R.id.comment_title);
            titleNum=itemView.findViewById(R.id.comment_title_num);
        }
    }
}
