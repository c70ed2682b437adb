/*
 * Shows long text either collapsed to a fixed number of lines, ending in an ellipsis and a
 * tappable toggle, or in full with the toggle appended. setCloseText stores the original text and
 * builds the display through showText. showText measures with a StaticLayout that uses the view's
 * own paint and spacing. Tapping the toggle flips the expanded flag and builds the display again.
 * Without initWidth, a view that has no width yet shows the full text with no toggle.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.syvitra.tingshushenqi.R;

/**
 * 可展开/收起的长文本：超过最大行数时截断并在末尾显示“展开”，展开后末尾显示“收起”
 */
public class ExpandTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    //收起时显示的最大行数，取布局里的 maxLines，未设置时为 3
    private final int closedMaxLines;
    private int textWidth;
    private CharSequence originText;
    private boolean expanded = false;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int lines = getMaxLines();
        // Read before setMaxLines below overwrites it; a non-positive or unbounded value falls
        // back to 3.
        closedMaxLines = lines > 0 && lines != Integer.MAX_VALUE ? lines : 3;
        // The text set here is already cut to fit, so the view itself shows every line.
        setMaxLines(Integer.MAX_VALUE);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    //文字可用的宽度（像素）
    public void initWidth(int width) {
        this.textWidth = width;
    }

    //设置文本，默认收起
    public void setCloseText(CharSequence text) {
        this.originText = text;
        this.expanded = false;
        showText();
    }

    private void showText() {
        if (originText == null) {
            return;
        }
        // A width from initWidth wins over the measured width.
        int width = textWidth > 0 ? textWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        // Text that fits within closedMaxLines is shown as is, with no toggle.
        if (width <= 0 || createLayout(originText, width).getLineCount() <= closedMaxLines) {
            setText(originText);
            return;
        }
        String toggle = getResources().getString(expanded ? R.string.views_collapse : R.string.views_expand);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expanded) {
            // Expanded form: full text, a space, then the toggle.
            builder.append(originText).append(" ");
        } else {
            //截到最大行数，再逐字去掉末尾直到“...展开”也放得下
            Layout layout = createLayout(originText, width);
            // End offset of the last allowed line; with closedMaxLines 3 that is line index 2.
            int end = layout.getLineEnd(closedMaxLines - 1);
            CharSequence cut = originText.subSequence(0, end);
            // Drops one char at a time until text, ellipsis and toggle fit in closedMaxLines; each
            // pass builds a new layout.
            while (end > 0 && createLayout(cut + ELLIPSIS + toggle, width).getLineCount() > closedMaxLines) {
                end--;
                cut = originText.subSequence(0, end);
            }
            builder.append(cut).append(ELLIPSIS);
        }
        // The span covers only the toggle, so taps elsewhere do nothing.
        int start = builder.length();
        builder.append(toggle);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Rebuilds from originText, so both states come from the same source.
                expanded = !expanded;
                showText();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.views_pink));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    private Layout createLayout(CharSequence text, int width) {
        // Uses the view's paint, line spacing and font padding, so the measured line count matches
        // what the view draws.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
