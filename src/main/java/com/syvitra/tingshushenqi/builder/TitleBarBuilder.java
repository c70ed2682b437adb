/*
 * Finds or creates an activity's title bar and changes it through chained setters. The constructor
 * picks the source: if the page has no title_leftIco, addTitleBar() wraps the current content with
 * the bar above it. After that, every view is looked up by id. Setters that touch a bar view check
 * it for null first, so a page whose own bar lacks a view just skips that setting.
 */
package com.syvitra.tingshushenqi.builder;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.Util;

/**
 * 页面标题栏：在 setContentView 之后创建。页面布局里已有 title_leftIco 时直接使用布局中的标题栏控件，
 * 否则在页面内容上方加入 title_bar_builder_layout。返回键默认执行 onBackPressed。
 * 所有设置方法都返回自身，可链式调用。
 */
public class TitleBarBuilder {

    private final Activity activity;
    private View titleLayout;
    /**
     * leftLayout, leftIco and rightText are public, so pages can reach them directly; each stays
     * null when the layout has no view with that id.
     */
    public View leftLayout;
    public ImageView leftIco;
    private TextView titleText;
    public TextView rightText;
    private ImageView rightIco;
    private View divider;

    public TitleBarBuilder(Activity activity) {
        this.activity = activity;
        // title_leftIco is the marker of a bar already in the page layout; the stock bar is
        // inflated and inserted only when that marker is absent.
        if (activity.findViewById(R.id.title_leftIco) == null) {
            addTitleBar();
        }
        titleLayout = activity.findViewById(R.id.title_layout);
        leftLayout = activity.findViewById(R.id.title_leftLayout);
        leftIco = activity.findViewById(R.id.title_leftIco);
        titleText = activity.findViewById(R.id.title_text);
        rightText = activity.findViewById(R.id.title_rightText);
        rightIco = activity.findViewById(R.id.title_rightIco);
        divider = activity.findViewById(R.id.title_divider);
        // The back tap is set on leftLayout when that view exists, and only otherwise on leftIco.
        View back = leftLayout != null ? leftLayout : leftIco;
        if (back != null) {
            // This is only the default action; attach(), build(listener) or the two left listener
            // setters replace it on the view they target.
            back.setOnClickListener(v -> activity.onBackPressed());
        }
    }

    /**
     * 把页面内容和标题栏放进一个竖直的 LinearLayout，标题栏在上
     */
    private void addTitleBar() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Inflated with content as the parent but not attached, so the bar's layout attributes
        // from the XML are kept.
        View bar = LayoutInflater.from(activity).inflate(R.layout.title_bar_builder_layout, content, false);
        // Only the first child of android.R.id.content is moved; any other children stay outside
        // the wrapper.
        View page = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(bar);
        if (page != null) {
            content.removeView(page);
            // Height 0 with weight 1 lets the page fill whatever height the bar leaves below it.
            wrapper.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * init(), build() and apply() do nothing and return this, so they can sit anywhere in a chain.
     */
    public TitleBarBuilder init() {
        return this;
    }

    public TitleBarBuilder build() {
        return this;
    }

    public TitleBarBuilder apply() {
        return this;
    }

    /**
     * 返回键、右侧文字和右侧图标的点击交给 listener
     */
    public TitleBarBuilder build(View.OnClickListener listener) {
        return attach(listener);
    }

    /**
     * Replaces the default back listener only on leftIco; when leftLayout exists, taps on it
     * outside the icon still call onBackPressed.
     */
    public TitleBarBuilder attach(View.OnClickListener listener) {
        if (leftIco != null) leftIco.setOnClickListener(listener);
        if (rightText != null) rightText.setOnClickListener(listener);
        if (rightIco != null) rightIco.setOnClickListener(listener);
        return this;
    }

    /**
     * 白底深色标题，显示返回键
     */
    public TitleBarBuilder setDefaultStyle() {
        // Opaque white background and #333333 text, given as ARGB literals rather than colour
        // resources.
        if (titleLayout != null) titleLayout.setBackgroundColor(0xFFFFFFFF);
        if (titleText != null) titleText.setTextColor(0xFF333333);
        return setBackVisible(true);
    }

    public TitleBarBuilder setTitle(String title) {
        if (titleText != null) titleText.setText(title);
        return this;
    }

    public TitleBarBuilder setTitleText(String title) {
        return setTitle(title);
    }

    /**
     * colorRes must be a colour resource id; ContextCompat.getColor resolves it, and a raw ARGB
     * value here fails that lookup.
     */
    public TitleBarBuilder setTitleColor(int colorRes) {
        if (titleText != null) titleText.setTextColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public TitleBarBuilder setBackgroundColor(int colorRes) {
        if (titleLayout != null) titleLayout.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public TitleBarBuilder setTitleBarColor(int colorRes) {
        return setBackgroundColor(colorRes);
    }

    public TitleBarBuilder setBackVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden back area also gives up its width in the bar.
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (leftLayout != null) leftLayout.setVisibility(visibility);
        if (leftIco != null) leftIco.setVisibility(visibility);
        return this;
    }

    public TitleBarBuilder setLeftIcoVisible(boolean visible) {
        return setBackVisible(visible);
    }

    public TitleBarBuilder setLeftIconVisible(boolean visible) {
        return setBackVisible(visible);
    }

    public TitleBarBuilder setBackIcon(int resId) {
        if (leftIco != null) leftIco.setImageResource(resId);
        return this;
    }

    public TitleBarBuilder setLeftIcoListener(View.OnClickListener listener) {
        if (leftIco != null) leftIco.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setLeftLayoutListener(View.OnClickListener listener) {
        if (leftLayout != null) leftLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setRightText(String text) {
        if (rightText != null) {
            rightText.setText(text);
            // Setting text also makes the right label visible, so no separate
            // setRightTextVisible(true) call is needed.
            rightText.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBarBuilder setRightTextVisible(boolean visible) {
        if (rightText != null) rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBarBuilder setRightTextColor(int colorRes) {
        if (rightText != null) rightText.setTextColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public TitleBarBuilder setRightTextSize(int sp) {
        if (rightText != null) rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public TitleBarBuilder setRightClickListener(View.OnClickListener listener) {
        if (rightText != null) rightText.setOnClickListener(listener);
        if (rightIco != null) rightIco.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setRightIcon(int resId) {
        if (rightIco != null) rightIco.setImageResource(resId);
        return this;
    }

    public TitleBarBuilder setRightIconVisible(boolean visible) {
        if (rightIco != null) rightIco.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 右侧图标边长，单位 dp
     */
    public TitleBarBuilder setRightIconSize(int dp) {
        if (rightIco != null) {
            // Works on the icon's existing layout params and sets both width and height to the
            // same pixel value from Util.dp2px.
            ViewGroup.LayoutParams params = rightIco.getLayoutParams();
            params.width = params.height = Util.dp2px(activity, dp);
            rightIco.setLayoutParams(params);
        }
        return this;
    }

    public TitleBarBuilder showDivider() {
        if (divider != null) divider.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder setStatusBarColor(int colorRes) {
        // The window must draw system bar backgrounds for setStatusBarColor to show; colorRes is
        // resolved the same way as in the other colour setters.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    /**
     * 状态栏深色文字（Android 6.0 及以上）
     */
    public TitleBarBuilder setStatusBarDarkFont(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes and other flags survive. For example, flags 0
            // with dark true gives SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and clearing uses AND with its
            // complement.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        return this;
    }
}
