package app.shared.pro.control.config.service;

import app.haynes.HaynesService;

/**
 * Switches of the online services shown on the feature screens.
 */
public class ServiceConfig {

    /** The workshop (x431 fix) entry follows the Haynes mall service. */
    public static boolean isFixEnabled() {
        return HaynesService.isMallSupported();
    }
}
