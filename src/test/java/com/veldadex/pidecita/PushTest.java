/*
 * Sends GCM messages to the app as ordered broadcasts and follows each push to its effects:
 * notifications in NotificationManager, started activities, statuses posted to PushApiServer, and
 * callbacks to a PushBroadcastReceiver. That receiver, registered in setUp, collects SDK pushes in
 * pushes and any other messages in others. setUp also runs the plug-in's init and starts a
 * loopback HTTP server for the images that pushes refer to; tearDown cancels notifications and
 * stops both servers. The helpers wait through Device.await, because each effect shows only after
 * Device.run has stepped the looper, started the services and let background work finish.
 */
package com.veldadex.pidecita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import net.oblazo.pushsdk.Oblazo;
import net.oblazo.pushsdk.R;
import net.oblazo.pushsdk.broadcast.PushBroadcastReceiver;
import net.oblazo.pushsdk.model.PushModel;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatusBarManager;

import pushapi.PushApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.CheckedStatusBar.class)
public class PushTest {

    /**
     * The status bar as the platform has it: only an app that requests EXPAND_STATUS_BAR may collapse it.
     */
    @Implements(StatusBarManager.class)
    public static class CheckedStatusBar extends ShadowStatusBarManager {
        /**
         * Decided by the package manager at call time, so a test can take the permission away by
         * emptying requestedPermissions, as tapOpensWhereTheStatusBarCannotCollapse does.
         */
        @Implementation
        protected void collapsePanels() {
            Application app = RuntimeEnvironment.getApplication();
            if (app.getPackageManager().checkPermission("android.permission.EXPAND_STATUS_BAR", app.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Not allowed to collapse the status bar");
            }
        }
    }

    Device device = new Device();
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Filled by the receiver as broadcasts arrive; await conditions poll these lists.
     */
    List<PushModel> pushes = new ArrayList<>();
    List<Bundle> others = new ArrayList<>();
    PushApiServer api;
    HttpServer images;
    String imagesUrl;

