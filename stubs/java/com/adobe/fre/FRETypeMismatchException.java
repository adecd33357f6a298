// Stand-in for the Adobe AIR runtime's class of this name (the runtime is not on these machines).
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException(String message) {
        super(message);
    }
}
