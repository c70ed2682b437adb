package com.syvitra.tingshushenqi;

import com.sun.net.httpserver.HttpServer;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.Device;
import device.DeviceServices;
import server.ApiServer;

/**
 * Base of the app's tests: each test class gets a fresh API replacement server on a free loopback
 * port, which the tingshu.server setting points the app at, and each test a device to drive the app
 * with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceServices.class})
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
}
