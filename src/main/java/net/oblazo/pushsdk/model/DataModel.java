/*
 * Gathers a snapshot of the device for the SDK: the stored device and push identifiers from
 * PreferenceUtils, the SDK version constant, Android build values and, when the permission allows,
 * the mobile carrier name. Every value is read once in the constructor and is only exposed through
 * getters, so a push token stored later needs a new instance to show up. isCompleted tells callers
 * whether both stored identifiers are present.
 */
package net.oblazo.pushsdk.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import net.oblazo.pushsdk.Oblazo;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

public class DataModel {

    private String deviceID;
    private String pushToken;
    private String libraryVersion;
    private String androidSDK;
    private String androidCode;
    private String androidName;
    private String brandName;
    private String modelName;
    private String deviceCode;
    private String carrierName;

    /**
     * Modelo de los datos del dispositivo.
     */
    public DataModel (Context context){
        this.deviceID = PreferenceUtils.getDeviceID(context);
        this.pushToken = PreferenceUtils.getPushID(context);
        this.libraryVersion = Oblazo.OBLAZO_SDK_VERSION;
        this.androidSDK = String.valueOf(Build.VERSION.SDK_INT);
        this.androidCode = String.valueOf(Build.VERSION.RELEASE);

        // Takes the name of the last public field that reflection returns for Build.VERSION_CODES;
        // it is not matched against SDK_INT.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        this.androidName = fields[fields.length-1].getName();
        // Brand, model and device codes are upper-cased, so a model of "Pixel 4" is kept as "PIXEL
        // 4".
        this.brandName = Build.BRAND.toUpperCase();
        this.modelName = Build.MODEL.toUpperCase();
        this.deviceCode = Build.DEVICE.toUpperCase();

        // Without READ_PHONE_STATE granted, the carrier lookup is skipped and carrierName stays
        // null.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            this.carrierName = manager.getNetworkOperatorName();
        }
    }

    /**
     * True only when both the device ID and the push token read at construction pass Utils.isset;
     * the build fields play no part.
     */
    public boolean isCompleted(){
        return (Utils.isset(this.deviceID) && Utils.isset(this.pushToken));
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getpToken() {
        return pushToken;
    }

    public String getvLibrary() {
        return libraryVersion;
    }

    public String getvAndroidSDK() {
        return androidSDK;
    }

    public String getvAndroidCode() {
        return androidCode;
    }

    public String getvAndroidName() {
        return androidName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getCarrierName() {
        return carrierName;
    }
}
