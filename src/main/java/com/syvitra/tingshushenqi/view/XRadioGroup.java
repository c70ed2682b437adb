/*
 * Keeps one RadioButton checked among the buttons found, at any depth, inside the children this
 * LinearLayout receives. A hierarchy listener binds each added child's buttons to one shared
 * listener. When a button becomes checked, that listener unchecks the previously recorded button,
 * stores the new id in checkedId and notifies the group's OnCheckedChangeListener.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：和 RadioGroup 一样只允许一个按钮选中，但也管理嵌套在子布局里的 RadioButton
 */
public class XRadioGroup extends LinearLayout {

    /**
     * Id of the button last reported checked, or NO_ID. Unchecking a button never resets it.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while the previous button is being unchecked, so that button's own callback is ignored
     * instead of re-entering the swap.
     */
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button turning checked is handled; a button turning unchecked leaves
            // checkedId as it is.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            //取消之前选中的按钮
            protectFromCheckedChange = true;
            if (checkedId != View.NO_ID && checkedId != buttonView.getId()) {
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            // The flag is cleared before notifying, so the outside listener may check another
            // button and have that handled too.
            setCheckedId(buttonView.getId());
        }
    };

    public XRadioGroup(Context context) {
        this(context, null);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Like RadioGroup, vertical unless the layout says otherwise.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            // Reads the android orientation attribute directly, because LinearLayout's own default
            // is horizontal.
            setOrientation(VERTICAL);
        }
        // Each direct child's subtree is scanned only as it is when added; buttons placed later
        // inside an already added child are not bound.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                bindButtons(child, true);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                bindButtons(child, false);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    //递归查找子布局中的 RadioButton 并监听其选中状态
    private void bindButtons(View view, boolean add) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (!add) {
                // Removing a child detaches the listener from its buttons but keeps checkedId,
                // even if a removed button held it.
                button.setOnCheckedChangeListener(null);
                return;
            }
            if (button.getId() == View.NO_ID) {
                // Buttons need a unique id because checkedId and findViewById track them by id.
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                // A button that arrives checked goes through the listener before it is bound, so
                // it replaces the current selection and the group listener is notified.
                childListener.onCheckedChanged(button, true);
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i), add);
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this group's whole subtree, so nested buttons are found; an id
        // that is no longer present does nothing.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
