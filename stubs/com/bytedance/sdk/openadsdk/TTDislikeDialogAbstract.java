/*
 * Stands for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which the registry does not serve:
 * the base of an app's own "dismiss this ad" dialog.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public TTDislikeDialogAbstract(Context context, int theme) {
        super(context, theme);
    }
}
