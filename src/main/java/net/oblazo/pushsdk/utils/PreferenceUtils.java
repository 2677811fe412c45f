/*
 * Stores the SDK's settings and state in one private SharedPreferences file through typed get and
 * set pairs. Every setter goes through a save helper that opens a fresh editor and commits a
 * single value. Every getter reads back through a helper whose default is null, 0 or false, so an
 * unset key reads the same as a stored zero or false. Coordinates are kept as strings and parsed
 * back to doubles. The device ID is generated and saved on its first read, and timestamp keys are
 * stamped with Utils.getLocalTime().
 */
package net.oblazo.pushsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.oblazo.pushsdk.Oblazo;

public class PreferenceUtils {

    /**
     * Each key string is the stored identity of its value: changing one leaves the old entry
     * unread, and its getter returns the default. Keys here use two naming styles, and both must
     * stay as written to reach existing data.
     */
    private static final String KEY_APPLICATION_ID = "oblazo_application_id";
    private static final String KEY_SENDER_ID = "oblazo_sender_id";
    private static final String KEY_DEVICE = "device";
    private static final String KEY_REG_ID = "oblazo_reg_id";
    private static final String KEY_URL = "net.oblazo.pushsdk.URL";
    private static final String KEY_ICON_SETTINGS = "oblazo_icon_settings";
    private static final String KEY_SMALL_ICON_SETTINGS = "oblazo_small_icon_settings";
    private static final String KEY_ICON_BUTTON1 = "oblazo_icon_button1";
    private static final String KEY_ICON_BUTTON2 = "oblazo_icon_button2";
    private static final String KEY_ICON_BUTTON3 = "oblazo_icon_button3";
    private static final String KEY_APP_PACKAGE_NAME = "oblazo_app_package_name";
    private static final String KEY_MAIN_CLASS_NAME = "oblazo_main_class_name";
    private static final String KEY_USE_EXTERNAL_APPS = "oblazo_use_external_apps";

    private static final String KEY_SMALL_ICON_BACKGROUND_COLOR = "net.oblazo.pushsdk.SMALL_ICON_BACKGROUND_COLOR";
    private static final String KEY_DEVICE_IS_DISABLED = "net.oblazo.pushsdk.DEVICE_IS_DISABLED";
    private static final String KEY_TIME_TO_ALARM = "net.oblazo.pushsdk.TIME_TO_ALARM";
    private static final String KEY_LAST_DEVICE_ID = "net.oblazo.pushsdk.LAST_DEVICE_ID";
    private static final String KEY_LAST_PUSH_ID = "net.oblazo.pushsdk.LAST_PUSH_ID";
    private static final String KEY_LAST_OPERATOR = "net.oblazo.pushsdk.LAST_OPERATOR";
    private static final String KEY_LAST_VERSION = "net.oblazo.pushsdk.LAST_VERSION";
    private static final String KEY_LAST_OS_NAME = "net.oblazo.pushsdk.LAST_OS_NAME";
    private static final String KEY_LAST_OS_VERSION = "net.oblazo.pushsdk.LAST_OS_VERSION";
    private static final String KEY_LAST_DEVICE_BRAND = "net.oblazo.pushsdk.LAST_DEVICE_BRAND";
    private static final String KEY_LAST_DEVICE_MODEL = "net.oblazo.pushsdk.LAST_DEVICE_MODEL";
    private static final String KEY_NEW_LATITUDE = "net.oblazo.pushsdk.NEW_LATITUDE";
    private static final String KEY_NEW_LONGITUDE = "net.oblazo.pushsdk.NEW_LONGITUDE";
    private static final String KEY_LAST_LATITUDE = "net.oblazo.pushsdk.LAST_LATITUDE";
    private static final String KEY_LAST_LONGITUDE = "net.oblazo.pushsdk.LAST_LONGITUDE";
    private static final String KEY_NEW_OPEN_APP = "net.oblazo.pushsdk.NEW_OPEN_APP";
    private static final String KEY_LAST_OPEN_APP = "net.oblazo.pushsdk.LAST_OPEN_APP";

    /**
     * Timestamp keys. All but the fail key are written only by update methods that store the
     * current local time.
     */
    private static final String KEY_TIMESTAMP_CONFIGURATION = "net.oblazo.pushsdk.TIMESTAMP_CONFIGURATION";
    private static final String KEY_TIMESTAMP_DEVICE_DATA = "net.oblazo.pushsdk.TIMESTAMP_DEVICE_DATA";
    private static final String KEY_TIMESTAMP_EXTERNAL_APPS = "net.oblazo.pushsdk.TIMESTAMP_EXTERNAL_APPS";
    private static final String KEY_TIMESTAMP_CHECK_DISABLED = "net.oblazo.pushsdk.TIMESTAMP_CHECK_DISABLED";
    private static final String KEY_TIMESTAMP_DEVICE_DATA_FAIL = "net.oblazo.pushsdk.TIMESTAMP_DEVICE_DATA_FAIL";

