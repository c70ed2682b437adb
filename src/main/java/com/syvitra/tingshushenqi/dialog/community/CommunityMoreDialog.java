/*
 * Holds the activity, a CommunityMoreAction item and its list position for a more-actions dialog.
 * The constructor only stores these three values; it does not call initDialog or show anything, so
 * none of the view, layout, request or params fields are assigned by the code here and creating an
 * instance has no visible effect.
 */
package com.syvitra.tingshushenqi.dialog.community;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;

import java.util.Map;

import com.syvitra.tingshushenqi.bean.community.CommunityMoreMenu;

public class CommunityMoreDialog extends BaseDialog {
    private Activity context;
    private TextView follow;
    private TextView report;
    private TextView cancel;
    private TextView edit;
    private TextView delete;
    private TextView roofPlacement;
    private LinearLayout followLayout;
    private LinearLayout reportLayout;
    private LinearLayout cancelLayout;
    private LinearLayout deleteLayout;
    private LinearLayout editLayout;
    private LinearLayout roofPlacementLayout;
    private LinearLayout pullBlackLayout;
    private TextView pullBlack;
    /**
     * The item the menu acts on, kept together with pos, its position in the list.
     */
    private CommunityMoreMenu.CommunityMoreAction listsBean;

    private boolean isOfficial = false;
    private OKhttpRequest request;
    private Map<String, String> params;
    private int pos;

    public CommunityMoreDialog(Activity context, CommunityMoreMenu.CommunityMoreAction listsBean, int position) {
        this.context = context;
        this.listsBean = listsBean;
        this.pos = position;

    }




}
