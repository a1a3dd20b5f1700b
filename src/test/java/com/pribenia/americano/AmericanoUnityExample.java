package com.pribenia.americano;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part, which can't be had here, with Robolectric as the Android host: builds an
 * activity, then calls each line "Class method [arg]" of a calls file on that class's singleton by
 * reflection, as Unity does, and runs the main looper after it; "wait ms" moves the clock. It
 * prints what each call returns and every log line. Not part of the plain test run:
 * mvn -B test -Dtest=AmericanoUnityExample [-Dcalls=FILE] [-Dfirebase.storage.dir=DIR]
 * [-Dfirebase.remoteconfig=FILE] [-Dads.nofill=UNIT,...] [-Dads.revenue.UNIT=0.5]
 */
@RunWith(RobolectricTestRunner.class)
public class AmericanoUnityExample {

    @Test
    public void run() throws Exception {
        // Prints every log line, including the analytics events and Unity messages the stubs log.
        ShadowLog.stream = System.out;
        // Set before any stub reads them; a value given with -D is kept.
        System.setProperty("firebase.storage.dir", System.getProperty("firebase.storage.dir", "stubs/bucket"));
        System.setProperty("firebase.remoteconfig", System.getProperty("firebase.remoteconfig", "stubs/remoteconfig.json"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/sample.calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // At most three words, so the argument may hold spaces: "Foo bar a b" gives Foo, bar
            // and "a b".
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("wait")) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                continue;
            }
            Class<?> cls = Class.forName("com.pribenia.americano." + words[0]);
            Object singleton = null;
            Method call = null;
            for (Method m : cls.getMethods()) {
                // A static no-argument method returning the class is taken as the singleton
                // getter; of methods sharing the called name, the last one found is called.
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0 && m.getReturnType() == cls) {
                    singleton = m.invoke(null);
                } else if (m.getName().equals(words[1])) {
                    call = m;
                }
            }
            Class<?>[] types = call.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Each String parameter gets the third word, or "" when there is none; other
                // parameter types stay null.
                if (types[i] == String.class) {
                    args[i] = words.length > 2 ? words[2] : "";
                } else if (Context.class.isAssignableFrom(types[i])) {
                    args[i] = activity;
                } else if (types[i] == AmericanoMediationManager.ADInitListener.class) {
                    args[i] = (AmericanoMediationManager.ADInitListener) () -> Log.i("Example", "onAdInitSuccess");
                }
            }
            Object result = call.invoke(singleton, args);
            if (call.getReturnType() != void.class) {
                System.out.println("< " + result);
            }
            // Runs what the stubs posted, so loads and callbacks finish before the next line is
            // read.
            shadowOf(getMainLooper()).idle();
        }
    }
}