    private static SharedPreferences getPreferences(Context context) {
        // The file name is the fully qualified name of Oblazo. Moving or renaming that class
        // opens a new, empty file, and every stored value appears unset.
        return context.getSharedPreferences(Oblazo.class.getName(), Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        // Each call gets a new editor, so every save below commits on its own rather than in a
        // batch with other values.
        return getPreferences(context).edit();
    }

    /**
     * commit() writes to disk before returning. A null value makes putString remove the key, so
     * the matching getter returns null afterwards.
     */
    private static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    private static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    private static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    private static void saveFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        editor.commit();
    }

    private static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A missing key reads null, which getDeviceID and getSmallIconBackgroundColor use to detect an
     * unset value.
     */
    private static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    private static int getInt(Context context, String key) {
        // A missing key reads 0, so an icon setting that was never set looks the same as one set
        // to 0.
        return getPreferences(context).getInt(key, 0);
    }

    private static long getLong(Context context, String key) {
        // A missing key reads 0; the open-app, alarm and timestamp getters inherit this.
        return getPreferences(context).getLong(key, 0);
    }

    private static float getFloat(Context context, String key) {
        return getPreferences(context).getFloat(key, 0);
    }

    private static boolean getBoolean(Context context, String key) {
        // A missing key reads false, so external apps and the disabled flag default to off.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setAppToken(Context context, String appToken){
        saveString(context, KEY_APPLICATION_ID, appToken);
    }

    public static String getAppToken(Context context){
        return getString(context, KEY_APPLICATION_ID);
    }

    public static void setSenderID(Context context, String senderID ){
        saveString(context, KEY_SENDER_ID, senderID);
    }

    public static String getSenderID(Context context){
        return getString(context, KEY_SENDER_ID);
    }

    public static void setDeviceID(Context context, String deviceID ){
        saveString(context, KEY_DEVICE, deviceID);
    }

    public static String getDeviceID(Context context){
        // Generates an ID with Utils.generateDeviceID() on the first read and saves it, so later
        // calls return the same value. Passing null to setDeviceID removes the key, and the next
        // read generates a new ID.
        String deviceId = getString(context, KEY_DEVICE);
        if (deviceId == null){
            deviceId = Utils.generateDeviceID();
            setDeviceID(context, deviceId);
        }
        return deviceId;
    }

    public static void setPushID(Context context, String pushID){
        saveString(context, KEY_REG_ID, pushID);
    }

    public static String getPushID(Context context){
        return getString(context, KEY_REG_ID);
    }

    public static void setURL(Context context, String url){
        // Stored as given; getURL returns null until it is set.
        saveString(context, KEY_URL, url);
    }

    public static String getURL(Context context){
        return getString(context, KEY_URL);
    }

    public static void setIcon(Context context, int icon){
        // Icon settings are plain ints stored as given; each reads 0 until set.
        saveInt(context, KEY_ICON_SETTINGS, icon);
    }

    public static int getIcon(Context context){
        return getInt(context, KEY_ICON_SETTINGS);
    }

    public static void setIconSmall(Context context, int icon){
        saveInt(context, KEY_SMALL_ICON_SETTINGS, icon);
    }

    public static int getIconSmall(Context context){
        return getInt(context, KEY_SMALL_ICON_SETTINGS);
    }

    public static void setIconButton1(Context context, int icon){
        saveInt(context, KEY_ICON_BUTTON1, icon);
    }

    public static int getIconButton1(Context context){
        return getInt(context, KEY_ICON_BUTTON1);
    }

    public static void setIconButton2(Context context, int icon){
        saveInt(context, KEY_ICON_BUTTON2, icon);
    }

    public static int getIconButton2(Context context){
        return getInt(context, KEY_ICON_BUTTON2);
    }

    public static void setIconButton3(Context context, int icon){
        saveInt(context, KEY_ICON_BUTTON3, icon);
    }

    public static int getIconButton3(Context context){
        return getInt(context, KEY_ICON_BUTTON3);
    }

    public static void setPackageName(Context context, String packageName){
        // Read together with the class name in NotificationUtils.getIntent to build the activity
        // name for the OpenApp action.
        saveString(context, KEY_APP_PACKAGE_NAME, packageName);
    }

