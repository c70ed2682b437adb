/*
 * Shows server messages as short toasts and opens community dialogs. successToast reads the
 * message from a parsed BaseResponse, while failToast parses the failure object's string form as
 * JSON and takes its message field. Both stay silent when the message is empty.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.dialog.community.CommunityMoreDialog;
import com.syvitra.tingshushenqi.dialog.community.CommunityReportDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.syvitra.tingshushenqi.bean.community.CommunityMoreMenu;

public class CommunityUtil {

    public static void successToast(Context context, Object o){
        if (o == null){
            return;
        }
        try {
            // An object of any other type fails the cast, and the exception is only printed.
            BaseResponse baseResponse = (BaseResponse) o;
            if (!TextUtils.isEmpty(baseResponse.getMessage())){
                ToastUtil.showShort(baseResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void failToast(Context context, Object o){

        try {
            // Text that is not a JSON object raises a JSONException, which is printed, and no
            // toast shows.
            JSONObject jsonObject = new JSONObject(o.toString());
            if (jsonObject.has("message")){
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)){
                    ToastUtil.showShort(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the menu dialog for the given action and type without keeping a reference to it.
     */
    public static void showMoreDialog(Activity activity, CommunityMoreMenu.CommunityMoreAction action, int type) {
        new CommunityMoreDialog(activity, action, type);
    }

    public static void showReportDialog1(Activity activity, int id) {
        new CommunityReportDialog(activity, id);
    }
}
