/*
 * Sends the app's HTTP requests through OkHttpUtils and hands each reply to a HttpActionHandle or
 * a CallBack. Every request resolves its URL through getUrl or a fixed host, attaches the device
 * and signing headers from headParmas or headParmas2, and logs both the request and the raw reply.
 * Most replies are first parsed as BaseResponse to read the success flag. On success the body is
 * deserialized again into the caller's class; on a server-reported failure several methods also
 * send a report back through AbnormalReturn. The upload methods build multipart forms from file
 * paths and read replies as ImageBean, ImageListBean or BaseResponse.
 */
package com.syvitra.tingshushenqi.http;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.ImageBean;
import com.syvitra.tingshushenqi.bean.ImageListBean;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.callback.HttpActionHandle;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.MLog;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ScreenUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the squareup Callback, but every request method below passes its own StringCallback
 * and reports through actionHandle or a CallBack instead.
 */
public class OKhttpRequest implements com.squareup.okhttp.Callback {

    /**
     * Receives results for the methods that take no CallBack. It is null after the no-argument
     * constructor. get(clazz, ...), post and postBind check for null. get(action, ...), getDemo
     * and the upload methods that report through it call it directly, so they need a handler.
     */
    private HttpActionHandle actionHandle;
    /**
     * Scratch map used only by AbnormalReturn. It is created on first use and cleared before each
     * report, so every report from this instance reuses the same map object.
     */
    private Map<String, String> params;

    public OKhttpRequest(HttpActionHandle actionHandle) {
        this.actionHandle = actionHandle;
    }

    public OKhttpRequest() {
    }

    /**
     * Resolves url against the default host; same rules as the two-argument form.
     */
    public String getUrl(String url) {
        return getUrl(url, null);
    }

    /**
     * Anything starting with "http" is returned unchanged. Otherwise the path is appended to
     * hostUrl, or to ApiUrls.staticHost when hostUrl is null or empty. For example,
     * getUrl("track_error") yields ApiUrls.staticHost + "track_error"; no separator is inserted
     * between the two.
     */
    public String getUrl(String url, String hostUrl) {
        if (!url.startsWith("http")) {
            if (TextUtils.isEmpty(hostUrl)) {
                hostUrl = ApiUrls.staticHost;
            }
            return hostUrl + url;
        } else {
            return url;
        }
    }

    /**
     * Builds the header map attached to requests. Until the privacy protocol preference is true it
     * returns an empty map, so requests go out with no extra headers. The map is an
     * IdentityHashMap, which compares keys by reference; every key put here is a distinct literal,
     * so each header appears once.
     */
    public static Map<String, String> headParmas(String action) {
        Map<String, String> map = new IdentityHashMap<>();
        boolean isConfirm = PreferenceHelper.getBoolean("agreePrivacyProtocol", false);
        if (!isConfirm) {
            return map;
        }
        // Seconds, not milliseconds: 1234567890123 ms becomes "1234567890". The same string goes
        // into the timestamp header and into sign, so the signature covers exactly the timestamp
        // that is sent.
        long time = System.currentTimeMillis() / 1000;
        String ticks = time + "";
        // An empty string is sent as the token when none is stored.
        String token = PreferenceHelper.getString("token", "");

        map.put("client-id", "251");
        map.put("timestamp", ticks);
        map.put("version", Util.getVersionName());
        map.put("sign", sign(ticks));
        map.put("sn", Util.getUUid().toString());
        map.put("token", token);
        map.put("imei", Util.getid());
        map.put("mac", Util.getMacAddr());
        map.put("os", Build.VERSION.RELEASE);
        map.put("system", "Android");
        map.put("system-version", Build.VERSION.RELEASE);
        map.put("device", Build.MODEL);
        map.put("location", Locale.getDefault().getCountry());
        map.put("language", Locale.getDefault().getLanguage());
        map.put("nstat", NetworkUtil2.networkTypeOf(MyApplication.getContext()).getName());
        // Height comes first, then width, separated by one space; a 1920 by 1080 screen gives
        // "1920 1080".
        map.put("pixel", ScreenUtil.getScreenHeight() + " " + ScreenUtil.getScreenWidth());
        MLog.d("headParmas", "----->" + map.toString());
        return map;
    }