    public static String getPackageName(Context context){
        return getString(context, KEY_APP_PACKAGE_NAME);
    }

    public static void setClassName(Context context, String className){
        // An empty or null class name is treated there the same as an unset one.
        saveString(context, KEY_MAIN_CLASS_NAME, className);
    }

    public static String getClassName(Context context){
        return getString(context, KEY_MAIN_CLASS_NAME);
    }

    public static void setExternalApps(Context context, boolean externalApps){
        saveBoolean(context, KEY_USE_EXTERNAL_APPS, externalApps);
    }

    public static boolean getExternalApps(Context context){
        // Returns false until setExternalApps stores true.
        return getBoolean(context, KEY_USE_EXTERNAL_APPS);
    }

    public static void setDeviceIsDisabled(Context context, boolean deviceIsDisabled){
        saveBoolean(context, KEY_DEVICE_IS_DISABLED, deviceIsDisabled);
    }

    public static String getSmallIconBackgroundColor(Context context){
        String color = getString(context, KEY_SMALL_ICON_BACKGROUND_COLOR);
        // Falls back to a fixed default color string when nothing is stored, so this getter never
        // returns null.
        return color != null ? color : "#9E9E9E";
    }

    public static void setSmallIconBackgroundColor(Context context, String smallIconBackgroundColor){
        saveString(context, KEY_SMALL_ICON_BACKGROUND_COLOR, smallIconBackgroundColor);
    }

    public static Boolean getDeviceIsDisabled(Context context){
        // Returns a boxed Boolean that is never null, because the helper yields a primitive false
        // when the key is missing.
        return getBoolean(context, KEY_DEVICE_IS_DISABLED);
    }

    public static void setTimeToAlarm(Context context, long timeToAlarm){
        saveLong(context, KEY_TIME_TO_ALARM, timeToAlarm);
    }

    public static long getTimeToAlarm(Context context){
        // Reads 0 until setTimeToAlarm has stored a value.
        return getLong(context, KEY_TIME_TO_ALARM);
    }

    public static void setLastDeviceID(Context context, String lastDeviceID){
        // Last* strings are stored and read back exactly as given; each returns null until it is
        // first set.
        saveString(context, KEY_LAST_DEVICE_ID, lastDeviceID);
    }

    public static String getLastDeviceID(Context context){
        return getString(context, KEY_LAST_DEVICE_ID);
    }

    public static void setLastPushID(Context context, String lastPushID){
        saveString(context, KEY_LAST_PUSH_ID, lastPushID);
    }

    public static String getLastPushID(Context context){
        return getString(context, KEY_LAST_PUSH_ID);
    }

    public static void setLastOperator(Context context, String lastOperator){
        saveString(context, KEY_LAST_OPERATOR, lastOperator);
    }

    public static String getLastOperator(Context context){
        return getString(context, KEY_LAST_OPERATOR);
    }

    public static void setLastVersion(Context context, String lastVersion){
        saveString(context, KEY_LAST_VERSION, lastVersion);
    }

    public static String getLastVersion(Context context){
        return getString(context, KEY_LAST_VERSION);
    }

    public static void setLastOSName(Context context, String lastOSName){
        saveString(context, KEY_LAST_OS_NAME, lastOSName);
    }

    public static String getLastOSName(Context context){
        return getString(context, KEY_LAST_OS_NAME);
    }

    public static void setLastOSVersion(Context context, String lastOSVersion){
        saveString(context, KEY_LAST_OS_VERSION, lastOSVersion);
    }

    public static String getLastOSVersion(Context context){
        return getString(context, KEY_LAST_OS_VERSION);
    }

    public static void setLastDeviceBrand(Context context, String lastDeviceBrand){
        saveString(context, KEY_LAST_DEVICE_BRAND, lastDeviceBrand);
    }

    public static String getLastDeviceBrand(Context context){
        return getString(context, KEY_LAST_DEVICE_BRAND);
    }

    public static void setLastDeviceModel(Context context, String lastDeviceModel){
        saveString(context, KEY_LAST_DEVICE_MODEL, lastDeviceModel);
    }

    public static String getLastDeviceModel(Context context){
        return getString(context, KEY_LAST_DEVICE_MODEL);
    }

    public static void setNewLatitude(Context context, double newLatitude){
        // A double is saved as its String.valueOf text, which Double.valueOf parses back to the
        // same value: 40.4168 is stored as "40.4168" and read back as 40.4168.
        saveString(context, KEY_NEW_LATITUDE, String.valueOf(newLatitude));
    }

