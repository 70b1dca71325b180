/*
 * Runs ZNBService against a fresh AppServer started before each test, whose Store shows what the
 * server saved. It checks that a device keeps one guid, and that the config reply is applied to
 * ZNBConfig and written to the global preference file. It checks that signed requests pass until
 * the token is altered or the session ends. It checks that pictures upload under their MD5, and
 * that feedback stores the uploaded pictures by hash. Refusals arrive as HttpException, and the
 * tests check its status code.
 */
package com.garvara.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import cn.garvara.proto.appserver.config.ConfigProto;
import cn.garvara.proto.appserver.people.PeopleProto;
import cn.garvara.proto.appserver.signin.SigninProto;

import com.alibaba.fastjson.JSONObject;
import com.garvara.component.Global;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.manager.config.ZNBConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import appserver.AppServer;
import appserver.Store;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.adapter.rxjava.HttpException;

/** The app's network layer against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ZNBServiceTest {

    private Store store;
    /**
     * A singleton, so guid and token values set in Global apply to all of its calls.
     */
    private final ZNBService service = ZNBService.getInstance();

    @Before
    public void setUp() {
        // A new server per test, so each test begins from the seed data.
        store = AppServer.start();
    }

    @Test
    public void deviceGetsTheSameGuidFromTheServer() {
        String guid = service.getGUID().toBlocking().single().guid;
        // The server records each device's guid; asking again must return the same one.
        assertTrue(store.devices.containsValue(guid));
        assertEquals(guid, service.getGUID().toBlocking().single().guid);
    }

    @Test
    public void configFromServerIsReadableAndStored() {
        ZNBConfig config = ZNBConfig.getInstance();
        ConfigProto.AppConfigInfoRsp rsp = service.getConfig(config.getToken()).toBlocking().single();
        // Applies the reply, which also writes the values checked below to the preference file.
        config.updateFromResponse(rsp);

        assertEquals("http://app-web.prod.example/login", config.getConfig("loginurl", "default"));
        assertEquals("1.2.0", config.getUpdateConfig().version);
        SharedPreferences g = PreferenceManager.getGlobalPreference(Global.getApplication(), "g");
        // The splash entry is stored as a JSON string, so it is parsed to read its image url.
        assertEquals("http://pic.prod.example/splash.png", JSONObject.parseObject(g.getString("s_id", "{}")).getString("image_url"));
        assertEquals("release-120", g.getString("u_t", null));
        assertEquals("cfg-2", g.getString("c_t", null));
    }

    @Test
    public void signInSignsRequestsUntilLogout() {
        Global.getInstance().setGuid(service.getGUID().toBlocking().single().guid);
        // A wrong password gives result code 1 in the reply, not an HTTP error.
        assertEquals(1, service.signIn("alice", "wrong").toBlocking().single().result.ret);
        SigninProto.AppSigninInfoRsp rsp = service.signIn("alice@garvara.example", "alice123").toBlocking().single();
        assertEquals(0, rsp.result.ret);
        assertEquals("alice", rsp.user_name);
        Global.getInstance().setToken(rsp.token);
        Global.getInstance().setUserName(rsp.user_name);

        PeopleProto.AppPeoplePublishEntranceRsp entrances = service.getPublishEntrance().toBlocking().single();
        // With a valid token and guid the signed request is accepted and returns the three seeded
        // entrances.
        assertEquals(3, entrances.entrance.size());

        // One extra character makes the signature wrong, so the server answers 401.
        Global.getInstance().setToken(rsp.token + "0");
        assertPublishEntranceRefused();
        Global.getInstance().setToken(rsp.token);
        service.logout().toBlocking().single();
        // Logging out removes the server's session for this guid, so even the right token is
        // refused afterwards.
        assertFalse(store.sessions.containsKey(Global.getInstance().getGUID()));
        assertPublishEntranceRefused();
    }

    private void assertPublishEntranceRefused() {
        // fail throws an AssertionError, which the HttpException clause does not catch, so an
        // accepted request ends the test.
        try {
            service.getPublishEntrance().toBlocking().single();
            fail("signature accepted");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void picturesAndFeedbackAreStored() throws Exception {
        PhotoInfo photo = photo("one.png", Color.RED);
        service.uploadPicture(photo);
        // The upload finishes in the background and sets url when done; this waits up to 200 × 25
        // ms, about 5 s.
        for (int i = 0; i < 200 && photo.url == null; i++) {
            Thread.sleep(25);
        }
        String md5 = md5(photo);
        // The expected name is the MD5 of the file's bytes in lowercase hex, with a .jpg ending.
        assertEquals("http://pic.prod.example/" + md5 + ".jpg", photo.url);
        assertNotNull(store.pictures.get(md5));

        service.feedback("很好用", Collections.singletonList(photo), "alice@garvara.example").toBlocking().single();
        JSONObject stored = store.feedback.get(store.feedback.size() - 1);
        assertEquals("很好用", stored.getString("content"));
        // The stored feedback lists the hashes of its images, not their urls.
        assertEquals(Collections.singletonList(md5), stored.getJSONArray("images"));
        try {
            // Empty content is refused with 400.
            service.feedback("", null, "").toBlocking().single();
            fail("empty feedback accepted");
        } catch (HttpException e) {
            assertEquals(400, e.code());
        }

        PhotoInfo two = photo("two.png", Color.GREEN), three = photo("three.png", Color.BLUE);
        // The list repeats the already uploaded picture. Only the last picture's url is waited on,
        // and the second is expected to be set by then.
        service.uploadPictures(Arrays.asList(photo, two, three));
        for (int i = 0; i < 200 && three.url == null; i++) {
            Thread.sleep(25);
        }
        assertEquals("http://pic.prod.example/" + md5(two) + ".jpg", two.url);
        assertEquals("http://pic.prod.example/" + md5(three) + ".jpg", three.url);
    }

    private static String md5(PhotoInfo photo) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(photo.photoPath).toPath()))) {
            // %02x keeps leading zeros, so every byte gives two hex digits, for example 0x0a as
            // 0a.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static PhotoInfo photo(String name, Color colour) throws IOException {
        // An 8 × 8 image with one pixel in the given colour, so each colour gives different file
        // bytes and a different MD5.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, colour.getRGB());
        File file = new File(Global.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        PhotoInfo photo = new PhotoInfo();
        photo.photoPath = file.getPath();
        return photo;
    }
}
