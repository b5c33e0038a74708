// Stand-in for Google's ads SDK (not served here, and an ad service is not rebuilt): the members
// that the app calls. No ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() { }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
