// Stand-in for the Facebook SDK (com.facebook), a sign-in and sharing service Maven Central serves
// only with the androidx runtime: it keeps the application context so that sharing can hand a
// link on to the Facebook app with a plain share intent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
