package net.oblazo.pushsdk.utils;

import android.util.Patterns;

public class URLUtils {

    /**
     * True for a web address such as "https://example.com/a?b=c"; null is not valid.
     */
    public static boolean isValidURL(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
