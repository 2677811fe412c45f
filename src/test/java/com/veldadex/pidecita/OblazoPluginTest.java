/*
 * Runs the OblazoPlugin actions through Device against PushApiServer, checking both the answer to
 * each call and the state it leaves at the API. init starts the server, launches the app and
 * creates the SDK pointed at the server's domain. PushTest reuses init and deviceId, which is why
 * they are static and take the Device. Each test gets a fresh server from setUp, and tearDown
 * stops it.
 */
package com.veldadex.pidecita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.oblazo.pushsdk.Oblazo;
import net.oblazo.pushsdk.listeners.IDL;
import net.oblazo.pushsdk.model.DataModel;
import net.oblazo.pushsdk.utils.PreferenceUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pushapi.PushApiServer;

@RunWith(RobolectricTestRunner.class)
public class OblazoPluginTest {

    /**
     * The appToken that init sends, and the key under which api.device finds this app's devices.
     */
    static final String TOKEN = "app-token-1";

    PushApiServer api;
    Device device = new Device();

    /**
     * The push API replacement, with the apps of stubs/pushapi/apps.json.
     */
    static PushApiServer api() throws Exception {
        return new PushApiServer(new String(Files.readAllBytes(Paths.get("stubs/pushapi/apps.json")), "UTF-8"));
    }

    /**
     * Starts the push API replacement and the app, and creates the SDK through init.
     */
    static PushApiServer init(Device device, String extraOptions) throws Exception {
        PushApiServer api = api();
        // Started before launch so that its domain can go into init's options.
        String domain = api.start();
        device.launch(null);
        // extraOptions is spliced inside the object after domain, so it must begin with a comma;
        // callers here pass "".
        assertEquals("S Creación correcta", device.answer(device.exec("OblazoPlugin", "init",
                "[{\"senderID\":\"1234\",\"appToken\":\"" + TOKEN + "\",\"domain\":\"" + domain + "\"" + extraOptions + "}]")));
        return api;
    }

