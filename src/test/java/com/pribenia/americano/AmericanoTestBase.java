/*
 * Gives each test a fresh host and helpers to seed the bucket, encrypt data the way the music
 * manager stores it, run the main looper in virtual time and read back logs.
 */
package com.pribenia.americano;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test starts from new singletons, an empty temporary bucket and remote-config file, and a
 * new activity; what Unity and Firebase Analytics are told is read back from the log.
 */
abstract class AmericanoTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File bucket;
    Activity activity;

    @Before
    public void setUpHost() throws Exception {
        // The mediation manager's instance field is private, so it is cleared through reflection;
        // the music manager's field is reached directly.
        Field instance = AmericanoMediationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AmericanoMusicManager.instance = null;
        // Removes any "ads." settings a previous test left, so fill and revenue settings never
        // leak between tests.
        System.getProperties().keySet().removeIf(name -> name.toString().startsWith("ads."));
        bucket = folder.newFolder("bucket");
        // These properties tell the Firebase host where the bucket and the remote-config file are.
        System.setProperty("firebase.storage.dir", bucket.getPath());
        System.setProperty("firebase.remoteconfig", new File(folder.getRoot(), "remoteconfig.json").getPath());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void put(String path, String text) throws Exception {
        File file = new File(bucket, path);
        // Creates folders such as cover/ for paths that contain one.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** DES/CBC with the music manager's key and IV, in Base64, as the music data is stored. */
    static String encrypt(String text) throws Exception {
        byte[] key = "19940724".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The same eight key bytes also serve as the CBC IV.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static void idle() {
        // Runs every task already due without moving the clock.
        shadowOf(getMainLooper()).idle();
    }

    static void advance(long millis) {
        // Moves virtual time forward, running each delayed task as it falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message text is kept, in logging order.
            messages.add(item.msg);
        }
        return messages;
    }
}
