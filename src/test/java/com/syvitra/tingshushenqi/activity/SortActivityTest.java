package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.gson.JsonParser;
import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.util.Scanner;

public class SortActivityTest extends AppTest {

    @Test
    public void anAddedTagBecomesAHomeTabAndItsEmptyListShowsNoData() throws Exception {
        String answer = new Scanner(new URL(System.getProperty("tingshu.server")
                + "login_account?account=13800000000&password=123456").openStream(), "UTF-8").useDelimiter("\\A").next();
        PreferenceHelper.putString("token", JsonParser.parseString(answer).getAsJsonObject().get("token").getAsString());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        startAgreed();
        assertTrue(!device.texts().contains("广播剧"));

        device.tap("sortImg");
        device.settle();
        assertTrue(device.top() instanceof SortActivity);
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("我的标签", "有声小说", "更多标签", "独家", "广播剧")));
        device.tap("广播剧");
        device.back();
        device.settle();

        assertTrue(device.top() instanceof MainActivity);
        device.tap("广播剧");
        device.settle();
        assertTrue(device.texts().contains("暂无数据"));
        assertEquals(View.VISIBLE, device.find("暂无数据").getVisibility());
    }
}
