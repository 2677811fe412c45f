package net.oblazo.phonegap;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;

import net.oblazo.pushsdk.Oblazo;
import net.oblazo.pushsdk.listeners.AbstractDataListener;
import net.oblazo.pushsdk.listeners.DeviceStatusListener;
import net.oblazo.pushsdk.listeners.IDataListener;
import net.oblazo.pushsdk.listeners.ReadyListener;
import net.oblazo.pushsdk.listeners.TagsListener;
import net.oblazo.pushsdk.model.DataModel;
import net.oblazo.pushsdk.model.PermissionEnum;
import net.oblazo.pushsdk.model.PushModel;
import net.oblazo.pushsdk.model.TagModel;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that exposes the oblazo push library to JavaScript.
 */
public class OblazoPlugin extends CordovaPlugin {

    /**
     * Fallback value for the optional "domain" option.
     */
    private static final String DEF_OBLAZO_DOMAIN = "https://apinotificaciones.oblazo.net";
    private static final String OP_INIT = "init";
    private static final String OP_GET_URI = "getUri";
    private static final String OP_FETCH_ALL_TAGS = "fetchAllTags";
    private static final String OP_FETCH_SUBSCRIBED_TAGS = "fetchSubscribedTags";
    private static final String OP_SUBSCRIBE = "subscribe";
    private static final String OP_UNSUBSCRIBE = "unsubscribe";
    private static final String OP_INIT_STATS = "initStats";
    private static final String OP_GET_STATUS = "isDeviceEnabled";
    private static final String OP_ENABLE = "enableDevice";
    private static final String OP_DISABLE = "disableDevice";
    private static final String OP_GET_DEVICEID = "getDeviceId";
    private static final String OP_REGISTER_PERMISSION = "registerPermission";
    public static final String GET_DEVICEID_RESPONSE = "getdeviceidresponse";


    /**
     * Static, so the map and library instance are shared by all plugin instances. A later init
     * replaces both.
     */
    private static SimpleArrayMap<String, CallbackContext> asyncContext;
    /**
     * Assigned only by initOblazo. Every action except echo, init and getUri dereferences it,
     * so init must run first.
     */
    private static Oblazo libOblazo;
    private static int staticMinutes = 20;

