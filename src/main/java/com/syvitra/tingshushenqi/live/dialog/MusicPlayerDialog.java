/*
 * Shows a bottom-anchored, undimmed dialog that lists the channel's music. Tapping a row starts or
 * pauses a track through RtcManager audio mixing, and the header buttons open volume settings,
 * clear the list or cycle the play mode. listData is filled from ChatRoomManager's channel music
 * list. playPosition indexes into it and is saved under "musicPlayPosition", while playModeIndex
 * is saved under "playMode". Starting a track only marks its row as loading; the mixer state
 * passed to onAudioMixingStateChanged later sets the row's playing flag and, for state 713, starts
 * the next row by play mode. After opening, configured music is fetched from the server and stored
 * through MusicUtil, and the list is then reread.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.graphics.drawable.Drawable;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.LocalAudioBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.enumeration.PlayModeEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.live.adapter.LocalAudioAdapter;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.manager.RtcManager;
import com.syvitra.tingshushenqi.live.model.RecordMusic;
import com.syvitra.tingshushenqi.live.util.MusicUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @description 音乐播放dialog
 */
public class MusicPlayerDialog extends BaseDialog implements View.OnClickListener, LocalAudioAdapter.OnItemClickListener {
    private Activity mContext;
    private TextView playWay;
    private TextView addMusic;
    private RecyclerView musicList;
    /**
     * Index of the selected row in listData, or -1 for none. It is restored from preferences and
     * saved whenever a track starts, and the saved value can exceed a shorter list, so the state
     * and tap handlers check it against listData.size() first.
     */
    private int playPosition = -1;
    private LocalAudioAdapter adapter;
    /**
     * Changed only in place with clear, addAll and set, each followed by an adapter notify call so
     * the rows redraw.
     */
    private List<LocalAudioBean> listData = new ArrayList<>();
    private int playModeIndex;
    /**
     * The caller's handler, attached only to the add-music button, so adding music happens outside
     * this dialog.
     */
    private View.OnClickListener onClickListener;

    public MusicPlayerDialog(Activity context, View.OnClickListener onClickListener) {
        mContext = context;
        this.onClickListener = onClickListener;
        initDialog(context, null, R.layout.music_play_dialog_layout, 0, true);
        // The window can only be styled after initDialog has created mDialog; the transparent
        // background and dimAmount 0 leave the screen behind undimmed.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        mDialog.show();
        mDialog.findViewById(R.id.setVolume).setOnClickListener(this);
        mDialog.findViewById(R.id.deleteAll).setOnClickListener(this);
        playWay = mDialog.findViewById(R.id.playWay);
        playWay.setOnClickListener(this);
        addMusic = mDialog.findViewById(R.id.addMusic);
        addMusic.setOnClickListener(onClickListener);
        musicList = mDialog.findViewById(R.id.musicList);
        musicList.setLayoutManager(new LinearLayoutManager(context));
        // Filled from the current channel data first so rows appear at once; getRecordMusic
        // refreshes them when its request returns.
        listData.addAll(ChatRoomManager.instance(mContext).getChannelData().getMusicList());
        adapter = new LocalAudioAdapter(context, listData, this);
        musicList.setAdapter(adapter);
        // Restore the last selected row and play mode; setPlayModeStatus reads playModeIndex, so
        // it must run after this.
        playPosition = PreferenceHelper.getInt("musicPlayPosition", -1);
        playModeIndex = PreferenceHelper.getInt("playMode", 1);
        setPlayModeStatus();
        getRecordMusic();
    }

