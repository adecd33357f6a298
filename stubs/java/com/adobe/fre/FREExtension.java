// Stand-in for the Adobe AIR runtime's interface of this name (the runtime is not on these machines).
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
