/*
 * Runs the app inside Robolectric and speaks to its Cordova plug-ins the way the page would.
 * launch stores the bridge secret that every later prompt must carry, so it has to come before
 * exec, answer or await. exec sends one call, and collect files any results in the reply under
 * their callback ids. answer repeats run() and gap_poll until its id has a result. run is one step
 * of the system: it advances the main looper, fires due alarms and delivers requested service
 * starts.
 */
package com.veldadex.pidecita;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Plays the parts around the app: Android, which starts the services that were asked for, fires
 * alarms and runs the main thread, and the web layer, which talks to the plug-ins through
 * Cordova's prompt bridge as cordova.js does.
 */
class Device {

    /**
     * Keyed by class name, so that a later intent to a service still running reaches the same
     * instance instead of a new one.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Callback id to "S text" or "F text"; collect writes it and answer reads it.
     */
    private final Map<String, String> answers = new HashMap<>();
    private int startId;
    /**
     * One counter for all services, so ids never clash: ComScore then OblazoPlugin give
     * "ComScore1", "OblazoPlugin2".
     */
    private int callbackId;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;
    /**
     * The reply to gap_init, as a decimal string; exec parses it and gap_poll sends it as it is.
     */
    private String secret;

    /**
     * Starts MainActivity as the launcher does, or with the given intent, and opens the bridge.
     */
    void launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The Cordova WebView is the first child of the content view; its chrome client receives
        // the prompts.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        secret = prompt("", "gap_init:0");
    }

    /**
     * cordova.exec(ok, fail, service, action, args): returns the callback id.
     */
    String exec(String service, String action, String args) {
        String id = service + (++callbackId);
        // The prompt's message is the JSON argument array, and its default value is "gap:" plus
        // [secret, service, action, callbackId]. Results a plug-in sends at once come back in the
        // reply and are collected here.
        collect(prompt(args, "gap:" + new JSONArray().put(Integer.parseInt(secret)).put(service).put(action).put(id)));
        return id;
    }

    /**
     * The answer to a call, "S text" for success or "F text" for an error, once it came; null if
     * none came in 20 seconds.
     */
    String answer(String id) {
        // Each round runs the device once and then polls for results that plug-ins queued from
        // other threads.
        for (int i = 0; i < 400 && !answers.containsKey(id); i++) {
            run();
            collect(prompt("0", "gap_poll:" + secret));
        }
        // Null when no result arrived for this id within the rounds.
        return answers.get(id);
    }

    /**
     * Lets the device run until the condition holds, for 20 seconds at most.
     */
    boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            // Checked before the first step, so a condition that already holds returns true
            // without advancing anything.
            if (condition.getAsBoolean()) {
                return true;
            }
            run();
        }
        return false;
    }

    /**
     * One step: the main thread runs what is due in the next 100 ms, alarms due by the wall clock go
     * off, each service asked for is started, and the other threads get time to work.
     */
    void run() {
        // Idling for a span also runs messages posted with delays that fall within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Compared with the real clock, so an alarm set ahead fires in a later step, once
            // enough sleeps have passed.
            if (alarm.triggerAtTime <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
        Intent intent;
        // Drains the queue until empty, so starts requested by services started in this same loop
        // are delivered too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            // A service that is still running gets the intent, as Android does; else a new one starts.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                try {
                    // An unknown class name fails the test instead of dropping the intent.
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
            }
            // Start ids increase across all services, so no two deliveries share one.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        try {
            // Looper idling does not run other threads; this real pause gives them time to finish,
            // for example network calls.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String prompt(String message, String defaultValue) {
        String[] result = new String[1];
        // The chrome client is called directly, as the prompt in cordova.js reaches it. The
        // receiver copies the confirmed string into result[0], so null comes back if the client
        // does not confirm before returning.
        webView.getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/index.html", message, defaultValue,
                new JsPromptResult(r -> result[0] = ((JsPromptResult) r).getStringResult()));
        return result[0];
    }

    /**
     * Reads the bridge's messages, each "<length> <message>"; a plug-in result is
     * "S01 <callbackId> s<text>" (F for an error, n before a number, JSON as it is).
     */
    private void collect(String messages) {
        int i = 0;
        // A '*' ends the queue; null or an empty reply means nothing was waiting.
        while (messages != null && i < messages.length() && messages.charAt(i) != '*') {
            int space = messages.indexOf(' ', i);
            // Example: in "17 S01 ComScore1 sOK" the space is at 2, so end = 2 + 1 + 17 = 20 and
            // the message is "S01 ComScore1 sOK".
            int end = space + 1 + Integer.parseInt(messages.substring(i, space));
            // The limit of 3 keeps spaces inside the result text, such as "F Invalid action".
            String[] parts = messages.substring(space + 1, end).split(" ", 3);
            i = end;
            // Messages of another form are skipped, but i has already moved past them.
            if (parts.length == 3 && (parts[0].startsWith("S") || parts[0].startsWith("F"))) {
                // "sOK" becomes "OK" and "n1" becomes "1"; JSON begins with [ or { and is kept
                // whole.
                String text = parts[2].startsWith("s") || parts[2].startsWith("n") ? parts[2].substring(1) : parts[2];
                answers.put(parts[1], parts[0].charAt(0) + " " + text);
            }
        }
    }
}
