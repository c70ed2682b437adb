/*
 * Opens the category page for 历史 over the main page and checks it against the seeded books. Its
 * tabs show, 笑谈三国 is listed before 长河纪事, a book from another category is absent, and the
 * serialized tab drops 笑谈三国.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ClassificationSecondActivityTest extends AppTest {

    @Test
    public void aCategoryListsItsBooksHotFirstAndNoneUnderSerialized() throws Exception {
        startAgreed();
        // The category page is started from whatever activity is on top after the app starts.
        ActivityUtil.toClassificationSecondActivity(device.top(), "历史", 4);
        device.settle();
        assertTrue(device.top() instanceof ClassificationSecondActivity);
        List<String> texts = device.texts();
        assertTrue(texts.containsAll(Arrays.asList("历史", "热门排行", "最新作品", "完结作品", "连载作品", "笑谈三国", "长河纪事")));
        assertTrue(texts.indexOf("笑谈三国") < texts.indexOf("长河纪事"));
        assertFalse(texts.contains("星海远航"));

        device.tap("连载作品");
        device.settle();
        assertFalse(device.texts().contains("笑谈三国"));
    }
}
