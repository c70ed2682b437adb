/*
 * For a logged-in user on the "收藏" tab, checks that "已购买" opens the purchase list and "我的下载" opens
 * the download list.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.MainActivity;
import com.syvitra.tingshushenqi.activity.MyDownloadListActivity;
import com.syvitra.tingshushenqi.activity.PurchaseListActivity;

import org.junit.Test;

public class CenterCollectFragmentTest extends AppTest {

    @Test
    public void purchasesAndDownloadsEntriesOpen() throws Exception {
        login();
        startAgreed();
        device.tap("收藏");
        device.settle();
        device.tap("已购买");
        device.settle();
        assertTrue(device.top() instanceof PurchaseListActivity);
        // Going back must land on MainActivity again, so the second entry is tapped from the same
        // tab.
        device.back();
        device.settle();
        assertTrue(device.top() instanceof MainActivity);
        device.tap("我的下载");
        device.settle();
        assertTrue(device.top() instanceof MyDownloadListActivity);
    }
}
