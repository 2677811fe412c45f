package net.oblazo.pushsdk.api.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the device's external applications. Only toJson carries deviceId and the list.
 */
public class ExternalAppsRequest extends BaseRequest {

    /**
     * AppToken del usuario.
     */
    String appToken;

    /**
     * DeviceId del dispositivo.
     */
    String deviceId;

    /**
     * Aplicaciones externas.
     */
    ArrayList<String> applications;

    /**
     * Constructor.
     */
    public ExternalAppsRequest() {
        super();
    }

    /**
     * Constructor.
     * @param appToken
     */
    public ExternalAppsRequest(String appToken) {
        super();

        this.appToken = appToken;
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public JSONObject toJson() {
        JSONObject request = new JSONObject();

        try {

            request.put(APPTOKEN_KEY, appToken);
            request.put(DEVICEID_KEY, deviceId);

            // The array is always written, empty when no list was set, so the "applications" key
            // is present even with no apps.
            JSONArray externalApps = new JSONArray();
            if (applications != null) {
                for (String app: applications) {
                    externalApps.put(app);
                }
            }
            request.put(APPLICATIONS_KEY, externalApps);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public String toQueryString() {
        // Only the token goes here; deviceId and applications are left out even when set.
        return APPTOKEN_KEY + "=" + appToken;
    }

    /**
     * Settea el appToken del usuario.
     * @param appToken appToken del usuario.
     */
    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    /**
     * Settea el deviceId del dispositivo.
     * @param deviceId auid del dispositivo.
     */
    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Settea las aplicaciones externas del dispositivo.
     * @param applications aplicaciones externas del dispositivo.
     */
    public void setApplications(ArrayList<String> applications) {
        // Keeps the caller's list itself, not a copy. Later changes to it, and later
        // addApplication calls, which append to that same list, show up in the next toJson.
        this.applications = applications;
    }

    /**
     * Agrega una aplicación a la lista de aplicaciones externas del
     * dispositivo. En caso de que la lista sea null inicializa la lista
     * con un nuevo ArrayList de aplicaciones.
     * @param applications nueva aplicación a agregar
     */
    public void addApplication(String applications) {
        // The list is created on first use, so addApplication works without setApplications.
        // Duplicates are kept, so adding an app twice sends it twice.
        if (this.applications == null) {
            this.applications = new ArrayList<String>();
        }

        this.applications.add(applications);
    }
}
