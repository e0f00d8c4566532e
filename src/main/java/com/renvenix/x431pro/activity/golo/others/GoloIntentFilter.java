package com.renvenix.x431pro.activity.golo.others;

import android.content.IntentFilter;

/** The broadcasts the chat screens' receivers handle: chat and sub messages, friend verification, logout. */
public class GoloIntentFilter extends IntentFilter {

    public GoloIntentFilter() {
        addAction("ShowMessageFragment");
        addAction("showSubFragment");
        addAction("friend_verication");
        addAction("logout");
    }
}