    @Before
    public void setUp() throws Exception {
        api = init(device, "");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * The device id, as getDeviceId answers it.
     */
    static String deviceId(Device device) {
        // substring(2) drops "S "; on an error answer it would return the message instead, and a
        // missing answer throws.
        return device.answer(device.exec("OblazoPlugin", "getDeviceId", "[]")).substring(2);
    }

    @Test
    public void initWithoutAppTokenIsAnError() {
        String answer = device.answer(device.exec("OblazoPlugin", "init", "[{\"senderID\":\"1234\"}]"));
        assertTrue(answer, answer.startsWith("F Error inicializando librería"));
    }

    @Test
    public void initStoresBothButtonIcons() {
        // A second init on the same app, here without a domain, only to see where the button icons
        // end up.
        assertEquals("S Creación correcta", device.answer(device.exec("OblazoPlugin", "init", "[{\"senderID\":\"1234\",\"appToken\":\""
                + TOKEN + "\",\"drawableOK\":\"oblazo_ic_check\",\"drawableKO\":\"oblazo_ic_close\"}]")));
        // The drawable names are stored as resource ids, one for each button.
        assertEquals(Arrays.asList(R.drawable.oblazo_ic_check, R.drawable.oblazo_ic_close),
                Arrays.asList(PreferenceUtils.getIconButton1(device.activity), PreferenceUtils.getIconButton2(device.activity)));
    }

    @Test
    public void initStatsAnswersOnceDeviceDataReachedTheApi() throws Exception {
        // initStats answers only after the device data reached the API, so its state can be read
        // at once without await.
        assertEquals("S OK", device.answer(device.exec("OblazoPlugin", "initStats", "[]")));

        JSONObject data = api.device(TOKEN, deviceId(device)).getJSONObject("data");
        // pushid carries the push token that DataModel keeps on the device.
        assertEquals(new DataModel(device.activity).getpToken(), data.getString("pushid"));
        assertEquals("Android", data.getString("os_name"));
    }

    @Test
    public void fetchAllTagsAnswersTheAppsTags() {
        assertEquals("S [{\"id\":\"1\",\"name\":\"Noticias\",\"parent\":\"0\"},{\"id\":\"2\",\"name\":\"Deportes\",\"parent\":\"1\"},"
                + "{\"id\":\"3\",\"name\":\"Ofertas\",\"parent\":\"0\"}]", device.answer(device.exec("OblazoPlugin", "fetchAllTags", "[]")));
    }

    @Test
    public void subscriptionsChangeAtTheApi() {
        // Tag ids are accepted both as strings and as numbers.
        assertEquals("S OK", device.answer(device.exec("OblazoPlugin", "subscribe", "[\"1\",3]")));
        assertEquals("S [{\"id\":\"1\",\"name\":\"Noticias\",\"parent\":\"0\"},{\"id\":\"3\",\"name\":\"Ofertas\",\"parent\":\"0\"}]",
                device.answer(device.exec("OblazoPlugin", "fetchSubscribedTags", "[]")));

        assertEquals("S OK", device.answer(device.exec("OblazoPlugin", "unsubscribe", "[\"1\"]")));
        assertEquals("S [{\"id\":\"3\",\"name\":\"Ofertas\",\"parent\":\"0\"}]",
                device.answer(device.exec("OblazoPlugin", "fetchSubscribedTags", "[]")));

        // An id unknown to the API answers a bare "F Error".
        assertEquals("F Error", device.answer(device.exec("OblazoPlugin", "subscribe", "[\"99\"]")));
        // An empty array is refused before any request is sent.
        assertEquals("F Array de etiquetas no válido", device.answer(device.exec("OblazoPlugin", "subscribe", "[]")));
        assertEquals("F Array de etiquetas no válido", device.answer(device.exec("OblazoPlugin", "unsubscribe", "[]")));
    }

    @Test
    public void deviceStatusFollowsTheApisFlag() throws Exception {
        // 1 is enabled and 0 disabled; a change answers the state that the API accepted.
        assertEquals("S 1", device.answer(device.exec("OblazoPlugin", "enableDevice", "[]")));
        assertEquals("S 1", device.answer(device.exec("OblazoPlugin", "isDeviceEnabled", "[]")));
        assertEquals("S 0", device.answer(device.exec("OblazoPlugin", "disableDevice", "[]")));
        // Disabling twice answers 0 again.
        assertEquals("S 0", device.answer(device.exec("OblazoPlugin", "disableDevice", "[]")));
        // The API keeps the inverse flag: disabled is 1 while the plug-in answers 0.
        assertEquals(1, api.device(TOKEN, deviceId(device)).getInt("disabled"));
        assertEquals("S 0", device.answer(device.exec("OblazoPlugin", "isDeviceEnabled", "[]")));

        assertEquals("S 1", device.answer(device.exec("OblazoPlugin", "enableDevice", "[]")));
        assertEquals(0, api.device(TOKEN, deviceId(device)).getInt("disabled"));
        assertEquals("S 1", device.answer(device.exec("OblazoPlugin", "isDeviceEnabled", "[]")));
    }

    @Test
    public void getDeviceIdIsStable() {
        String first = deviceId(device);
        // The id is 36 characters long and the same on every call.
        assertEquals(36, first.length());
        assertEquals(first, deviceId(device));
    }

    @Test
    public void registerPermissionReachesTheApi() throws Exception {
        assertEquals("S OK", device.answer(device.exec("OblazoPlugin", "registerPermission", "[{\"permission\":\"LOCATION\",\"accepted\":true}]")));
        // A permission other than LOCATION is stored under PHONE, as the check below shows.
        assertEquals("S OK", device.answer(device.exec("OblazoPlugin", "registerPermission", "[{\"permission\":\"other\",\"accepted\":false}]")));

        // The upload continues after "S OK", so this waits until the device exists at the API and
        // holds both permissions.
        assertTrue(device.await(() -> api.device(TOKEN, deviceId(device)) != null
                && api.device(TOKEN, deviceId(device)).optJSONObject("permissions").length() == 2));
        JSONObject permissions = api.device(TOKEN, deviceId(device)).getJSONObject("permissions");
        assertEquals(Arrays.asList(true, false), Arrays.asList(permissions.getBoolean("LOCATION"), permissions.getBoolean("PHONE")));
    }

    @Test
    public void dataListenerGetsDeviceIdAndPushToken() {
        String[] got = new String[2];
        // Built directly instead of through the plug-in, to reach the data listener.
        Oblazo oblazo = new Oblazo(device.activity, "1234", TOKEN);
        oblazo.setDataListener(new IDL() {
            @Override
            public void onGetPToken(String token) {
                got[1] = token;
            }

            @Override
            public void onGetDeviceData(DataModel dataModel) {
            }

            @Override
            public void onGetDeviceID(String deviceID) {
                got[0] = deviceID;
            }
        });
        oblazo.initialize();

        // Waits only for the token; the device id is checked afterwards.
        assertTrue(device.await(() -> got[1] != null));
        assertEquals(oblazo.getDeviceID(), got[0]);
        // The first argument is the failure message, so this checks only that got[1] is not null.
        assertNotNull(new DataModel(device.activity).getpToken(), got[1]);
    }
}
