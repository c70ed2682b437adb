/*
 * Edits the seeded demo user's profile through EditProfileActivity and reads the result back, both
 * from the app after a restart and from the server's voiceduser_index. openProfile logs in first
 * so the me tab shows the user 听友10001, whose name opens the edit page.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.luck.picture.lib.PictureSelector;
import com.syvitra.tingshushenqi.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Profile changes from the me tab, saved by the server. */
public class EditProfileActivityTest extends AppTest {

    private String openProfile() throws Exception {
        String token = login();
        startAgreed().tap("我的");
        device.settle();
        device.tap("听友10001");
        device.settle();
        assertTrue(device.top() instanceof EditProfileActivity);
        return token;
    }

    @Test
    public void nicknameAndCityAreSavedAndShownAfterANewStart() throws Exception {
        String token = openProfile();
        device.tap("昵称");
        device.settle();
        // The nickname dialog's field, saved with its 保存 button.
        device.type("editText", "夜听人");
        device.tap("保存");
        device.settle();
        device.tap("城市");
        device.settle();
        // Picking a city takes a province and then a city, after which the edit page is back on
        // top.
        device.tap("浙江省");
        device.settle();
        device.tap("杭州市");
        device.settle();
        assertTrue(device.top() instanceof EditProfileActivity);
        assertTrue(device.texts().contains("夜听人"));
        assertTrue(device.texts().contains("浙江省 杭州市"));

        // closeApp tears down services and activities but leaves stored data, so the new start
        // must show the nickname from what was saved.
        closeApp();
        startAgreed().tap("我的");
        device.settle();
        assertTrue(device.texts().contains("夜听人"));
        JSONObject user = new JSONObject(call("voiceduser_index", "", token)).getJSONObject("data");
        assertEquals("夜听人", user.getString("username"));
        // The server keeps the chosen city's name in city_id.
        assertEquals("杭州市", user.getString("city_id"));
    }

    @Test
    public void anAvatarFromThePictureSelectorIsUploaded() throws Exception {
        String token = openProfile();
        // An 8x8 PNG written to a temp file is queued as the picture selector's next result, so
        // choosing from the album returns it without a gallery.
        File picked = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
        PictureSelector.setNextResult(picked.getPath());
        device.tap("头像");
        device.settle();
        device.tap("从相册选择");
        device.settle();
        // Only the useravatar_10001_ part of the stored avatar name is matched, so the check uses
        // contains.
        assertTrue(new JSONObject(call("voiceduser_index", "", token)).getJSONObject("data").getString("user_avatar").contains("useravatar_10001_"));
    }
}
