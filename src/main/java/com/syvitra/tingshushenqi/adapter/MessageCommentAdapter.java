/*
 * Feeds a message-centre list in which every row is of one kind, fixed by the type passed to the
 * constructor. onCreateViewHolder turns that type into a single holder class, and onBindViewHolder
 * branches on the holder class and, for comment rows, on each item's content_type. Row clicks open
 * book, post, comment, user or web pages through ActivityUtil, and the gift row's thank button
 * opens a comment dialog. The follow button sends a request whose success flips is_follow in items
 * and rebinds that row. Reward texts are rendered by setGiftTitleText, which inserts a bracketed
 * gift name into the stripped text.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.MessageCommentBean;
import com.syvitra.tingshushenqi.bean.community.CommunityCommentBean;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.dialog.community.CommunityCommentDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.CommunityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.HtmlTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//评论提醒适配器
public class MessageCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kind for the whole list: 1 replies, 2 likes, 3 gifts, 5 sound community, 6 follows, 7
     * book updates, 12 post updates, 14 system activities; any other value falls back to the
     * book-update layout.
     */
    private int type;
    private Activity activity;
    /**
     * Follow success and markThanked write into these beans before rebinding the row.
     */
    private List<MessageCommentBean.ListsBean> items;

    /**
     * Created on the first follow click and reused for later ones.
     */
    private OKhttpRequest httpRequest;
    /**
     * The first alternative matches any run of whitespace, including empty runs, so replaceAll
     * removes all spaces and line breaks; tagRegex removes anything between angle brackets.
     */
    String whitespaceRegex = "\\s*|\t|\r|\n";
    String tagRegex = "<[^>]*>";

    private Map<String, String> followParams;

    /**
     * These are parallel arrays: giftKeys[i] is the marker searched for in the text and
     * giftNames[i] the label inserted, so both must keep the same order and length.
     */
    private String[] giftNames = {"【润喉糖】", "【鲜花】", "【留声机】", "【钢琴】", "【摩天轮】", "【金话筒】"};
    private String[] giftKeys = {"dashang_tang", "dashang_hua", "dashang_liushengji", "dashang_gangqin", "dashang_motianlun", "dashang_huatong"};

    public MessageCommentAdapter(List<MessageCommentBean.ListsBean> items, Activity activity, int type) {
        this.activity = activity;
        this.items = items;
        this.type = type;
    }

    //打开书籍详情
    private void openBookDetails(MessageCommentBean.ListsBean item, View v) {
        // The book id is turned into a string by concatenation before the screen is opened.
        ActivityUtil.toBookDetailsActivity(activity, item.getBook_id() + "");
    }

    //打开帖子详情
    private void openPostDetails(MessageCommentBean.ListsBean item, View v) {
        ActivityUtil.toCommunityDetailsActivity(activity, item.getPost_id());
    }

    //打开评论对话框
    private void showCommentDialog(MessageCommentBean.ListsBean item, int position, View v) {
        // Only the comment id and post id are filled in; the dialog also receives mode 3, the row
        // position and this adapter.
        CommunityCommentBean.ListsBean bean = new CommunityCommentBean.ListsBean();
        bean.setId(item.getComment_id() + "");
        bean.setPost_id(item.getPost_id());
        new CommunityCommentDialog(activity, bean, 3, position, this);
    }

    //关注/取消关注
    private void onFollowClick(int position, MessageCommentBean.ListsBean item, View v) {
        followUser(position, item);
    }

    //设置礼物标题文字内容 [润喉糖] [鲜花] [留声机] [钢琴] [摩天轮] [金话筒]
    private void setGiftTitleText(String content, TextView textView) throws Exception {
        // The first key found in content wins, so if several keys appear the earlier array entry
        // is used. With none, the method returns and the view keeps whatever text it held, which
        // on a recycled row is a previous item's.
        int index = 0;
        while (true) {
            if (index >= giftKeys.length) {
                //不包含礼物标识时不做处理
                return;
            }
            if (content.contains(giftKeys[index])) {
                break;
            }
            index++;
        }

        // Whitespace is removed first, then tags; for example "<p>小明 送你 dashang_hua</p>" becomes
        // "小明送你dashang_hua".
        StringBuilder giftText = new StringBuilder(content.replaceAll(whitespaceRegex, "").replaceAll(tagRegex, ""));

        int end = giftText.indexOf("送你");
        if (end == -1) {
            end = giftText.indexOf("送给你");
        }
        if (end == -1) {
            end = giftText.indexOf("奉上");
        }
        // The name goes right before the first phrase found, tried in the order "送你", "送给你", "奉上",
        // giving "小明【鲜花】送你dashang_hua" in the example. If no phrase matches, end is -1 and insert
        // throws, which leaves the view unchanged and reaches the catch in onBindViewHolder.
        giftText.insert(end, giftNames[index]);

        textView.setText(giftText.toString());
    }

    //关注用户
    private void followUser(int position, MessageCommentBean.ListsBean bean) {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest();
        }
        if (followParams == null) {
            followParams = new HashMap<>();
        }

        // The map is reused across clicks, so it is emptied first and only the current user_id is
        // sent.
        if (followParams.size() != 0) {
            followParams.clear();
        }
        followParams.put("user_id", bean.getUser_id() + "");

        httpRequest.get(BaseResponse.class, "voicedpostuser_addfollow", "voicedpostuser_addfollow", followParams, new CallBack() {
            @Override
            public void success(String url, Object o) {
                try {
                    // The new value is derived from the bean captured at click time: 0 becomes 1
                    // and any other value becomes 0. The position is the one bound when the
                    // listener was set, so the write lands on whatever item sits there when the
                    // response arrives.
                    items.get(position).setIs_follow(bean.getIs_follow() == 0 ? 1 : 0);
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String url, Object o) {
                // On failure is_follow stays as it was and only a toast is shown.
                CommunityUtil.failToast(activity, o);
            }
        });
    }

    //打开回复的帖子
    private void openReplyPost(MessageCommentBean.ListsBean item, View v) {
        ActivityUtil.toCommunityDetailsActivity(activity, item.getPost_id());
    }

    //打开回复的评论
    private void openReplyCommentPost(MessageCommentBean.ListsBean item, View v) {
        ActivityUtil.toCommunityDetailsActivity(activity, item.getPost_id());
    }

    //打开用户主页
    private void openUserHomepage(MessageCommentBean.ListsBean item, View v) {
        ActivityUtil.toPersonalHomepageActivity(activity, item.getUser_id());
    }

    //打开帖子
    private void openUpdatePost(MessageCommentBean.ListsBean item, View v) {
        ActivityUtil.toCommunityDetailsActivity(activity, item.getPost_id());
    }

    //打开活动链接
    private void openActivityLink(MessageCommentBean.ActivityBean item, View v) {
        try {
            // The link is URL-decoded as UTF-8 before being handed to the web view screen; if
            // decoding throws, nothing is opened.
            ActivityUtil.toWebViewActivity(activity, URLDecoder.decode(item.getLink(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //打开被赞的评论
    private void openLikedCommentPost(MessageCommentBean.ListsBean item, View v) {
        ActivityUtil.toCommunityDetailsActivity(activity, item.getPost_id());
    }

    //打开被赞的帖子
    private void openLikedPost(MessageCommentBean.ListsBean item, View v) {
        ActivityUtil.toCommunityDetailsActivity(activity, item.getPost_id());
    }

    //点击书籍封面打开书籍详情
    private void openBookUpdate(MessageCommentBean.ListsBean item, View v) {
        ActivityUtil.toBookDetailsActivity(activity, item.getBook_id() + "");
    }

    //打开评论详情
    private void openCommentDetail(MessageCommentBean.ListsBean comment, View v) {
        // Only reply lists (type 1) open the comment detail, with 1 as the last argument; in other
        // lists a row tap does nothing.
        if (type == 1) {
            ActivityUtil.toCommentDetailActivity(activity, comment.getBook_id(), comment.getComment_id(), 1);
        }
    }

    public void markThanked(int position) {
        // Positions at or past the end are ignored.
        if (position >= items.size()) return;

        // With is_thanks at 1 the gift row rebinds as "已感谢" with its button disabled.
        items.get(position).setIs_thanks(1);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default view type for every row, so onCreateViewHolder relies on type rather
        // than viewType.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed gift insertion, is printed, and the row
        // stays as far as it got.
        try {
            if (holder instanceof CommentHolder) {//评论
                MessageCommentBean.ListsBean bean = items.get(position);
                if (bean == null) return;

                CommentHolder reHolder = (CommentHolder) holder;

                //评论者信息
                GlideUtil.loadImage(reHolder.userHead, bean.getUser_avatar());
                reHolder.userName.setText(bean.getUser_name());

                // Content types 4, 8, 9 and 10 each fill the row and return early, skipping the
                // book-comment layout below, and each hides the cover that a reused holder may
                // still show.
                if (bean.getContent_type() == 4) {//自己的主题帖子被回复
                    reHolder.bookCover.setVisibility(View.GONE);
                    reHolder.time.setText(bean.getTime() + "回复了我的帖子");
                    reHolder.commentLabel.setText("我的帖子：");
                    reHolder.replyComment.setText(bean.getContent());

                    // Reward posts have their subject rewritten by setGiftTitleText; other posts
                    // show the subject as is.
                    if (bean.getIs_reward() == 1) {
                        setGiftTitleText(bean.getPost_subject(), reHolder.commentContent);
                    } else {
                        reHolder.commentContent.setText(bean.getPost_subject());
                    }

                    reHolder.itemView.setOnClickListener(view -> openReplyPost(bean, view));
                    return;
                }

                if (bean.getContent_type() == 8) {//自己的评论被回复
                    reHolder.bookCover.setVisibility(View.GONE);
                    reHolder.time.setText(bean.getTime() + "回复了我的回复");
                    reHolder.commentLabel.setText("我的评论：");
                    reHolder.replyComment.setText(bean.getContent());

                    if (bean.getIs_reward() == 1) {
                        // In reply lists the quoted text is parent_content, in other lists the
                        // item's own content. Gift formatting applies when the item is a reward or
                        // that text contains ".png".
                        setGiftTitleText(type == 1 ? bean.getParent_content() : bean.getContent(), reHolder.commentContent);
                    } else {
                        if ((type == 1 ? bean.getParent_content() : bean.getContent()).contains(".png")) {
                            setGiftTitleText(type == 1 ? bean.getParent_content() : bean.getContent(), reHolder.commentContent);
                        } else {
                            reHolder.commentContent.setText(type == 1 ? bean.getParent_content() : bean.getContent());
                        }
                    }

                    reHolder.itemView.setOnClickListener(view -> openReplyCommentPost(bean, view));
                    return;
                }

                if (bean.getContent_type() == 9) {//自己的评论被赞
                    reHolder.bookCover.setVisibility(View.GONE);
                    reHolder.time.setText(bean.getTime() + "赞了我的评论");
                    reHolder.commentLabel.setText("我的评论：");

                    // The ".png" test reads content, but the text formatted in the gift case is
                    // parent_content when type is 1.
                    if (bean.getContent().contains(".png")) {
                        setGiftTitleText(type == 1 ? bean.getParent_content() : bean.getContent(), reHolder.commentContent);
                    } else {
                        reHolder.commentContent.setText(bean.getContent());
                    }

                    reHolder.itemView.setOnClickListener(view -> openLikedCommentPost(bean, view));
                    return;
                }

                if (bean.getContent_type() == 10) {//自己的帖子被赞
                    reHolder.bookCover.setVisibility(View.GONE);
                    reHolder.time.setText(bean.getTime() + "赞了我的帖子");
                    reHolder.commentLabel.setText("我的帖子：");

                    reHolder.commentContent.setText(bean.getPost_subject());

                    reHolder.itemView.setOnClickListener(view -> openLikedPost(bean, view));
                    return;
                }

                //被评论书籍信息
                reHolder.bookCover.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(reHolder.bookCover, bean.getBook_image());
                // For type 1 and content_type 1 this reads time + " 回复了我的评论"; for type 2 and any
                // other content_type, time + " 赞了我的回复".
                reHolder.time.setText(bean.getTime() + (type == 1 ? " 回复" : " 赞") + "了我的" + (bean.getContent_type() == 1 ? "评论" : "回复"));
                // Only type 1 shows replyComment; CommentHolder hides it for other types.
                if (type == 1) {
                    reHolder.replyComment.setText(bean.getContent());
                }

                //评论内容
                reHolder.commentLabel.setText("我的" + (bean.getContent_type() == 1 ? "评论" : "回复") + "：");

                if (bean.getIs_reward() == 1) {
                    setGiftTitleText(type == 1 ? bean.getParent_content() : bean.getContent(), reHolder.commentContent);
                } else {
                    reHolder.commentContent.setText(type == 1 ? bean.getParent_content() : bean.getContent());
                }

                // A tap on the cover opens the book, while a tap elsewhere on the row goes to
                // openCommentDetail, which only acts in reply lists.
                reHolder.bookCover.setOnClickListener(view -> openBookUpdate(bean, view));
                reHolder.itemView.setOnClickListener(view -> openCommentDetail(bean, view));
            } else if (holder instanceof BookUpdateHolder) {//书籍更新
                MessageCommentBean.ListsBean book = items.get(position);
                if (book == null) return;

                BookUpdateHolder reHolder = (BookUpdateHolder) holder;

                GlideUtil.loadImage(reHolder.bookCover, book.getBook_image());
                reHolder.bookUpdate.setText(Util.setTextColor(activity, book.getContent(), R.color.community_tab_color, book.getBook_title()));
                reHolder.time.setText(book.getTime());

                reHolder.itemView.setOnClickListener(view -> openBookDetails(book, view));
            } else if (holder instanceof SoundProofHolder) {//声音社区
                MessageCommentBean.ListsBean bean = items.get(position);
                if (bean == null) return;

                SoundProofHolder reHolder = (SoundProofHolder) holder;

                //部分评论信息
                GlideUtil.loadImage(reHolder.userHead, bean.getUser_avatar());
                reHolder.userName.setText(bean.getUser_name());
                reHolder.time.setText(bean.getTime());

                reHolder.replyComment.setHtmlFromString(bean.getContent(), false, "", "");

                reHolder.commentContent.setText(bean.getPost_subject());

                reHolder.itemView.setOnClickListener(view -> openPostDetails(bean, view));
            } else if (holder instanceof GiftHolder) {//礼物
                MessageCommentBean.ListsBean bean = items.get(position);
                if (bean == null) return;

                GiftHolder reHolder = (GiftHolder) holder;

                GlideUtil.loadImage(reHolder.userHead, bean.getUser_avatar());
                reHolder.userName.setText(bean.getUser_name());
                reHolder.giftNum.setText(bean.getContent());
                reHolder.time.setText(bean.getTime());

                // This selected state is overwritten a few lines down by the is_thanks check.
                reHolder.thank.setSelected(true);

                // Density level 2 picks the 2x icon; every other level uses the 3x one.
                GlideUtil.loadImage(reHolder.giftImg, BaseActivity.getDensityLevel() == 2 ? bean.getIcon2x() : bean.getIcon3x());

                // Unthanked rows (is_thanks 0) get a selected, enabled "感谢ta" button; any other
                // value shows a disabled "已感谢".
                reHolder.thank.setSelected(bean.getIs_thanks() == 0);
                reHolder.thank.setEnabled(bean.getIs_thanks() == 0);
                reHolder.thank.setText(bean.getIs_thanks() == 0 ? "感谢ta" : "已感谢");

                // The bound position goes to the dialog together with this adapter.
                reHolder.thank.setOnClickListener(view -> showCommentDialog(bean, position, view));
            } else if (holder instanceof FollowHolder) {//关注
                MessageCommentBean.ListsBean bean = items.get(position);
                if (bean == null) return;

                FollowHolder reHolder = (FollowHolder) holder;

                GlideUtil.loadImage(reHolder.userHead, bean.getUser_avatar());
                reHolder.userName.setText(bean.getUser_name());
                reHolder.time.setText(bean.getTime());

                // is_follow 0 shows a selected "回粉ta" button and any other value shows "已关注". A
                // click sends the request, and this state only changes after a successful
                // response.
                reHolder.follow.setSelected(bean.getIs_follow() == 0);
                reHolder.follow.setText(bean.getIs_follow() == 0 ? "回粉ta" : "已关注");

                reHolder.follow.setOnClickListener(view -> onFollowClick(position, bean, view));
                reHolder.userHead.setOnClickListener(view -> openUserHomepage(bean, view));
            } else if (holder instanceof PostUpdateHolder) {//帖子更新
                MessageCommentBean.ListsBean bean = items.get(position);
                if (bean == null) return;

                PostUpdateHolder reHolder = (PostUpdateHolder) holder;

                GlideUtil.loadImage(reHolder.userHead, bean.getUser_avatar());
                reHolder.time.setText(bean.getTime());
                reHolder.postUpdate.setText(Util.setTextColor(activity, bean.getContent(), R.color.community_tab_color, bean.getPost_subject()));

                reHolder.itemView.setOnClickListener(view -> openUpdatePost(bean, view));
            } else if (holder instanceof SystemActivityHolder) {//系统活动
                MessageCommentBean.ListsBean bean = items.get(position);
                if (bean == null) return;

                SystemActivityHolder reHolder = (SystemActivityHolder) holder;

                // Without an activity entry the row returns before setting anything, so a recycled
                // holder keeps the previous row's cover and title.
                if (bean.getLists() == null || bean.getLists().size() == 0) return;

                // Only the first activity in the list is shown. Inside this branch this local
                // shadows the activity field, so the click handler below receives the activity
                // bean.
                MessageCommentBean.ActivityBean activity = bean.getLists().get(0);

                GlideUtil.loadImage(reHolder.cover, activity.getBanner());
                reHolder.title.setText(activity.getTitle());
                reHolder.time.setText(bean.getTime());

                reHolder.itemView.setOnClickListener(view -> openActivityLink(activity, view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The choice depends on the adapter's type, never on viewType, so all rows share one
        // layout.
        if (type == 1 || type == 2) {//评论
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_comment_layout, parent, false);
            return new CommentHolder(itemView);
        } else if (type == 3) {//礼物
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_gift_item_layout, parent, false);
            return new GiftHolder(itemView);
        } else if (type == 5) {//声音社区
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_sound_proof_item_layout, parent, false);
            return new SoundProofHolder(itemView);
        } else if (type == 6) {//关注
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_follow_item_layout, parent, false);
            return new FollowHolder(itemView);
        } else if (type == 7) {//书籍更新
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_book_update_item_layout, parent, false);
            return new BookUpdateHolder(itemView);
        } else if (type == 12) {//帖子更新
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_post_update_item_layout, parent, false);
            return new PostUpdateHolder(itemView);
        } else if (type == 14) {//系统活动
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_system_activity_item_layout, parent, false);
            return new SystemActivityHolder(itemView);
        } else {
            // Any unlisted type gets the book-update row, so binding takes the BookUpdateHolder
            // branch.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_book_update_item_layout, parent, false);
            return new BookUpdateHolder(itemView);
        }
    }

    //评论对象
    public class CommentHolder extends RecyclerView.ViewHolder {
        private ImageView userHead, bookCover;
        private TextView userName, time;
        private HtmlTextView commentLabel;
        private HtmlTextView commentContent;
        private TextView replyComment, support;
        private LinearLayout commentLayout;

        public CommentHolder(View itemView) {
            super(itemView);
            this.userHead = itemView.findViewById(R.id.userHead);
            this.bookCover = itemView.findViewById(R.id.bookCover);
            this.userName = itemView.findViewById(R.id.userName);
            this.time = itemView.findViewById(R.id.time);
            this.replyComment = itemView.findViewById(R.id.replyComment);
            // Field names differ from their view ids: commentLabel is R.id.comment and
            // commentContent is R.id.comment1.
            this.commentLabel = itemView.findViewById(R.id.comment);
            this.commentContent = itemView.findViewById(R.id.comment1);
            this.support = itemView.findViewById(R.id.support);
            this.commentLayout = itemView.findViewById(R.id.commentLayout);

            // type is fixed for the adapter, so visibility is set once per holder: type 1 shows
            // replyComment and hides support, and any other type does the reverse.
            if (type == 1) {
                this.replyComment.setVisibility(View.VISIBLE);
                this.support.setVisibility(View.GONE);
            } else {
                this.support.setVisibility(View.VISIBLE);
                this.replyComment.setVisibility(View.GONE);
            }
        }
    }

    //礼物对象
    public class GiftHolder extends RecyclerView.ViewHolder {
        private ImageView userHead, giftImg;
        private TextView userName, time, giftNum, thank;
        private ImageView giftNumImg;

        public GiftHolder(View itemView) {
            super(itemView);
            this.userHead = itemView.findViewById(R.id.userHead);
            this.userName = itemView.findViewById(R.id.userName);
            this.time = itemView.findViewById(R.id.time);
            this.giftNum = itemView.findViewById(R.id.giftNum);
            this.thank = itemView.findViewById(R.id.thank);
            this.giftImg = itemView.findViewById(R.id.giftImg);
            this.giftNumImg = itemView.findViewById(R.id.giftNumImg);
        }
    }

    //声音社区对象
    public class SoundProofHolder extends RecyclerView.ViewHolder {
        private ImageView userHead, bookCover;
        private TextView userName, time;
        private HtmlTextView replyComment;
        private HtmlTextView commentLabel;
        private HtmlTextView commentContent;
        private TextView support;
        private LinearLayout commentLayout;

        public SoundProofHolder(View itemView) {
            super(itemView);
            this.userHead = itemView.findViewById(R.id.userHead);
            this.bookCover = itemView.findViewById(R.id.bookCover);
            this.userName = itemView.findViewById(R.id.userName);
            this.time = itemView.findViewById(R.id.time);
            this.replyComment = itemView.findViewById(R.id.replyComment);
            this.commentLabel = itemView.findViewById(R.id.comment);
            this.commentContent = itemView.findViewById(R.id.comment1);
            this.support = itemView.findViewById(R.id.support);
            this.commentLayout = itemView.findViewById(R.id.commentLayout);
        }
    }

    //关注对象
    public class FollowHolder extends RecyclerView.ViewHolder {
        private ImageView userHead;
        private TextView userName, time, follow;

        public FollowHolder(View itemView) {
            super(itemView);
            this.userHead = itemView.findViewById(R.id.userHead);
            this.userName = itemView.findViewById(R.id.userName);
            this.time = itemView.findViewById(R.id.time);
            this.follow = itemView.findViewById(R.id.follow);
        }
    }

    //书籍更新对象
    public class BookUpdateHolder extends RecyclerView.ViewHolder {
        private ImageView bookCover;
        private TextView bookUpdate, time;

        public BookUpdateHolder(View itemView) {
            super(itemView);
            this.bookCover = itemView.findViewById(R.id.bookCover);
            this.bookUpdate = itemView.findViewById(R.id.bookUpdate);
            this.time = itemView.findViewById(R.id.time);
        }
    }

    //帖子更新对象
    public class PostUpdateHolder extends RecyclerView.ViewHolder {
        private ImageView userHead;
        private HtmlTextView postUpdate;
        private TextView time;

        public PostUpdateHolder(View itemView) {
            super(itemView);
            this.userHead = itemView.findViewById(R.id.userHead);
            this.postUpdate = itemView.findViewById(R.id.postUpdate);
            this.time = itemView.findViewById(R.id.time);
        }
    }

    //系统活动对象
    public class SystemActivityHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView title, time;

        public SystemActivityHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.cover);
            this.title = itemView.findViewById(R.id.title);
            this.time = itemView.findViewById(R.id.time);

            // The cover width is the screen width less 30dp, and its height is 0.47 of that. For
            // example, with screenWidth 1080 and dp2px returning 90, w is 990 and the height is
            // 465.
            int w = BaseActivity.screenWidth - Util.dp2px(activity, 30.0F);
            ViewGroup.LayoutParams layoutParams = this.cover.getLayoutParams();
            layoutParams.height = (int) (w * 0.47);
            this.cover.setLayoutParams(layoutParams);
        }
    }
}
