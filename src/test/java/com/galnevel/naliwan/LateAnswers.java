package com.galnevel.naliwan;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Keeps the server answers that a test left out of the test after it: before each test sets up its
 * application, waits (up to 10 s) until no OkHttp call is out, then drops what the calls posted to
 * the loopers. Without it, a late answer runs the old screen's handler in the next test (a late
 * login's toast, say). Registered in META-INF/services.
 */
public class LateAnswers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && callsOut()) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        ShadowPausedLooper.resetLoopers();
    }

    /** OkHttp names the thread of a running call after its URL. */
    private static boolean callsOut() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }
}
