package com.veldadex.pidecita;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsAndAnswersThroughTheBridge() {
        Device device = new Device();
        device.launch(null);

        assertEquals("S oblazo", device.answer(device.exec("OblazoPlugin", "echo", "[]")));
        assertEquals("F Invalid action: nothing", device.answer(device.exec("OblazoPlugin", "nothing", "[]")));
    }
}
