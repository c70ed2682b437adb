package com.syvitra.tingshushenqi;

import com.sun.net.httpserver.HttpServer;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import device.Device;
import server.ApiServer;

/**
 * Base of the app's tests: each test class gets a fresh API replacement server on a free loopback
 * port, which the tingshu.server setting points the app at, and each test a device to drive the app
 * with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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

    /** Starts the app as after an earlier start whose privacy agreement was accepted. */
    protected Device startAgreed() throws Exception {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        return device.start();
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
}
