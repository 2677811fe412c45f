package com.lanrelor.phonegap.plugins.comScore;

import android.util.Log;

import com.comscore.analytics.comScore;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComScore extends CordovaPlugin
{
	private static String LOG_TAG ="ComScorePlugin";
	private boolean initialized = false;
	private boolean first = true;


	@Override
	public boolean execute(String action, JSONArray arrayArgs, CallbackContext callbackContext)
	{
		boolean result = false;
		Log.i(LOG_TAG,"Action: "+action);
		
		// Only "init" is accepted before initialization; every other action gets an error until an
		// init call succeeds.
		if(action.equals("init"))
		{
			result = this.initComScore(arrayArgs, callbackContext);
		}
		else if(initialized)
		{

			if (action.equals("enterForeground"))
			{
				comScore.onEnterForeground();
				callbackContext.success();
				result = true;
			}
			else if (action.equals("exitForeground"))
			{
				comScore.onExitForeground();
				callbackContext.success();
				result = true;
			}
			else if (action.equals("trackView"))
			{
				result = this.trackView(arrayArgs, callbackContext);
			}
			else if (action.equals("trackEvent"))
			{
				result = this.trackEvent(arrayArgs, callbackContext);
			}
			else if(action.equals("setPersistentLabels"))
			{
				result = this.setPersistentLabels(arrayArgs, callbackContext);
			}
			else
			{
				callbackContext.error("Invalid action");
			}
		}
		else
		{
			Log.w(LOG_TAG,"comScore need to be initialized before use it");
			callbackContext.error("comScore need to be initialized before use it");
		}
		// False is returned whenever the callback received an error.
		return result;
	}


	private  boolean initComScore(JSONArray arrayArgs, CallbackContext callbackContext)
	{
		boolean result = true;
		try
		{
			// Only the first argument is read; it must be a JSON object, or init fails with
			// "Invalid parameters".
			JSONObject arg_object = arrayArgs.getJSONObject(0);

			// All three keys are required; a missing one aborts init before any comScore setter
			// runs.
			String customerC2 = arg_object.getString("customerC2");
			String publisherSecret = arg_object.getString("publisherSecret");
			String appName = arg_object.getString("appName");

			JSONObject persistent = new JSONObject();
			persistent.put("ns_site", appName);
			persistent.put("voc_site", appName);
			Log.i(LOG_TAG,"C2: "+customerC2+", appName: "+appName);

			// The application context is set only on the first init of this plugin instance.
			if(first)
			{
				comScore.setAppContext(this.cordova.getActivity().getApplicationContext());
			}

			comScore.setCustomerC2(customerC2);
			comScore.setPublisherSecret(publisherSecret);
			comScore.setAppName(appName);
			comScore.setLabels(toHashMap(persistent));
			// Auto start is off, so the first init enters foreground and starts explicitly below.
			comScore.setAutoStartEnabled(false);
			// A later init only resets the customer, secret, name and labels; it never starts
			// again.
			if (first)
			{
				comScore.onEnterForeground();
				comScore.start();
				first = false;
			}
			initialized = true;
			callbackContext.success();
		}
		catch(JSONException e)
		{
			result = false;
			Log.e(LOG_TAG,"Error initComScore");
			callbackContext.error("Invalid parameters");
		}
		return result;
	}


	private boolean trackView(JSONArray arrayArgs, CallbackContext callbackContext)
	{
		boolean result = false;

		try
		{
			JSONObject arg_object = arrayArgs.getJSONObject(0);
			Log.i(LOG_TAG,"Post set labels");
			comScore.view(toHashMap(arg_object));
			Log.i(LOG_TAG,"Post send view");
			callbackContext.success();
			result = true;
		}
		catch(JSONException e)
		{
			Log.e(LOG_TAG,"ALGO HA IDO MAL: trackView");
			callbackContext.error("Invalid JSON for trackView.");
		}

		return result;
	}

	private boolean trackEvent(JSONArray arrayArgs, CallbackContext callbackContext)
	{
		boolean result = false;

		try
		{
			JSONObject arg_object = arrayArgs.getJSONObject(0);
			comScore.hidden(toHashMap(arg_object));
			callbackContext.success();
			result = true;
		}
		catch(JSONException e)
		{
			callbackContext.error("Invalid JSON for trackEvent.");
		}

		return result;
	}

	private boolean setPersistentLabels(JSONArray arrayArgs, CallbackContext callbackContext)
	{
		boolean result = false;

		try
		{
			JSONObject arg_object = arrayArgs.getJSONObject(0);
			comScore.setLabels(toHashMap(arg_object));
			callbackContext.success();
			result = true;
		}
		catch(JSONException e)
		{
			callbackContext.error("Invalid JSON labels");
		}

		return result;
	}

	/**
	 * Auxiliar. Metodo para transformar un Json object en un Hashmap
	 * @param json_object JSONObject que quiere ser trasformado
	 * @return Hashmap
	 */
	private HashMap<String, String> toHashMap(JSONObject json_object)
	{
		HashMap<String, String> hmap = new HashMap<String, String>();
		Iterator<String> iter = json_object.keys();
	    while (iter.hasNext())
	    {
	        try
	        {
	            String key = iter.next();
	            Object obj = json_object.get(key);
	            // Every value is stored as its toString text, so numbers and nested objects become
	            // strings.
	            hmap.put(key, obj.toString());
	        }
	        catch (JSONException e)
	        {
	            // Something went wrong!
	        }
	    }

		return hmap;
	}

	@Override
	public void onPause(boolean multitasking)
	{
		// Lifecycle forwarding runs even if init was never called.
		comScore.onExitForeground();
	}

	@Override
	public void onResume(boolean multitasking)
	{
		comScore.onEnterForeground();
	}
}
