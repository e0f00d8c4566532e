package host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Completes the host (Robolectric), not the app: on SDK 35 LocalActivityManager's child launch
 * asks whether the intent is an SDK-sandbox activity, which needs the system context Robolectric's
 * ActivityThread lacks. No child of MainActivity is a sandbox activity.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSandboxAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
