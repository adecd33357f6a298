package com.ixdanix.extensions;

import com.adobe.fre.FREObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: plays the AIR runtime for the calls in the file named by -Dcalls, one call a line
 * (for instance "ffiRequestAd interstitial Default false"; the last argument takes the rest of the
 * line, true and false are booleans, null is a null argument; -Dnotification opens the app from a
 * push notification with that payload). It prints the device log, every value returned and every
 * status event. Run it as the README says, with the backend stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class SpilExample {
    /** How many arguments each function takes; the others take none. */
    private static final Map<String, Integer> ARGUMENTS = new HashMap<>();

    static {
        ARGUMENTS.put("ffiRegisterDevice", 1);
        ARGUMENTS.put("ffiTrackSpilEvent", 2);
        ARGUMENTS.put("ffiRequestAd", 3);
        ARGUMENTS.put("ffiLogNative", 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AirRuntime runtime = new AirRuntime(System.getProperty("notification"));
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] words = line.trim().split(" ", 1 + ARGUMENTS.getOrDefault(line.trim().split(" ")[0], 0));
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                String word = words[i + 1];
                args[i] = word.equals("true") || word.equals("false") ? Boolean.valueOf(word)
                        : word.equals("null") ? null : word;
            }
            System.out.println(">>> " + line);
            FREObject result = runtime.call(words[0], args);
            System.out.println(">>> returned " + result);
            runtime.settle(1000);
            while (printed < runtime.statusEvents.size()) {
                System.out.println(">>> status event " + runtime.statusEvents.get(printed++));
            }
        }
    }
}
