package com.belnonia.vandelivery;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backendstub.BackendServer;

/**
 * Starts the backend stand-in on port 8085 (or the first argument) and brings up the launcher
 * activity under Robolectric, which prints the texts on screen and writes target/screens/start.png.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : BackendServer.DEFAULT_PORT,
                "stubs/seed.json");
        backend.start();
        System.setProperty("vandelivery.server.url", backend.url());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("Backend stand-in: " + backend.url());
        Result result = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        // Robolectric leaves a non-daemon main thread running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
