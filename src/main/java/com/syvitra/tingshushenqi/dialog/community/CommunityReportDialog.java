/*
 * Shows a bottom report sheet where the user picks one of eight reasons and may type an
 * explanation, then sends it for postId to voicedpost_receive. The constructor runs init, which
 * finds the views, gathers the eight labels into textViewList in order, wires the listeners and
 * shows the dialog. Tapping a label selects it alone and sets related, the text watcher keeps
 * content and the counter current, and sendReport checks both before sending and dismisses on
 * success.
 */
package com.syvitra.tingshushenqi.dialog.community;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.CommunityUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityReportDialog extends BaseDialog implements View.OnClickListener {
    private Activity context;
    private int postId;

    private ImageView close;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;
    private TextView label6;
    private TextView label7;
    private TextView label8;
    private EditText editText;
    private TextView editNum;
    private TextView report;
    /**
     * Trimmed input text; it stays null until the first edit, which TextUtils.isEmpty treats as
     * empty.
     */
    private String content;
    private int textNum;
    /**
     * Reason code sent as related: 0 means none chosen yet, otherwise 1 to 8 matching label1 to
     * label8.
     */
    private int related = 0;
    /**
     * The order of this list defines the index used by setSelectTab, so label1 is index 0 and
     * becomes related 1.
     */
    private List<TextView> textViewList;
    private Map<String, String> params;
    private OKhttpRequest request;

    public CommunityReportDialog(Activity context, int postId) {
        this.context = context;
        this.postId = postId;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendReport() {
        // No reason picked stops first; only reason 8 requires text, and the other reasons may be
        // sent with none.
        if (related == 0) {
            ToastUtil.showShort("请先选择举报类型");
            return;
        }
        if (related == 8 && TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请先输入举报理由");
            return;
        }
        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("post_id", postId + "");
        params.put("related", related + "");
        // content is added only when it is non-empty, so the request carries either two or three
        // keys.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }

        // This path sends with request.get; on failure the sheet stays open, so the user can try
        // again.
        request.get(BaseResponse.class, "voicedpost_receive", "voicedpost_receive", params, new CallBack() {
            @Override
            public void fail(String apiKey, Object o) {
                CommunityUtil.failToast(context, o);
            }

            @Override
            public void success(String apiKey, Object o) {
                try {
                    CommunityUtil.successToast(context, o);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void setNum(int num) {
        // Shows the trimmed length against 20, so the text " abc " gives "3/20".
        editNum.setText(num + "/20");
    }

    /**
     * Selects only the view at pos and deselects the rest, then stores pos + 1, so index 7
     * (label8) becomes related 8.
     */
    private void setSelectTab(int pos) {
        for (int i = 0; i < textViewList.size(); i++) {
            TextView textView = textViewList.get(i);
            if (pos == i) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        }
        related = pos + 1;
    }

    @Override
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();

        }

    }


    public void init() throws Exception {
        initDialog(context, null, R.layout.community_report_dialog_layout, 1, true);
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setWindowAnimations(R.style.bottomPopupDialog);
        mDialog.getWindow().setAttributes(attributes);
        close = mDialog.findViewById(R.id.close);
        label1 = mDialog.findViewById(R.id.label1);
        label2 = mDialog.findViewById(R.id.label2);
        label3 = mDialog.findViewById(R.id.label3);
        label4 = mDialog.findViewById(R.id.label4);
        label5 = mDialog.findViewById(R.id.label5);
        label6 = mDialog.findViewById(R.id.label6);
        label7 = mDialog.findViewById(R.id.label7);
        label8 = mDialog.findViewById(R.id.label8);
        editText = mDialog.findViewById(R.id.editText);
        editNum = mDialog.findViewById(R.id.editNum);
        report = mDialog.findViewById(R.id.report);
        textViewList = new ArrayList<>();
        textViewList.add(label1);
        textViewList.add(label2);
        textViewList.add(label3);
        textViewList.add(label4);
        textViewList.add(label5);
        textViewList.add(label6);
        textViewList.add(label7);
        textViewList.add(label8);
        initListener();
        mDialog.show();
    }


    public void initListener() throws Exception {
        report.setSelected(true);
        label1.setOnClickListener(this);
        label2.setOnClickListener(this);
        label3.setOnClickListener(this);
        label4.setOnClickListener(this);
        label5.setOnClickListener(this);
        label6.setOnClickListener(this);
        label7.setOnClickListener(this);
        label8.setOnClickListener(this);
        report.setOnClickListener(this);
        close.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every change, so content matches the trimmed box text whenever
                // sendReport reads it.
                content = editText.getText().toString().trim();
                textNum = content.length();
                setNum(textNum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        // Each label id maps to its index in textViewList; clicks on other ids fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.label1:
                setSelectTab(0);
                break;
            case R.id.label2:
                setSelectTab(1);
                break;
            case R.id.label3:
                setSelectTab(2);
                break;
            case R.id.label4:
                setSelectTab(3);
                break;
            case R.id.label5:
                setSelectTab(4);
                break;
            case R.id.label6:
                setSelectTab(5);
                break;
            case R.id.label7:
                setSelectTab(6);
                break;
            case R.id.label8:
                setSelectTab(7);
                break;
            case R.id.report:
                sendReport();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }
}
