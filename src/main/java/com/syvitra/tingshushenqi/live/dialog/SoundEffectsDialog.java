/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a horizontal strip of sound
 * effects. Tapping an effect animates its item and plays the matching audio clip. Three parallel
 * arrays give each item its clip name, label and icon, and the adapter reads all three with the
 * same position. The context captured in onAttach is used later to build the dialog and to start
 * playback, and the fragment lifecycle attaches before it calls onCreateDialog. The close button
 * is the only control here that dismisses it.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.AnimationUtil;
import com.syvitra.tingshushenqi.utils.SoundPlayUtils;

public class SoundEffectsDialog extends DialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView close;
    private Context mContext;
    /**
     * Parallel to sound_text and sound_icon: entry i of each array describes the same effect, so
     * all three must keep the same length and order. getItemCount counts sound_icon, so each other
     * array needs at least that many entries or binding goes out of range.
     */
    private String[] sound_music = {"ganga", "huanhu", "lingyi", "memeda", "moxing", "guzhang", "wuya", "daxiao"};
    private String[] sound_text = {"尴尬", "欢呼", "灵异", "么么哒", "魔性", "鼓掌", "乌鸦", "大笑"};
    private int[] sound_icon = {R.mipmap.sound_ganga, R.mipmap.sound_huanhu, R.mipmap.sound_lingyi, R.mipmap.sound_memeda, R.mipmap.sound_moxing, R.mipmap.sound_guzhang, R.mipmap.sound_wuya, R.mipmap.sound_daxiao};
    /**
     * Anonymous adapter over the three arrays. onBindViewHolder casts every holder to Holder, so
     * onCreateViewHolder must keep returning that type.
     */
    RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public int getItemCount() {
            return sound_icon.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder holder2 = (Holder) holder;
            holder2.textView.setText(sound_text[position]);
            holder2.sound_icon.setImageResource(sound_icon[position]);
            // The click listener is set again on every bind, so a recycled item view plays the
            // effect for the position it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationUtil.setSoundAnim(holder.itemView, 1200);
                    // The clip name comes from the position: position 0 plays "ganga.mp3" and
                    // position 7 plays "daxiao.mp3". Playback starts through the attached context.
                    SoundPlayUtils.init(mContext).play(sound_music[position] + ".mp3");
                }
            });
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Saved for onCreateDialog and for playback in item clicks, both of which run after
        // attach.
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView sound_icon;

        public Holder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            sound_icon = itemView.findViewById(R.id.sound_icon);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds a plain Dialog instead of a fragment view, so every view is looked up on the
        // dialog after setContentView; before that call the lookups find nothing.
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.sound_effects_dialog_layout);
        recyclerView = dialog.findViewById(R.id.recycleView);
        // Horizontal, not reversed, so the effects appear in array order from left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        close = dialog.findViewById(R.id.close);
        initView();
        return dialog;
    }

    private void initView() {
        // The fragment itself is the listener, and its onClick just dismisses.
        close.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart because the dialog's window exists only after
        // onCreateDialog. A transparent background lets the layout's own shape show, dimAmount 0
        // leaves the screen behind undimmed, and BOTTOM gravity with MATCH_PARENT width pins the
        // dialog as a full-width sheet.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //去除背景
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.dimAmount = 0;//设置屏幕背景透明度
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
