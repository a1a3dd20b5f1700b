package com.pribenia.americano;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton over Firebase: storage downloads into the external cache, analytics events and user
 * properties, and remote config values.
 */
public class AmericanoFirebaseManager {
    /**
     * Created on the first instance() call. It has no context or analytics until
     * AmericanoInitFirebaseStorage runs.
     */
    private static AmericanoFirebaseManager instance;
    private Context Americano_mContext;
    private FirebaseAnalytics Americano_firebaseAnalytics;

    public static AmericanoFirebaseManager instance() {
        if (instance == null) instance = new AmericanoFirebaseManager();
        return instance;
    }

    public interface StorageLoadListener {
        void onLoadSuccess(String path);

        void onLoadFailure(String error);
    }

    /**
     * There is no failure callback; onLoadSuccess is called even when the fetch fails.
     */
    public interface ConfigLoadListener {
        void onLoadSuccess(String json);
    }

    /**
     * Must run before any download or event; AmericanoMusicManager calls it from its init.
     */
    public void AmericanoInitFirebaseStorage(Context context) {
        Americano_mContext = context;
        Americano_firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Downloads storage object "name.ext" into "external cache/name.ext". The object lies at the
     * bucket root when isRoot, else under "music/", "config/" or "cover/" for folder 1, 2 or 3.
     */
    public void AmericanoGetStorageFireWithFilePath(boolean isRoot, int folder, String name, String ext, final StorageLoadListener listener) {
        String Americano_fileName = name + "." + ext;
        // The array is read only when not isRoot, so folder is ignored for root objects. Folder 0
        // also means the root, and a value outside 0 to 3 throws.
        String Americano_folder = isRoot ? "" : new String[]{"", "music/", "config/", "cover/"}[folder];
        // The folder is not part of the local name. Objects with the same name.ext share one cache
        // file, and each download replaces it.
        final File file = new File(Americano_mContext.getExternalCacheDir(), Americano_fileName);
        FirebaseStorage.getInstance().getReference().child(Americano_folder + Americano_fileName).getFile(file).addOnCompleteListener(new OnCompleteListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<FileDownloadTask.TaskSnapshot> task) {
                if (task.isSuccessful()) {
                    listener.onLoadSuccess(file.getPath());
                } else {
                    // The failure text is the exception's toString, or "null" when the task holds
                    // none.
                    listener.onLoadFailure(String.valueOf(task.getException()));
                }
            }
        });
    }

    /**
     * The string values of the JSON object become the event's parameters; json may be null.
     */
    public void AmericanoLogFirebaseEvent(String name, String json) {
        // A null json sends no parameters. Invalid json is printed and leaves an empty bundle, and
        // the event is still logged.
        Bundle params = null;
        if (json != null) {
            params = new Bundle();
            try {
                JSONObject jo = new JSONObject(json);
                Iterator<String> keys = jo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns numbers and booleans into text, so every parameter is sent
                    // as a string.
                    params.putString(key, jo.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Americano_firebaseAnalytics.logEvent(name, params);
    }

    public void AmericanoLogFirebaseRevenue(double revenue, String format, String network, String unit) {
        Bundle params = new Bundle();
        // Platform and currency are fixed; only the revenue, network, format and unit vary per
        // impression.
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", network);
        params.putString("ad_format", format);
        params.putString("ad_unit_name", unit);
        params.putString("currency", "USD");
        params.putDouble("value", revenue);
        Americano_firebaseAnalytics.logEvent("ad_impression", params);
    }

    public void AmericanoLogFirebaseUserProperty(String name, String value) {
        Americano_firebaseAnalytics.setUserProperty(name, value);
    }

    /**
     * Hands the key's value ("" when it has none) to the listener once the fetch has completed.
     */
    public void AmericanoFetchFirebaseRemoteJson(Context context, final String key, final ConfigLoadListener listener) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The task's result is not checked: the listener also runs after a failed fetch and gets
        // whatever value is active.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                listener.onLoadSuccess(remoteConfig.getString(key));
            }
        });
    }
}
