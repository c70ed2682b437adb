/*
 * Builds a dialog for changing or binding a phone number, with a number field, a code field and
 * six text views, each paired with an underline view. It does not show itself: the caller calls
 * show and drives the dialog through the getters, switching between phoneLayout and codeLayout and
 * updating the text and line views. When the stored user has no phone number, the title and hint
 * switch to binding wording.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改手机号
 */
public class ModifyPhoneDialog extends BaseDialog {

    private Activity activity;
    private EditText editText,editCode;
    private TextView editName;


    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;

    /**
     * Holds text1 to text6 in order, so index i here pairs with index i in viewList.
     */
    private List<TextView> textViewList = new ArrayList<>();

    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    private View line6;

    /**
     * Holds line1 to line6 in the same order as textViewList.
     */
    private List<View> viewList = new ArrayList<>();


    private LinearLayout phoneLayout;
    private RelativeLayout codeLayout;
    private TextView title;

    /**
     * Unlike most dialogs in this package, the constructor does not call show. A failure in init
     * is only printed, which leaves later fields null.
     */
    public ModifyPhoneDialog(Activity activity) {
        this.activity = activity;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.modify_phone_layout, 0, true);
        editText = mDialog.findViewById(R.id.editText);
        editCode = mDialog.findViewById(R.id.editCode);
        editName = mDialog.findViewById(R.id.editName);

        text1 = mDialog.findViewById(R.id.text1);
        text2 = mDialog.findViewById(R.id.text2);
        text3 = mDialog.findViewById(R.id.text3);
        text4 = mDialog.findViewById(R.id.text4);
        text5 = mDialog.findViewById(R.id.text5);
        text6 = mDialog.findViewById(R.id.text6);

        line1 = mDialog.findViewById(R.id.line1);
        line2 = mDialog.findViewById(R.id.line2);
        line3 = mDialog.findViewById(R.id.line3);
        line4 = mDialog.findViewById(R.id.line4);
        line5 = mDialog.findViewById(R.id.line5);
        line6 = mDialog.findViewById(R.id.line6);
        // Only the first underline gets this colour here; the other five keep the look set in the
        // layout.
        line1.setBackgroundColor(activity.getResources().getColor(R.color.white_pink_color));

        codeLayout = mDialog.findViewById(R.id.codeLayout);
        phoneLayout = mDialog.findViewById(R.id.phoneLayout);
        viewList.add(line1);
        viewList.add(line2);
        viewList.add(line3);
        viewList.add(line4);
        viewList.add(line5);
        viewList.add(line6);
        textViewList.add(text1);
        textViewList.add(text2);
        textViewList.add(text3);
        textViewList.add(text4);
        textViewList.add(text5);
        textViewList.add(text6);
        title = mDialog.findViewById(R.id.title);
        // TextUtils.isEmpty treats both null and "" as empty. A user without a stored phone
        // therefore sees the bind title and hint; otherwise the layout's own text stays.
        if (TextUtils.isEmpty(UserInfo.getInstance().getPhone())) {
            title.setText("绑定手机号");
            editText.setHint("请输入要绑定的手机号");
        }

        // Disabled at start; only the caller can enable it, through getEditName.
        editName.setEnabled(false);
    }

    public List<View> getViewList() {
        return viewList;
    }

    public List<TextView> getTextViewList() {
        return textViewList;
    }

    public LinearLayout getPhoneLayout() {
        return phoneLayout;
    }

    public RelativeLayout getCodeLayout() {
        return codeLayout;
    }

    public EditText getEditCode() {
        return editCode;
    }

    public TextView getEditName() {
        return editName;
    }

    public EditText getEditText() {
        return editText;
    }
}
