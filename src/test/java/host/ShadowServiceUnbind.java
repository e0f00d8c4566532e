package host;

import android.content.ServiceConnection;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Completes the host (Robolectric), not the app: Android's ContextImpl refuses to unbind a null
 * connection with an IllegalArgumentException; ShadowContextImpl instead posts a disconnect to the
 * null connection, which throws on the main looper.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowServiceUnbind extends ShadowContextImpl {
    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        if (connection == null) {
            throw new IllegalArgumentException("connection is null");
        }
        super.unbindService(connection);
    }
}
