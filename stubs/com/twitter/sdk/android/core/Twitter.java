// Stand-in for Twitter Kit (com.twitter.sdk.android.core), a sign-in and sharing service that Maven
// Central does not serve: no sign-in; start-up only keeps the application context, and tweets are
// handed on to the Twitter app, or to its web page, with plain intents (see TweetComposer).
package com.twitter.sdk.android.core;

import android.content.Context;

public final class Twitter {
    private static Context applicationContext;

    private Twitter() {
    }

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
