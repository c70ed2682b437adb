package com.syvitra.tingshushenqi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.SDKInitHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import device.Device;
import device.DeviceServices;
import device.DeviceSpeaker;
import device.DeviceWeb;
import server.ApiServer;

/**
 * Base of the app's tests: each test class gets a fresh API replacement server on a free loopback
 * port, which the tingshu.server setting points the app at, and each test a device to drive the app
 * with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceServices.class, DeviceSpeaker.class, DeviceWeb.class},
        instrumentedPackages = "com.google.android.exoplayer2")
public abstract class AppTest {

    private static HttpServer api;

    protected final Device device = new Device();

    @BeforeClass
    public static void startServer() throws Exception {
        api = ApiServer.start(0);
        System.setProperty("tingshu.server", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        api.stop(0);
    }

    /**
     * Closes the app: its services end, then its activities, so that their pages leave the shared
     * EventBus before the next test.
     */
    @After
    public void closeApp() {
        DeviceServices.stopAll();
        while (!device.stack.isEmpty()) device.stack.pop().pause().stop().destroy();
        OkHttpUtils.getOkHttpClient().interceptors().clear();
    }

    /** The URLs of the requests that the app sends from now on, as its HTTP client sends them. */
    protected static List<String> urlsSentFromNowOn() {
        List<String> urls = new ArrayList<>();
        OkHttpUtils.getOkHttpClient().interceptors().add(chain -> {
            urls.add(chain.request().urlString());
            return chain.proceed(chain.request());
        });
        return urls;
    }

    /**
     * Starts the app as after an earlier start whose privacy agreement was accepted (the application
     * was made before the agreement was set, so what its onCreate does for an agreed start runs here).
     */
    protected Device startAgreed() throws Exception {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        SDKInitHelper.preInit(RuntimeEnvironment.getApplication(), true);
        return device.start();
    }

    /** The server of this test class, whose state a test reads and sets. */
    protected static ApiServer apiServer() {
        return ApiServer.at(api.getAddress().getPort());
    }

    /** Calls an endpoint of the server as the app does (token header), answering the reply's JSON text. */
    protected static String call(String endpoint, String query, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tingshu.server") + endpoint + "?" + query).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Logs the seed's demo user in at the server and stores the token as LoginDialog does. */
    protected static String login() throws Exception {
        String token = new org.json.JSONObject(call("login_account", "account=13800000000&password=123456", null)).getString("token");
        PreferenceHelper.putString("token", token);
        return token;
    }

    /**
     * Signs a user in as the app keeps a login: the token as LoginDialog stores it, and the user's
     * record from voiceduser_index as UserInfo, as the me tab commits it.
     */
    protected static void signIn(String mobile, String password) throws Exception {
        String token = new JSONObject(call("login_account", "account=" + mobile + "&password=" + password, null)).getString("token");
        PreferenceHelper.putString("token", token);
        String user = new JSONObject(call("voiceduser_index", "format=json", token)).getJSONObject("data").toString();
        new Gson().fromJson(user, UserInfo.class).commit();
    }
}
