/*
 * Shows a dimmed, animated dialog whose title is formatted with a day count about the user's fans
 * group membership. init builds and shows it during construction, and the shared onClickListener
 * then either forwards to the fans-group dialog through ListenerManager or just closes.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.dialog.BaseDialog;

public class FansGroupOverdueDialog extends BaseDialog{

    private Activity context;
    int day;
    TextView title,no,addFansGrop;
    ImageView top_image;
    public FansGroupOverdueDialog(Activity context,int day) {
        this.context=context;
        this.day=day;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * This field initializer runs before the constructor body, so it is already set when init()
     * attaches it through listener().
     */
    View.OnClickListener onClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.addFansGrop:
                    // The show-dialog listener is optional; if none is registered, the button only
                    // closes this dialog.
                    if (ListenerManager.getInstance().getShowDialog()!=null){
                        ListenerManager.getInstance().getShowDialog().showFansGroupDialg();
                    }
                    dismiss();
                    break;
                case R.id.no:
                case R.id.top_image:
                    dismiss();
                    break;
            }
        }
    };

    private void listener(){
        no.setOnClickListener(onClickListener);
        addFansGrop.setOnClickListener(onClickListener);
        top_image.setOnClickListener(onClickListener);
    }

    public void init() throws Exception{
        initDialog(context,null, R.layout.fans_group_overdue_dialog_layout,0,true);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // Bitwise OR adds the dim flag while keeping the flags already set on the window.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setWindowAnimations(R.style.bottomPopupDialog); // 添加动画
        mDialog.getWindow().setAttributes(layoutParams);
        top_image=mDialog.findViewById(R.id.top_image);
        title=mDialog.findViewById(R.id.title);
        no=mDialog.findViewById(R.id.no);
        addFansGrop=mDialog.findViewById(R.id.addFansGrop);
        // day fills the string's format argument, so a value of 3 is written into the title text.
        title.setText(context.getString(R.string.fans_group_overdue_hint,day));
        listener();
        mDialog.show();
    }

}
