package com.veldadex.pidecita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import net.oblazo.pushsdk.api.OblazoAPIClient;
import net.oblazo.pushsdk.api.request.RemoteConfigurationRequest;
import net.oblazo.pushsdk.service.LocationService;
import net.oblazo.pushsdk.service.OblazoService;
import net.oblazo.pushsdk.utils.PreferenceUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import pushapi.PushApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundTest.Places.class)
public class BackgroundTest {

    /**
     * The platform's geocoder, knowing one place for every point.
     */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLocality("Madrid");
            address.setPostalCode("28013");
            address.setCountryName("España");
            return Collections.singletonList(address);
        }
    }

    Device device = new Device();
    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    PushApiServer api;

    @Before
    public void setUp() throws Exception {
        api = OblazoPluginTest.init(device, ",\"useExternalApps\":\"true\"");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    JSONObject sent() {
        return api.device(OblazoPluginTest.TOKEN, PreferenceUtils.getDeviceID(app));
    }

    /**
     * Lets the other threads work while the clock stands still, for 10 seconds at most.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    void simulateFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cycleConfiguresSendsOnceReportsAppsAndChecksDisabled() throws Exception {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(app.getPackageManager()).installPackage(maps);
        device.answer(device.exec("OblazoPlugin", "disableDevice", "[]"));

        assertEquals("S OK", device.answer(device.exec("OblazoPlugin", "initStats", "[]")));
        assertEquals(15 * 60 * 1000L, PreferenceUtils.getTimeToAlarm(app));
        assertEquals("15", new OblazoAPIClient(app).getRemoteConfiguration(new RemoteConfigurationRequest(OblazoPluginTest.TOKEN)).getUpdateFrequency());
        assertEquals(1, sent().getInt("sent"));
        assertTrue(device.await(() -> sent().has("applications")));
        assertEquals("[\"ext-1\"]", sent().getJSONArray("applications").toString());
        assertTrue(device.await(() -> PreferenceUtils.getDeviceIsDisabled(app)));

        // The next cycle, when the alarm goes off, finds nothing changed and sends nothing.
        long next = alarms.peekNextScheduledAlarm().triggerAtTime;
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        device.run();
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > next);
        for (int i = 0; i < 10; i++) {
            device.run();
        }
        assertEquals(1, sent().getInt("sent"));
    }

    @Test
    public void locationFixIsSentWithItsAddress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("S OK", device.answer(device.exec("OblazoPlugin", "initStats", "[]")));

        // The configuration started LocationService, which asks the platform for fixes.
        LocationManager platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(device.await(() -> !shadowOf(platform).getLocationUpdateListeners().isEmpty()));
        simulateFix(40.4168, -3.7038);
        assertEquals(40.4168, PreferenceUtils.getNewLatitude(app), 0);

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertTrue(device.await(() -> sent().optInt("sent") == 2));
        JSONObject data = sent().getJSONObject("data");
        assertEquals(Arrays.asList("40.4168", "-3.7038", "Madrid", "28013", "España"), Arrays.asList(data.getString("latitude"),
                data.getString("longitude"), data.getString("city"), data.getString("postalcode"), data.getString("country")));
    }

    @Test
    public void locationWithoutPermissionIsResetAndRescheduled() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.startService(new Intent(app, LocationService.class));
        LocationManager platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(device.await(() -> !shadowOf(platform).getLocationUpdateListeners().isEmpty()));
        simulateFix(41.3874, 2.1686);
        assertEquals(2.1686, PreferenceUtils.getNewLongitude(app), 0);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.startService(new Intent(app, LocationService.class));
        device.run();
        assertEquals(Arrays.asList(0.0, 0.0), Arrays.asList(PreferenceUtils.getNewLatitude(app), PreferenceUtils.getNewLongitude(app)));
        ShadowAlarmManager.ScheduledAlarm again = alarms.peekNextScheduledAlarm();
        assertEquals(LocationService.class.getName(), shadowOf(again.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(20000, again.triggerAtTime - System.currentTimeMillis(), 500);
    }

    @Test
    public void failedSendRetriesWithDoublingDelay() throws Exception {
        // Nothing has registered with GCM, so there is no push id to send.
        app.startService(new Intent(app, OblazoService.class));
        device.run();
        assertTrue(waitFor(() -> PreferenceUtils.getTimestampDeviceDataFail(app) == 6000));
        assertEquals(3000, alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 500);

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        device.run();
        assertEquals(6000, alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 500);
        assertEquals(12000, PreferenceUtils.getTimestampDeviceDataFail(app));
    }

    @Test
    public void bootStartsServicesAndSetsTheAlarm() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("S OK", device.answer(device.exec("OblazoPlugin", "initStats", "[]")));
        device.run();
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(LocationService.class.getName(), OblazoService.class.getName()),
                shadowOf(app).getAllStartedServices().stream().map(intent -> intent.getComponent().getClassName()).collect(Collectors.toList()));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(OblazoService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(15 * 60 * 1000L, alarm.triggerAtTime - System.currentTimeMillis(), 500);
    }
}
