/*
 * The start (not part of the app): runs LaunchApp under Robolectric through JUnitCore, handing
 * it the command line (an activity of the manifest with key=value extras, then a user's actions),
 * then exits.
 */
package com.fg114.main;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class AppMain {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.setProperty(LaunchApp.ARGS_PROPERTY, String.join("\u0001", args));
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        // Robolectric's main thread is not a daemon: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
