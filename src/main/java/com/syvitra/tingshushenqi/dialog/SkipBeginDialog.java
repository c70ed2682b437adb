/*
 * Lets the user choose how many seconds to skip at the start and end of one book, each from 0 to
 * 120, and stores both numbers under preference keys built from the book id. The constructor
 * builds and shows the dialog. init reads any earlier saved values, falling back to the caller's
 * defaults, and keeps the two labels in sync with the bars. The confirm button writes both values
 * back.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;

/**
 * 跳过片头片尾：两条拖动条设置秒数，确定后按书保存（PreferenceHelper.getBookSkipTime 读取，
 * 播放服务据此跳过）。
 */
public class SkipBeginDialog extends BaseDialog {
    /**
     * 最多可跳过的秒数
     */
    private static final int MAX_SECONDS = 120;

    private Activity activity;
    private int bookId;
    private SeekBar beforeBar;
    private SeekBar afterBar;
    private TextView beforeText;
    private TextView afterText;

    /**
     * before / after 是书籍自带的片头片尾秒数，本书没有保存过时作为初值
     */
    public SkipBeginDialog(Activity activity, int bookId, int before, int after) {
        this.activity = activity;
        this.bookId = bookId;
        try {
            init(before, after);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(int before, int after) throws Exception {
        initDialog(activity, null, R.layout.skip_begin_dialog_layout, 1, true);
        beforeBar = mDialog.findViewById(R.id.skip_before_bar);
        afterBar = mDialog.findViewById(R.id.skip_after_bar);
        beforeText = mDialog.findViewById(R.id.skip_before_text);
        afterText = mDialog.findViewById(R.id.skip_after_text);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showSeconds();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // The max must be set before the progress. Otherwise a saved value such as 110 would be
        // clamped to the default maximum of 100.
        beforeBar.setMax(MAX_SECONDS);
        afterBar.setMax(MAX_SECONDS);
        // The key is SKIP_BOOK + "before" + bookId, so book 42 reads SKIP_BOOK + "before42". A
        // saved value wins over the passed default, and SeekBar clamps anything outside 0..120
        // into that range.
        beforeBar.setProgress(PreferenceHelper.getInt(PreferenceHelper.SKIP_BOOK + "before" + bookId, before));
        afterBar.setProgress(PreferenceHelper.getInt(PreferenceHelper.SKIP_BOOK + "after" + bookId, after));
        // Listeners are attached only after the initial progress is set. The labels are therefore
        // filled by the explicit showSeconds call below, not by a callback.
        beforeBar.setOnSeekBarChangeListener(listener);
        afterBar.setOnSeekBarChangeListener(listener);
        showSeconds();
        mDialog.findViewById(R.id.skip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are saved only on confirm. Closing the dialog any other way leaves the
                // stored seconds unchanged.
                PreferenceHelper.putInt(PreferenceHelper.SKIP_BOOK + "before" + bookId, beforeBar.getProgress());
                PreferenceHelper.putInt(PreferenceHelper.SKIP_BOOK + "after" + bookId, afterBar.getProgress());
                ToastUtil.showShort("设置成功");
                dismiss();
            }
        });
    }

    private void showSeconds() {
        beforeText.setText("跳过片头 " + beforeBar.getProgress() + "秒");
        afterText.setText("跳过片尾 " + afterBar.getProgress() + "秒");
    }
}
