package com.veldadex.pidecita;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch URL is the content src of res/xml/config.xml.
        loadUrl(launchUrl);
    }
}
