/*
 * Static helpers for live-room menus and dialogs. showPop builds a PopupMenu from resource ids,
 * gets each title from getMenuTitle, and passes clicks back together with the whole menu. Each
 * dialog method only constructs a LiveRealNameDialog and keeps no reference to it.
 */
package com.syvitra.tingshushenqi.live.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.live.dialog.LiveRealNameDialog;

/**
 * 直播间的弹窗：麦位菜单、退出提示、单按钮提示，以及分享渠道的名称
 */
public class AlertUtil {

    /**
     * Receives the menu along with the clicked item. The returned boolean goes back to PopupMenu
     * as whether the click was handled.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(Menu menu, MenuItem item);
    }

    /**
     * 麦位菜单：menuItemIds 中每个 id 一项；主播点空麦位（只有关闭麦位一项）时还可以邀请上麦
     */
    public static void showPop(Activity activity, boolean isAnchor, View anchor, int[] menuItemIds,
                               OnMenuItemClickListener listener, PopupMenu.OnDismissListener dismissListener) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        Menu menu = popup.getMenu();
        // For example, an anchor passing {close_seat} gets two items, invite first and then close.
        // With {close_seat, open_seat}, or for a non-anchor, no invite item is added.
        if (isAnchor && menuItemIds.length == 1 && menuItemIds[0] == R.id.close_seat) {
            menu.add(Menu.NONE, R.id.to_invite, Menu.NONE, "邀请上麦");
        }
        // Items appear in array order, after the optional invite item.
        for (int id : menuItemIds) {
            menu.add(Menu.NONE, id, Menu.NONE, getMenuTitle(activity, id));
        }
        // listener is called without a null check, so it must be non-null.
        popup.setOnMenuItemClickListener(item -> listener.onMenuItemClick(menu, item));
        popup.setOnDismissListener(dismissListener);
        popup.show();
    }

    private static String getMenuTitle(Activity activity, int id) {
        if (id == R.id.to_broadcast) {
            return activity.getString(R.string.to_broadcast);
        } else if (id == R.id.to_audience) {
            return activity.getString(R.string.to_audience);
        } else if (id == R.id.turn_on_mic) {
            return activity.getString(R.string.turn_on_mic);
        } else if (id == R.id.turn_off_mic) {
            return activity.getString(R.string.turn_off_voice);
        } else if (id == R.id.close_seat) {
            return "关闭麦位";
        } else if (id == R.id.open_seat) {
            return "打开麦位";
        }
        // Ids not listed above get an empty title, so a new menu id needs its own branch here.
        return "";
    }

    /**
     * 退出直播间：第一个按钮离开（主播为结束直播），第二个按钮听众最小化收听、主播取消
     */
    public static void showExitDialog(Activity activity, boolean isAnchor, DialogInterface.OnClickListener exitListener,
                                      DialogInterface.OnClickListener miniListener) {
        // For the anchor, the second button's listener is still miniListener even though its label
        // reads as cancel.
        if (isAnchor) {
            new LiveRealNameDialog(activity, "确定结束直播吗？", "结束直播", "取消", exitListener, miniListener);
        } else {
            new LiveRealNameDialog(activity, "退出直播间，还是最小化继续收听？", "退出", "最小化", exitListener, miniListener);
        }
    }

    /**
     * 单按钮提示，不能取消
     */
    public static void showAlertDialog(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        new LiveRealNameDialog(activity, message, button, listener);
    }

    /**
     * 直播已结束或没有收听权限：单按钮提示，不能取消
     */
    public static void showLiveFinishDialog(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        new LiveRealNameDialog(activity, message, button, listener);
    }

    /**
     * 分享渠道的名称：0 微信好友、1 朋友圈（ShareDialog 用的微信 scene），其它原样返回
     */
    public static String getShareChannelImage(String type) {
        // Calling equals on the literal handles null: a null type returns null.
        if ("0".equals(type)) {
            return "微信好友";
        } else if ("1".equals(type)) {
            return "朋友圈";
        }
        return type;
    }
}