    /**
     * 获取配置好的录播音乐
     */
    private void getRecordMusic() {
        // Fetches the server's music list as RecordMusic and passes each entry to
        // MusicUtil.saveOrUpdateMusic. The rows are then rebuilt from the channel data, not from
        // the response itself. A null body or list, or a failed request, leaves the rows
        // untouched.
        new OKhttpRequest().get(RecordMusic.class, "getRecordMusic", RoomHttpManager.apiHost + "live/channel/media", null, new CallBack() {
            @Override
            public void success(String action, Object o) {
                RecordMusic rm = (RecordMusic) o;
                if (rm == null || rm.getLists() == null) {
                    return;
                }
                for (LocalAudioBean localAudioBean : rm.getLists()) {
                    MusicUtil.saveOrUpdateMusic(localAudioBean);
                }
                listData.clear();
                listData.addAll(ChatRoomManager.instance(mContext).getChannelData().getMusicList());
                adapter.notifyDataSetChanged();
                // Bring the restored row to the top once the refreshed rows are in place.
                if (playPosition != -1) {
                    ((LinearLayoutManager) musicList.getLayoutManager()).scrollToPositionWithOffset(playPosition, 0);
                }
            }

            @Override
            public void fail(String action, Object o) {
            }
        });
    }

    /**
     * First, the selected row's playing flag is set to whether state is 710, then saved and
     * redrawn only if it changed. Then state 713 picks the next row and starts it. With 5 rows in
     * sequence mode, row 2 moves to 3 and row 4 wraps to 0. Random mode picks any of 0 to 4,
     * possibly the same row, and single mode keeps the index.
     */
    public void onAudioMixingStateChanged(int state) {
        int status = 710;
        boolean isPlay = state == status;
        if (playPosition != -1 && listData.size() != 0 && playPosition < listData.size()) {
            LocalAudioBean localAudioBean = listData.get(playPosition);
            if (localAudioBean.getIsPlay() != isPlay) {
                localAudioBean.setPlay(isPlay);
                // Loading is cleared only once the row plays; any other state leaves the loading
                // mark as it was.
                if (isPlay) {
                    localAudioBean.setLoading(false);
                }
                listData.set(playPosition, localAudioBean);
                adapter.notifyItemChanged(playPosition);
                MusicUtil.saveOrUpdateMusic(localAudioBean);
            }
        }
        switch (state) {
            case 713:
                if (listData.size() == 0) {
                    return;
                }
                PlayModeEnum playMode = PlayModeEnum.getPlayMode(playModeIndex);
                if (playMode == PlayModeEnum.sequence) {
                    if (playPosition < listData.size() - 1) {
                        playPosition++;
                    } else {
                        playPosition = 0;
                    }
                } else if (playMode == PlayModeEnum.random) {
                    playPosition = new Random().nextInt(listData.size());
                } else if (playMode == PlayModeEnum.single) {
                    // 单曲循环：保持当前位置
                }
                // Single mode keeps playPosition, so with nothing selected (-1) or a saved index
                // past the end, nothing starts.
                if (playPosition < 0 || playPosition >= listData.size()) {
                    return;
                }
                PreferenceHelper.putInt("musicPlayPosition", playPosition);
                // A downloaded copy is preferred; TextUtils.isEmpty also treats null as empty, so
                // the row's own path is used when there is no download.
                String localPath2 = listData.get(playPosition).getDownLoadPath();
                RtcManager.instance(mContext).startAudioMixing(TextUtils.isEmpty(localPath2) ? listData.get(playPosition).getPath() : localPath2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setVolume:
                new VolumeDialog(mContext);
                break;
            case R.id.deleteAll:
                // Runs only after confirmation: mixing stops, all stored music is deleted through
                // MusicUtil and the rows are emptied.
                new LiveRealNameDialog(mContext, mContext.getString(R.string.local_music_to_del_all), mContext.getString(R.string.sure), mContext.getString(R.string.cancel), (dialog, which) -> {
                    RtcManager.instance(mContext).stopAudioMixing();
                    MusicUtil.deleteAllMusic();
                    listData.clear();
                    adapter.notifyDataSetChanged();
                }, null);
                break;
            case R.id.playWay: {
                // Cycles sequence, random, single and back to sequence, then saves the new index
                // and refreshes the label and icon.
                PlayModeEnum modeEnum = PlayModeEnum.getPlayMode(playModeIndex);
                if (modeEnum == PlayModeEnum.sequence) {
                    modeEnum = PlayModeEnum.random;
                } else if (modeEnum == PlayModeEnum.random) {
                    modeEnum = PlayModeEnum.single;
                } else if (modeEnum == PlayModeEnum.single) {
                    modeEnum = PlayModeEnum.sequence;
                }
                playModeIndex = modeEnum.getIndex();
                PreferenceHelper.putInt("playMode", playModeIndex);
                setPlayModeStatus();
            }
            break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The current row first loses its loading mark and, if it was playing, is marked stopped,
        // saved and paused. Tapping the playing row is therefore a pause toggle that ends with no
        // selection. Tapping another row, or a row that is only loading, goes on to start it.
        // Example: with row 2 playing, tapping 2 pauses it, while tapping 5 pauses 2 and starts 5.
        if (playPosition != -1 && playPosition <= listData.size() - 1) {
            LocalAudioBean oldMusicBean = listData.get(playPosition);
            oldMusicBean.setLoading(false);
            listData.set(playPosition, oldMusicBean);
            adapter.notifyItemChanged(playPosition);
            if (playPosition != -1 || position == playPosition) {
                LocalAudioBean localAudioBean = listData.get(playPosition);
                if (localAudioBean.isPlay()) {
                    localAudioBean.setPlay(false);
                    listData.set(playPosition, localAudioBean);
                    adapter.notifyItemChanged(playPosition);
                    MusicUtil.saveOrUpdateMusic(localAudioBean);
                    RtcManager.instance(mContext).pauseAudioMixing();
                    if (position == playPosition) {
                        playPosition = -1;
                        return;
                    }
                }
                playPosition = -1;
            }
        }
        // Saved before starting so the next dialog restores it; the row shows loading until
        // onAudioMixingStateChanged reports it playing.
        playPosition = position;
        PreferenceHelper.putInt("musicPlayPosition", playPosition);
        String localPath = listData.get(playPosition).getDownLoadPath();
        RtcManager.instance(mContext).startAudioMixing(TextUtils.isEmpty(localPath) ? listData.get(playPosition).getPath() : localPath);
        LocalAudioBean localAudioBean = listData.get(playPosition);
        localAudioBean.setLoading(true);
        listData.set(playPosition, localAudioBean);
        adapter.notifyItemChanged(playPosition);
    }

    public void setPlayModeStatus() {
        try {
            playWay.setText(PlayModeEnum.getPlayModeName(playModeIndex));
            Drawable drawable = ContextCompat.getDrawable(mContext, PlayModeEnum.getPlayMode(playModeIndex).getDrawable());
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first. Any exception is printed and the icon is left unchanged.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            playWay.setCompoundDrawables(drawable, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once, clearing playPosition, when no valid track is selected.
     */
    public void stopPlay(int position) {
        if (playPosition < 0 || playPosition >= listData.size()) {
            playPosition = -1;
            return;
        }
        // For a valid selection the row loses its loading mark and, if playing, is marked stopped,
        // saved and paused. Either way playPosition ends at -1, so position only decides which
        // return ends the method.
        LocalAudioBean oldMusicBean = listData.get(playPosition);
        oldMusicBean.setLoading(false);
        listData.set(playPosition, oldMusicBean);
        adapter.notifyItemChanged(playPosition);
        if (playPosition != -1 || position == playPosition) {
            LocalAudioBean localAudioBean = listData.get(playPosition);
            if (localAudioBean.isPlay()) {
                localAudioBean.setPlay(false);
                listData.set(playPosition, localAudioBean);
                adapter.notifyItemChanged(playPosition);
                MusicUtil.saveOrUpdateMusic(localAudioBean);
                RtcManager.instance(mContext).pauseAudioMixing();
                if (position == playPosition) {
                    playPosition = -1;
                    return;
                }
            }
            playPosition = -1;
        }
    }
}
