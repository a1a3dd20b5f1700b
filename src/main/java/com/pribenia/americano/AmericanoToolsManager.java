package com.pribenia.americano;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Small device and logging helpers shared by the managers and adapters.
 */
public class AmericanoToolsManager {
    private static AmericanoToolsManager instance;

    public static AmericanoToolsManager instance() {
        if (instance == null) instance = new AmericanoToolsManager();
        return instance;
    }

    /**
     * The MemTotal line of /proc/meminfo, rounded up to whole GB, e.g. "2GB"; "" when it can't be
     * read.
     */
    public String AmericanoGetTotalRam() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped, e.g. "MemTotal:  3868000 kB" becomes 3868000.
                    long kb = Long.parseLong(line.replaceAll("\\D+", ""));
                    // Converts kB to GB and rounds up: 3868000 / 1048576 is about 3.69, which
                    // gives "4GB".
                    return (long) Math.ceil(kb / (1024.0 * 1024.0)) + "GB";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void AmericanoLogWithDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
