/*
 * Seeds two downloaded chapters of book 2 through DownLoadServiceTest.downloaded, then deletes the
 * book from 我的下载, first cancelling and then confirming. Cancelling must keep the files. Confirming
 * must remove the list entry, every chapter file, and the chapter and book rows.
 */
package com.syvitra.tingshushenqi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.download.DownLoadServiceTest;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class BookDownloadAdapterTest extends AppTest {

    @Test
    public void deletingADownloadedBookRemovesItsFilesAndRows() throws Exception {
        List<File> files = DownLoadServiceTest.downloaded(2);
        startAgreed();
        device.tap("我的");
        device.settle();
        device.tap("我的下载");
        device.settle();
        device.tap("del");
        device.settle();
        device.tap("取消");
        device.settle();
        // After 取消 the first seeded file is still on disk.
        assertTrue(files.get(0).exists());
        device.tap("del");
        device.settle();
        device.tap("确定");
        device.settle();

        assertFalse(device.texts().contains("城南旧事录"));
        for (File f : files) assertFalse(f.exists());
        // These counts cover whole tables, so the book row and both chapter rows from downloaded
        // must all be gone.
        assertEquals(0, MyApplication.getDaoSession().getChapterListBeanDao().count());
        assertEquals(0, MyApplication.getDaoSession().getDetailBeanDao().count());
    }
}
