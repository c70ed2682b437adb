/*
 * Shows a fixed-size popup listing gift quantities, with an editable custom row first and the
 * preset values from arrItem below it. Tapping a preset, or confirming the custom entry from the
 * keyboard, hides the soft keyboard and reports the number through
 * OnItemClickListener.onItemClick. The anonymous adapter maps row 0 to the custom entry and row n
 * to arrItem[n - 1]. Every row uses the same EditText-based MyHolder.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.Util;

public class SelectGiftNumPopWindow extends PopupWindow {

    RecyclerView recycler_view_category;
    View mContentView;
    /**
     * Preset quantities for rows 1 to 8; the adapter adds one row in front for custom input.
     */
    int[] arrItem = new int[]{1, 10, 50, 88, 100, 200, 520, 1314};
    Context mContext;

    public SelectGiftNumPopWindow(Activity mContext, OnItemClickListener onItemClickListener) {
        super(mContext);
        this.onItemClickListener = onItemClickListener;
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.select_gift_num_layout, null);
        setContentView(mContentView);

        // 设置弹出窗体的宽度
        this.setWidth(Util.dp2px(mContext, 100));
        // Size is fixed in dp converted through Util.dp2px, and the list scrolls within this
        // height when its rows do not fit.
        this.setHeight(Util.dp2px(mContext, 210));

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable());
        this.setAnimationStyle(R.style.Theme_audioDialog);

        // Being focusable lets the custom row's EditText take keyboard input inside the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setClippingEnabled(false);
        // 拦截窗口外部的触摸事件
        this.setTouchInterceptor((v, event) -> {
            // ACTION_OUTSIDE events are consumed before the popup's own touch handling sees them;
            // all other events pass through.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                return true;
            }
            return false;
        });
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Kept for hiding the soft keyboard after a number is chosen.
        inputmanager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        recycler_view_category = mContentView.findViewById(R.id.recycler_view_category);
        recycler_view_category.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // One extra row for the custom entry at position 0.
                return arrItem.length + 1;
            }

            @Override
            public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
                MyHolder myHolder = (MyHolder) holder;
                if (position == 0) {
                    myHolder.textView.setHint("自定义");
                    // The custom row becomes editable only once it is tapped.
                    myHolder.textView.setOnClickListener(view -> {
                        myHolder.textView.setFocusable(true);
                        myHolder.textView.setFocusableInTouchMode(true);
                        myHolder.textView.setCursorVisible(true);
                    });
                    myHolder.textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            //判断是否是发送、下一项或回车键
                            if (actionId == EditorInfo.IME_ACTION_SEND
                                    || actionId == EditorInfo.IME_ACTION_NEXT
                                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                                //隐藏软键盘
                                inputmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                //回调输入的数量
                                String content = v.getText().toString();
                                // Empty input is ignored. Text that Integer.parseInt rejects, such
                                // as letters or a value past int range, stays in the box and
                                // nothing is reported. Example: "20" reports 20 and clears the
                                // box.
                                if (!TextUtils.isEmpty(content)) {
                                    int num;
                                    try {
                                        num = Integer.parseInt(content);
                                    } catch (NumberFormatException e) {
                                        return true;
                                    }
                                    v.setText("");
                                    if (SelectGiftNumPopWindow.this.onItemClickListener != null) {
                                        SelectGiftNumPopWindow.this.onItemClickListener.onItemClick(v, num);
                                    }
                                }
                                return true;
                            }

                            // Every editor action is consumed, whether it confirms the entry or
                            // not.
                            return true;
                        }
                    });

                } else {
                    // Preset rows are not focusable, so tapping one reports its value without
                    // opening the keyboard.
                    myHolder.textView.setFocusable(false);
                    myHolder.textView.setFocusableInTouchMode(false);
                    myHolder.textView.setText("" + arrItem[position - 1]);
                    myHolder.textView.setOnClickListener(view -> {
                        //隐藏软键盘
                        inputmanager.hideSoftInputFromWindow(myHolder.textView.getWindowToken(), 0);
                        //回调选中的数量
                        if (SelectGiftNumPopWindow.this.onItemClickListener != null) {
                            // arrItem is read at click time with the position captured at bind, so
                            // row 3 reports 50.
                            SelectGiftNumPopWindow.this.onItemClickListener.onItemClick(view, arrItem[position - 1]);
                        }
                    });
                }
            }

            @androidx.annotation.NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
                // Inflated without a parent, so the item root's layout_ attributes are not
                // applied.
                View item = LayoutInflater.from(mContext).inflate(R.layout.textview_gift_num_layout, null);
                return new MyHolder(item);

            }
        };
        recycler_view_category.setAdapter(adapter);
    }

    InputMethodManager inputmanager;
    public class MyHolder extends RecyclerView.ViewHolder {

        /**
         * An EditText in every row; only the row at position 0 is made editable.
         */
        private final EditText textView;

        public MyHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * num is either a preset from arrItem or the parsed custom entry.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int num);
    }

    OnItemClickListener onItemClickListener;
}
