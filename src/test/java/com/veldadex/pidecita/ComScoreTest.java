/*
 * Drives the ComScore plug-in through Device's prompt bridge and checks two things for each call:
 * the "S"/"F" answer that comes back, and the calls recorded under the "comScore" log tag. Every
 * test starts from a freshly launched MainActivity. given() drains that log, so each list holds
 * only the calls made since the previous given(). This is why the tests call it right after init,
 * to throw away setup calls before checking the actions.
 */
package com.veldadex.pidecita;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ComScoreTest {

    /**
     * A one-element JSON array holding the three options init needs; with customerC2 alone init
     * answers "F Invalid parameters", as the first test shows.
     */
    static final String INIT = "[{\"customerC2\":\"c2\",\"publisherSecret\":\"secret\",\"appName\":\"pidecita\"}]";

    Device device = new Device();

    @Before
    public void setUp() {
        device.launch(null);
    }

    /**
     * What comScore was given since the last call, as the stand-in logs it.
     */
    List<String> given() {
        List<String> calls = ShadowLog.getLogsForTag("comScore").stream().map(item -> item.msg).collect(Collectors.toList());
        // Clearing the log here is what limits each list to the calls since the last given();
        // without it earlier calls would pile up.
        ShadowLog.reset();
        return calls;
    }

    @Test
    public void initSetsUpAndStartsOnce() {
        // The incomplete options are refused before anything reaches comScore, so the following
        // list is empty.
        assertEquals("F Invalid parameters", device.answer(device.exec("ComScore", "init", "[{\"customerC2\":\"c2\"}]")));
        assertEquals(List.of(), given());

        assertEquals("S OK", device.answer(device.exec("ComScore", "init", INIT)));
        assertEquals(List.of("setAppContext com.veldadex.pidecita", "setCustomerC2 c2", "setPublisherSecret secret", "setAppName pidecita",
                "setLabels {ns_site=pidecita, voc_site=pidecita}", "setAutoStartEnabled false", "onEnterForeground", "start"), given());

        // A second init sets the options again but skips setAppContext, onEnterForeground and
        // start, so the session is started only once.
        assertEquals("S OK", device.answer(device.exec("ComScore", "init", INIT)));
        assertEquals(List.of("setCustomerC2 c2", "setPublisherSecret secret", "setAppName pidecita",
                "setLabels {ns_site=pidecita, voc_site=pidecita}", "setAutoStartEnabled false"), given());
    }

    @Test
    public void actionsNeedInitThenReachComScore() {
        assertEquals("F comScore need to be initialized before use it", device.answer(device.exec("ComScore", "trackView", "[{}]")));
        device.answer(device.exec("ComScore", "init", INIT));
        // Drops init's calls so the list below holds only the actions' calls.
        given();

        assertEquals("S OK", device.answer(device.exec("ComScore", "trackView", "[{\"name\":\"home\",\"n\":1}]")));
        assertEquals("S OK", device.answer(device.exec("ComScore", "trackEvent", "[{\"event\":\"tap\"}]")));
        assertEquals("S OK", device.answer(device.exec("ComScore", "setPersistentLabels", "[{\"user\":\"u1\"}]")));
        assertEquals("S OK", device.answer(device.exec("ComScore", "exitForeground", "[]")));
        assertEquals("S OK", device.answer(device.exec("ComScore", "enterForeground", "[]")));
        // trackEvent's payload is logged under hidden, and setPersistentLabels reaches comScore as
        // setLabels.
        assertEquals(List.of("view {n=1, name=home}", "hidden {event=tap}", "setLabels {user=u1}", "onExitForeground", "onEnterForeground"), given());

        assertEquals("F Invalid action", device.answer(device.exec("ComScore", "other", "[]")));
        // trackView with an empty array has no object at index 0, so it fails with its own message
        // rather than "Invalid action".
        assertEquals("F Invalid JSON for trackView.", device.answer(device.exec("ComScore", "trackView", "[]")));
    }

    @Test
    public void pauseAndResumeReachComScore() {
        device.answer(device.exec("ComScore", "init", INIT));
        given();

        // Activity lifecycle changes, not plug-in calls, produce these foreground changes.
        device.controller.pause();
        device.controller.resume();
        assertEquals(List.of("onExitForeground", "onEnterForeground"), given());
    }
}
