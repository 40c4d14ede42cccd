/*
 * Start-up helpers shared by the tests. launch builds the start screen and waits for both
 * downloads; mapIntent then waits out the block and presses the map button; startMap builds the
 * map from that intent. served reads the expected file contents. field and clearDownloads read and
 * reset the start screen's download fields by reflection, and awaitDownloads polls those same
 * fields.
 */
package de.talriren.rundgang_en;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Starts the app as its users do, against the tour data server replacement in stubs/. */
final class Tour {
    static String served(String file) throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root. The bytes are decoded as UTF-8.
        return new String(Files.readAllBytes(Paths.get("stubs/tour-data/city-en/old-town", file)), StandardCharsets.UTF_8);
    }

    private static Field download(String name) throws Exception {
        Field field = Rundgang.class.getDeclaredField(name);
        // setAccessible allows reading the fields even if they are private. A renamed field throws
        // NoSuchFieldException.
        field.setAccessible(true);
        return field;
    }

    static String field(Rundgang rundgang, String name) throws Exception {
        // A field that is still null would make awaitDownloads throw NullPointerException, so the
        // app must start these fields as strings.
        return (String) download(name).get(rundgang);
    }

    static void clearDownloads(Rundgang rundgang) throws Exception {
        // Empty strings are used rather than null, because awaitDownloads checks isEmpty.
        download("strRoute").set(rundgang, "");
        download("strPins").set(rundgang, "");
    }

    /** The downloads run on a background thread; their results arrive through the main looper. */
    static void awaitDownloads(Rundgang rundgang) throws Exception {
        // The loop ends silently after ten seconds without failing, so a download that never
        // arrives only shows up in the caller's later assertions.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (field(rundgang, "strRoute").isEmpty() || field(rundgang, "strPins").isEmpty())) {
            // The sleep gives the background thread time to post its result, and idle then runs
            // what it posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Rundgang launch() throws Exception {
        Rundgang rundgang = Robolectric.buildActivity(Rundgang.class).setup().get();
        awaitDownloads(rundgang);
        return rundgang;
    }

    /** The intent that the start screen's map button sends, once the map button is free. */
    static Intent mapIntent() throws Exception {
        Rundgang rundgang = launch();
        // 3500 ms covers the first-run block on the map button; a click before then would start
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        rundgang.findViewById(R.id.btnMap).performClick();
        // Taking the intent off the queue means later getNextStartedActivity calls on this
        // activity see only newer starts.
        return shadowOf(rundgang).getNextStartedActivity();
    }

    static Map startMap() throws Exception {
        return Robolectric.buildActivity(Map.class, mapIntent()).setup().get();
    }
}