    public static double getNewLatitude(Context context){
        String newLatitudeStr = getString(context, KEY_NEW_LATITUDE);
        // Only setNewLatitude writes this key, so a stored value always parses. A missing key
        // returns 0, the same as a stored 0.0, and the parsed Double is unboxed.
        return newLatitudeStr != null ? Double.valueOf(newLatitudeStr) : 0;
    }

    public static void setNewLongitude(Context context, double newLongitude){
        saveString(context, KEY_NEW_LONGITUDE, String.valueOf(newLongitude));
    }

    public static double getNewLongitude(Context context){
        String newLongitudeStr = getString(context, KEY_NEW_LONGITUDE);
        return newLongitudeStr != null ? Double.valueOf(newLongitudeStr) : 0;
    }

    public static void setLastLatitude(Context context, double lastLatitude){
        // Uses the same string storage as the new coordinates, under separate keys, so last and
        // new values never overwrite each other.
        saveString(context, KEY_LAST_LATITUDE, String.valueOf(lastLatitude));
    }

    public static double getLastLatitude(Context context){
        String lastLatitudeStr = getString(context, KEY_LAST_LATITUDE);
        return lastLatitudeStr != null ? Double.valueOf(lastLatitudeStr) : 0;
    }

    public static void setLastLongitude(Context context, double lastLongitude){
        saveString(context, KEY_LAST_LONGITUDE, String.valueOf(lastLongitude));
    }

    public static double getLastLongitude(Context context){
        String lastLongitudeStr = getString(context, KEY_LAST_LONGITUDE);
        // Returns 0 when unset, like the other coordinate getters.
        return lastLongitudeStr != null ? Double.valueOf(lastLongitudeStr) : 0;
    }

    public static void setNewOpenApp(Context context, long newOpenApp){
        // Open-app values are plain longs stored as given; an unset one reads 0.
        saveLong(context, KEY_NEW_OPEN_APP, newOpenApp);
    }

    public static long getNewOpenApp(Context context){
        return getLong(context, KEY_NEW_OPEN_APP);
    }

    public static void setLastOpenApp(Context context, long lastOpenApp){
        saveLong(context, KEY_LAST_OPEN_APP, lastOpenApp);
    }

    public static long getLastOpenApp(Context context){
        return getLong(context, KEY_LAST_OPEN_APP);
    }

    public static void updateTimestampConfiguration(Context context){
        // Takes no value and stores Utils.getLocalTime() at the moment of the call, so this class
        // offers no way to set the key to another time.
        saveLong(context, KEY_TIMESTAMP_CONFIGURATION, Utils.getLocalTime());
    }

    public static long getTimestampConfiguration(Context context){
        // Reads 0 until updateTimestampConfiguration first runs.
        return getLong(context, KEY_TIMESTAMP_CONFIGURATION);
    }

    public static void updateTimestampDeviceData(Context context){
        // Stamps the device-data key with the current local time, in the same way as the
        // configuration stamp.
        saveLong(context, KEY_TIMESTAMP_DEVICE_DATA, Utils.getLocalTime());
    }

    public static long getTimestampDeviceData(Context context){
        return getLong(context, KEY_TIMESTAMP_DEVICE_DATA);
    }

    public static void updateTimestampExternalApps(Context context){
        // Stamps the external-apps key with the current local time.
        saveLong(context, KEY_TIMESTAMP_EXTERNAL_APPS, Utils.getLocalTime());
    }

    public static long getTimestampExternalApps(Context context){
        return getLong(context, KEY_TIMESTAMP_EXTERNAL_APPS);
    }

    public static void updateTimestampCheckDisabled(Context context){
        // Stamps the check-disabled key with the current local time.
        saveLong(context, KEY_TIMESTAMP_CHECK_DISABLED, Utils.getLocalTime());
    }

    public static long getTimestampCheckDisabled(Context context){
        // Reads 0 until updateTimestampCheckDisabled first runs.
        return getLong(context, KEY_TIMESTAMP_CHECK_DISABLED);
    }

    public static long getTimestampDeviceDataFail(Context context){
        // Returns exactly what updateTimestampDeviceDataFail last stored, or 0 if it never ran.
        return getLong(context, KEY_TIMESTAMP_DEVICE_DATA_FAIL);
    }

    public static void updateTimestampDeviceDataFail(Context context, long value){
        // Unlike the other timestamp updates, this takes its value from the caller instead of the
        // clock, so it can store any long, including 0, which reads the same as never set.
        saveLong(context, KEY_TIMESTAMP_DEVICE_DATA_FAIL, value);
    }
}
