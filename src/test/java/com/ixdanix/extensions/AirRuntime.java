package com.ixdanix.extensions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the AIR runtime's part under Robolectric: it opens the AIR app's activity, loads the
 * extension, calls its functions by name and collects the status events. Between calls it lets
 * the main looper run and launches the activities the code started, handing their results back.
 */
public class AirRuntime {
    /** Each status event as its code, a space and its level. */
    public final List<String> statusEvents = new ArrayList<>();
    public final Activity activity;
    private final FREContext context;
    private final Map<String, FREFunction> functions;
    /** For each activity launched for a result: hands its result to the activity that waits. */
    private final Map<Activity, Runnable> resultDeliveries = new HashMap<>();
    private final List<Activity> stack = new ArrayList<>();

    /**
     * @param notification the payload of the push notification that opens the app, or null
     */
    public AirRuntime(String notification) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (notification != null) {
            intent.putExtra("notification", notification);
        }
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        stack.add(activity);
        FREExtension extension = new SpilExtension();
        extension.initialize();
        context = extension.createContext(null);
        context.setActivity(activity);
        context.setStatusEventHandler((code, level) -> statusEvents.add(code + " " + level));
        functions = context.getFunctions();
    }

    /** Calls a function; the arguments are strings, booleans or null. */
    public FREObject call(String function, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i])
                    : args[i] == null ? null : FREObject.newObject((String) args[i]);
        }
        return functions.get(function).call(context, objects);
    }

    /** Runs the main looper and launches started activities until the condition holds, 5 s at most. */
    public boolean await(BooleanSupplier condition) throws InterruptedException, ClassNotFoundException {
        for (int i = 0; i < 100; i++) {
            settle(50);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the device log holds a message under the tag that starts with the text. */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(text));
    }

    /** Runs the main looper and launches started activities for the given time. */
    public void settle(long millis) throws InterruptedException, ClassNotFoundException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            launchStartedActivities();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void launchStartedActivities() throws ClassNotFoundException {
        IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Activity caller = stack.get(stack.size() - 1);
            Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity launched = Robolectric.buildActivity(type, started.intent).setup().get();
            stack.add(launched);
            int requestCode = started.requestCode;
            if (requestCode >= 0) {
                resultDeliveries.put(launched, () -> shadowOf(caller).callOnActivityResult(requestCode,
                        shadowOf(launched).getResultCode(), shadowOf(launched).getResultIntent()));
            }
        }
        for (Activity finished : new ArrayList<>(stack)) {
            if (!finished.isFinishing()) {
                continue;
            }
            stack.remove(finished);
            Runnable delivery = resultDeliveries.remove(finished);
            if (delivery != null) {
                delivery.run();
            }
        }
    }
}
