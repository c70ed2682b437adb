package com.syvitra.tingshushenqi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.SDKInitHelper;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import device.Device;
import server.ApiServer;

/**
 * Base of the app's tests: each test class gets a fresh API replacement server on the port that
 * the tingshu.server setting names (pom.xml), and each test a device to drive the app with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    private static HttpServer api;

    protected final Device device = new Device();

    @BeforeClass
    public static void startServer() throws Exception {
        api = ApiServer.start(URI.create(System.getProperty("tingshu.server")).getPort());
    }

    @AfterClass
    public static void stopServer() {
        api.stop(0);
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

    /**
     * Signs in as the app keeps a login: the token in the preferences (LoginDialog) and the user's
     * record from voiceduser_index as UserInfo (as the me tab commits it).
     */
    protected static void signIn(String mobile, String password) throws Exception {
        String token = new JSONObject(call("login_account", "account=" + mobile + "&password=" + password, null)).getString("token");
        PreferenceHelper.putString("token", token);
        String user = new JSONObject(call("voiceduser_index?format=json", null, token)).getJSONObject("data").toString();
        new Gson().fromJson(user, UserInfo.class).commit();
    }

    private static String call(String endpoint, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tingshu.server") + endpoint).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
