// Stand-in for the Auth0 Android SDK (com.auth0.android): a key-value store for credentials in
// the app's own SharedPreferences file.
package com.auth0.android.authentication.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStorage {
    static final String PREFERENCES_NAME = "com.auth0.authentication.storage";

    private final SharedPreferences preferences;

    public SharedPreferencesStorage(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void store(String name, String value) {
        if (value == null) {
            remove(name);
        } else {
            preferences.edit().putString(name, value).apply();
        }
    }

    public void store(String name, Long value) {
        if (value == null) {
            remove(name);
        } else {
            preferences.edit().putLong(name, value).apply();
        }
    }

    public String retrieveString(String name) {
        return preferences.getString(name, null);
    }

    public Long retrieveLong(String name) {
        return preferences.contains(name) ? preferences.getLong(name, 0L) : null;
    }

    public void remove(String name) {
        preferences.edit().remove(name).apply();
    }
}
