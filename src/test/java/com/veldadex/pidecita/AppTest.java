package com.veldadex.pidecita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static String read(AssetManager assets, String path) throws Exception {
        try (InputStream in = assets.open(path)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void startsAndAnswersThroughTheBridge() throws Exception {
        Device device = new Device();
        device.launch(null);

        // The launch page is in the app's own assets and loads the cordova.js that sits beside it.
        String page = shadowOf(device.webView).getLastLoadedUrl().replace("file:///android_asset/", "");
        assertTrue(read(device.activity.getAssets(), page).contains("<script type=\"text/javascript\" src=\"cordova.js\"></script>"));
        assertTrue(read(device.activity.getAssets(), "www/cordova.js").contains("PLATFORM_VERSION_BUILD_LABEL = '8.1.0'"));

        assertEquals("S oblazo", device.answer(device.exec("OblazoPlugin", "echo", "[]")));
        assertEquals("F Invalid action: nothing", device.answer(device.exec("OblazoPlugin", "nothing", "[]")));
    }
}
