package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

/**
 * Stand-in for Firebase Remote Config (a server that can't be had here): a fetch reads the JSON
 * object of keys in the file named by system property "firebase.remoteconfig" and activates it.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private JSONObject activated = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("firebase.remoteconfig"))), StandardCharsets.UTF_8);
            activated = new JSONObject(text);
            return new Task<>(null);
        } catch (Exception e) {
            return new Task<>(e);
        }
    }

    /** The key's value as a string, "" when the key has none. */
    public String getString(String key) {
        return activated.optString(key);
    }
}
