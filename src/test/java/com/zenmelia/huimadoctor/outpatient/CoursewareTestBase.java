/*
 * Helpers shared by the courseware tests. They find a courseware record in StubServer.store by
 * bean name and id, reset its detail before a test, and write fake recordings under
 * AppConfig.DIR_AUDIO. Each recording's length is registered with ShadowMediaPlayer, so the app
 * can read a duration from a file that holds only text. assertStored compares the uploaded voice
 * file with the bytes that audio() wrote.
 */
package com.zenmelia.huimadoctor.outpatient;

import static org.junit.Assert.assertArrayEquals;

import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.web.WebTestBase;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import server.Store;
import server.StubServer;

/** Coursewares as the server stand-in keeps them, and the recorder's files. */
public abstract class CoursewareTestBase extends WebTestBase {
    /**
     * The shared-preferences key that holds the id of a recording waiting to be uploaded.
     */
    protected static final String PENDING = "key_outpatient_audio_coursewareid";

    protected static JsonObject courseware(String bean, String id) {
        // get(0) throws if no courseware matches both the bean name and the id.
        return StubServer.store.where("coursewares", c -> bean.equals(Store.s(c, "beanname")) && id.equals(Store.s(c, "coursewareid"))).get(0);
    }

    protected static JsonObject detail(String bean, String id) {
        return courseware(bean, id).getAsJsonObject("coursewaredetail");
    }

    protected static String field(JsonObject o, String k) {
        return Store.s(o, k);
    }

    protected static void reset(String bean, String id, String voiceduration, String slidepoint) {
        courseware(bean, id).addProperty("submitted", "0");
        detail(bean, id).addProperty("voiceduration", voiceduration);
        detail(bean, id).addProperty("slidepoint", slidepoint);
        // Removing voicefile makes sure a later assertStored can only pass on a fresh upload.
        detail(bean, id).remove("voicefile");
    }

    protected static String audioPath(String coursewareid) {
        // For example, audioPath("c2") is DIR_AUDIO + "recordd1001_c2.mp3".
        return AppConfig.DIR_AUDIO + "recordd1001_" + coursewareid + ".mp3";
    }

    /** Lets the player know the recording's length (as a device's player reads it from the file). */
    protected static void playerKnows(String coursewareid, int ms) {
        // MediaInfo(ms, 0) gives a duration of ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioPath(coursewareid)), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** A recording of the courseware as the microphone left it. */
    protected static byte[] audio(String coursewareid, int ms) throws IOException {
        // For example, audio("c2", 42000) writes the UTF-8 text "mp3 c2 42000". mkdirs creates the
        // audio dir on first use, and the bytes are returned for comparison.
        byte[] b = ("mp3 " + coursewareid + " " + ms).getBytes(StandardCharsets.UTF_8);
        File f = new File(audioPath(coursewareid));
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
        playerKnows(coursewareid, ms);
        return b;
    }

    protected static void assertStored(JsonObject detail, byte[] voice) {
        // voicefile holds a full URL, so the Store.IMAGE_URL prefix is cut off to get the key in
        // store.files.
        assertArrayEquals(voice, StubServer.store.files.get(field(detail, "voicefile").substring(Store.IMAGE_URL.length())));
    }
}