    @Before
    public void setUp() throws Exception {
        api = OblazoPluginTest.init(device, "");
        app.registerReceiver(new PushBroadcastReceiver() {
            @Override
            public void onOblazoPushReceived(PushModel push) {
                pushes.add(push);
            }

            @Override
            public void onOtherPushReceived(Bundle extras) {
                others.add(extras);
            }
        }, new PushBroadcastReceiver.Filters());
        // The images that pushes name, served from loopback.
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            // The request path maps straight onto a file, e.g. "/anim.gif" to
            // src/test/resources/images/anim.gif.
            byte[] bytes = Files.readAllBytes(Paths.get("src/test/resources/images" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        images.start();
        imagesUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + images.getAddress().getPort();
    }

    @After
    public void tearDown() {
        notifications.cancelAll();
        api.stop();
        images.stop(0);
    }

    /**
     * A GCM message as Play services broadcasts it.
     */
    void receive(String from, String push) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("from", from);
        if (push != null) {
            // The push JSON goes into the "u" extra wrapped as {"push": ...}; with null only
            // "from" is sent.
            intent.putExtra("u", "{\"push\":" + push + "}");
        }
        app.sendOrderedBroadcast(intent, null);
    }

    boolean received(int id) {
        // Returns false instead of failing when the push never reaches the receiver.
        return device.await(() -> pushes.stream().anyMatch(push -> push.getId() == id));
    }

    Notification shown(int id) {
        // The await result is ignored; a notification that never appears gives null, and the
        // caller's assertion then fails.
        device.await(() -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    /**
     * The push statuses that reached the API, as "messageId:status:clicked".
     */
    List<String> statuses() {
        List<String> list = new ArrayList<>();
        JSONObject state = api.device(OblazoPluginTest.TOKEN, OblazoPluginTest.deviceId(device));
        // Before the device exists at the API, the list is empty rather than null.
        JSONArray statuses = state == null ? new JSONArray() : state.optJSONArray("statuses");
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject status = statuses.optJSONObject(i);
            // E.g. "71:13:1" is message 71, status 13, clicked 1; an empty clicked gives "42:11:".
            list.add(status.optString("message_id") + ":" + status.optString("push_status") + ":" + status.optString("clicked"));
        }
        return list;
    }

    /**
     * The custom layout as the notification shows it.
     */
    FrameLayout expanded(Notification notification) {
        FrameLayout parent = new FrameLayout(app);
        // Inflates the RemoteViews into a real parent so that views can be found by id; a
        // notification without bigContentView throws here.
        parent.addView(notification.bigContentView.apply(app, parent));
        return parent;
    }

    /**
     * The image the expanded notification shows; null while the GIF animation is changing it.
     */
    Bitmap imageOf(int id) {
        try {
            ImageView image = expanded(shadowOf(notifications).getNotification(id)).findViewById(R.id.image);
            return ((BitmapDrawable) image.getDrawable()).getBitmap();
        } catch (ConcurrentModificationException e) {
            return null;
        }
    }

    @Test
    public void gcmMessagesAreShownReportedAndBroadcast() {
        receive("1234", "{\"id\":42,\"type\":11,\"title\":\"Hola\",\"body\":\"Cuerpo\",\"data\":\"https://example.com/a\","
                + "\"text\":\"Sí\",\"url1\":\"https://example.com/si\",\"button\":\"No\",\"url2\":\"https://example.com/no\"}");
        Notification interactive = shown(42);
        assertEquals("Hola", interactive.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cuerpo", interactive.extras.getString(Notification.EXTRA_TEXT));
        // Masked so that only the auto-cancel bit is compared, whatever other flags are set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, interactive.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals("Sí", interactive.actions[0].title);
        assertEquals("No", interactive.actions[1].title);
        // A status with empty clicked reaches the API, and the push is also passed to the
        // receiver.
        assertTrue(device.await(() -> statuses().contains("42:11:")));
        assertTrue(received(42));

        receive("1234", "{\"id\":43,\"type\":8,\"buttonIcon\":1,\"title\":\"Llámanos\",\"body\":\"Hoy\",\"data\":\"600100200\",\"text\":\"Llamar\"}");
        // The action title joins text and data with a space.
        assertEquals("Llamar 600100200", shown(43).actions[0].title);

        receive("1234", "{\"id\":44,\"type\":9,\"body\":\"Nada\",\"silent\":true}");
        assertTrue(received(44));
        // A silent push reaches the receiver but posts no notification.
        assertNull(shadowOf(notifications).getNotification(44));

        // Without a "u" extra this is not an SDK push, so its extras go to onOtherPushReceived
        // unchanged.
        Intent other = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234").putExtra("k", "v");
        app.sendOrderedBroadcast(other, null);
        assertTrue(device.await(() -> others.size() == 1));
        assertEquals("v", others.get(0).getString("k"));

        // Another sender id: once the looper is idle, no service start has been queued, so the
        // push goes no further.
        receive("999", "{\"id\":45,\"type\":9,\"body\":\"Ajeno\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void typeZeroPushesAreShownForThisAppOnly() {
        // app_token equals TOKEN, so this push is for this app.
        receive("1234", "{\"id\":50,\"type\":0,\"app_token\":\"app-token-1\",\"title\":\"T0\",\"body\":\"B0\"}");
        assertEquals("T0", shown(50).extras.getString(Notification.EXTRA_TITLE));
        // Without an image, no expanded layout is set.
        assertNull(shown(50).bigContentView);

        receive("1234", "{\"id\":51,\"type\":0,\"app_token\":\"app-token-1\",\"title\":\"T1\",\"body\":\"B1\",\"image\":\"" + imagesUrl + "/image.png\"}");
        FrameLayout layout = expanded(shown(51));
        assertEquals("T1", ((TextView) layout.findViewById(R.id.title)).getText().toString());
        // The fixture image is 8 pixels wide, so this shows it was downloaded from imagesUrl and
        // decoded.
        assertEquals(8, imageOf(51).getWidth());

        // A foreign app_token: still passed to the receiver, but never shown.
        receive("1234", "{\"id\":52,\"type\":0,\"app_token\":\"other\",\"body\":\"B2\"}");
        assertTrue(received(52));
        assertNull(shadowOf(notifications).getNotification(52));
    }

    @Test
    public void gifPushAnimatesWhileOnTop() {
        receive("1234", "{\"id\":60,\"type\":8,\"buttonIcon\":5,\"title\":\"Gif\",\"body\":\"Anim\",\"data\":\"https://example.com/v\","
                + "\"text\":\"Ver\",\"image\":\"" + imagesUrl + "/image.png\",\"gif_url\":\"" + imagesUrl + "/anim.gif\"}");
        // The button text goes into the custom layout's text_button1.
        assertEquals("Ver", ((TextView) expanded(shown(60)).findViewById(R.id.text_button1)).getText().toString());
        // Frame 1 shows yellow at (4,0), frame 0 red; GifService puts them up in turn.
        assertTrue(device.await(() -> imageOf(60) != null && imageOf(60).getPixel(4, 0) == 0xFFFFFF00));
        // Red after yellow shows the frames keep changing rather than stopping on one.
        assertTrue(device.await(() -> imageOf(60) != null && imageOf(60).getPixel(4, 0) == 0xFFFF0000));
    }

    @Test
    public void notificationActionsRunThroughNotificationService() throws Exception {
        receive("1234", "{\"id\":70,\"type\":4,\"title\":\"Oferta\",\"body\":\"Mira\",\"data\":\"https://example.com/oferta\"}");
        // Tapping sends status 13, opens data as the started activity's URI and removes the
        // notification.
        shown(70).contentIntent.send();
        assertTrue(device.await(() -> statuses().contains("70:13:")));
        assertEquals(Uri.parse("https://example.com/oferta"), shadowOf(app).getNextStartedActivity().getData());
        assertNull(shadowOf(notifications).getNotification(70));

        receive("1234", "{\"id\":71,\"type\":12,\"title\":\"Grupo\",\"body\":\"¿Te interesa?\",\"data\":\"2\","
                + "\"text\":\"Sí\",\"url1\":\"https://example.com/si\",\"button\":\"No\",\"url2\":\"https://example.com/no\"}");
        // The first action reports clicked 1, opens url1 and subscribes to the tag in data, here
        // "2".
        shown(71).actions[0].actionIntent.send();
        assertTrue(device.await(() -> statuses().contains("71:13:1")));
        assertEquals(Uri.parse("https://example.com/si"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals("[\"2\"]", api.device(OblazoPluginTest.TOKEN, OblazoPluginTest.deviceId(device))
                .getJSONArray("tags").toString());

        receive("1234", "{\"id\":72,\"type\":4,\"body\":\"Fuera\",\"data\":\"https://example.com/fuera\"}");
        // Dismissing reports status 12 and opens nothing.
        shown(72).deleteIntent.send();
        assertTrue(device.await(() -> statuses().contains("72:12:")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherTypesAndNumbersInTextAreShown() throws Exception {
        // id and type given as strings, plus a message_id; tapping this type starts MainActivity.
        receive("1234", "{\"message_id\":\"9876543210\",\"id\":\"46\",\"type\":\"7\",\"body\":\"Otro tipo\"}");
        shown(46).contentIntent.send();
        assertTrue(device.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // buttonIcon 0 and no title still produce a notification.
        receive("1234", "{\"id\":47,\"type\":8,\"buttonIcon\":0,\"body\":\"Imagen\"}");
        assertNotNull(shown(47));
    }

    @Test
    public void tapOpensWhereTheStatusBarCannotCollapse() throws Exception {
        // With no requested permissions, CheckedStatusBar refuses to collapse, yet the tap must
        // still open the URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
        receive("1234", "{\"id\":73,\"type\":4,\"body\":\"Mira\",\"data\":\"https://example.com/b\"}");
        shown(73).contentIntent.send();
        assertTrue(device.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(Uri.parse("https://example.com/b"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void openAppPushReachesGetUri() throws Exception {
        // Before any push is opened, getUri answers this error.
        assertEquals("F ERROR: Not Push defined.", device.answer(device.exec("OblazoPlugin", "getUri", "[]")));

        receive("1234", "{\"id\":80,\"type\":9,\"body\":\"Abre\",\"data\":\"seccion=ofertas\"}");
        shown(80).contentIntent.send();
        assertTrue(device.await(() -> statuses().contains("80:13:")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Relaunching with the intent the tap started lets getUri read the push's data.
        device.launch(started);
        assertEquals("S seccion=ofertas", device.answer(device.exec("OblazoPlugin", "getUri", "[]")));
    }

    @Test
    public void localNotificationAndDialog() throws Exception {
        Oblazo.createLocalNotification(app, "Local", "Cuerpo local", null, "OpenURL", "https://example.com/local");
        assertTrue(device.await(() -> notifications.getActiveNotifications().length == 1));
        Notification local = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("Local", local.extras.getString(Notification.EXTRA_TITLE));
        local.contentIntent.send();
        assertTrue(device.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(Uri.parse("https://example.com/local"), shadowOf(app).getNextStartedActivity().getData());
        // A local notification reports nothing to the API.
        assertEquals(new ArrayList<String>(), statuses());

        int[] clicked = {0};
        Oblazo.createDialog(device.activity, "Título", "Mensaje", "Aceptar", (dialog, which) -> clicked[0] = which, "Cancelar", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mensaje", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancelar", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click listener runs only once the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }
}
