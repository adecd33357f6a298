/*
 * Bridges an Adobe AIR ActionScript caller to the Spil SDK on Android. getFunctions builds a table
 * of named native functions, and each one unpacks its FREObject arguments and forwards them to a
 * private method that logs and calls the shared spilSdk instance. ffiInitSpil must run first,
 * because it creates spilSdk and every other forwarding method dereferences it. Results go back
 * either as a return value (ffiProcessNotification) or asynchronously through
 * dispatchStatusEventAsync from ad and event-response callbacks. The permissionAsked flag carries
 * a single piece of state from initSpil to the next onActivate.
 */
package com.ixdanix.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.NativeAdCallbacks;
import com.ixdanix.spilsdk.ads.OnAdsListener;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.EventActionListener;
import com.ixdanix.spilsdk.events.response.ResponseEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SpilExtensionContext extends FREContext {

    /**
     * Static, so it is shared by every instance of this context, and each initSpil call overwrites
     * it with that context's activity.
     */
    private static Activity activity;

    public static String TAG = "[SpilEx]";
    /**
     * Null until initSpil runs. Before then, any forwarding call throws NullPointerException;
     * functions wrapped in SPFREFunction catch it, log it and return null.
     */
    private SpilSdk spilSdk;
    /**
     * Set in initSpil when write-storage permission is not granted, and cleared by the first
     * onActivate that sees it, so the forwarded permission result happens at most once per init.
     */
    private boolean permissionAsked = false;

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {

        // Keys are the names the ActionScript side passes when calling into the extension; the
        // values are the handlers the runtime invokes for them.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        //1. Init the Spil SDK
        functionMap.put("ffiInitSpil", new FREFunction() {
            @Override
            public FREObject call(FREContext arg0, FREObject[] arg1) {
                // Uses a plain FREFunction rather than SPFREFunction, so an exception thrown
                // inside initSpil is not caught and logged here.
                initSpil();
                return null;
            }
        });

        //2. Process notification
        functionMap.put("ffiProcessNotification", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {

                Log.d(TAG, "Calling this.context.processNotification()");
                String data = context.processNotification();
                Log.d(TAG, "Push notification data: " + data);
                // The SDK's notification string goes back to ActionScript as an FREObject string,
                // so this is the only handler that returns data synchronously.
                return FREObject.newObject(data);
            }
        });

        //3. Register device
        functionMap.put("ffiRegisterDevice", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {

                // Expects the device type string as the first argument; a missing or non-string
                // argument throws, and SPFREFunction.call turns that into a logged null result.
                context.registerDevice(arg1[0].getAsString());
                return null;
            }
        });

        //4. Track Spil Event
        functionMap.put("ffiTrackSpilEvent", new FREFunction() {
            @Override
            public FREObject call(FREContext arg0, FREObject[] arg1) {

                Log.d(TAG, "internal trackspilevent.");
                try {
                    // A null FREObject element becomes a null string rather than an exception,
                    // leaving trackSpilAppEvent to reject a null event name.
                    String eventName = arg1[0] == null ? null : arg1[0].getAsString();
                    String data = arg1[1] == null ? null : arg1[1].getAsString() ;
                    trackSpilAppEvent(eventName, data);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (FRETypeMismatchException e) {
                    e.printStackTrace();
                } catch (FREInvalidObjectException e) {
                    e.printStackTrace();
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }

                return null;
            }
        });

        //5. Request Advertisement
        functionMap.put("ffiRequestAd", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {

                // Arguments are ad type, placement and a force flag, in that order. If the third
                // is not a boolean, getAsBool throws FRETypeMismatchException, which the wrapper
                // catches.
                context.requestAd(arg1[0].getAsString(), arg1[1].getAsString(), arg1[2].getAsBool());
                return null;
            }
        });

        //6. Request reward video
        functionMap.put("ffiRequestRewardVideo", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
                context.requestRewardVideo();
                return null;
            }
        });

        //7. Request more apps
        functionMap.put("ffiRequestMoreApps", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
                context.requestMoreApps();
                return null;
            }
        });

        //8. Play more apps
        functionMap.put("ffiPlayMoreApps", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
                context.playMoreApps();
                return null;
            }
        });


        //9. Play video
        functionMap.put("ffiPlayVideo", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
                context.playVideo();
                return null;
            }
        });




        //10. on Activate
        functionMap.put("ffiOnActivate", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
                context.onActivate();
                return null;
            }
        });


        //11. on Deactivate
        functionMap.put("ffiOnDeactivate", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
                context.onDeactivate();
                return null;
            }
        });


        //12. on back
        functionMap.put("ffiOnBack", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
                context.onBack();
                return null;
            }
        });

        //13. Log from native to Device log
        functionMap.put("ffiLogNative", new SPFREFunction() {
            @Override
            protected FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                    IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
                // Only writes the ActionScript-supplied text to the device log under TAG; the SDK
                // is not involved.
                Log.d(TAG, "LogNative: " + arg1[0].getAsString());
                return null;
            }
        });

        return functionMap;
    }

    private void initSpil() {

        Log.d(TAG, "init Spil");
        activity = getActivity();
        Log.d(TAG, "Activity reference: " + activity);

        // The context is reset before getInstance so the instance obtained is for the activity
        // just read.
        SpilSdk.resetContext();
        spilSdk = SpilSdk.getInstance(activity);

        Log.d(TAG, "Calling onCreate");
        // The SDK's onCreate, onStart and onResume are called back to back in lifecycle order,
        // because initSpil runs while the activity is already in the foreground.
        spilSdk.onCreate();

        Log.d(TAG, "Calling onStart");
        spilSdk.onStart();

        Log.d(TAG, "Calling onResume");
        spilSdk.onResume();


        //Setup native ad callbacks and dispatch to AS3
        NativeAdCallbacks adCallbacks = new NativeAdCallbacks(new OnAdsListener() {

            @Override
            public void AdAvailable(String adType) {
                dispatchStatusEventAsync("AD_AVAILABLE", adType);
            }

            @Override
            public void AdFinished(String adInfo) {
                dispatchStatusEventAsync("AD_FINISHED", adInfo);
            }

            @Override
            public void AdNotAvailable(String adType) {
                dispatchStatusEventAsync("AD_NOT_AVAILABLE", adType);
            }

            @Override
            public void AdStart() {
                // AdStart has no payload from the SDK, so an empty JSON object is sent to keep the
                // level string in JSON form.
                dispatchStatusEventAsync("AD_STARTED", "{}");
            }
        });
        spilSdk.setNativeAdCallbacks(adCallbacks);

        // Responses that arrive through this global listener are only logged. Per-event responses
        // reach ActionScript through the listener given in trackSpilAppEvent.
        spilSdk.setOnEventReceived(new EventActionListener() {
            @Override
            public void onResponse(ResponseEvent arg0) {
                Log.d(TAG, "ONRESPONSE: " + arg0.toJSONString());
            }
        });

        Log.d(TAG, "Spil initialised.");


        // The permission is only checked here, not requested; the result is just remembered in
        // permissionAsked for onActivate.
        boolean writeStorageAllowed = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!writeStorageAllowed)
            permissionAsked = true;

    }


    private void onActivate() {

        Log.d(TAG, "OnActivate");
        // Resumes the SDK each time the AIR app is activated, and pairs with onPause in
        // onDeactivate.
        spilSdk.onResume();


        // Runs only on the first activation after an init that found write-storage not granted. It
        // forwards a permission result with request code 0, the single permission name and null
        // grant results.
        if (permissionAsked) {
            permissionAsked = false;
            spilSdk.onRequestPermissionsResult(0, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, null);
        }
    }


    private void onBack() {
        Log.d(TAG, "OnBack");
        spilSdk.onBackPressed();
    }

    private void onDeactivate() {
        Log.d(TAG, "OnDeactivate");
        spilSdk.onPause();
    }

    private void playMoreApps() {
        Log.d(TAG, "Spil Play More Apps.");
        spilSdk.playMoreApps();
    }

    private void playVideo() {
        Log.d(TAG, "Spil played video.");
        spilSdk.playVideo();
    }

    private String processNotification() {
        return spilSdk.processNotification();
    }

    private void registerDevice(String type) {
        spilSdk.registerDevice(type);
        Log.d(TAG, "Requested Spil Device registration.");
    }

    private void requestAd(String adType, String adPlacement, boolean force) {
        Log.d(TAG, "Spil requested " + adType + " + " + adPlacement + ", " + force);
        spilSdk.requestAd(adType, adPlacement, force);
    }

    private void requestMoreApps() {
        Log.d(TAG, "Spil request more apps.");
        spilSdk.requestMoreApps();
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {

            new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(),
                            android.R.style.Theme_Material_Light))
                    .setMessage(message)
                    .setPositiveButton("OK", okListener)
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();
    }

    private void requestRewardVideo() {
        Log.d(TAG, "Request reward video requested.");
        spilSdk.requestRewardVideo();
    }

    /**
     * Builds an Event from the name and an optional JSON object string, sends it, and routes the
     * SDK's response back as an APP_EVENT_RESPONSE status event. A null name returns before
     * anything is built or sent.
     */
    private void trackSpilAppEvent(String _eventName, String _eventDataString) {
        if (_eventName == null) {
            Log.d(TAG, "Error: Tried to send event but event name was null. Aborting event sending.");
            return;
        }

        Log.d(TAG, "Track Spil Event: " + _eventName + ", " + (_eventDataString == null ? "null" : _eventDataString));
        Event e = new Event();
        e.setName(_eventName);

        // Each top-level key becomes a string custom-data entry. For example,
        // {"level":3,"won":true} is added as level="3" and won="true", because getString converts
        // non-string values.
        if (_eventDataString != null) {
            try {

                JSONObject data = new JSONObject(_eventDataString);

                Iterator<String> keys = data.keys();

                while( keys.hasNext() ) {
                    String key = keys.next();
                    Log.d(TAG, "KEY:"+key);
                    String value = data.getString(key);
                    Log.d(TAG, "VAL:"+value);
                    e.addCustomData(key, value);
                }
            } catch (Exception ex) {
                Log.d(TAG, "Event Parsing Failed");
                ex.printStackTrace();
            }
        }

        spilSdk.trackEvent(e, new EventActionListener() {
            @Override
            public void onResponse(ResponseEvent arg0) {
                Log.d(TAG, "respond app event");
                // The response's customData is converted to a string and sent as the status level,
                // so the ActionScript listener receives it as text.
                String responseData = arg0.customData.toString();
                dispatchStatusEventAsync("APP_EVENT_RESPONSE", responseData);
            }
        });

        Log.d(TAG, "Spil tracked event.");
    }

    /**
     * Base for handlers that need the outer instance. The context field lets anonymous subclasses
     * call the private forwarding methods, and call() contains every checked and runtime exception
     * from callInternal.
     */
    private abstract class SPFREFunction implements FREFunction {

        protected SpilExtensionContext context;

        public SPFREFunction() {
            this.context = SpilExtensionContext.this;
        }


        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;
            try {
                // If callInternal throws, result stays null, so ActionScript cannot tell a failed
                // call from a handler that normally returns null.
                result = callInternal(context, args);
            } catch (Exception e) {
                Log.d(TAG, "FFI Call failed-:" + e.getMessage());
                // Logs the message again at error level; getMessage may be null for exceptions
                // such as NullPointerException.
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
            return result;
        }

        protected abstract FREObject callInternal(FREContext arg0, FREObject[] arg1) throws FREWrongThreadException,
                IllegalStateException, FRETypeMismatchException, FREInvalidObjectException;
    }
}
