package me.welretor;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.ApiStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The API stand-in on the port api.properties names, and a wait that runs the main looper. */
public final class TestSupport {
    private static ApiStandIn api;
    public static File files;

    private TestSupport() {
    }

    public static synchronized ApiStandIn api() {
        if (api == null) {
            try {
                files = Files.createTempDirectory("standin").toFile();
                api = ApiStandIn.start(8089, files);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        api.clear();
        return api;
    }

    /** Runs the main looper, 10 ms of its clock at a time, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
