/*
 * Starts the loopback push API replacement, launches the app through Device, and prints the URL
 * the WebView loaded and the bundled web assets. It then calls the OblazoPlugin actions echo,
 * init, initStats, getDeviceId and fetchAllTags in that order and prints each answer. The server
 * has to be running before init, which is handed its base URL as the domain, and it is stopped
 * only after the last call.
 */
package com.veldadex.pidecita;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pushapi.PushApiServer;

/**
 * The start: MainActivity under Robolectric, with the push API replacement on loopback, called as
 * the web layer calls it. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PushApiServer api = OblazoPluginTest.api();
        // start binds a free port on each run, so the domain passed to init below is read from
        // here rather than fixed.
        String domain = api.start();
        System.out.println("push API replacement listening at " + domain);

        Device device = new Device();
        device.launch(null);
        System.out.println("MainActivity started, loaded " + shadowOf(device.webView).getLastLoadedUrl());
        System.out.println("assets/www holds " + String.join(", ", device.activity.getAssets().list("www")) + "; index.html:");
        System.out.println(AppTest.read(device.activity.getAssets(), "www/index.html"));
        System.out.println("echo -> " + device.answer(device.exec("OblazoPlugin", "echo", "[]")));
        System.out.println("init -> " + device.answer(device.exec("OblazoPlugin", "init",
                "[{\"senderID\":\"1234\",\"appToken\":\"app-token-1\",\"domain\":\"" + domain + "\"}]")));
        System.out.println("initStats -> " + device.answer(device.exec("OblazoPlugin", "initStats", "[]")));
        System.out.println("getDeviceId -> " + device.answer(device.exec("OblazoPlugin", "getDeviceId", "[]")));
        System.out.println("fetchAllTags -> " + device.answer(device.exec("OblazoPlugin", "fetchAllTags", "[]")));
        api.stop();
    }
}
