/*
 * Shows a bottom comment sheet that posts either a comment on a post or a reply to a comment to
 * the voicedpostcomment_create endpoint. The type given to the constructor picks the path: 1 sends
 * with the CommunityMoreAction's post id, 2 or 3 sends with the ListsBean's post id plus a
 * comment_id, and 3 also shows preset reply texts and a different hint. On success it posts a
 * CommunitySendState carrying pos on EventBus, so listeners can refresh that item, then dismisses.
 * Each constructor ends in init, which shows the dialog and raises the soft keyboard.
 */
package com.syvitra.tingshushenqi.dialog.community;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.MessageCommentAdapter;
import com.syvitra.tingshushenqi.bean.community.CommunityCommentBean;
import com.syvitra.tingshushenqi.bean.community.CommunitySendState;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.CommunityUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.syvitra.tingshushenqi.bean.community.CommunityMoreMenu;

public class CommunityCommentDialog extends BaseDialog {

    private Activity context;
    private CommunityMoreMenu.CommunityMoreAction listsBean;
    private CommunityCommentBean.ListsBean listsBean2;
    private EditText editComment;
    private ImageView sendComment;
    /**
     * Holds the last trimmed text read by getContent.
     */
    String content = "";
    /**
     * Trimmed length of the input, recomputed on every edit; send is enabled only while it is
     * above zero.
     */
    private int num;
    private int type;//1 回复帖子  2、3 回复评论
    /**
     * Created on the first send and reused; params is cleared before each request so keys from an
     * earlier send do not carry into the next.
     */
    private OKhttpRequest request;
    private Map<String, String> params;
    private MessageCommentAdapter messageCommentAdapter;
    private int pos;
    private LinearLayout textLayout;
    private TextView text1;
    private TextView text2;

    /**
     * Used for type 1; position is not stored, so pos keeps its default of 0 in the event posted
     * on success.
     */
    public CommunityCommentDialog(Activity context, CommunityMoreMenu.CommunityMoreAction listsBean, int type, int position) {
        this.context = context;
        this.listsBean = listsBean;
        this.type = type;
        init();
    }

    /**
     * position is not stored here either, so pos stays 0 and no adapter is kept.
     */
    public CommunityCommentDialog(Activity context, CommunityCommentBean.ListsBean listsBean2, int type, int position) {
        this.context = context;
        this.listsBean2 = listsBean2;
        this.type = type;
        init();
    }

    /**
     * Only this constructor stores pos and the adapter, which type 3 uses to call markThanked on
     * that row after a successful reply.
     */
    public CommunityCommentDialog(Activity context, CommunityCommentBean.ListsBean listsBean2, int type, int position, MessageCommentAdapter messageCommentAdapter) {
        this.context = context;
        this.listsBean2 = listsBean2;
        this.type = type;
        this.pos = position;
        this.messageCommentAdapter = messageCommentAdapter;
        init();
    }


