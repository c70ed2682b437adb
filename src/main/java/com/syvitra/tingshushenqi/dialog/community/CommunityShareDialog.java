/*
 * Reuses the WeChat share dialog unchanged, adding only a flag. The superclass constructor already
 * shows the dialog, so the flag is assigned only after the dialog is on screen.
 */
package com.syvitra.tingshushenqi.dialog.community;

import android.app.Activity;

import com.syvitra.tingshushenqi.bean.ShareBean;
import com.syvitra.tingshushenqi.dialog.ShareDialog;

/**
 * 直播间分享，与 ShareDialog 相同的微信分享面板；主播和听众看到的一样。
 */
public class CommunityShareDialog extends ShareDialog {
    private boolean isAnchor;

    public CommunityShareDialog(Activity activity, ShareBean shareBean, int type, boolean isAnchor) {
        super(activity, shareBean, type);
        this.isAnchor = isAnchor;
    }
}
