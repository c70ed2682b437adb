/*
 * Tests the download path from search to the downloaded list, and offers downloaded(n), which
 * other tests use to set up finished downloads without running one. downloaded copies the server's
 * chapter files into the app's files directory and writes book and chapter rows for them. The test
 * downloads two chapters for real, then checks that book 2 gets rows whose files hold the server's
 * whole WAVs, and that 我的下载 lists them.
 */
package com.syvitra.tingshushenqi.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.activity.DownLoadActivity;
import com.syvitra.tingshushenqi.activity.DownLoadDetailActivity;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DownLoadServiceTest extends AppTest {

    /**
     * What a finished download of chapters 1..n of book 2 (城南旧事录) leaves: the server's files in the
     * app's files, the chapter rows with their paths, the book row with its count. Returns the files.
     */
    public static List<File> downloaded(int n) throws Exception {
        DetailBean book = new DetailBean();
        book.setId(2);
        book.setBook_id(2);
        book.setBook_title("城南旧事录");
        book.setTotal_chapter(20);
        // The book row records n of its 20 chapters as downloaded.
        book.setTotal_down_chapter(n);
        MyApplication.getDaoSession().getDetailBeanDao().insert(book);
        List<File> files = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // Chapter ids run from 2001 to 2000+n, so chapter 1 is saved as chapter_2001.wav; the
            // same name is the path fetched from the server.
            File file = new File(MyApplication.getContext().getFilesDir(), "chapter_" + (2000 + i) + ".wav");
            // The tingshu.server property holds the server's base URL, and the file name is
            // appended to it directly.
            try (InputStream in = new URL(System.getProperty("tingshu.server") + file.getName()).openStream()) {
                // Files.copy without a replace option throws if the file already exists, so the
                // files directory must not hold these names yet.
                Files.copy(in, file.toPath());
            }
            ChapterListBean chapter = new ChapterListBean();
            chapter.setId(2000 + i);
            chapter.setChapter_id(2000 + i);
            chapter.setBook_id(2);
            chapter.setTitle("第" + i + "集 城南旧事录");
            chapter.setDuration(12);
            chapter.setSort(i);
            chapter.setIs_downLoad(true);
            // The URL is the source file's plus a t query, the form full-chapter URLs take in
            // BuyChapterDialogTest.
            chapter.setUrl(System.getProperty("tingshu.server") + file.getName() + "?t=0");
            // The row keeps the local path, which is what BookDownloadAdapterTest expects a delete
            // to remove.
            chapter.setPath(file.getPath());
            MyApplication.getDaoSession().getChapterListBeanDao().insert(chapter);
            files.add(file);
        }
        // Files are returned in chapter order, chapter 1 first.
        return files;
    }

    @Test
    public void twoChosenChaptersDownloadIntoFilesAndShowInTheDownloadedList() throws Exception {
        startAgreed();
        device.tap("searchLayout");
        device.settle();
        device.type("search_edit", "城南");
        device.tap("search_button");
        device.settle();
        device.tap("下载");
        device.settle();
        assertTrue(device.top() instanceof DownLoadActivity);
        device.tap("第1集 城南旧事录");
        device.tap("第2集 城南旧事录");
        // The button label carries the number of chapters chosen.
        device.tap("下载(2)");
        device.settle();

        // Rows are read back for book 2 in sort order, and there must be exactly the two chosen.
        List<ChapterListBean> rows = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                .where(ChapterListBeanDao.Properties.BookId.eq(2)).orderAsc(ChapterListBeanDao.Properties.Sort).list();
        assertEquals(2, rows.size());
        for (ChapterListBean row : rows) {
            // the whole WAV the server serves: 12 s of 8 kHz 16-bit mono and its header
            assertEquals(44 + 16000 * 12, new File(row.getPath()).length());
        }
        // Two backs return toward the main screen, whose 我的 tab is tapped next.
        device.back();
        device.settle();
        device.back();
        device.settle();
        device.tap("我的");
        device.settle();
        device.tap("我的下载");
        device.settle();
        // The downloaded list shows the chapter count for the book.
        assertTrue(device.texts().contains("已下载2集"));
        device.tap("城南旧事录");
        device.settle();
        assertTrue(device.top() instanceof DownLoadDetailActivity);
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("第1集 城南旧事录", "第2集 城南旧事录")));
    }
}
