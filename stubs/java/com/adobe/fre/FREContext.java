// Stand-in for the Adobe AIR runtime's class of this name (the runtime is not on these machines).
// The code that plays the runtime hands the context its activity and receives its status events.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {
    private Activity activity;
    private BiConsumer<String, String> statusEventHandler;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** Runtime side: the activity the AIR app runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Runtime side: receives each status event with its code and level. */
    public void setStatusEventHandler(BiConsumer<String, String> statusEventHandler) {
        this.statusEventHandler = statusEventHandler;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventHandler != null) {
            statusEventHandler.accept(code, level);
        }
    }
}
