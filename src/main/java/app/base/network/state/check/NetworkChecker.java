package app.base.network.state.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetworkChecker {

    /** The active network is connected. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = manager(context);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @param level 0: the active network is connected; 1 and above: it also reaches the internet
     *              (the system validated it)
     */
    public static boolean isAvailable(Context context, int level) {
        if (!isConnected(context)) {
            return false;
        }
        if (level < 1) {
            return true;
        }
        ConnectivityManager manager = manager(context);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    private static ConnectivityManager manager(Context context) {
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
