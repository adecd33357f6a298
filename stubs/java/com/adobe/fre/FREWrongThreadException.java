// Stand-in for the Adobe AIR runtime's class of this name (the runtime is not on these machines).
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
    public FREWrongThreadException(String message) {
        super(message);
    }
}
