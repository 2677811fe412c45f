package net.oblazo.pushsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;

import net.oblazo.pushsdk.api.OblazoAPIClient;
import net.oblazo.pushsdk.api.callbacks.CheckDisabledCallback;
import net.oblazo.pushsdk.api.callbacks.DisableDeviceCallback;
import net.oblazo.pushsdk.api.callbacks.RegisterPermissionCallback;
import net.oblazo.pushsdk.api.callbacks.TagsListCallback;
import net.oblazo.pushsdk.api.callbacks.TagsSubscribeCallback;
import net.oblazo.pushsdk.api.callbacks.TagsSubscriptionsCallback;
import net.oblazo.pushsdk.api.callbacks.TagsUnsubscribeCallback;
import net.oblazo.pushsdk.api.request.CheckDisabledRequest;
import net.oblazo.pushsdk.api.request.DisableDeviceRequest;
import net.oblazo.pushsdk.api.request.RegisterPermissionRequest;
import net.oblazo.pushsdk.api.request.TagsListRequest;
import net.oblazo.pushsdk.api.request.TagsSubscribeRequest;
import net.oblazo.pushsdk.api.request.TagsSubscriptionsRequest;
import net.oblazo.pushsdk.api.request.TagsUnsubscribeRequest;
import net.oblazo.pushsdk.listeners.DeviceStatusListener;
import net.oblazo.pushsdk.listeners.IDL;
import net.oblazo.pushsdk.listeners.IDataListener;
import net.oblazo.pushsdk.listeners.ReadyListener;
import net.oblazo.pushsdk.listeners.TagsListener;
import net.oblazo.pushsdk.model.DataModel;
import net.oblazo.pushsdk.model.PermissionEnum;
import net.oblazo.pushsdk.model.TagModel;
import net.oblazo.pushsdk.service.OblazoService;
import net.oblazo.pushsdk.service.LocalNotificationService;
import net.oblazo.pushsdk.service.RegisterService;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

/**
 * Clase usada para configurar oblazo.
 */
public class Oblazo {
    /**
     * Constante utilizada para indicar el senderID de los resources de la app.
     */
    public static final String SENDER_ID = "oblazo_sender_id";
    /**
     * Constante utilizada para indicar el appToken de los resources de la app.
     */
    public static final String APPLICATION_ID = "oblazo_application_id";
    /**
     * Constante utilizada para indicar la clase del main intent de los resources de la app.
     */
    public static final String MAIN_CLASS_NAME = "oblazo_main_class_name";
    /**
     * Constante utilizada para indicar el nombre del paquete de los resources de la app.
     */
    public static final String APP_PACKAGE_NAME = "oblazo_app_package_name";
    /**
     * Constante utilizada para indicar si se envían datos a apps externas de los resources de la app.
     */
    public static final String USE_EXTERNAL_APPS = "oblazo_use_external_apps";
    /**
     * Constante utilizada para indicar la versión de la librería.
     */
    public static final String OBLAZO_SDK_VERSION = "3.2.0";

    private static final String TAG = "oblazo";

    private static final int RETRY_DELAY_MS = 2000;
    /**
     * Objeto que almacena el contexto de la aplicación.
     */
    private static Context appContext;
    /**
     * Objeto que almacena el contexto de la app.
     */
    private Context context;
    /**
     * Handler para reintentar la obtención de los datos del dispositivo y del push token.
     */
    private Handler dataHandler;
    /**
     * Handler para reintentar la obtención del deviceID.
     */
    private Handler deviceIdHandler;
    private Handler readyHandler;
    /**
     * Objeto con la referencia al listener para los datos del dispositivo.
     */
    private IDataListener dataListener;
    private IDL pushTokenListener;
    /**
     * Objeto con la referencia al listener para el estado del dispositivo.
     */
    private DeviceStatusListener deviceStatusListener;
    /**
     * Objeto con la referencia al listener para las subscripciones del dispositivo.
     */
    private TagsListener tagsListener;

    private ReadyListener readyListener;

