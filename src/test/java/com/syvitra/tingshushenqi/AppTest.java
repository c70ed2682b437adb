package com.syvitra.tingshushenqi;

import com.sun.net.httpserver.HttpServer;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;

import device.Device;
import device.DeviceServices;
import device.DeviceSpeaker;
import server.ApiServer;

/**
 * Base of the app's tests: each test class gets a fresh API replacement server on the port that
 * the tingshu.server setting names (pom.xml), and each test a device to drive the app with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceServices.class, DeviceSpeaker.class},
        instrumentedPackages = "com.google.android.exoplayer2")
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

    /** The app's services end with the test (the device goes away with it). */
    @After
    public void stopServices() {
        DeviceServices.stopAll();
    }

    /** Starts the app as after an earlier start whose privacy agreement was accepted. */
    protected Device startAgreed() throws Exception {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        return device.start();
    }
}
