package com.ralmebex.kdahdoctors;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** "Start the app under Robolectric" outside surefire: runs LaunchApp with JUnitCore. */
public class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println("[app] FAILED: " + f.getTrace());
        }
        System.out.println("[app] " + (result.wasSuccessful() ? "OK" : "FAILED") + " in " + result.getRunTime() + " ms");
        // Robolectric's main thread and Android's worker threads are not daemon threads.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
