/*
 * Turns a push action type and its payload string into an Android Intent, and maps the same type
 * names to a pair of integer codes. getIntent picks one builder per type. The OpenApp branch
 * instead builds an activity class name from values saved through PreferenceUtils. Every intent
 * built here carries FLAG_ACTIVITY_NEW_TASK.
 */
package net.oblazo.pushsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class NotificationUtils  {

    private static final String TAG = "NotificationUtils";

    /**
     * Type names are matched exactly and case-sensitively by the string switches in getIntent and
     * parseType.
     */
    public static final String OpenURL = "OpenURL";
    public static final String Redirect2Market = "Redirect2Market";
    public static final String OpenApp = "OpenApp";
    public static final String Video = "Video";
    public static final String Share = "Share";
    public static final String Click2Call = "Click2Call";

    /**
     * Returns null for an unknown type and for an OpenURL or Video payload that fails
     * URLUtils.isValidURL; a null type throws NullPointerException from the string switch.
     */
    public static Intent getIntent(Context context, String type, String action){
        Intent intent = null;
        switch (type){
            case OpenURL:
                if (URLUtils.isValidURL(action)){
                    intent = getOpenURLIntent(action);
                }else{
                    Log.d(TAG, "Is not a valid URL: "+action);
                }
                break;
            case Redirect2Market:
                intent =getRedirect2MarketIntent(action);
                break;
            case OpenApp:
                // Builds the activity name from saved settings: package "com.example" with class
                // "MainActivity" gives "com.example.MainActivity", and a class alone is used as
                // is. With neither, the empty string makes getOpenAppIntent return null; a package
                // with no class is passed on unchanged.
                String className = PreferenceUtils.getClassName(context);
                String packageName = PreferenceUtils.getPackageName(context);
                if (packageName == null || packageName.equals("")){
                    if(className != null && !className.equals("")){
                        packageName = className;
                    }else{
                        packageName = "";
                    }
                }else{
                    if(className != null && !className.equals("")){
                        packageName += "." + className;
                    }
                }
                intent = getOpenAppIntent(context, packageName);
                break;
            case Video:
                if (URLUtils.isValidURL(action)){
                    intent = getVideoIntent(action);
                }else{
                    Log.d(TAG, "Is not a valid URL: "+action);
                }
                break;
            case Share:
                intent = getShareIntent(action);
                break;
            case Click2Call:
                intent =getClick2CallIntent(action);
                break;
        }

        return intent;
    }

    /**
     * Intent for Open App action
     */

    public static Intent getOpenAppIntent(Context context, String className){
        Intent intent = null;

        if(className != null && !className.equals("")) {
            try {
                // Needs a fully qualified class name; a name that cannot be loaded is caught
                // below, so the method returns null instead of throwing.
                Class<?> activityClass = Class.forName(className);
                if (activityClass != null) {
                    intent = new Intent(context, activityClass);
                    // CLEAR_TASK takes effect only together with NEW_TASK and clears the app's
                    // existing task before the activity starts.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        return intent;
    }


    /**
     * Intent for Open Url action
     */

    public static Intent getOpenURLIntent(String action){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a context that is not an Activity, such as a
        // service or a broadcast receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(action));
        return intent;
    }

    /**
     * Intent for Share action
     */

    public static  Intent getShareIntent(String action){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, action);
        return intent;
    }

    /**
     * Intent for Video action
     */

    public static  Intent getVideoIntent(String action){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(action));
        return intent;
    }

    /**
     * Intent for Click2Call action
     */

    public static  Intent getClick2CallIntent(String action){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // fromParts encodes the number, so characters such as '#' stay part of the number instead
        // of being read as a URI fragment; ACTION_DIAL only fills in the dialer.
        intent.setData(Uri.fromParts("tel", action, null));
        return intent;
    }

    /**
     * Intent for Redirect 2 Market action
     */

    public static  Intent getRedirect2MarketIntent(String action){
        String packageName = action;
        // Only the part before the first '|' is the package id: "com.example.app|campaign" opens
        // the market details for "com.example.app". split takes a regex, hence the escaped pipe.
        // For an action of just "|" the split returns an empty array, and the guard keeps the
        // whole action.
        if (action.contains("|")){
            String[] actions = action.split("\\|");
            if (actions.length > 0){
                packageName = actions[0];
            }
        }
        Uri uri = Uri.parse("market://details?id="+packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns {type, cat}. With an image, type is always 8 and cat follows the action, with
     * unknown names giving 6. Without one, cat is always 0 and type is 3, 4 or 5 for market, URL
     * and video, and 9 otherwise. For example ("Video", true) gives {8, 5} and ("Share", false)
     * gives {9, 0}.
     */
    public static int[] parseType(String strtype, boolean hasImage){
        int type = 9;
        int cat = 3;
        if(hasImage){
            switch (strtype){
                case Click2Call:
                    cat = 1;
                    break;
                case Redirect2Market:
                    cat = 3;
                    break;
                case OpenURL:
                    cat = 4;
                    break;
                case Video:
                    cat = 5;
                    break;
                case OpenApp:
                    cat = 6;
                    break;
                case Share:
                    cat = 7;
                    break;
                default:
                    cat = 6;
                    break;
            }
            type = 8;
        }else{
            switch (strtype){
                case Redirect2Market:
                    type = 3;
                    cat = 0;
                    break;
                case OpenURL:
                    type = 4;
                    cat = 0;
                    break;
                case Video:
                    type = 5;
                    cat = 0;
                    break;
                case OpenApp:
                    type = 9;
                    cat = 0;
                    break;
                default:
                    type = 9;
                    cat = 0;
                    break;
            }
        }
        return new int[] {type, cat};
    }
}
