/*
 * Tests the music manager's Firebase-backed loading end to end: each test writes objects into the
 * temporary bucket, asks the manager to load them, and reads back what it posted to Unity's
 * AmericanoMusicManager object and what it logged to Firebase Analytics. Encrypted objects come
 * from the base class's encrypt helper, so a passing test covers the download, the decryption and
 * the callback name together.
 */
package com.pribenia.americano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmericanoMusicManagerTest extends AmericanoTestBase {
    private AmericanoMusicManager music;

    /** As Unity does; what the start posts is left out of what the test reads. */
    private void init() {
        music = AmericanoMusicManager.instance();
        music.AmericanoInitMusicManager(activity);
        idle();
        // Clears the log so only messages from the call under test are read.
        ShadowLog.clear();
    }

    /** Each message to Unity's AmericanoMusicManager object, without the object's name. */
    private static List<String> posted() {
        List<String> messages = new ArrayList<>();
        for (String message : logs("Unity")) {
            // Example: "AmericanoMusicManager AmericanoOnMusicListData [..]" becomes
            // "AmericanoOnMusicListData [..]".
            messages.add(message.substring("AmericanoMusicManager ".length()));
        }
        return messages;
    }

    private String cached(String name) {
        // Downloads land in the external cache under their bare file name, with the storage folder
        // dropped.
        return new File(activity.getExternalCacheDir(), name).getPath();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void musicListIsDownloadedDecryptedAndPosted() throws Exception {
        // The list's file name carries the device language, which is "en" under the default test
        // locale.
        put("music_list_en.json", encrypt("{\"songs\":[\"one\"]}"));
        init();
        music.AmericanoLoadAndPostMusicList();
        assertEquals(List.of("AmericanoOnMusicListData {\"songs\":[\"one\"]}"), posted());

        // The system cleared the cache: the list is downloaded again and posted.
        new File(cached("music_list_en.json")).delete();
        music.AmericanoLoadAndPostMusicList();
        idle();
        // A second message shows the list was fetched again after the cached copy was deleted.
        assertEquals(2, posted().size());
    }

    @Test
    @Config(qualifiers = "pt")
    public void portugueseDevicesGetThePortugueseList() throws Exception {
        // The "pt" qualifier makes the manager ask for the _pt list.
        put("music_list_pt.json", encrypt("[\"pt\"]"));
        init();
        music.AmericanoLoadAndPostMusicList();
        assertEquals(List.of("AmericanoOnMusicListData [\"pt\"]"), posted());
    }

    @Test
    public void coverIsDownloadedFirstThenReturnedFromTheCache() throws Exception {
        put("cover/song.png", "cover");
        init();
        // The first call only starts the download and returns ""; after an idle the cached path
        // comes back.
        assertEquals("", music.AmericanoLoadAndPostMusicCover("song"));
        idle();
        assertEquals(cached("song.png"), music.AmericanoLoadAndPostMusicCover("song"));
        // The cached file holds what the bucket's cover/song.png held.
        assertEquals("cover", read(cached("song.png")));
    }

    @Test
    public void trackPathIsPostedOnceAndARetryDownloadsItAgain() throws Exception {
        put("music/song.ogg", "first");
        init();
        music.AmericanoLoadAndPostMusicPath("song");
        idle();
        assertEquals(List.of("AmericanoOnMusicPathData " + cached("song.ogg")), posted());

        put("music/song.ogg", "second");
        // A retry downloads again even though song.ogg is cached, so the file now holds the new
        // content.
        music.AmericanoRetryLoadAndPostMusicPath("song");
        idle();
        assertEquals(2, posted().size());
        assertEquals("second", read(cached("song.ogg")));
    }

    @Test
    public void songConfigIsDecryptedAndPosted() throws Exception {
        // Song configs live under config/ and are stored encrypted.
        put("config/song.json", encrypt("{\"bpm\":120}"));
        init();
        music.AmericanoLoadAndPostMusicConfig("song");
        idle();
        assertEquals(List.of("AmericanoOnMusicConfigData {\"bpm\":120}"), posted());
    }

    @Test
    public void resourceTablesArePostedToTheCallbackTheirNamesPick() throws Exception {
        // Each pair maps a table name to the word in its callback; for example, "note" posts
        // AmericanoOnNoteDataCallback.
        String[][] tables = {{"background_note", "Background"}, {"note", "Note"}, {"skin", "Skin"}, {"game_config", "GameConfig"}, {"actor", "Actor"}};
        init();
        List<String> expected = new ArrayList<>();
        for (String[] table : tables) {
            // Tables are written as plain JSON at the bucket root.
            put(table[0] + ".json", "[\"" + table[0] + "\"]");
            music.AmericanoLoadAndPostResource(table[0]);
            idle();
            expected.add("AmericanoOn" + table[1] + "DataCallback [\"" + table[0] + "\"]");
        }
        assertEquals(expected, posted());
    }

    @Test
    public void missingStorageObjectsReachEachFailureMessage() {
        init();
        // With the bucket empty, each request fails.
        music.AmericanoRecallMusicList();
        music.AmericanoLoadAndPostMusicPath("song");
        music.AmericanoLoadAndPostMusicConfig("song");
        music.AmericanoLoadAndPostResource("skin");
        idle();
        // Song configs and resource tables share the table failure message.
        assertEquals(List.of("AmericanoCallBackFailure AmericanoGetMusicListFailure", "AmericanoCallBackFailure AmericanoGetMusicPathFailure",
                "AmericanoCallBackFailure AmericanoGetTableFailure", "AmericanoCallBackFailure AmericanoGetTableFailure"), posted());
    }

    @Test
    public void remoteConfigWithAnAbTestSetsTheChannelAndIsPosted() throws Exception {
        // The game_config value is itself a JSON string holding ab_test "b".
        Files.write(new File(System.getProperty("firebase.remoteconfig")).toPath(), "{\"game_config\":\"{\\\"ab_test\\\":\\\"b\\\"}\"}".getBytes(StandardCharsets.UTF_8));
        init();
        music.AmericanoLoadFirebaseRemoteConfig();
        idle();
        // The ab_test value b ends up after "1.3_" in the ChannelTest user property.
        assertEquals(List.of("user property ChannelTest=1.3_b"), logs("FirebaseAnalytics"));
        assertEquals(List.of("AmericanoOnRemoteConfigData {\"ab_test\":\"b\"}"), posted());
    }

    @Test
    public void remoteConfigWithoutAnAbTestIsAFailure() throws Exception {
        Files.write(new File(System.getProperty("firebase.remoteconfig")).toPath(), "{\"game_config\":\"{}\"}".getBytes(StandardCharsets.UTF_8));
        init();
        music.AmericanoLoadFirebaseRemoteConfig();
        idle();
        assertEquals(List.of(), logs("FirebaseAnalytics"));
        // Without an ab_test, nothing is logged and the failure message is posted instead.
        assertEquals(List.of("AmericanoCallBackFailure AmericanoGetRemoteConfigFailure"), posted());
    }

    @Test
    public void decryptNeedsAnEightCharacterKeyAndPassesUndecodableTextThrough() {
        // A seven-character key is rejected with a runtime exception.
        assertThrows(RuntimeException.class, () -> AmericanoMusicManager.decrypt("1994072", "text"));
        // Text that does not decode is returned unchanged.
        assertEquals("{\"plain\":true}", AmericanoMusicManager.decrypt("19940724", "{\"plain\":true}"));
    }
}