    /**
     * 与 headParmas 相同，但 token 为空时改用 token2
     *
     * @param action
     * @return
     */
    public static Map<String, String> headParmas2(String action) {
        Map<String, String> map = new IdentityHashMap<>();
        boolean isConfirm = PreferenceHelper.getBoolean("agreePrivacyProtocol", false);
        if (!isConfirm) {
            return map;
        }
        long time = System.currentTimeMillis() / 1000;
        String ticks = time + "";
        String token = PreferenceHelper.getString("token", "");
        // token2 is read only when token is missing or empty; when both are empty the header
        // carries an empty string.
        if (TextUtils.isEmpty(token)) {
            token = PreferenceHelper.getString("token2", "");
        }

        map.put("client-id", "251");
        map.put("timestamp", ticks);
        map.put("version", Util.getVersionName());
        map.put("sign", sign(ticks));
        map.put("sn", Util.getUUid().toString());
        map.put("token", token);
        map.put("imei", Util.getid());
        map.put("mac", Util.getMacAddr());
        map.put("os", Build.VERSION.RELEASE);
        map.put("system", "Android");
        map.put("system-version", Build.VERSION.RELEASE);
        map.put("device", Build.MODEL);
        map.put("location", Locale.getDefault().getCountry());
        map.put("language", Locale.getDefault().getLanguage());
        map.put("nstat", NetworkUtil2.networkTypeOf(MyApplication.getContext()).getName());
        map.put("pixel", ScreenUtil.getScreenHeight() + " " + ScreenUtil.getScreenWidth());
        MLog.d("headParmas", "----->" + map.toString());
        return map;
    }