    //region Overrides

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) {

        // Stays false only for unknown actions and for operations that fail synchronously. In
        // every case the callback has already been answered.
        boolean ret = false;

        if (action.equals("echo")) {
            // The echoed text is fixed and non-empty, so echo always answers with success here.
            String message = "oblazo";
            echo(message, callbackContext);
            ret = true;
        } else if (action.equals(OP_INIT)) {
            ret = initOblazo(args, callbackContext);
        } else if (action.equals(OP_GET_URI)) {
            ret = getPush(callbackContext);
        } else if (action.equals(OP_INIT_STATS)) {
            ret = initStats(callbackContext);
        } else if (action.equals(OP_FETCH_ALL_TAGS)) {
            ret = fetchAllTags(callbackContext);
        } else if (action.equals(OP_FETCH_SUBSCRIBED_TAGS)) {
            ret = fetchSubscribedTags(callbackContext);
        } else if (action.equals(OP_SUBSCRIBE)) {
            ret = subscribe(args, callbackContext);
        } else if (action.equals(OP_UNSUBSCRIBE)) {
            ret = unsubscribe(args, callbackContext);
        } else if (action.equals(OP_GET_STATUS)) {
            ret = isDeviceEnabled(callbackContext);
        } else if (action.equals(OP_ENABLE)) {
            ret = enableDevice(callbackContext);
        } else if (action.equals(OP_DISABLE)) {
            ret = disableDevice(callbackContext);
        } else if (action.equals(OP_GET_DEVICEID)) {
            ret = getDeviceId(callbackContext);
        } else if (action.equals(OP_REGISTER_PERMISSION)) {
            ret = registerPermission(args, callbackContext);
        } else {
            // An unknown action gets an error callback and a false return.
            callbackContext.error("Invalid action: " + action);
        }

        return ret;
    }

    //endregion

    //region Private Methods

    /**
     * Creates the oblazo library instance and applies the optional icons.
     *
     * @param json            Options used by oblazo [senderID, appToken, domain, useExternalApps, drawableOK, drawableKO, pushIcon, smallIcon, smallIconColor]
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all went OK, false if not.
     */
    private boolean initOblazo(JSONArray json, CallbackContext callbackContext) {

        boolean ret = true;
        try {

            // The options object must be the first argument. getString throws JSONException when
            // senderID or appToken is missing, and the catch below turns that into an error
            // callback and a false return.
            JSONObject options = json.getJSONObject(0);
            String domain = options.optString("domain", DEF_OBLAZO_DOMAIN);
            String senderID = options.getString("senderID");
            String applicationID = options.getString("appToken");
            // Passed to the library as the string "false" or "true", not as a boolean.
            String useExternalApps = options.optString("useExternalApps", "false");

            // Each init starts a fresh map, dropping entries from any earlier init.
            asyncContext = new SimpleArrayMap<>();

            // The class name of the hosting activity is passed to the library along with the ids.
            String classNameRoot = cordova.getActivity().getClass().getName();

            Context context = cordova.getActivity().getApplicationContext();
            libOblazo = new Oblazo(context, senderID, applicationID, classNameRoot, useExternalApps);
            libOblazo.setServiceURL(domain);

            if (options.has("drawableOK")) {
                String drawableOK = options.getString("drawableOK");
                if (drawableOK != null) {
                    // getIdentifier returns 0 when no drawable has that name. The button icon is
                    // set only for a nonzero id.
                    int resourceOK = context.getResources().getIdentifier(drawableOK, "drawable", context.getPackageName());
                    if (resourceOK != 0) {
                        libOblazo.setButtonIcon1(resourceOK);
                    }
                }
            }

            if (options.has("drawableKO")) {
                String drawableKO = options.getString("drawableKO");
                if (drawableKO != null) {
                    int resourceKO = context.getResources().getIdentifier(drawableKO, "drawable", context.getPackageName());
                    if (resourceKO != 0) {
                        libOblazo.setButtonIcon2(resourceKO);
                    }
                }
            }

            if (options.has("pushIcon")) {
                // optString returns "" for a missing value, so the empty check skips an absent
                // icon name.
                String pushIcon = options.optString("pushIcon");
                if (pushIcon != null && !pushIcon.equals("")) {
                    int resourceID = context.getResources().getIdentifier(pushIcon, "drawable", context.getPackageName());
                    libOblazo.setIcon(resourceID);
                }
            }

            if (options.has("smallIcon")) {
                String smallIcon = options.optString("smallIcon");
                if (smallIcon != null && !smallIcon.equals("")) {
                    int resourceID = context.getResources().getIdentifier(smallIcon, "drawable", context.getPackageName());
                    libOblazo.setSmallIcon(resourceID);
                }
            }

            if (options.has("smallIconColor")) {
                String smallIconColor = options.optString("smallIconColor");
                if (smallIconColor != null && !smallIconColor.equals("")) {
                    libOblazo.setSmallIconColor(smallIconColor);
                }
            }

            callbackContext.success("Creación correcta");
        } catch (Exception e) {
            callbackContext.error("Error inicializando librería: " + e.toString());
            ret = false;
        }
        return ret;
    }

    /**
     * Get the Push Data.
     *
     * @param callbackContext Interface to communicate responses and results.
     * @return True if the launching intent carries a push, false if not.
     */
    private boolean getPush(CallbackContext callbackContext) {
        boolean ret;

        // Reads the push from the intent the activity currently holds. With no push extra, the
        // error callback fires and false is returned.
        PushModel pushModel = cordova.getActivity().getIntent().getParcelableExtra(PushModel.PUSH_EXTRA);
        if (pushModel != null) {
            callbackContext.success(pushModel.getData());
            ret = true;
        } else {
            callbackContext.error("ERROR: Not Push defined.");
            ret = false;
        }

        return ret;
    }

    private void echo(String message, CallbackContext callbackContext) {
        if (message != null && message.length() > 0) {
            callbackContext.success(message);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) throws JSONException {
        // Every permission result reruns initialize, whatever the request code or grant results.
        // libOblazo must therefore already exist from init.
        libOblazo.initialize();
    }

    /**
     * Initializes the library and reports back once it is ready.
     *
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all goes ok, false if not.
     */
    private boolean initStats(final CallbackContext callbackContext) {

        // The success callback fires from the library's ready event, after initialize below, not
        // when this method returns.
        ReadyListener readyListener = new ReadyListener() {
            @Override
            public void onReady(DataModel dataModel) {
                callbackContext.success();
            }
        };
        libOblazo.setReadyListener(readyListener);
        // A data listener with empty callbacks is installed before initialize, so device data
        // reported during start-up is ignored.
        libOblazo.setDataListener(new IDataListener() {
            @Override
            public void onGetDeviceData(DataModel appCode) {
            }

            @Override
            public void onGetDeviceID(String deviceID) {

            }
        });
        libOblazo.initialize();

        return true;
    }

    /**
     * Retrieve the status of the current device.
     *
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all goes ok, false if not.
     */
    private boolean isDeviceEnabled(final CallbackContext callbackContext) {

        DeviceStatusListener deviceStatusListener = new DeviceStatusListener() {
            @Override
            public void onChangeDeviceStatus(boolean isEnabled) {
                // The status reaches JavaScript as 1 for enabled and 0 for disabled. enableDevice
                // and disableDevice use the same encoding.
                callbackContext.success(isEnabled ? 1 : 0);
            }
        };
        libOblazo.setDeviceStatusListener(deviceStatusListener);
        // Returns true immediately. The status is delivered asynchronously through the listener.
        libOblazo.checkDeviceStatus(cordova.getActivity().getApplicationContext());

        return true;
    }

    /**
     * Enables the current device.
     *
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all goes ok, false if not.
     */
    private boolean enableDevice(final CallbackContext callbackContext) {
        DeviceStatusListener deviceStatusListener = new DeviceStatusListener() {
            @Override
            public void onChangeDeviceStatus(boolean isEnabled) {
                callbackContext.success(isEnabled ? 1 : 0);
            }
        };
        libOblazo.setDeviceStatusListener(deviceStatusListener);
        libOblazo.enableDevice(cordova.getActivity().getApplicationContext());

        return true;
    }

    /**
     * Disables the current device.
     *
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all goes ok, false if not.
     */
    private boolean disableDevice(final CallbackContext callbackContext) {
        DeviceStatusListener deviceStatusListener = new DeviceStatusListener() {
            @Override
            public void onChangeDeviceStatus(boolean isEnabled) {
                callbackContext.success(isEnabled ? 1 : 0);
            }
        };
        libOblazo.setDeviceStatusListener(deviceStatusListener);
        libOblazo.disableDevice(cordova.getActivity().getApplicationContext());

        return true;
    }

    /**
     * Load the list of all tags.
     *
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all goes ok, false if not.
     */
    private boolean fetchAllTags(final CallbackContext callbackContext) {

        // Only onGetTagsList is overridden. The other tag callbacks keep the no-op behaviour of
        // AbstractTagsListener.
        libOblazo.setTagsListener(new AbstractTagsListener() {
            @Override
            public void onGetTagsList(ArrayList<TagModel> tags) {
                super.onGetTagsList(tags);
                JSONArray json = getJSONFromTags(tags);
                callbackContext.success(json);
            }
        });
        libOblazo.tagsList(cordova.getActivity().getApplicationContext());

        return true;
    }

    /**
     * Load only the tags the current device is subscribed to.
     *
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all goes ok, false if not.
     */
    private boolean fetchSubscribedTags(final CallbackContext callbackContext) {

        // Only onGetSubscriptions answers this request. The other tag callbacks stay no-ops.
        libOblazo.setTagsListener(new AbstractTagsListener() {
            @Override
            public void onGetSubscriptions(ArrayList<TagModel> tags) {
                super.onGetSubscriptions(tags);
                JSONArray json = getJSONFromTags(tags);
                callbackContext.success(json);
            }
        });
        libOblazo.tagsSubscriptions(cordova.getActivity().getApplicationContext());

        return true;
    }

    /**
     * Subscribe a device to one or several tags.
     *
     * @param json            The id of the tag or tags to subscribe
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all goes ok, false if not.
     */
    private boolean subscribe(JSONArray json, final CallbackContext callbackContext) {
        boolean ret = true;

        //Check tags
        final ArrayList<TagModel> etiquetas = prepareTags(json);
        if (etiquetas != null) {
            libOblazo.setTagsListener(new AbstractTagsListener() {
                @Override
                public void onSubscribe(boolean result) {
                    super.onSubscribe(result);
                    // A false result from the library becomes an error callback with the text
                    // "Error".
                    if (result) {
                        callbackContext.success();
                    } else {
                        callbackContext.error("Error");
                    }
                }
            });
            libOblazo.tagsSubscribe(cordova.getActivity().getApplicationContext(), etiquetas);
        } else {
            // Invalid or empty input is answered synchronously and false is returned, so no
            // library call is made.
            callbackContext.error("Array de etiquetas no válido");
            ret = false;
        }

        return ret;
    }

    /**
     * Unsubscribe a device to one or several tags they have been subscribed before
     *
     * @param json  The id of the tag or tags to unsubscribe
     * @param callbackContext Interface to communicate responses and results.
     * @return True if all goes ok, false if not.
     */
    private boolean unsubscribe(JSONArray json, final CallbackContext callbackContext) {
        boolean ret = true;

        //Check tags
        final ArrayList<TagModel> etiquetas = prepareTags(json);
        if (etiquetas != null) {
            libOblazo.setTagsListener(new AbstractTagsListener() {
                @Override
                public void onUnsubscribe(boolean result) {
                    super.onUnsubscribe(result);
                    if (result) {
                        callbackContext.success();
                    } else {
                        callbackContext.error("Error");
                    }
                }
            });

            libOblazo.tagsUnsubscribe(cordova.getActivity().getApplicationContext(), etiquetas);
        } else {
            callbackContext.error("Array de etiquetas no válido");
            ret = false;
        }

        return ret;
    }

    /**
     * Convert an ArrayList to JSON Array, easier to handle in Java Script Layer.
     *
     * @param tags ArrayList to be converted.
     * @return JSON Array with the same information than parameter.
     */
    private static JSONArray getJSONFromTags(ArrayList<TagModel> tags) {
        JSONArray ret;
        // A null or empty list gives an empty array, so JavaScript always receives an array.
        if (tags != null && tags.size() > 0) {
            try {
                ret = new JSONArray();
                for (TagModel tag : tags) {
                    JSONObject etiqueta = new JSONObject();
                    // JSONObject.put with a null value removes the key, so a tag with a null name
                    // or parent has no such field.
                    etiqueta.put("id", tag.getId());
                    etiqueta.put("name", tag.getName());
                    etiqueta.put("parent", tag.getParent());
                    ret.put(etiqueta);
                }
            } catch (JSONException err) {
                // Any JSONException discards the tags converted so far and returns an empty array,
                // never a partial one.
                ret = new JSONArray();
            }
        } else {
            ret = new JSONArray();
        }

        return ret;
    }

    /**
     * Convert the tag ids to a list of tag models.
     *
     * @param json Tag ids in json format.
     * @return Tags as an ArrayList for the oblazo library, or null if none were given.
     */
    private ArrayList<TagModel> prepareTags(JSONArray json) {

        ArrayList<TagModel> etiquetas;
        // A null or empty array yields null rather than an empty list. subscribe and unsubscribe
        // treat that as an invalid tag array and answer with an error.
        if (json != null && json.length() != 0) {
            etiquetas = new ArrayList<>();
            int iCount = json.length();
            for (int i = 0; i < iCount; i++) {
                TagModel etiqueta = new TagModel();
                // optString converts non-string entries to text, so [12, "news"] yields tag ids
                // "12" and "news". The "-1" fallback applies only to a missing index, which cannot
                // occur while i stays below length().
                String tag = json.optString(i, "-1");
                etiqueta.setId(tag);
                etiquetas.add(etiqueta);
            }
        } else {
            etiquetas = null;
        }

        return etiquetas;
    }

    private boolean getDeviceId(final CallbackContext callbackContext) {
        boolean ret = true;

        //Comprobamos si ya lo tenemos para devolverlo directamente.
        String deviceId = libOblazo.getDeviceID();
        // A cached id is returned at once. Otherwise this method only installs the listener, so
        // the reply arrives when the library next reports a device id.
        if (deviceId != null) {
            callbackContext.success(deviceId);
        } else {
            final AbstractDataListener abstractDataListener = new AbstractDataListener() {
                @Override
                public void onGetDeviceID(String deviceID) {
                    super.onGetDeviceID(deviceID);
                    callbackContext.success(deviceID);
                }
            };
            libOblazo.setDataListener(abstractDataListener);
        }

        return ret;
    }

    private boolean registerPermission(JSONArray json, final CallbackContext callbackContext) {
        boolean ret = true;

        try {
            JSONObject jsonObject = json.getJSONObject(0);
            // Phone is the default, so a permission name other than NOTIFICATION or LOCATION maps
            // to Phone.
            PermissionEnum permission = PermissionEnum.Phone;
            String permissionString = jsonObject.getString("permission");
            if (permissionString != null) {
                if (permissionString.equals("NOTIFICATION")) {
                    permission = PermissionEnum.Notification;
                } else if (permissionString.equals("LOCATION")) {
                    permission = PermissionEnum.Location;
                } else if (permissionString.equals("PHONE")) {
                    permission = PermissionEnum.Phone;
                }
            }
            // accepted must be a JSON boolean or a value convertible to one, or a JSONException is
            // thrown.
            boolean accepted = jsonObject.getBoolean("accepted");
            libOblazo.registerPermission(cordova.getActivity().getApplicationContext(), permission, accepted);
            callbackContext.success();
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("Error registrando permiso: " + e.toString());
            ret = false;
        }

        return ret;
    }

    //endregion

    //region Local Classes

    private class AbstractTagsListener implements TagsListener {

        @Override
        public void onGetTagsList(ArrayList<TagModel> tags) {

        }

        @Override
        public void onGetSubscriptions(ArrayList<TagModel> tags) {

        }

        @Override
        public void onSubscribe(boolean result) {

        }

        @Override
        public void onUnsubscribe(boolean result) {

        }
    }

    //endregion
}
