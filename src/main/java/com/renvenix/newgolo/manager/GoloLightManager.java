// Stand-in for the golo light client (the maker's golo messaging service, which is not in this
// tree): no golo connection exists here, so there is nothing for these calls to refresh or close.
package com.renvenix.newgolo.manager;

public class GoloLightManager {

    /** Asks the golo service for fresh state; without the service there is none to ask. */
    public static void refresh() {
    }

    /** Closes the golo connection before the app exits; none is open in this build. */
    public static void release() {
    }

    /** As release, on the seller-logout exit. */
    public static void shutdown() {
        release();
    }
}
