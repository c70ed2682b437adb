/*
 * Binds a flat list of CommentItem objects to one row layout for a comment detail screen. Each row
 * shows the avatar, author, text, time, support and reply counts, plus a coloured "@name：" reply
 * quote when the item has a reply target other than excludeId. A support tap asks for login first,
 * and a tap anywhere on the row forwards the comment's id and author to OnReplyClickListener. The
 * listener, excludeId and displayMode are plain fields read at bind or click time, so changing
 * them affects only rows bound or clicked afterwards. When built with a CommentDetailActivity, the
 * "show all" button on the last row calls that activity's reloadFromDetail.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.CommentDetailActivity;
import com.syvitra.tingshushenqi.bean.CommentItem;
import com.syvitra.tingshushenqi.dialog.LoginHintDialog;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;

public class CommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type: getItemViewType always returns it, so onCreateViewHolder always takes
     * the inflating branch and never its null return.
     */
    private final static int TYPE_ITEM=0x01;
    private OnReplyClickListener replyListener;
    private int commentCount=0;
    public void setCommentCount(int totalCount){
        this.commentCount=totalCount;
    }
    public void setReplyListener(OnReplyClickListener replyListener1){
        this.replyListener=replyListener1;
    }
    /*
    * 屏蔽show部分的id给回复使用
    * */
    private int excludeId=0;
    /**
     * During binding, any row whose reply_id equals this value hides its quoted reply line, even
     * if it has a reply username.
     */
    public void setExcludeId(int excludeId1){
        this.excludeId=excludeId1;
    }
    private int displayMode=0;
    /**
     * Only mode 1 reveals the show-all button, and only on the last row; any other value hides it
     * on every row.
     */
    public void setDisplayMode(int mode){
        this.displayMode=mode;
    }
    /**
     * The listener field is read when the click happens, not when this is bound, so a listener set
     * after binding still receives clicks.
     */
    private void bindReplyClick(View holder, final int commentId, final String replyName){
        holder.setOnClickListener(v -> {
            if(CommentDetailAdapter.this.replyListener!=null){
                replyListener.onReplyClick(commentId,replyName);
            }
        });
    }
    private Activity activity;
    private List<CommentItem> comments;
    private CommentDetailActivity detailActivity;
    /**
     * This constructor leaves detailActivity null, so the show-all button's click handler returns
     * without doing anything.
     */
    public CommentDetailAdapter(Activity context,List<CommentItem> comments1){
        this.activity=context;
        this.comments=comments1;
    }

    /**
     * Keeps the activity twice: once as a plain Activity for inflating and dialogs, and once as
     * CommentDetailActivity for the show-all callback.
     */
    public CommentDetailAdapter(CommentDetailActivity context,List<CommentItem> comments1,int mode) {
        this.activity=context;
        this.detailActivity=context;
        this.comments=comments1;
        this.displayMode=mode;
    }
    @Override
    public int getItemCount() {
        // The list passed in must not be null, because its size is read here directly.
        return comments.size();
    }

    /**
     * If the user is not logged in, a LoginHintDialog is shown instead of the support request;
     * otherwise the view and the item are handed to Util.supportHttp.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DetailCommentViewHolder){
            DetailCommentViewHolder detailCommentViewHolder=(DetailCommentViewHolder)holder;
            if(comments.size()>0) {
                CommentItem commentItem=comments.get(position);
                GlideUtil.loadImage(detailCommentViewHolder.avatar, commentItem.getUser_avatar());
                detailCommentViewHolder.userName.setText(commentItem.getUser_name());
                detailCommentViewHolder.commentContent.setText(commentItem.getCnt());
                // add_time is multiplied by 1000L, so the product is computed as a long before it
                // is passed to the time formatter.
                detailCommentViewHolder.sendTime.setText(TimeUtil.getTimeFormatText(commentItem.getAdd_time()*1000L));
                detailCommentViewHolder.supportNum.setText(commentItem.getSupport_num() + "");
                detailCommentViewHolder.commentNum.setText(commentItem.getComment_num() + "");
                detailCommentViewHolder.supportNum.setSelected(commentItem.getIs_support());
                Log.d("showAll_","messageInto=="+displayMode);
                // For example, with 5 comments and displayMode 1, only position 4 satisfies
                // position + 1 == size and shows the button.
                detailCommentViewHolder.showAllButton.setVisibility(
                    (displayMode == 1 && position + 1 == comments.size()) 
                    ? View.VISIBLE : View.GONE
                );
                // The handler is set on every row, including rows where the button is GONE; a GONE
                // view is not shown, so it cannot be tapped.
                detailCommentViewHolder.showAllButton.setOnClickListener(v -> {
                    if (CommentDetailAdapter.this.detailActivity == null) {
                        return;
                    }
                    detailActivity.reloadFromDetail();
                });
                // The quote is hidden when there is no reply username or the reply target is the
                // excluded id; the visibility is set in both branches because recycled holders
                // keep their previous state.
                if(TextUtils.isEmpty(commentItem.getReply_username())||commentItem.getReply_id()==excludeId){
                    detailCommentViewHolder.replyContent.setVisibility(View.GONE);
                }else {
                    // The "@name：" prefix is passed to Util.setTextColor both as part of the full
                    // text and as the span to colour, so only that prefix gets white_pink_color.
                    String replyName="@"+ commentItem.getReply_username()+"：";
                    CharSequence content=Util.setTextColor(activity,replyName+ commentItem.getReply_content(),R.color.white_pink_color,replyName);
                    detailCommentViewHolder.replyContent.setText(content);
                    detailCommentViewHolder.replyContent.setVisibility(View.VISIBLE);
                }

                // Click handlers are set again on every bind because a recycled holder would
                // otherwise still point at the item it showed before.
                bindSupportClick(detailCommentViewHolder.supportNum, commentItem);
                // 回复按钮点击事件
                bindReplyClick(detailCommentViewHolder.itemView,commentItem.getId(),commentItem.getUser_name());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_ITEM){
            View commentView= LayoutInflater.from(activity).inflate(R.layout.comment_item_layout,parent,false);
            return new DetailCommentViewHolder(commentView);
        }
        return null;
    }

    public class DetailCommentViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatar;
        private TextView userName,sendTime,supportNum,commentNum,commentContent,replyContent,showAllButton;

        public DetailCommentViewHolder(View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.user_head);
            userName=itemView.findViewById(R.id.user_name);
            sendTime=itemView.findViewById(R.id.send_time);
            supportNum=itemView.findViewById(R.id.support_num);
            commentNum=itemView.findViewById(R.id.comment_num);
            commentContent=itemView.findViewById(R.id.comment_cnt);
            replyContent=itemView.findViewById(R.id.reply_user_name);
            showAllButton=itemView.findViewById(R.id.showAll);
        }
    }

    public interface OnReplyClickListener {
        void onReplyClick(int commentId,String parentUserName);
    }
}