    private void sendComment() {

        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        // The post id is turned into a string by concatenation, so an id of 42 is sent as "42".
        params.put("post_id", listsBean.getPostId() + "");
        params.put("content", getContent());
        request.post(BaseResponse.class, "voicedpostcomment_create", "voicedpostcomment_create", params, new CallBack() {
            @Override
            public void fail(String apiKey, Object o) {
                // Both outcomes leave the send button disabled; it turns on again only when the
                // text changes and its trimmed length is above zero.
                sendComment.setEnabled(false);
                CommunityUtil.failToast(context, o);
            }

            @Override
            public void success(String apiKey, Object o) {
                try {
                    sendComment.setEnabled(false);
                    CommunityUtil.successToast(context, o);
                    CommunitySendState communitySendState = new CommunitySendState();
                    communitySendState.setPos(pos);
                    // setIsReply(1) marks a top-level comment, while the reply path sets
                    // setIsSecondReply(1) instead, so a listener can tell the two apart.
                    communitySendState.setIsReply(1);
                    EventBus.getDefault().post(communitySendState);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void sendReplyComment() {
        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("post_id", listsBean2.getPost_id() + "");
        params.put("content", getContent());
        // comment_id links the reply to the comment in listsBean2, and post_id comes from the same
        // bean.
        params.put("comment_id", listsBean2.getId());
        request.post(BaseResponse.class, "voicedpostcomment_create", "voicedpostcomment_create", params, new CallBack() {
            @Override
            public void fail(String apiKey, Object o) {
                sendComment.setEnabled(false);
                CommunityUtil.failToast(context, o);
            }

            @Override
            public void success(String apiKey, Object o) {
                try {
                    sendComment.setEnabled(false);
                    CommunityUtil.successToast(context, o);
                    CommunitySendState communitySendState = new CommunitySendState();
                    communitySendState.setPos(pos);
                    communitySendState.setIsSecondReply(1);
                    EventBus.getDefault().post(communitySendState);
                    // markThanked applies only for type 3 and only when the adapter came through
                    // the five-argument constructor.
                    if(type==3){
                        if( messageCommentAdapter != null ){
                            messageCommentAdapter.markThanked(pos);
                        }
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setSelectPos() {
        // Puts the cursor at the trimmed length, so for the text "ok " it lands at 2, before the
        // trailing space.
        editComment.setSelection(editComment.getText().toString().trim().length());
    }

    private void toComment() {

        // Disabling first blocks a second tap while the request runs; a type other than 1, 2 or 3
        // sends nothing and the button stays off until the text changes.
        sendComment.setEnabled(false);
        if (type == 1) {
            sendComment();
        } else if (type == 2 || type == 3) {
            sendReplyComment();
        }


    }


    @Override
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();

        }

    }
    /**
     * Returns the trimmed input and also stores it in content.
     */
    public String getContent() {
        content = editComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        return content;
    }
    public void init() {
        initDialog(context, null, R.layout.community_comment_dialog_layout, 1, true);
        // FLAG_DIM_BEHIND is OR-ed into the current flags, so the area behind the sheet dims
        // without clearing other flags.
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setWindowAnimations(R.style.bottomPopupDialog);
        mDialog.getWindow().setAttributes(attributes);
        editComment = mDialog.findViewById(R.id.editComment);
        sendComment = mDialog.findViewById(R.id.sendComment);
        textLayout = mDialog.findViewById(R.id.textLayout);
        text1 = mDialog.findViewById(R.id.text1);
        text2 = mDialog.findViewById(R.id.text2);
        if(type==3){
            // Type 3 swaps in its own hint and reveals text1 and text2 as tap-to-fill replies.
            editComment.setHint("感谢一下ta吧!");
            textLayout.setVisibility(View.VISIBLE);
        }
        sendComment.setEnabled(false);
        // Turning off horizontal scrolling and lifting the line limit lets long comments wrap over
        // as many lines as they need.
        editComment.setHorizontallyScrolling(false);
        editComment.setMaxLines(Integer.MAX_VALUE);
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counting the trimmed text means input made only of spaces keeps send disabled.
                num = editComment.getText().toString().trim().length();
                sendComment.setEnabled(num > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendComment.setOnClickListener(view -> toComment());
        text1.setOnClickListener(view -> {
            // Setting the text fires the watcher above, which enables send, and then the cursor is
            // moved.
            editComment.setText(text1.getText());
            setSelectPos();
        });
        text2.setOnClickListener(view -> {
            editComment.setText(text2.getText());
            setSelectPos();
        });
        show();
    }

    @Override
    public void show() {
        mDialog.show();
        editComment.requestFocus();
        InputMethodManager inputmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard call runs 100 ms later on a Timer thread after focus is requested;
        // toggleSoftInput flips the keyboard state rather than forcing it open.
        new Timer().schedule(new TimerTask() {
            public void run() {
                inputmanager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }
}
