/*
 * Adapts OkHttp's Callback to a simpler pair of methods: a reply is reduced to its status code and
 * body text, which is logged, and a transport failure is forwarded as the bare IOException. Both
 * run on OkHttp's worker thread.
 */
package net.oblazo.pushsdk.api.callbacks;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BaseCallback implements Callback {

    static final String logTag = "oblazoAPIClient";

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // If reading the body fails, the code already read is kept and the body stays empty, so
        // subclasses get, e.g., (200, "").
        int code = 0;
        String body = "";
        try {
            code = response.code();
            body = response.body().string();
            Log.d(logTag, "RESPONSE: " + body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        onResponse(code, body);
    }

    public abstract void onResponse(int code, String response);

    public abstract void onFailure(IOException e);
}
