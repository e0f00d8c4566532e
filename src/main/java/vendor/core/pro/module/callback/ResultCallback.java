package vendor.core.pro.module.callback;

import android.os.Bundle;

public interface ResultCallback {
    void onBundle(Bundle bundle);

    void onCode(int code);
}
