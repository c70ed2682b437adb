/*
 * Drives SearchActivity from the home tab against the seed's books. Besides showing results and
 * opening a book, one test fires a search without waiting and then another, checking that the late
 * reply does not leak into the list. Another test tees System.out to read the test server's
 * request log and confirm that history is added and deleted there.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** Search from the home tab's search box: results, history, empty keyword. */
public class SearchTest extends AppTest {

    /**
     * Needs the main page on top, since searchLayout is the home tab's box.
     */
    private void openSearch() throws Exception {
        device.tap("searchLayout");
        device.settle();
        assertTrue(device.top() instanceof SearchActivity);
    }

    /**
     * settle runs pending work, so the reply is shown before the caller checks the texts.
     */
    private void search(String word) throws Exception {
        device.type("search_edit", word);
        device.tap("search_button");
        device.settle();
    }

    /**
     * Each child of history_layout is one saved keyword.
     */
    private int historyShown() {
        return ((ViewGroup) device.find("history_layout")).getChildCount();
    }

    @Test
    public void aKeywordShowsTheMatchingBooksAndATapOpensOne() throws Exception {
        startAgreed();
        openSearch();
        // 长 appears in two seeded titles but not in 星海远航.
        search("长");
        List<String> texts = device.texts();
        assertTrue(texts.contains("长河纪事"));
        assertTrue(texts.contains("锦绣长安"));
        assertFalse(texts.contains("星海远航"));

        device.tap("锦绣长安");
        device.settle();
        assertTrue(device.top() instanceof NewBookDetailsActivity);
        // The row opens the page by the book's id, which is 6 for this title.
        assertEquals(6, device.top().getIntent().getIntExtra("book_id", 0));
    }

    @Test
    public void aSearchMadeBeforeTheLastOneIsAnsweredShowsOnlyItsOwnBooks() throws Exception {
        startAgreed();
        openSearch();
        search("长");
        device.type("search_edit", "星");
        device.tap("search_button"); // the reply to 星 comes after the next search is sent
        search("城");
        assertTrue(device.texts().contains("城南旧事录"));
        assertFalse(device.texts().contains("星海远航"));
        // Switching to the 小说 filter must not bring back the stale 星 results either.
        device.tap("小说");
        device.settle();
        assertTrue(device.texts().contains("城南旧事录"));
        assertFalse(device.texts().contains("星海远航"));
    }

    @Test
    public void theSearchedWordStaysInTheHistoryUntilItIsCleared() throws Exception {
        // signed in, the history also goes to the server, whose log shows each request
        try (Scanner in = new Scanner(new URL(System.getProperty("tingshu.server")
                + "login_account?account=13800000000&password=123456").openStream(), "UTF-8")) {
            PreferenceHelper.putString("token", new JSONObject(in.useDelimiter("\\A").next()).getString("token"));
        }
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Each byte goes both to the real stdout and into log, so output stays visible while it is
        // captured.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true, "UTF-8"));
        try {
            startAgreed();
            openSearch();
            search("马三");
            device.back();
            device.settle();
            openSearch();
            assertEquals(1, historyShown());
            assertTrue(device.texts().contains("马三"));

            device.tap("clear_history");
            device.settle();
            assertEquals(0, historyShown());
            device.back();
            device.settle();
            openSearch();
            assertEquals(0, historyShown());
        } finally {
            System.setOut(out);
        }
        String requests = log.toString("UTF-8");
        // (?s) lets .* cross lines, while [^\n]* keeps the keyword on the same log line as the
        // endpoint name.
        assertTrue(requests.matches("(?s).*voiced_addSearchHistory \\{[^\\n]*马三[^\\n]*} -> 200.*"));
        assertTrue(requests.contains("voiced_delSearchHistory {} -> 200"));
    }

    @Test
    public void anEmptyKeywordAsksForOneAndSearchesNothing() throws Exception {
        startAgreed();
        openSearch();
        // A keyword of two spaces counts as empty.
        search("  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(device.find("hot_layout").isShown());
        assertFalse(device.find("result_layout").isShown());
        // No history entry is saved for the empty search.
        assertEquals(0, historyShown());
    }
}
