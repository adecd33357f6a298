// Stand-in for the Adobe AIR runtime's class of this name (the runtime is not on these machines).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException(String message) {
        super(message);
    }
}
