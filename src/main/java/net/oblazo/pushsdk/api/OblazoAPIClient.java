/*
 * Sends the SDK's requests to the backend over HTTP through one shared OkHttp client. Each public
 * method turns a request object into a query string for a GET or a JSON body for a POST, and
 * appends a fixed path to the base URL. All but one public method enqueue the call and hand the
 * outcome to the caller's Callback, which OkHttp runs on its own worker thread; the configuration
 * request also has a blocking form that returns a parsed response. The private helpers share the
 * logging, the request building and the choice between blocking execute and asynchronous enqueue.
 * An IOException thrown before a call is enqueued is printed and swallowed, and the callback then
 * never runs.
 */
package net.oblazo.pushsdk.api;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;

import net.oblazo.pushsdk.api.request.CheckDisabledRequest;
import net.oblazo.pushsdk.api.request.DeviceDataRequest;
import net.oblazo.pushsdk.api.request.DisableDeviceRequest;
import net.oblazo.pushsdk.api.request.ExternalAppsRequest;
import net.oblazo.pushsdk.api.request.PushStatusRequest;
import net.oblazo.pushsdk.api.request.RegisterPermissionRequest;
import net.oblazo.pushsdk.api.request.RemoteConfigurationRequest;
import net.oblazo.pushsdk.api.request.TagsListRequest;
import net.oblazo.pushsdk.api.request.TagsSubscribeRequest;
import net.oblazo.pushsdk.api.request.TagsSubscriptionsRequest;
import net.oblazo.pushsdk.api.request.TagsUnsubscribeRequest;
import net.oblazo.pushsdk.api.response.RemoteConfigurationResponse;
import net.oblazo.pushsdk.utils.PreferenceUtils;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OblazoAPIClient {

    public static final String TAG = "oblazoAPIClient";
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every client instance shares one OkHttpClient and with it one connection pool and
     * dispatcher; package-private, so other classes in this package can reach it.
     */
    static OkHttpClient client = new OkHttpClient();
    private static final String configurationPath = "/configuration";
    private static final String deviceDataPath = "/devicedata";
    private static final String externalAppsPath = "/externalapps";
    private static final String checkDisabledPath = "/checkdisabled";
    private static final String disablePath = "/disable";
    private static final String statusPath = "/status";
    private static final String tagsPath = "/tags";
    private static final String tagsGetPath = "/tags/get";
    private static final String tagsSubscriptionsPath = "/tags/getsubscriptions";
    private static final String tagsSubscribePath = "/tags/subscribe";
    private static final String tagsUnsubscribePath = "/tags/unsubscribe";
    private static final String registerPermissionPath = "/registerPermission";
    /**
     * Server root that every path constant below is appended to, as in baseUrl + tagsGetPath; the
     * Context constructor may replace it with the stored URL.
     */
    private String baseUrl = "https://api.example";

    /**
     * Keeps the default base URL; stored preferences are not read.
     */
    public OblazoAPIClient() {

    }

    public OblazoAPIClient(Context context) {
        String url = PreferenceUtils.getURL(context);
        // Only a null result keeps the default; any other stored value, even an empty one,
        // replaces it.
        if (url != null) {
            baseUrl = url;
        }
    }

    /**
     * Runs a GET on the calling thread and returns the response with its body still unread, so the
     * caller must consume or close it.
     */
    private Response executeGet(String endpoint, String request) throws IOException {

        // Each & becomes a newline so that each parameter logs on its own line.
        Log.d(TAG, "GET-> URL: " + endpoint + "\nREQUEST: " + request.replace("&" , "\n"));

        // The query is appended after ? as given and is not encoded here; for example, baseUrl +
        // statusPath with a=1&b=2 gives baseUrl/status?a=1&b=2.
        String url = endpoint + "?" + request;
        Request httpRequest = new Request.Builder()
                .url(url)
                .get()
                .build();

        // Lifts every StrictMode check on the current thread so the blocking network call below is
        // allowed even on the main thread; the relaxed policy stays set on that thread after this
        // method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Response response = client.newCall(httpRequest).execute();
        // peekBody reads a copy of the body, so the original stays unread for the caller.
        Log.d(TAG, "RESPONSE: " + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }

    /**
     * Returns at once; the result or the transport error arrives in callback on an OkHttp worker
     * thread, so no StrictMode change is needed here.
     */
    private void enqueueGet(String endpoint, String request, Callback callback) throws IOException {

        // Unlike executeGet, parameters are tab-indented and shown as key: value.
        Log.d(TAG, "GET -> URL: " + endpoint + "\nREQUEST: " + request.replace("&" , "\n\t").replace("=", ": "));

        String url = endpoint + "?" + request;
        Request httpRequest = new Request.Builder()
                .url(url)
                .get()
                .build();

        client.newCall(httpRequest).enqueue(callback);
    }

    /**
     * Blocking POST counterpart of executeGet: it sends request as a UTF-8 JSON body and returns
     * the response with its body unread.
     */
    private Response executePost(String endpoint, String request) throws IOException {

        Log.d(TAG, "POST -> URL: " + endpoint + "\nREQUEST: " + request);

        RequestBody body = RequestBody.create(jsonMediaType, request);
        Request httpRequest = new Request.Builder()
                .url(endpoint)
                .post(body)
                .build();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Response response = client.newCall(httpRequest).execute();
        Log.d(TAG, "RESPONSE: " + response.peekBody(Long.MAX_VALUE).string());
        return response;

    }


    /**
     * Asynchronous POST behind every public method that sends a JSON body; the outcome arrives in
     * callback.
     */
    private void enqueuePost(String endpoint, String request, Callback callback) throws IOException {

        Log.d(TAG, "POST -> URL: " + endpoint + "\nREQUEST: " + request);

        RequestBody body = RequestBody.create(jsonMediaType, request);
        Request httpRequest = new Request.Builder()
                .url(endpoint)
                .post(body)
                .build();

        client.newCall(httpRequest).enqueue(callback);

    }

    /**
     * Returns null if the call fails or the body is not valid JSON; the body is handed to the
     * parser whatever the status code.
     */
    public RemoteConfigurationResponse getRemoteConfiguration(RemoteConfigurationRequest request) {

        RemoteConfigurationResponse remoteConfigurationResponse = null;
        try {
            String query = request.toQueryString();
            Response response = executeGet(baseUrl + configurationPath, query);
            // string() consumes the body; it can still be read here because executeGet only peeked
            // at it.
            remoteConfigurationResponse = new RemoteConfigurationResponse(response.body().string());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return remoteConfigurationResponse;

    }


    /**
     * Asynchronous form: the caller's callback, not this method, parses the reply.
     */
    public void getRemoteConfiguration(RemoteConfigurationRequest request, Callback callback) {
        try {
            String query = request.toQueryString();
            enqueueGet(baseUrl + configurationPath, query, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendDeviceData(DeviceDataRequest request, Callback callback) {
        try {
            JSONObject body = request.toJson();
            enqueuePost(baseUrl + deviceDataPath, body.toString(), callback);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same externalapps path as sendExternalApps, but as a GET with a query string.
     */
    public void getExternalApps(ExternalAppsRequest request, Callback callback) {
        try {
            String query = request.toQueryString();
            enqueueGet(baseUrl + externalAppsPath, query, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ExternalAppsCallback calls this after filtering the list that getExternalApps returned.
     */
    public void sendExternalApps(ExternalAppsRequest request, Callback callback) {
        try {
            JSONObject body = request.toJson();
            enqueuePost(baseUrl + externalAppsPath, body.toString(), callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void checkDisabled(CheckDisabledRequest request, Callback callback) {
        try {
            String query = request.toQueryString();
            enqueueGet(baseUrl + checkDisabledPath, query, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void disableDevice(DisableDeviceRequest request, Callback callback) {
        try {
            String query = request.toQueryString();
            // Disabling is requested with a GET carrying the query, not with a POST.
            enqueueGet(baseUrl + disablePath, query, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pushStatus(PushStatusRequest request, Callback callback) {
        try {
            String query = request.toQueryString();
            enqueueGet(baseUrl + statusPath, query, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void listTags(TagsListRequest request, Callback callback) {
        try {
            String query = request.toQueryString();
            enqueueGet(baseUrl + tagsGetPath, query, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getSubscriptions(TagsSubscriptionsRequest request, Callback callback) {
        try {
            String query = request.toQueryString();
            enqueueGet(baseUrl + tagsSubscriptionsPath, query, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void subscribeToTags(TagsSubscribeRequest request, Callback callback) {
        try {
            JSONObject json =  request.toJson();
            enqueuePost(baseUrl + tagsSubscribePath, json.toString(), callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribeToTags(TagsUnsubscribeRequest request, Callback callback) {
        try {
            JSONObject json =  request.toJson();
            enqueuePost(baseUrl + tagsUnsubscribePath, json.toString(), callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void registerPermission(RegisterPermissionRequest request, Callback callback)  {
        try {
            JSONObject json =  request.toJson();
            enqueuePost(baseUrl + registerPermissionPath, json.toString(), callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
