/*
 * Turns the server's list of known external apps into a report of which ones are installed on this
 * device. On a 200 reply it records the timestamp, keeps the IDs whose package is among the
 * installed packages, and posts them with the stored app token and device ID through a new
 * OblazoAPIClient. Other statuses and transport failures do nothing.
 */
package net.oblazo.pushsdk.api.callbacks;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import net.oblazo.pushsdk.api.OblazoAPIClient;
import net.oblazo.pushsdk.api.request.ExternalAppsRequest;
import net.oblazo.pushsdk.api.response.ExternalAppsResponse;
import net.oblazo.pushsdk.model.ExternalAppModel;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

import org.json.JSONException;

public class ExternalAppsCallback extends BaseCallback {

    Context context;

    public ExternalAppsCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(int code, String response) {
        if (code == 200) {
            PreferenceUtils.updateTimestampExternalApps(context);
            // Built before parsing, so if the body cannot be parsed or has no data, the report is
            // still sent with no applications.
            ExternalAppsRequest externalAppsRequest = new ExternalAppsRequest();

            String appToken = PreferenceUtils.getAppToken(context);
            externalAppsRequest.setAppToken(appToken);

            String deviceID = PreferenceUtils.getDeviceID(context);
            externalAppsRequest.setDeviceID(deviceID);

            try {
                ExternalAppsResponse eaResponse = new ExternalAppsResponse(response);
                ArrayList<ExternalAppModel> list = eaResponse.getData();

                if (list != null) {
                    ArrayList<String> installedPackages = Utils.getInstalledPackages(context);
                    for(ExternalAppModel ea : list) {
                        // Matching is by exact package name; an entry whose package is not
                        // installed adds no ID.
                        if (installedPackages.contains(ea.getAppPackage())) {
                            externalAppsRequest.addApplication(ea.getAppID());
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The new client takes its base URL from preferences, and the empty callback discards
            // the POST's reply.
            OblazoAPIClient apiClient = new OblazoAPIClient(context);
            apiClient.sendExternalApps(externalAppsRequest, new BaseCallback() {
                @Override
                public void onResponse(int code, String response) {
                }

                @Override
                public void onFailure(IOException e) {

                }
            });


        }
    }

    @Override
    public void onFailure(IOException e) {

    }
}
