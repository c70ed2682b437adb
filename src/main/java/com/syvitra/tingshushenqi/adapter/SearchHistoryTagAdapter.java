/*
 * Builds one padded TextView per search-history string for a FlowLayout tag list, giving it
 * white_font_color1 text and the history_bg background in code rather than inflating a layout.
 */
package com.syvitra.tingshushenqi.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.utils.ColorUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchHistoryTagAdapter extends TagAdapter<String> {
    private SearchActivity activity;

    private boolean enabled;


    public SearchHistoryTagAdapter(List list, SearchActivity activity, boolean enabled) {
        super(list);
        this.activity = activity;
        this.enabled = enabled;
    }


    @Override
    public View getView(FlowLayout parent, int position, String name) {
        TextView tv = new TextView(activity);
        // Padding is in raw pixels, 45 left and right and 15 top and bottom, so it does not scale
        // with density.
        tv.setPadding(45, 15, 45, 15);

        // An exception while styling is printed and the TextView is still returned, possibly
        // without its text or background.
        try {
            ColorUtils.getRandom();
            tv.setText(name);
            tv.setTextColor(ContextCompat.getColor(activity, R.color.white_font_color1));
            tv.setBackgroundResource(R.drawable.history_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tv;
    }
}