    /**
     * 请求签名
     *
     * @param ticks 时间戳
     * @return
     */
    public static String sign(String ticks) {
        // Concatenates the fields in a fixed order and hashes the result with Util.Md5. For ticks
        // "1234567890" the input begins "client_id=251&timestamp=1234567890&url=", then the
        // URL-encoded host name, "&version=" with the version name, and a fixed suffix with no
        // separator. Changing the order, a separator, or the client id changes the hash. The
        // client id must also stay equal to the client-id header.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("client_id=" + 251);
            sb.append("&timestamp=" + ticks);
            //// urlencode(url)
            sb.append("&url=" + URLEncoder.encode(ApiUrls.staticHostName, "UTF-8"));
            sb.append("&version=" + Util.getVersionName());
            sb.append("YOUR_SIGN_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Util.Md5(sb.toString());
    }

    //异常返回接口 action=track_error
    public void AbnormalReturn(int code, String action, String para, String ret, String msg) {
        // Sends a report only when code is 0; any other code returns at once without a request.
        // Callers pass the code taken from a BaseResponse whose success flag was false.
        if (code != 0) {
            return;
        }
        try {
            if (params == null) {
                params = new HashMap<>();
            }
            // The map is shared across calls, so entries from the previous report are removed
            // before the new ones are added.
            if (params.size() != 0) {
                params.clear();
            }
            params.put("action", action);//接口action
            params.put("para", para);//请求参数
            // Gson turns the string into a JSON string literal: the value is wrapped in quotes and
            // inner quotes are escaped, so a"b becomes "a\"b".
            params.put("ret", new Gson().toJson(ret));//接口返回值
            params.put("time", System.currentTimeMillis() / 1000 + "");//时间戳
            params.put("msg", msg);

            // The report is a POST to track_error on the default host with the normal headers. Its
            // own result is only logged or printed, so a failed report never reaches actionHandle
            // or a CallBack.
            OkHttpUtils.post().url(getUrl("track_error"))
                    .params(params)
                    .headers(headParmas("异常回传"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            MLog.i("异常回传请求结果-->", response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET and hands the raw JSON string, not a parsed object, to actionHandle on success.
     * A null params is replaced by an empty map so the log line, the builder and the failure
     * report can all use it.
     */
    public void get(final String action, final String url, Map<String, String> params) {

        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        final Map<String, String> finalParams = params;
        OkHttpUtils.get().url(getUrl(url)).params(params).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                actionHandle.handleActionError(action, e);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response.toString());
                try {
                    BaseResponse data = new Gson().fromJson(response, BaseResponse.class);
                    if (data.isSuccess()) {
                        actionHandle.handleActionSuccess(action, response);
                    } else if (data.reLogin()) {
                        AppUtils.clearToken();
                        AppUtils.isLogin(MyApplication.getContext());
                    } else {
                        if (!TextUtils.isEmpty(data.getMessage()))
                            ToastUtil.showLong("" + data.getMessage());
                        // The server message, when present, is shown as a long toast before the
                        // handler gets the raw response.
                        actionHandle.handleActionError(action, response);

                        // url is passed as the report's action field and action as its msg. For
                        // get("list", "book/list", p), the report carries action=book/list and
                        // msg=list.
                        AbnormalReturn(data.getCode(), url, finalParams.toString(), data.toString(), action);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, so actionHandle hears nothing when the body
                    // is not valid JSON.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compared with get, this has no toast, no re-login branch and no failure report. A reply that
     * cannot be parsed, or cannot be mapped onto clazz, reaches handleActionError with the raw
     * string.
     */
    public <T> void getDemo(final Class<T> clazz, final String action, final String url, Map<String, String> params) {

        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        OkHttpUtils.get().url(getUrl(url)).params(params).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                actionHandle.handleActionError(action, e);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response);
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        actionHandle.handleActionSuccess(action, new Gson().fromJson(response, clazz));
                    } else {
                        actionHandle.handleActionError(action, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    actionHandle.handleActionError(action, response);
                }
            }
        });
    }


    /**
     * Parses the body twice: once as BaseResponse to read the success flag, then into clazz for
     * the handler. Every handler call is guarded, so an instance built without a handler still
     * sends the request and the failure report.
     */
    public <T> void get(final Class<T> clazz, final String action, final String url, Map<String, String> params) {

        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        final Map<String, String> finalParams = params;
        OkHttpUtils.get().url(getUrl(url)).params(params).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                actionHandle.handleActionError(action, e);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response);
                try {
                    BaseResponse data = new Gson().fromJson(response, BaseResponse.class);
                    if (data.isSuccess()) {
                        if (actionHandle != null) {
                            actionHandle.handleActionSuccess(action, new Gson().fromJson(response, clazz));
                        }

                    } else {
                        if (!TextUtils.isEmpty(data.getMessage()))
                            ToastUtil.showLong("" + data.getMessage());

                        if (actionHandle != null) {
                            actionHandle.handleActionError(action, response);
                        }
                        // Runs whether or not a handler is set, because it sits outside the null
                        // check.
                        AbnormalReturn(data.getCode(), url, finalParams.toString(), data.toString(), action);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (actionHandle != null) {
                        actionHandle.handleActionError(action, response);
                    }
                }
            }
        });
    }


    /**
     * Reports through result instead of actionHandle. A server-side failure passes the body
     * deserialized into clazz to fail. A transport error or parse exception passes the Exception
     * itself, so fail must handle both kinds of object.
     */
    public <T> void get(final Class<T> clazz, final String action, final String url, Map<String, String> params, final CallBack result) {

        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        final Map<String, String> finalParams = params;
        OkHttpUtils.get().url(getUrl(url)).params(params).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                result.fail(action, e);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response);
                try {
                    BaseResponse data = new Gson().fromJson(response, BaseResponse.class);
                    if (data.isSuccess()) {
                        result.success(action, new Gson().fromJson(response, clazz));

                    } else {
                        result.fail(action, new Gson().fromJson(response, clazz));
                        AbnormalReturn(data.getCode(), url, finalParams.toString(), data.toString(), action);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.fail(action, e);
                }
            }
        });
    }

    /**
     * Unlike the GET variants, params is not replaced when null. It is read for the log line
     * before sending and again in the failure report, so callers must pass a map. A failed reply
     * hands the parsed BaseResponse to fail, not a clazz object.
     */
    public <T> void post(final Class<T> clazz, final String action, final String url, final Map<String, String> params, final CallBack callBack) {
        PostFormBuilder builder = OkHttpUtils.post();//Post请求
        //普通的post请求
        MLog.i(action + "---post-->请求", getUrl(url) + params.toString());
        builder.url(getUrl(url)).params(params).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                callBack.fail(action, e);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response);
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        callBack.success(action, new Gson().fromJson(response, clazz));

                    } else {
                        callBack.fail(action, baseResponse);
                        AbnormalReturn(baseResponse.getCode(), url, params.toString(), baseResponse.toString(), action);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(action, e);
                }
            }
        });
    }

    /**
     * Same flow as the CallBack form, but results go to actionHandle, and every call to it is
     * guarded.
     */
    public <T> void post(final Class<T> clazz, final String action, final String url, final Map<String, String> params) {
        PostFormBuilder builder = OkHttpUtils.post();//Post请求
        //普通的post请求
        MLog.i(action + "---post-->请求", getUrl(url) + params.toString());
        builder.url(getUrl(url)).params(params).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (actionHandle != null) {
                    actionHandle.handleActionError(action, e);
                }
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response);
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    // Gson returns null for an empty body, so the null check sends that case into
                    // the failure branch instead of calling isSuccess on null.
                    if (baseResponse != null && baseResponse.isSuccess()) {
                        if (actionHandle != null) {
                            actionHandle.handleActionSuccess(action, new Gson().fromJson(response, clazz));
                        }
                    } else {
                        if (actionHandle != null) {
                            actionHandle.handleActionError(action, response);

                            // The failure report is sent only when a handler is set, because it
                            // sits inside the null check.
                            AbnormalReturn(baseResponse.getCode(), url, params.toString(), baseResponse.toString(), action);
                        }

                    }
                } catch (Exception e) {
                    // A parse exception passes the Exception itself to the handler, not the raw
                    // response string.
                    e.printStackTrace();
                    if (actionHandle != null) {
                        actionHandle.handleActionError(action, e);
                    }

                }
            }
        });
    }


    /**
     * 使用 headParmas2 的请求头发送 post 请求
     *
     * @param clazz
     * @param action
     * @param url
     * @param params
     * @param <T>
     */
    public <T> void postBind(final Class<T> clazz, final String action, final String url, final Map<String, String> params) {
        PostFormBuilder builder = OkHttpUtils.post();//Post请求
        //普通的post请求
        MLog.i(action + "---post-->请求", getUrl(url) + params.toString());
        // Only the header source differs from post: headParmas2 falls back to token2, so the
        // request still carries a token when the main one is empty.
        builder.url(getUrl(url)).params(params).headers(headParmas2(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (actionHandle != null) {
                    actionHandle.handleActionError(action, e);
                }
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response);
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null && baseResponse.isSuccess()) {
                        if (actionHandle != null) {
                            actionHandle.handleActionSuccess(action, new Gson().fromJson(response, clazz));
                        }
                    } else {
                        if (actionHandle != null) {
                            actionHandle.handleActionError(action, response);

                            AbnormalReturn(baseResponse.getCode(), url, params.toString(), baseResponse.toString(), action);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (actionHandle != null) {
                        actionHandle.handleActionError(action, e);
                    }

                }
            }
        });
    }


    /**
     * 上传单文件
     *
     * @param action
     * @param fileName 参数
     * @param filePath 文件绝对路径
     */
    public void upLoadFilePost(final String action, String fileName, final String filePath) {
        // The URL is joined directly from the host and the upload path without getUrl. The form
        // always declares ext as m4a, whatever the file is.
        String FilesUrl = ApiUrls.staticHost + ApiUrls.uploadFile;
        PostFormBuilder builder = OkHttpUtils.post();//Post请求
        MLog.i(action + "---post-->请求参数", FilesUrl + ";filePath = " + filePath + "; fileName = " + fileName);
        builder.url(FilesUrl)
                .addParams("ext", "m4a")
                .addParams("name", fileName)
                .addFile("content-file", fileName, new File(filePath))
                .headers(headParmas(action))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        // Transport errors reach the handler as e.toString(); parse errors below
                        // pass the Exception itself.
                        actionHandle.handleActionError(action, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);
                        try {
                            ImageBean data = new Gson().fromJson(response.toString(), ImageBean.class);
                            // When the server reports failure, the raw response goes to
                            // handleActionError.
                            if (data.isSuccess()) {
                                // The handler receives the parsed ImageBean, not the raw string.
                                actionHandle.handleActionSuccess(action, data);
                            } else {
                                actionHandle.handleActionError(action, response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            actionHandle.handleActionError(action, e);
                        }
                    }
                });
    }


    /**
     * 上传多文件
     *
     * @param action
     * @param path      参数
     * @param params    参数
     * @param FileMap   文件 Map<Integer, File>
     * @param callBack
     */
    public void upLoadImagePost(final String action, String path, Map<String, String> params
            , Map<Integer, File> FileMap, final CallBack callBack) {

        // Files are looked up by index from 0 to size minus one, so FileMap's keys must be exactly
        // those integers. For example, {0: a.jpg, 1: b.png} adds two parts, both named imgfile[].
        // Each part's filename comes from Util.getExtensionName applied to the file's path.
        PostFormBuilder builder = OkHttpUtils.post();//Post请求
        for (int i = 0; i < FileMap.size(); i++) {
            builder.addFile("imgfile[]", Util.getExtensionName(FileMap.get(i).toString()), FileMap.get(i));
        }

        // A null params is replaced after the files are added; the builder only needs it before
        // build.
        if (params == null) {
            params = new HashMap<>();
        }
        MLog.i(action + "---post-->请求", getUrl(path) + params.toString() + "image_path=" + FileMap.toString());
        builder.url(getUrl(path))
                .params(params)
                .headers(headParmas(action))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        callBack.fail(action, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);

                        try {
                            ImageListBean data = new Gson().fromJson(response.toString(), ImageListBean.class);
                            // Both outcomes hand the parsed ImageListBean to callBack, so fail
                            // receives either that bean or an Exception.
                            if (data.isSuccess()) {
                                callBack.success(action, data);
                            } else {
                                callBack.fail(action, data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.fail(action, e);
                        }
                    }
                });
    }

    /**
     * Uploads one image under the form field key, with the fixed filename 1.jpg and the fields
     * app=1 and name=1.jpg. ImageBean is used only to read the success flag; the handler receives
     * the raw response string.
     */
    public void upLoadImagePost(final String action, String path, String key
            , String imge_path) {

        PostFormBuilder builder = OkHttpUtils.post();//Post请求
        MLog.i(action + "---post-->请求参数", getUrl(path, ApiUrls.hostAlt) + ",image_path = " + imge_path);
        builder.url(getUrl(path))
                .addParams("app", "1")
                .addParams("name", "1.jpg")
                .addFile(key, "1.jpg", new File(imge_path))
                .headers(headParmas(action))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        actionHandle.handleActionError(action, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);
                        try {
                            ImageBean data = new Gson().fromJson(response.toString(), ImageBean.class);
                            if (data.isSuccess()) {
                                actionHandle.handleActionSuccess(action, response);
                            } else {
                                actionHandle.handleActionError(action, response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            actionHandle.handleActionError(action, e);
                        }
                    }
                });
    }


    /**
     * 带参数上传一张图片，回复原文交给 handleActionSuccess
     */
    public void upLoadImagePost(final String action, String path, Map<String, String> params, String key
            , String image_path) {
        // Any HTTP reply goes to handleActionSuccess, even one the server marks as failed, because
        // the body is never parsed; only transport errors reach handleActionError. params must be
        // non-null, since the log line reads it before the request is built.
        MLog.i(action + "---post-->请求参数", getUrl(path) + params.toString() + ",image_path = " + image_path);
        OkHttpUtils.post().url(getUrl(path))
                .params(params)
                .addFile(key, "1.jpg", new File(image_path))
                .headers(headParmas(action))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        actionHandle.handleActionError(action, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);
                        actionHandle.handleActionSuccess(action, response);
                    }
                });
    }

    /**
     * Same form as the four-argument upLoadImagePost, plus format=json; the handler likewise gets
     * the raw string on success.
     */
    public void upLoadImagePostBack(final String action, String path, String key
            , String image_path) {

        PostFormBuilder builder = OkHttpUtils.post();//Post请求
        MLog.i(action + "---post-->请求参数", getUrl(path, ApiUrls.hostAlt) + ",image_path = " + image_path);
        builder.url(getUrl(path))
                .addParams("app", "1")
                .addParams("format", "json")
                .addParams("name", "1.jpg")
                .addFile(key, "1.jpg", new File(image_path))
                .headers(headParmas(action))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        actionHandle.handleActionError(action, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);
                        try {
                            ImageBean data = new Gson().fromJson(response.toString(), ImageBean.class);
                            if (data.isSuccess()) {
                                actionHandle.handleActionSuccess(action, response);
                            } else {
                                actionHandle.handleActionError(action, response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            actionHandle.handleActionError(action, e);
                        }
                    }
                });
    }


    /**
     * 上传文件
     *
     * @param action
     * @param path      参数
     * @param params    参数
     * @param filePath  文件绝对路径
     * @param fileName
     */
    public void upLoadVoiceFilePost(final String action, String path, Map<String, String> params,
                                    String filePath, String fileName) {
        // The host is prefixed without the check that getUrl makes, so path must be relative.
        path = ApiUrls.staticHost + path;
        PostFormBuilder builder = OkHttpUtils.post();//Post请求
        MLog.i(action + "---post-->请求参数", path + params.toString() + "file=" + filePath.toString());
        builder.url(path)
                .params(params) //接口参数
                .headers(headParmas(action))
                .addFile("audio", "m4a", new File(filePath))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        actionHandle.handleActionError(action, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);
                        try {
                            BaseResponse data = new Gson().fromJson(response.toString(), BaseResponse.class);
                            if (data.isSuccess()) {
                                // The handler receives the parsed BaseResponse, so only its common
                                // fields are available to the caller.
                                actionHandle.handleActionSuccess(action, data);
                            } else {
                                actionHandle.handleActionError(action, response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            actionHandle.handleActionError(action, e);
                        }
                    }
                });
    }

    /**
     * Empty body required by the Callback interface; a request given this object as its callback
     * gets no failure handling.
     */
    @Override
    public void onFailure(Request request, IOException e) {

    }

    /**
     * Empty body required by the Callback interface; a response delivered here is neither read nor
     * passed on.
     */
    @Override
    public void onResponse(Response response) throws IOException {

    }
}
