/*
 * Collects a device's registration data through setters and renders it in two forms, a JSON object
 * or a URL query string, using the key names defined in BaseRequest. The app token, device id,
 * push id and type are written on every call. Every other text field is written only when it has
 * been set, so an unset field is simply left out. Coordinates are kept as the text of a double,
 * and the last-open time as a long in which 0 means unset. Neither output method changes any
 * field, so both can be called in any order and as often as needed.
 */
package net.oblazo.pushsdk.api.request;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDataRequest extends BaseRequest {

    /**
     * Sent as the tipo value on every call. No setter here changes it, so it stays 0 unless set
     * from within the package.
     */
    int type = 0;
    String appToken = null;
    String deviceId = null;
    String pushId = null;
    String operator = null;
    String version = null;
    String osName = null;
    String osVersion = null;
    String deviceBrand = null;
    String deviceModel = null;
    String postalCode = null;
    String country = null;
    String state = null;
    String city = null;
    /**
     * Held as text by setLatitude/setLongitude, so a coordinate of 0.0 arrives as "0.0", the exact
     * text both output methods compare against; null means never set.
     */
    String latitude = null;
    String longitude = null;
    /**
     * 0 marks unset: both output methods skip the key when the value is 0.
     */
    long lastOpenApp = 0;

    @Override
    public JSONObject toJson() {
        JSONObject request = new JSONObject();

        try {

            // These four are put even when null; Android's JSONObject removes the key instead of
            // storing a null value, so an unset token, id or push id ends up absent.
            request.put(APPTOKEN_KEY, appToken);
            request.put(DEVICEID_KEY, deviceId);
            request.put(PUSHID_KEY, pushId);
            request.put(TIPO_KEY, type);

            if (operator != null) {
                request.put(OPERATOR_KEY, operator);
            }

            if (version != null) {
                request.put(VERSION_KEY, version);
            }

            if (osName != null) {
                request.put(OS_NAME_KEY, osName);
            }

            if (osVersion != null) {
                request.put(OS_VERSION_KEY, osVersion);
            }

            if (deviceBrand != null) {
                request.put(DEVICE_BRAND_KEY, deviceBrand);
            }

            if (deviceModel  != null) {
                request.put(DEVICE_MODEL_KEY, deviceModel);
            }

            if (postalCode  != null) {
                request.put(POSTALCODE_KEY, postalCode);
            }

            if (country  != null) {
                request.put(COUNTRY_KEY, country);
            }

            if (state  != null) {
                request.put(STATE_KEY, state);
            }

            if (city  != null) {
                request.put(CITY_KEY, city);
            }

            // Both coordinates are written if either one was set: after setLatitude(4.5) alone,
            // latitude is "4.5" and the longitude put receives null.
            if (latitude != null || longitude != null) {
                // Las coordenadas a 0.0 se envían como null
                request.put(LATITUDE_KEY, (latitude == null || latitude.equals(String.valueOf(0.0))) ? null : latitude);
                request.put(LONGITUDE_KEY, (longitude == null || longitude.equals(String.valueOf(0.0))) ? null : longitude);
            }

            if (lastOpenApp != 0) {
                request.put(LAST_OPEN_APP_KEY, lastOpenApp);
            }

        } catch (JSONException e) {
            // The failure is only printed; any keys put before it are still in the returned
            // object.
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public String toQueryString() {
        // Every pair ends with "&", so the result always carries a trailing separator. Text values
        // are percent-encoded, so a space or "&" in them stays inside its own value.
        String request = APPTOKEN_KEY + "=" + Uri.encode(appToken) + "&";
        request += DEVICEID_KEY + "=" + Uri.encode(deviceId) + "&";
        request += PUSHID_KEY + "=" + Uri.encode(pushId) + "&";
        // The type is an int and needs no encoding.
        request += TIPO_KEY + "=" + type + "&";

        if (operator != null) {
            request += OPERATOR_KEY + "=" + Uri.encode(operator) + "&";
        }

        if (version != null) {
            request += VERSION_KEY + "=" + Uri.encode(version) + "&";
        }

        if (osName != null) {
            request += OS_NAME_KEY + "=" + Uri.encode(osName) + "&";
        }

        if (osVersion != null) {
            request += OS_VERSION_KEY + "=" + Uri.encode(osVersion) + "&";
        }

        if (deviceBrand != null) {
            request += DEVICE_BRAND_KEY + "=" + Uri.encode(deviceBrand) + "&";
        }

        if (deviceModel  != null) {
            request += DEVICE_MODEL_KEY + "=" + Uri.encode(deviceModel) + "&";
        }

        if (postalCode  != null) {
            request += POSTALCODE_KEY + "=" + Uri.encode(postalCode) + "&";
        }

        if (country  != null) {
            request += COUNTRY_KEY + "=" + Uri.encode(country) + "&";
        }

        if (state  != null) {
            request += STATE_KEY + "=" + Uri.encode(state) + "&";
        }

        if (city  != null) {
            request += CITY_KEY + "=" + Uri.encode(city) + "&";
        }

        if (latitude != null || longitude != null) {
            // Coordinates are appended without encoding, as the text of a double. A coordinate
            // that is null or "0.0" is written as the word null, for example latitude=null&.
            request += LATITUDE_KEY + "=" + ((latitude == null || latitude.equals(String.valueOf(0.0))) ? null : latitude) + "&";
            request += LONGITUDE_KEY + "=" + ((longitude == null || longitude.equals(String.valueOf(0.0))) ? null : longitude) + "&";
        }

        if (lastOpenApp != 0) {
            request += LAST_OPEN_APP_KEY + "=" + lastOpenApp + "&";
        }

        return request;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPushID(String pushId) {
        this.pushId = pushId;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOSName(String OSName) {
        this.osName = OSName;
    }

    public void setOSVersion(String OSVersion) {
        this.osVersion = OSVersion;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLastOpenApp(long lastOpenApp)  {
        this.lastOpenApp = lastOpenApp;
    }

    /**
     * Stores the decimal text, for example 12.5 becomes "12.5" and 0 becomes "0.0".
     */
    public void setLatitude(double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }

}
