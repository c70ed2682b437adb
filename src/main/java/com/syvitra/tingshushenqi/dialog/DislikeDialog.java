/*
 * Shows the SDK's filter words as a plain list and reports the chosen FilterWord through
 * OnDislikeItemClick. The names list is built in the same order as words, so a row position
 * indexes words directly.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.syvitra.tingshushenqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告“不感兴趣”原因列表，交给广告 SDK（setDislikeDialog）在用户点关闭时显示。
 * 选中一个原因后关闭弹窗并回调 OnDislikeItemClick。
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        // The popBottomDialog style is passed to the SDK base dialog as its theme.
        super(activity, R.style.popBottomDialog);
        this.words = words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_dislike_dialog_layout);
        List<String> names = new ArrayList<>();
        // words must be non-null here; onCreate iterates it with no check.
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = findViewById(R.id.dislike_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, then calls back; with no listener set, a tap only closes the
                // dialog.
                dismiss();
                if (onDislikeItemClick != null) {
                    onDislikeItemClick.onItemClick(words.get(position));
                }
            }
        });
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        // May be set before or after show(), since the listener is read at tap time.
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
