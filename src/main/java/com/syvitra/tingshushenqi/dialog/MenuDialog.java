/*
 * Offers delete and pin-to-top actions for one list entry, reports the choice by posting an event
 * on the default EventBus, and then closes. It handles two kinds of entry: a CollectItem (type 0,
 * from the first constructor) and a RadioBean.ListsBean (from the second constructor with its
 * type). The action, the entry and its position are packed into a ClearCollectItem or a
 * ClearCollectRadioItem. Whatever subscribes to those events does the actual removal or
 * reordering; this class changes no list itself.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.view.View;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.ClearCollectItem;
import com.syvitra.tingshushenqi.bean.ClearCollectRadioItem;
import com.syvitra.tingshushenqi.bean.CollectItem;
import com.syvitra.tingshushenqi.bean.RadioBean;
import com.syvitra.tingshushenqi.view.DrawableCenterTextView;

import de.greenrobot.event.EventBus;

/**
 * 菜单
 */
public class MenuDialog extends BaseDialog implements View.OnClickListener {
    private DrawableCenterTextView delete, isTop;
    private Activity activity;
    /**
     * Index of the entry in the caller's list. It is passed through unchanged in the event so the
     * subscriber can find the entry.
     */
    private int position;
    private CollectItem bean;
    /**
     * 0 selects the CollectItem path and any other value selects the radio path. The radio
     * constructor takes type from its argument, so passing 0 there would post a ClearCollectItem
     * whose item is null.
     */
    private int type = 0;
    private RadioBean.ListsBean radio;

    public MenuDialog(Activity activity, int position, CollectItem bean) {
        this.activity = activity;
        this.position = position;
        this.bean = bean;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MenuDialog(Activity activity, int type, int position, RadioBean.ListsBean radio) {
        this.activity = activity;
        this.position = position;
        this.type = type;
        this.radio = radio;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.menu_dialog_layout, 0, true);
        delete = mDialog.findViewById(R.id.delete);
        delete.setOnClickListener(this);
        isTop = mDialog.findViewById(R.id.isTop);
        isTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete://删除
                // The delete event carries no top flag, which is how subscribers tell it apart
                // from the pin-to-top event posted below.
                if (type == 0) {
                    ClearCollectItem clearCollectItem = new ClearCollectItem();
                    clearCollectItem.setCollectItem(bean);
                    clearCollectItem.setPos(position);
                    EventBus.getDefault().post(clearCollectItem);
                } else {
                    ClearCollectRadioItem clearCollectRadioItem = new ClearCollectRadioItem();
                    clearCollectRadioItem.setListsBean(radio);
                    clearCollectRadioItem.setPos(position);
                    EventBus.getDefault().post(clearCollectRadioItem);
                }
                break;
            // Builds the same event as delete but adds setTop(true), so subscribers can tell
            // pin-to-top from removal by that flag alone.
            case R.id.isTop://置顶
                if (type == 0) {
                    ClearCollectItem clearCollectItem = new ClearCollectItem();
                    clearCollectItem.setCollectItem(bean);
                    clearCollectItem.setPos(position);
                    clearCollectItem.setTop(true);
                    EventBus.getDefault().post(clearCollectItem);
                } else {
                    ClearCollectRadioItem clearCollectRadioItem = new ClearCollectRadioItem();
                    clearCollectRadioItem.setListsBean(radio);
                    clearCollectRadioItem.setPos(position);
                    clearCollectRadioItem.setTop(true);
                    EventBus.getDefault().post(clearCollectRadioItem);
                }
                break;
        }
        // Runs after every click, so the menu closes whichever action was picked.
        dismiss();
    }
}
