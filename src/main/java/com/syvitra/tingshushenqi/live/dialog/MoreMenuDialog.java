/*
 * Bottom menu for a live room whose entries depend on whether the current user is the room's
 * anchor. The constructor builds and shows a full-width, undimmed sheet. onClick closes it first,
 * then either hands the tapped view to the caller's listener or opens a screen or dialog itself.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.dialog.community.CommunityReportDialog;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

public class MoreMenuDialog extends BaseDialog implements View.OnClickListener {
    Activity mContext;
    String channelId;
    /**
     * Computed once in the constructor; onClick uses it to route textView1.
     */
    boolean isAnchor;
    View.OnClickListener clickListener;

    public MoreMenuDialog(Activity context, String channelId, View.OnClickListener clickListener) {
        mContext = context;
        this.channelId = channelId;
        this.clickListener = clickListener;
        initDialog(context, null, R.layout.dialog_more_menu_layout, 0, true);
        // Transparent background, bottom gravity, full width and no dim; all skipped if the window
        // is null.
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        mDialog.show();
        mDialog.findViewById(R.id.close).setOnClickListener(this);
        textView0 = mDialog.findViewById(R.id.textView0);
        textView1 = mDialog.findViewById(R.id.textView1);
        textView2 = mDialog.findViewById(R.id.textView2);
        textView3 = mDialog.findViewById(R.id.textView3);
        textView0.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        isAnchor = ChatRoomManager.instance(mContext).getChannelData().isAnchor(UserInfo.getInstance().getUser_id()+"");
        // Non-anchors see textView1 as a report entry and lose textView2 and textView3, so only
        // textView0 and textView1 remain.
        if (!isAnchor){
            textView1.setText("举报");
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
        }
    }

    TextView textView0,textView1,textView2,textView3;
    @Override
    public void onClick(View v) {
        // Every branch dismisses before acting; textView0 always goes to clickListener, which must
        // be non-null.
        switch (v.getId()) {
            case R.id.textView0:
                dismiss();
                clickListener.onClick(v);
                break;
            case R.id.textView1:
                dismiss();
                if (isAnchor){
                    clickListener.onClick(v);
                }else{
                    // channelId must be numeric text, or Integer.parseInt throws
                    // NumberFormatException.
                    new CommunityReportDialog(mContext, Integer.parseInt(channelId));
                }
                break;
            case R.id.textView2:
                dismiss();
                ActivityUtil.toLiveMemberListActivity(mContext, 2);
                break;
            case R.id.textView3:
                dismiss();
                new VolumeDialog(mContext);
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }
}
