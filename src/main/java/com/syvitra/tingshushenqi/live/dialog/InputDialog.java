/*
 * Bottom-anchored chat input dialog for a live room. It restores a saved draft, raises the soft
 * keyboard shortly after opening, and lets a viewer pick a chat bubble style from two tabbed lists
 * fetched from the server. A radio group switches between an embedded web page and the bubble and
 * input panels. The draft text, the chosen bubble and its font color are stored in
 * PreferenceHelper, so setDataShow can restore them once getChatData's response arrives. send
 * passes the text, bubble string and color to ChatRoomManager, clears the draft and closes the
 * dialog.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.live.adapter.BubbleAdapter;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.model.ChannelData;
import com.syvitra.tingshushenqi.live.model.ChatBg;
import com.syvitra.tingshushenqi.live.ui.LiveRoomActivity;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.MaxHeightWebView;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InputDialog extends BaseDialog implements View.OnClickListener, BubbleAdapter.OnItemClickListener {
    private ImageView send_text, edit_bg;
    private EditText input_text;
    private InputMethodManager inputmanager;
    private String[] mTitles = new String[]{"粉丝专属", "贵族专属"};
    private TabLayout tabLayout;
    private RecyclerView recycleView;
    private BubbleAdapter adapter;
    /**
     * Index of the selected tab: 0 picks fansData and the fans_chat_bubble drawables, 1 picks
     * nobleData and noble_chat_bubble.
     */
    private int tabPosition = 0;
    /**
     * The adapter keeps this exact list, so setDataShow refills it in place rather than replacing
     * it.
     */
    private List<ChatBg.Bubble> data = new ArrayList<>();
    private List<ChatBg.Bubble> fansData = new ArrayList<>();
    private List<ChatBg.Bubble> nobleData = new ArrayList<>();
    private DialogInterface.OnDismissListener onDismissListener;//消失监听
    private View.OnClickListener sendClick;
    private LiveRoomActivity context;
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3;
    private String channel_id, user_id;
    private boolean isAnthor = false;
    private LinearLayout linear_top_view, linear_bubble, linear_input;
    private MaxHeightWebView webView;
    private RelativeLayout relative;
    /**
     * bubble holds "tab+1,position" or null and font_color holds a color string; send passes both
     * with every message.
     */
    private String bubble, font_color;
    private int[] positionArr;

    public InputDialog(LiveRoomActivity context, boolean isAnthor, String channel_id, String user_id, DialogInterface.OnDismissListener onDismissListener, View.OnClickListener sendClick) {
        this.context = context;
        this.isAnthor = isAnthor;
        this.channel_id = channel_id;
        this.user_id = user_id;
        this.sendClick = sendClick;
        this.onDismissListener = onDismissListener;
        // Any exception thrown during setup is only printed, so the constructor still returns and
        // leaves the fields that were already assigned.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while input_text still has a window token, before the base class
        // tears the dialog down.
        hideSoftInput(true, input_text);
        super.dismiss();
    }

    /**
     * Fetches the bubble config for this channel and splits it by type into the two tab lists; a
     * failed request leaves both lists unchanged.
     */
    public void getChatData() {
        HashMap map = new HashMap();
        map.put("channel_id", "" + channel_id);
        new OKhttpRequest().get(ChatBg.class, RoomHttpManager.serviceHost + "live/reward/chatconfig", RoomHttpManager.serviceHost + "live/reward/chatconfig", map, new CallBack() {
            @Override
            public void success(String message, Object obj) {
                ChatBg chatBg = (ChatBg) obj;
                // A null body returns early without calling setDataShow, so the saved bubble is
                // not restored on screen.
                if (chatBg == null || chatBg.getData() == null) return;
                fansData.clear();
                nobleData.clear();
                // Only types 0 and 1 are kept; bubbles with any other type are dropped.
                for (ChatBg.Bubble bubble : chatBg.getData()) {
                    if (bubble.getType() == 0) {
                        fansData.add(bubble);
                    } else if (bubble.getType() == 1) {
                        nobleData.add(bubble);
                    }
                }
                // true makes setDataShow restore the saved bubble and choose the tab itself, so
                // the -1 passed here is overwritten.
                setDataShow(true, -1);
            }

            @Override
            public void fail(String message, Object obj) {

            }
        });
    }

    /**
     * isHide true clears focus and closes the keyboard; false focuses the field, shows the cursor
     * and forces the keyboard open.
     */
    public void hideSoftInput(boolean isHide, EditText editText) {
        if (isHide) {
            editText.clearFocus();
            inputmanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            editText.requestFocus();
            editText.setCursorVisible(true);
            inputmanager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.live_input_dialog_layout, Gravity.NO_GRAVITY, true);
        inputmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        webView = mDialog.findViewById(R.id.webView);
        radioGroup = mDialog.findViewById(R.id.radioGroup);
        linear_top_view = mDialog.findViewById(R.id.linear_top_view);
        relative = mDialog.findViewById(R.id.relative);
        edit_bg = mDialog.findViewById(R.id.edit_bg);
        linear_bubble = mDialog.findViewById(R.id.linear_bubble);
        linear_input = mDialog.findViewById(R.id.linear_input);
        radioButton1 = mDialog.findViewById(R.id.radioButton1);
        radioButton2 = mDialog.findViewById(R.id.radioButton2);
        radioButton3 = mDialog.findViewById(R.id.radioButton3);
        tabLayout = mDialog.findViewById(R.id.tab_layout);
        recycleView = mDialog.findViewById(R.id.recycleView);
        input_text = mDialog.findViewById(R.id.input_text);
        send_text = mDialog.findViewById(R.id.send_text);

        // Restores the unsent draft and puts the cursor at its end; the send button is dimmed
        // unless the draft has text.
        String saveText = PreferenceHelper.getString("live_input_text", null);
        if (!TextUtils.isEmpty(saveText)) {
            input_text.setText(saveText);
            input_text.setSelection(saveText.length());
            setButtonSelect(saveText.length());
        } else {
            setButtonSelect(0);
        }
        if (isAnthor) {
            linear_top_view.setVisibility(View.GONE);
        } else {
            linear_top_view.setVisibility(View.VISIBLE);
        }
        // Opens the keyboard 100 ms later through message 0. The handler field is already set here
        // because field initializers run before the constructor body calls init.
        handler.sendEmptyMessageDelayed(0, 100);
        recycleView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The adapter is bound to data, which stays empty until getChatData's response fills it.
        adapter = new BubbleAdapter(context, data);
        adapter.setOnItemClickListener(this);
        recycleView.setAdapter(adapter);
        webSetting();
        initListener();
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // Transparent background, no dimming and bottom gravity make the dialog sit flush above
        // the keyboard over the live room.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.dimAmount = 0;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }
        setOnDismissListener(onDismissListener);
        // Requested last, so the views and adapter the callback touches already exist when the
        // response arrives.
        getChatData();
    }


    /**
     * Message 0 shows the keyboard and message 1 hides it; other codes are ignored but still
     * reported as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideSoftInput(false, input_text);
                    break;
                case 1:
                    hideSoftInput(true, input_text);
                    break;
            }
            return true;
        }
    });

    public void initListener() throws Exception {
        send_text.setOnClickListener(this);
        // radioButton1 shows the web page and hides the keyboard and panels; radioButton2 brings
        // back the bubble list and input and opens the keyboard. Any other checked id changes
        // nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioButton1:
                    hideSoftInput(true, input_text);
                    webView.setVisibility(View.VISIBLE);
                    linear_bubble.setVisibility(View.GONE);
                    linear_input.setVisibility(View.GONE);
                    break;
                case R.id.radioButton2:
                    hideSoftInput(false, input_text);
                    webView.setVisibility(View.GONE);
                    linear_bubble.setVisibility(View.VISIBLE);
                    linear_input.setVisibility(View.VISIBLE);
                    break;
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The adapter's type and the refilled list must follow the tab so that
                // onItemClick's tabPosition matches the drawables shown.
                tabPosition = tab.getPosition();
                if (adapter != null) adapter.setType(tabPosition);
                setDataShow(false, tabPosition);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves the draft on every change, so closing the dialog without sending keeps the
                // text for the next open.
                PreferenceHelper.putString("live_input_text", s.toString());
                // start + count is where the inserted text ends. Typing one character into an
                // empty field gives 0 + 1 = 1 and lights the button; deleting it gives 0 + 0 and
                // dims it.
                setButtonSelect(start + count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        input_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 按下 回车/发送 都执行发信息
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    send();
                }
                // Always returns true, so every editor action is consumed even when it does not
                // send.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_text) {
            send();
        }

    }

    public void onDismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int position, ChatBg.Bubble bubble) {
        // When the tapped bubble is no longer selected, the stored index and color are cleared and
        // the plain background and gray text are restored.
        if(!bubble.isSelect()){
            this.bubble = null;
            PreferenceHelper.putString("fans_bubble_index" + channel_id + user_id, this.bubble);
            PreferenceHelper.putString("fans_bubble_color" + channel_id + user_id, null);
            input_text.setTextColor(ContextCompat.getColor(context, R.color.white_gray_color1));
            relative.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_profile_item_bg));
            input_text.setBackground(null);
            return;
        }
        int[] chatArray = null;
        // The drawable array follows the current tab, so a position indexes the styles of that tab
        // only.
        switch (tabPosition) {
            case 0:
                chatArray = ChannelData.fans_chat_bubble;
                break;
            case 1:
                chatArray = ChannelData.noble_chat_bubble;
                break;
        }
        // Positions beyond the drawable array are ignored, leaving the previous bubble in place.
        if(position < chatArray.length) {
            // Numeric addition runs first: on the noble tab (1) at position 2 this builds "2,2".
            this.bubble = tabPosition + 1 + "," + position;
            font_color = bubble.getFontColor();
            PreferenceHelper.putString("fans_bubble_index" + channel_id + user_id, this.bubble);
            PreferenceHelper.putString("fans_bubble_color" + channel_id + user_id, bubble.getFontColor());
            input_text.setTextColor(Color.parseColor(bubble.getFontColor()));
            input_text.setBackground(ContextCompat.getDrawable(context, chatArray[position]));
            relative.setBackground(null);
        }
    }

    /**
     * Does nothing for empty text or when AppUtils.isLoginDialog returns false.
     */
    public void send() {
        String msg = input_text.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!AppUtils.isLoginDialog(context)) return;
        com.syvitra.tingshushenqi.live.model.Message.ContentBean contentBean = new com.syvitra.tingshushenqi.live.model.Message.ContentBean(msg, this.bubble, font_color);
        ChatRoomManager.instance(context).sendMessage(10000, contentBean);
        // Clears the stored draft. The following setText also fires the TextWatcher, which stores
        // the now-empty text, so the next init finds no draft either way.
        PreferenceHelper.putString("live_input_text", null);
        input_text.setText("");
        setButtonSelect(0);
        // sendClick receives input_text as its view.
        if (sendClick != null) sendClick.onClick(input_text);
        // Removes the listener set in init before dismissing.
        setOnDismissListener(null);
        this.dismiss();
    }

    /**
     * 1.0 alpha when count is positive, otherwise 0.2.
     */
    public void setButtonSelect(int count) {
        if (count > 0) {
            send_text.setAlpha(1.0f);
        } else {
            send_text.setAlpha(0.2f);
        }
    }

    /**
     * Refills data from fansData when type is 0, otherwise from nobleData, and applies the stored
     * font color. When isFrist is true, it also restores the stored bubble and chooses the tab
     * itself.
     */
    public void setDataShow(boolean isFrist, int type) {
        positionArr = PreferenceHelper.getBubblePosition(channel_id, user_id);
        // bubbleNum is used as a drawable resource id; 0 means no bubble is stored.
        int bubbleNum = PreferenceHelper.getBubble(channel_id, user_id);
        int isNotify = positionArr[1];
        if (isFrist) {
            if (bubbleNum != 0) {
                // Rebuilds bubble in the same "tab+1,position" shape that onItemClick stores. For
                // a position pair {2, 3} this gives type 1 and "2,3".
                type = positionArr[0] - 1;
                this.bubble = type + 1 + "," + positionArr[1];
                relative.setBackground(null);
                input_text.setBackground(ContextCompat.getDrawable(context, bubbleNum));
                // Selecting a different tab fires onTabSelected, which runs setDataShow(false,
                // type) before this call continues.
                tabLayout.getTabAt(type).select();
            } else {
                type = 0;
                relative.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_profile_item_bg));
                input_text.setBackground(null);
            }
        }
        // Falls back to "#666666" when no color is stored; font_color is set even without a
        // bubble.
        String color = PreferenceHelper.getString("fans_bubble_color" + channel_id + user_id, "#666666");
        input_text.setTextColor(Color.parseColor(color));
        font_color = color;
        data.clear();
        data.addAll(type == 0 ? fansData : nobleData);
        // Only the tab the stored bubble came from marks positionArr[1] as selected in the
        // adapter.
        if (type == positionArr[0] - 1) {
            adapter.setBubbleSelect(isNotify);
        }
        adapter.notifyDataSetChanged();
    }

    public void webSetting() {
        // %1s only sets a minimum width of one, so each id is inserted whole.
        String format = String.format(RoomHttpManager.serviceHost + "live/reward/clientFansListHtml?channel_id=%1s&channel_userid=%2s", channel_id, ChatRoomManager.instance(context).getChannelData().getAnchorId());
        // The page is requested with the headers built by OKhttpRequest.headParmas.
        webView.loadUrl(format, OKhttpRequest.headParmas(""));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(mChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Util.getJumpUrl decides the navigation; returning true stops the WebView from
            // loading the URL itself.
            return Util.getJumpUrl(context, webView, url);
        }
    };
}
