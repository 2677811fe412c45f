/*
 * Handles incoming push intents on the service's worker thread: it logs their extras and turns
 * them into a notification and a broadcast. onHandleIntent rebuilds the application context and a
 * NotificationManager for every intent, then checks for a "u" extra. When "u" is present, its
 * string becomes a PushModel; the model is shown as a notification unless it is silent, and it is
 * always broadcast under PUSH_OBLAZO. Any other payload is broadcast as the raw extras Bundle
 * under PUSH_OTHER. logBundle walks the extras and hands the "u" JSON to logJson, which recurses
 * through nested objects and arrays. Intents without extras are ignored.
 */
package net.oblazo.pushsdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import net.oblazo.pushsdk.broadcast.PushBroadcastReceiver;
import net.oblazo.pushsdk.managers.NotificationManager;
import net.oblazo.pushsdk.model.PushModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que gestiona la recepción de notificaciones.
 */
public class GCMIntentService extends IntentService {
    /**
     * Etiqueta de los logs.
     */
    private static final String logTag = GCMIntentService.class.getName();

    /**
     * Objeto que contiene la referencia al gestor de las notificaciones.
     */
    NotificationManager mNotificationManager;
    /**
     * Objeto con el contexto de la aplicación.
     */
    Context appContext;

    /**
     * Constructor.
     */
    public GCMIntentService() {
        // The tag is passed to IntentService as the name of its worker thread.
        super(logTag);
    }

    /**
     * Método que intercepta las notificaciones.
     *
     * @param intent Objeto a gestionar.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Both fields are reassigned on each intent, so nothing carries over from one push to the
        // next.
        appContext = this.getApplicationContext();
        mNotificationManager = new NotificationManager(this.appContext);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Logging runs before the payload is parsed, so every push with extras is logged,
            // whichever branch handles it.
            logBundle(extras);
            if (extras.containsKey("u")) {
                PushModel pushModel = new PushModel(extras.getString("u"));
                // Silent pushes skip only the visible notification; the broadcast below is still
                // sent.
                if (!pushModel.isSilent()) {
                    mNotificationManager.showNotification(pushModel);
                }
                Intent i = new Intent();
                i.setAction(PushBroadcastReceiver.PUSH_OBLAZO);
                i.putExtra(PushModel.PUSH_EXTRA, pushModel);
                appContext.sendBroadcast(i);
            } else {
                // Pushes without "u" are passed on unparsed, so receivers get the whole Bundle in
                // PUSH_EXTRA.
                Intent i = new Intent(PushBroadcastReceiver.PUSH_OTHER);
                i.putExtra(PushModel.PUSH_EXTRA, extras);
                appContext.sendBroadcast(i);
            }
        }
    }

    /**
     * Método que muestra como un log los extras.
     *
     * @param extras Objeto a mostrar.
     */
    private void logBundle(Bundle extras) {
        for (String key : extras.keySet()) {
            if (key.equals("u")) {
                String json = extras.getString("u");
                Log.d(logTag, "u: {");
                try {
                    // A malformed "u" string is caught below and only prints a stack trace, and
                    // the closing brace is still logged.
                    JSONObject jsonObject = new JSONObject(json);
                    logJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(logTag, "}");
            } else {
                // Values that are not String, Integer, Float or Boolean are logged through
                // toString.
                if (extras.get(key) instanceof String) {
                    Log.d(logTag, key + ": " + extras.getString(key));
                } else if (extras.get(key) instanceof Integer) {
                    Log.d(logTag, key + ": " + extras.getInt(key));
                } else if (extras.get(key) instanceof Float) {
                    Log.d(logTag, key + ": " + extras.getFloat(key));
                } else if (extras.get(key) instanceof Boolean) {
                    Log.d(logTag, key + ": " + extras.getBoolean(key));
                } else {
                    Log.d(logTag, key + ": " + extras.get(key).toString());
                }
            }
        }
    }

    /**
     * Método que muestra como un log el JSON a través de recursividad.
     *
     * @param jsonObject Objeto a mostrar.
     */
    private void logJson(JSONObject jsonObject) throws JSONException {
        @SuppressWarnings("unchecked")
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (jsonObject.get(key) instanceof JSONArray) {
                Log.d(logTag, "[");
                JSONArray jArr = jsonObject.getJSONArray(key);
                // Each element is read as a JSONObject, so an array of plain values throws
                // JSONException. That exception ends logging of the payload at the catch in
                // logBundle.
                for (int i = 0; i < jArr.length(); i++) {
                    logJson(jArr.getJSONObject(i));
                }
                Log.d(logTag, "]");
            } else if (jsonObject.get(key) instanceof JSONObject) {
                // Nested objects are bracketed by the key and a closing brace, then logged by
                // recursion.
                Log.d(logTag, key + ": {");
                logJson(jsonObject.getJSONObject(key));
                Log.d(logTag, "}");
            } else {
                if (jsonObject.get(key) instanceof String) {
                    Log.d(logTag, key + ": " + jsonObject.getString(key));
                } else if (jsonObject.get(key) instanceof Integer) {
                    // Numbers that are not Integer, such as Long or Double, fall through to
                    // toString.
                    Log.d(logTag, key + ": " + jsonObject.getInt(key));
                } else if (jsonObject.get(key) instanceof Boolean) {
                    Log.d(logTag, key + ": " + jsonObject.getBoolean(key));
                } else {
                    Log.d(logTag, key + ": " + jsonObject.get(key).toString());
                }
            }
        }
    }
}
