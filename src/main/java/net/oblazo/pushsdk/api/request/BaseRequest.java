package net.oblazo.pushsdk.api.request;

import org.json.JSONObject;

/**
 * Base for every API request. Each subclass writes the same data two ways, as a JSON body and as a
 * query string, so a field added to one form usually belongs in the other too.
 */
abstract public class BaseRequest {

    /**
     * Constantes para los nombres de los parámetros del JSON.
     */
    static final String IS_ACCEPTED_KEY = "is_accepted";
    /**
     * Token and device keys come in two spellings, "apptoken"/"deviceid" and
     * "app_token"/"device_id". Each request sticks to one pair, and switching pairs changes the
     * parameter names the server receives.
     */
    static final String APPTOKEN_KEY = "apptoken";
    static final String APP_TOKEN_KEY = "app_token";
    static final String DEVICEID_KEY = "deviceid";
    static final String DEVICE_ID_KEY = "device_id";
    static final String PUSHID_KEY = "pushid";
    static final String TIPO_KEY = "tipo";
    static final String OPERATOR_KEY = "operator";
    static final String VERSION_KEY = "version";
    static final String OS_NAME_KEY = "os_name";
    static final String OS_VERSION_KEY = "os_version";
    static final String DEVICE_BRAND_KEY = "device_brand";
    static final String DEVICE_MODEL_KEY = "device_model";
    static final String POSTALCODE_KEY = "postalcode";
    static final String COUNTRY_KEY = "country";
    static final String STATE_KEY = "state";
    static final String CITY_KEY = "city";
    static final String LAST_OPEN_APP_KEY = "last_open_app";
    static final String LATITUDE_KEY = "latitude";
    static final String LONGITUDE_KEY = "longitude";
    static final String APPLICATIONS_KEY = "applications";
    static final String DISABLED_KEY = "disabled";
    static final String MESSAGE_ID_KEY = "message_id";
    static final String PUSH_STATUS_KEY = "push_status";
    static final String CLICKED_KEY = "clicked";
    static final String TAGS_KEY = "tags";
    static final String PERMISSION_KEY = "permission";

    public BaseRequest() { }

    /**
     * Genera el JSON correspondientes a la request.
     * @return JSONObject request en formato de parámetros.
     */
    abstract public JSONObject toJson();

    /**
     * Genera el String con los parámetros correspondientes a la request
     * @return String request con formato de parámetros para QueryString.
     */
    abstract public String toQueryString();

}