    /**
     * Método que carga los parámetros de configuración.
     */
    private void storeConfig(Context context, String senderId, String applicationId, String packageClassName, String packageName, String useExternalApps) {
        PreferenceUtils.setSenderID(context, senderId);
        PreferenceUtils.setAppToken(context, applicationId);
        PreferenceUtils.setPackageName(context, packageName);
        PreferenceUtils.setClassName(context, packageClassName);
        // Only the exact, case-sensitive string "true" enables external apps. Any other value,
        // including "TRUE", is stored as false.
        PreferenceUtils.setExternalApps(context, "true".equals(useExternalApps));

        Log.d("Oblazo", "\n" +
                "############################\n" +
                "### Oblazo inicializado con los siguientes datos:\n" +
                "### ---------------------------------------------------\n" +
                "### SENDER ID: " + senderId + "\n" +
                "### APP TOKEN: " + applicationId + "\n" +
                "### APP PACKAGE NAME: " + packageName + "\n" +
                "### MAIN CLASS NAME: " + packageClassName + "\n" +
                "### USE EXTERNAL APPS: " + useExternalApps + "\n" +
                "############################");
        if (context instanceof IDataListener) {
            // A context that implements IDL gets the push token only if it also implements
            // IDataListener.
            if (context instanceof IDL) {
                pushTokenListener = (IDL) context;
            }
            dataListener = (IDataListener) context;
            Handler h = new Handler();
            // The first dispatch is delayed 500 ms and runs on the thread that built this
            // instance. That thread needs a Looper, or the Handler constructor throws.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchCallbacks();
                }
            }, 500);
        }
        if (context instanceof DeviceStatusListener) {
            deviceStatusListener = (DeviceStatusListener) context;
        }
        if (context instanceof TagsListener) {
            tagsListener = (TagsListener) context;
        }
        if (context instanceof ReadyListener) {
            readyListener = (ReadyListener) context;
        }
    }

    /**
     * Constructor.
     */
    public Oblazo(Context context) {
        // All three handlers bind to the constructing thread's Looper, so every retry loop below
        // runs on that thread.
        deviceIdHandler = new Handler();
        dataHandler = new Handler();
        readyHandler = new Handler();
        this.context = context;
        // The static appContext is overwritten by every new instance, so static getIMEI reads
        // through the most recently built one.
        appContext = context;
        int resourceId;
        String senderId;
        String applicationId;
        String packageClassName;
        String packageName;
        String useExternalApps;

        // getIdentifier returns 0 when the app defines no such string resource. The value then
        // stays null instead of failing.
        resourceId = context.getResources().getIdentifier(SENDER_ID, "string", context.getPackageName());
        senderId = (resourceId != 0) ? context.getString(resourceId) : null;

        resourceId = context.getResources().getIdentifier(APPLICATION_ID, "string", context.getPackageName());
        applicationId = (resourceId != 0) ? context.getString(resourceId) : null;

        resourceId = context.getResources().getIdentifier(MAIN_CLASS_NAME, "string", context.getPackageName());
        packageClassName = (resourceId != 0) ? context.getString(resourceId) : null;

        resourceId = context.getResources().getIdentifier(APP_PACKAGE_NAME, "string", context.getPackageName());
        packageName = (resourceId != 0) ? context.getString(resourceId) : null;

        resourceId = context.getResources().getIdentifier(USE_EXTERNAL_APPS, "string", context.getPackageName());
        useExternalApps = (resourceId != 0) ? context.getString(resourceId) : null;
        // A missing or empty flag falls back to "false", so storeConfig always receives a non-null
        // value here.
        if (useExternalApps == null || useExternalApps.length() == 0) {
            useExternalApps = "false";
        }
        // A missing main class name is stored as "" rather than null. The package name may still
        // be null.
        storeConfig(context, senderId, applicationId, (packageClassName == null) ? "" : packageClassName, packageName, useExternalApps);
    }

    /**
     * Constructor con el senderId y el appToken.
     */
    public Oblazo(Context context, String senderId, String applicationId) {
        this(context, senderId, applicationId, "", "false");
    }

    /**
     * Constructor con el senderId y el appToken.
     */
    public Oblazo(Context context, String senderId, String applicationId, String packageClassName, String useExternalApps) {
        deviceIdHandler = new Handler();
        dataHandler = new Handler();
        readyHandler = new Handler();
        this.context = context;
        appContext = context;
        // This path always stores an empty package name, because no package name is taken as an
        // argument.
        storeConfig(context, senderId, applicationId, packageClassName, "", useExternalApps);
    }

    /**
     * Inicializa el SDK.
     */
    public void initialize() {
        // The open time is recorded before any service starts, whether or not Play Services are
        // present.
        PreferenceUtils.setNewOpenApp(this.context, System.currentTimeMillis());
        // Registration and push reception start only with Play Services available.
        // OblazoService is started in either case.
        if (Utils.checkPlayServices(this.context)) {
            context.startService(new Intent(context, RegisterService.class));
            context.startService(new Intent(context, GCMIntentService.class));
        }
        context.startService(new Intent(context, OblazoService.class));
    }

    /**
     * Método que establece el icono para las notificaciones.
     */
    public void setIcon(@DrawableRes int res) {
        PreferenceUtils.setIcon(appContext, res);
    }

    /**
     * Método que establece el icono pequeño para las notificaciones.
     */
    public void setSmallIcon(@DrawableRes int res) {
        PreferenceUtils.setIconSmall(appContext, res);
    }

    /**
     * Método que establece el color del background del icono pequeño
     */
    public void setSmallIconColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown color string. A color
        // that parses to 0 (fully transparent black) is not stored.
        if (Color.parseColor(color) != 0) {
            PreferenceUtils.setSmallIconBackgroundColor(this.context, color);
        }
    }

    /**
     * Método que establece el icono para el botón de interacción 1.
     */
    public void setButtonIcon1(@DrawableRes int res) {
        PreferenceUtils.setIconButton1(this.context, res);
    }

    /**
     * Método que establece el icono para el botón de interacción 2.
     */
    public void setButtonIcon2(@DrawableRes int res) {
        PreferenceUtils.setIconButton2(this.context, res);
    }

    /**
     * Método que configura la URL del servicio.
     */
    public void setServiceURL(String url) {
        PreferenceUtils.setURL(this.context, url);
    }

    /**
     * Método que devuelve las subscripciones asociadas a la app.
     */
    @Deprecated
    public void getAllSubscriptions(Context context) {
        tagsList(context);
    }

    /**
     * Método que devuelve las subscripciones de este dispositivo.
     */
    @Deprecated
    public void getMySubscriptions(Context context) {
        tagsSubscriptions(context);
    }

    /**
     * Método que inserta una o varias subscripciones en el dispositivo.
     */
    @Deprecated
    public void subscribe(Context context, ArrayList<String> arrTopics) {
        ArrayList<TagModel> tags = new ArrayList<>();
        TagModel tagModel;
        // arrTopics must not be null, because the for-each loop throws NullPointerException on
        // null.
        for (String tagID: arrTopics){
            tagModel = new TagModel();
            tagModel.setId(tagID);
            tags.add(tagModel);
        }
        tagsSubscribe(context, tags);
    }

    /**
     * Método que elimina una o varias subscripciones en el dispositivo.
     */
    @Deprecated
    public void unsubscribe(Context context, ArrayList<String> arrTopics) {
        ArrayList<TagModel> tags = new ArrayList<>();
        TagModel tagModel;
        for (String tagID: arrTopics){
            tagModel = new TagModel();
            tagModel.setId(tagID);
            tags.add(tagModel);
        }
        tagsUnsubscribe(context, tags);
    }

    /**
     * Método que chequea si está deshabilitado.
     */
    @Deprecated
    public void checkDisabled(Context context) {
        checkDeviceStatus(context);
    }

    /**
     * Método que deshabilita el dispositivo.
     */
    @Deprecated
    public void disable(Context context) {
        disableDevice(context);
    }

    /**
     * Método que rehabilita el dispositivo.
     */
    @Deprecated
    public void enable(Context context) {
        enableDevice(context);
    }

    /**
     * Checks whether the device is disabled.
     * Results are returned through the DeviceStatusListener.
     */
    public void checkDeviceStatus(Context context) {
        CheckDisabledRequest request = new CheckDisabledRequest();
        request.setAppToken(PreferenceUtils.getAppToken(context));
        request.setDeviceID(PreferenceUtils.getDeviceID(context));

        OblazoAPIClient client = new OblazoAPIClient(context);
        // Results reach deviceStatusListener as it is at call time. If none was set, the callback
        // receives null.
        client.checkDisabled(request, new CheckDisabledCallback(context, deviceStatusListener));
    }

    /**
     * Enables the device.
     */
    public void enableDevice(Context context) {
        DisableDeviceRequest request = new DisableDeviceRequest();
        request.setAppToken(PreferenceUtils.getAppToken(context));
        request.setDeviceID(PreferenceUtils.getDeviceID(context));
        request.setDisabled(false);

        OblazoAPIClient client = new OblazoAPIClient(context);
        client.disableDevice(request, new DisableDeviceCallback(context, deviceStatusListener, false));
    }

    /**
     * Disables the device.
     */
    public void disableDevice(Context context) {
        DisableDeviceRequest request = new DisableDeviceRequest();
        request.setAppToken(PreferenceUtils.getAppToken(context));
        request.setDeviceID(PreferenceUtils.getDeviceID(context));
        request.setDisabled(true);

        OblazoAPIClient client = new OblazoAPIClient(context);
        client.disableDevice(request, new DisableDeviceCallback(context, deviceStatusListener, true));
    }

    /**
     * Gets the list of tags of the current app.
     */
    public void tagsList(Context context) {
        TagsListRequest request = new TagsListRequest();
        request.setAppToken(PreferenceUtils.getAppToken(context));
        request.setDeviceID(PreferenceUtils.getDeviceID(context));

        OblazoAPIClient client = new OblazoAPIClient(context);
        // Results go to tagsListener as set at call time, which may be null if no listener was
        // registered.
        client.listTags(request, new TagsListCallback(tagsListener));
    }

    /**
     * Gets current subscriptions (tags) on current device into current app.
     */
    public void tagsSubscriptions(Context context) {
        TagsSubscriptionsRequest request = new TagsSubscriptionsRequest();
        request.setAppToken(PreferenceUtils.getAppToken(context));
        request.setDeviceID(PreferenceUtils.getDeviceID(context));

        OblazoAPIClient client = new OblazoAPIClient(context);
        client.getSubscriptions(request, new TagsSubscriptionsCallback(tagsListener));
    }

    /**
     * Subscribes to one or more tags to current device into current app.
     */
    public void tagsSubscribe(Context context, ArrayList<TagModel> tags) {
        TagsSubscribeRequest request = new TagsSubscribeRequest();
        request.setAppToken(PreferenceUtils.getAppToken(context));
        request.setDeviceID(PreferenceUtils.getDeviceID(context));
        // A null list sends the request with no tags rather than failing.
        if (tags != null) {
            for (TagModel tag : tags) {
                request.addTag(tag.getId());
            }
        }

        OblazoAPIClient client = new OblazoAPIClient(context);
        client.subscribeToTags(request, new TagsSubscribeCallback(tagsListener));
    }

    /**
     * Unsubscribes to one or more tags from current device into current app.
     */
    public void tagsUnsubscribe(Context context, ArrayList<TagModel> tags) {
        TagsUnsubscribeRequest request = new TagsUnsubscribeRequest();
        request.setAppToken(PreferenceUtils.getAppToken(context));
        request.setDeviceID(PreferenceUtils.getDeviceID(context));
        // A null list sends the request with no tags rather than failing.
        if (tags != null) {
            for (TagModel tag : tags) {
                request.addTag(tag.getId());
            }
        }

        OblazoAPIClient client = new OblazoAPIClient(context);
        client.unsubscribeToTags(request, new TagsUnsubscribeCallback(tagsListener));
    }

    /**
     * Registers whether the user accepted the given permission.
     */
    public void registerPermission(Context context, PermissionEnum permission, boolean accepted) {
        RegisterPermissionRequest request = new RegisterPermissionRequest();
        request.setAppToken(PreferenceUtils.getAppToken(context));
        request.setDeviceID(PreferenceUtils.getDeviceID(context));
        request.setPermission(permission);
        request.setAccepted(accepted);

        OblazoAPIClient client = new OblazoAPIClient(context);
        client.registerPermission(request, new RegisterPermissionCallback());
    }

    /**
     * Returns the stored device ID, or an empty string if it can't be read.
     */
    @Deprecated
    public static String getIMEI() {
        String imei = "";
        // Any exception while reading the ID is swallowed, so callers get "" instead of an error.
        try {
            imei = PreferenceUtils.getDeviceID(appContext);
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * Método que devuelve el deviceID.
     */
    public String getDeviceID() {
        return PreferenceUtils.getDeviceID(this.context);
    }

    /**
     * Indica un listener para los datos del dispositivo.
     */
    public void setDataListener(IDataListener listener) {
        if(listener instanceof IDL){
            pushTokenListener = (IDL) listener;
        }
        this.dataListener = listener;
        // Each call schedules another full dispatch on the calling thread's Looper. A listener
        // also found on the constructor's context therefore gets its callbacks once per dispatch.
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                dispatchCallbacks();
            }
        });
    }

    /**
     * Indica un listener para el estado del dispositivo.
     */
    public void setDeviceStatusListener(DeviceStatusListener deviceStatusListener) {
        this.deviceStatusListener = deviceStatusListener;
    }

    /**
     * Indica un listener para las subscripciones.
     */
    public void setTagsListener(TagsListener listener) {
        this.tagsListener = listener;
    }

    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    /**
     * Dispatches device data, device ID, push token and ready state to the configured listeners,
     * retrying until each value is available.
     */
    private void dispatchCallbacks() {
        if (dataListener != null) {

            // Reintenta cada X segundos hasta que los datos del dispositivo estén completos.
            final Runnable runnableDataDevice = new Runnable() {
                public void run() {
                    DataModel dataModel = new DataModel(context);
                    if(dataModel.isCompleted()){
                        String text = "### DeviceID: " + dataModel.getDeviceID() + "\n";
                        text += "### LibraryVersion: " + dataModel.getvLibrary() + "\n";
                        text += "### SDKVersion: " + dataModel.getvAndroidSDK() + ", AndroidVersion: " + dataModel.getvAndroidCode() + " (" + dataModel.getvAndroidName() + ")";
                        Log.i(TAG, text +
                            "### Device: " + dataModel.getBrandName() + " " + dataModel.getModelName() + " (" +
                            dataModel.getDeviceCode() + ")" +
                            ((dataModel.getCarrierName() != null) ? ", Carrier: " + dataModel.getCarrierName() : ""));

                        dataListener.onGetDeviceData(dataModel);
                    } else {
                        dataHandler.postDelayed(this, RETRY_DELAY_MS);
                    }
                }
            };
            runnableDataDevice.run();

            // Reintenta cada X segundos hasta que el deviceID se haya establecido.
            final Runnable runnableDeviceID = new Runnable() {
                public void run() {
                    String deviceId = PreferenceUtils.getDeviceID(context);
                    if (Utils.isset(deviceId)) {
                        Log.i(TAG, "### DeviceID: " + deviceId);
                        dataListener.onGetDeviceID(deviceId);
                    } else {
                        deviceIdHandler.postDelayed(this, RETRY_DELAY_MS);
                    }
                }
            };
            runnableDeviceID.run();
        }
        if (pushTokenListener != null){
            // Reintenta cada X segundos hasta que el push token se haya establecido.
            final Runnable runnablePushToken = new Runnable() {
                public void run() {
                    String pushToken = PreferenceUtils.getPushID(context);
                    if (Utils.isset(pushToken)) {
                        Log.i(TAG, "PushID: " + pushToken);
                        pushTokenListener.onGetPToken(pushToken);
                    } else {
                        dataHandler.postDelayed(this, RETRY_DELAY_MS);
                    }
                }
            };
            runnablePushToken.run();
        }

        if (readyListener != null) {
            final Runnable runnableReady = new Runnable() {
                public void run() {
                    float timestampDeviceData = PreferenceUtils.getTimestampDeviceData(context);
                    // Readiness means a non-zero device-data timestamp has been stored. This loop
                    // polls every 500 ms, faster than the others, and never gives up.
                    if (timestampDeviceData != 0) {
                        Log.i(TAG, "oblazo ready");
                        // A new DataModel is built at ready time, so it reflects the stored state
                        // at that moment rather than the one logged earlier.
                        DataModel dataModel = new DataModel(context);
                        readyListener.onReady(dataModel);
                    } else {
                        readyHandler.postDelayed(this, 500);
                    }
                }
            };
            runnableReady.run();
        }
    }

    /**
     * Method static for shown a dialog.
     */
    public static void createDialog(Context context, String title, @NonNull String message, @NonNull String buttonAccept, @NonNull final DialogInterface.OnClickListener acceptListener, String buttonCancel, final DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(buttonAccept, acceptListener);
        // With no cancel text only the accept button is shown, and cancelListener is then unused.
        if (buttonCancel != null) {
            builder.setNegativeButton(buttonCancel, cancelListener);
        }
        // The dialog cannot be dismissed with back or an outside tap, so it closes only through
        // one of its buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Method static for shown a local notification.
     */
    public static void createLocalNotification(Context context, String title, @NonNull String body, String imgUrl, String buttonsAction, String buttonsData) {
        // The extra keys below are the names LocalNotificationService reads. Null title, image,
        // action or data values are put as null extras.
        Intent notification = new Intent(context, LocalNotificationService.class);
        notification.putExtra(LocalNotificationService.EXTRA_TITLE, title);
        notification.putExtra(LocalNotificationService.EXTRA_BODY, body);
        notification.putExtra(LocalNotificationService.EXTRA_IMG, imgUrl);
        notification.putExtra(LocalNotificationService.EXTRA_ACTION, buttonsAction);
        notification.putExtra(LocalNotificationService.EXTRA_DATA, buttonsData);
        context.startService(notification);
    }
}
