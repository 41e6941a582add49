package com.zalvozo.nsdmaweather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stand-in server and letting network threads post back to the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A fixed-offset zone whose local hour is now the given hour. */
    public static TimeZone zoneAtHour(int hour) {
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
    }

    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Idles the main looper until done holds, for about 10 s at most; returns whether it holds. */
    public static boolean settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
