// Stand-in for the Facebook SDK's FacebookSdk (the SDK is not served here): keeps the
// application context that the SDK is set up with.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static Context applicationContext;

    /**
     * This stub only keeps the context, unlike the SDK, which also reads the app's settings from
     * the manifest.
     */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
