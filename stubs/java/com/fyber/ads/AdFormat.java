// Stand-in for the Fyber SDK's class of this name (the SDK is not served here).
package com.fyber.ads;

public enum AdFormat {
}
