/*
 * Shows a bottom dialog for editing the room notice and cover image, and nothing is sent until
 * save is tapped. On save, notice text goes out through ChatRoomManager.sendMessage and cover
 * changes through RoomHttpManager.setLiveRoomBg. Tapping the cover opens the picture selector on
 * the activity with request code 188. A picked image reaches this dialog only through
 * setRoomBgShow, and removing the cover just sets isDelete until save.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;
import com.syvitra.tingshushenqi.utils.GlideEngine;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间公告
 */
public class NoticeEditDialog extends BaseDialog implements android.view.View.OnClickListener {

    private Activity mContext;
    /**
     * Passed to the picker as already-selected media.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Local path of a newly picked cover; null until setRoomBgShow runs.
     */
    private String path;
    private String noticeText;
    private String roomBgStr;
    private EditText edit_notice;
    private ImageView room_bg;
    private TextView coverText;
    private TextView save_notice;
    private ImageView close_bg;
    private ImageView close;
    /**
     * Set by removing the cover and cleared by setRoomBgShow; on save it asks for the cover to be
     * dropped even when path is empty.
     */
    private boolean isDelete = false;


    public NoticeEditDialog(Activity mContext, String noticeText, String roomBg) {
        this.mContext = mContext;
        this.noticeText = noticeText;
        this.roomBgStr = roomBg;
        initDialog(mContext, null, R.layout.dialog_edit_notice, 0, true);
        // initDialog creates mDialog, so its window is adjusted here: bottom gravity, a dimmed
        // background and the bottomPopupDialog animation.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setWindowAnimations(R.style.bottomPopupDialog);
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        save_notice = mDialog.findViewById(R.id.save_notice);
        room_bg = mDialog.findViewById(R.id.room_bg);
        coverText = mDialog.findViewById(R.id.coverText);
        edit_notice = mDialog.findViewById(R.id.edit_notice);
        close_bg = mDialog.findViewById(R.id.close_bg);
        close = mDialog.findViewById(R.id.close);
        // Fields are prefilled only for non-empty values; with no cover, the label and removal
        // button keep their layout defaults.
        if (!TextUtils.isEmpty(noticeText))
            edit_notice.setText(noticeText);
        if (!TextUtils.isEmpty(roomBgStr)) {
            GlideUtil.loadImage(room_bg, roomBgStr);
            coverText.setText("更换封面");
            coverText.setVisibility(View.VISIBLE);
            close_bg.setVisibility(View.VISIBLE);
        }
        save_notice.setOnClickListener(this);
        close_bg.setOnClickListener(this);
        room_bg.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    /**
     * 选择图片
     */
    private void selectPicture() {
        // 进入相册
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .isGif(true)
                .enableCrop(true)
                .withAspectRatio(1, 2)
                .selectionMedia(selectList)
                .compress(true)
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_notice:
                // Read from the edit box, shadowing the field; empty text sends no message.
                String noticeText = edit_notice.getText().toString();
                if (!TextUtils.isEmpty(noticeText))
                    ChatRoomManager.instance(mContext).sendMessage(noticeText, 60000);

                // Removing after picking keeps path and sets isDelete, so both reach
                // setLiveRoomBg, while picking after removing resets isDelete.
                if (!TextUtils.isEmpty(path) || isDelete == true) {
                    RoomHttpManager.instance(mContext).setLiveRoomBg(path, isDelete);
                }
                dismiss();
                break;
            case R.id.room_bg:
                //更换封面
                selectPicture();
                break;
            case R.id.close_bg:
                isDelete = true;
                room_bg.setImageResource(R.mipmap.add_image);
                close_bg.setVisibility(View.GONE);
                coverText.setVisibility(View.GONE);
                break;
            case R.id.close:
                dismiss();
                break;

        }
    }

    /**
     * Only delegates to BaseDialog.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Shows a locally picked image as the new cover, keeps its path for save and cancels any
     * earlier removal.
     */
    public void setRoomBgShow(String path) {
        this.path = path;
        isDelete = false;
        GlideUtil.loadLocalImage(room_bg, path);
        coverText.setText("更换封面");
        coverText.setVisibility(View.VISIBLE);
        close_bg.setVisibility(View.VISIBLE);
    }
}
