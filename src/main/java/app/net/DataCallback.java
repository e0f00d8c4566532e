package app.net;

import android.os.Bundle;

public interface DataCallback {
    default void onBundle(Bundle bundle) {
    }

    default void onCode(int code) {
    }

    default void onFailure(int code) {
    }

    default void onSuccess(Bundle bundle) {
    }
}
