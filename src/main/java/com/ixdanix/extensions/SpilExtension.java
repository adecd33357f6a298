package com.ixdanix.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer, which the AIR runtime loads: its context bridges the AS3 calls to
 * the Spil SDK.
 */
public class SpilExtension implements FREExtension {

    @Override
    public void initialize() {
        Log.d(SpilExtensionContext.TAG, "Extension initialized.");
    }

    @Override
    public FREContext createContext(String contextType) {
        Log.d(SpilExtensionContext.TAG, "Creating context " + contextType);
        return new SpilExtensionContext();
    }

    @Override
    public void dispose() {
        Log.d(SpilExtensionContext.TAG, "Extension disposed.");
    }
}
