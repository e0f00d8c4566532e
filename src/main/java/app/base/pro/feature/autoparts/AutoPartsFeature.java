package app.base.pro.feature.autoparts;

import com.renvenix.x431pro.activity.GDApplication;

import app.util5.NetworkUtils;

/**
 * The auto parts center (its help entry and special service on the Other screen): on where the
 * build's config (config.properties, or the stored copy) sets is_support_auto_parts.
 */
public class AutoPartsFeature {

    public static boolean isEnabled() {
        return Boolean.parseBoolean(NetworkUtils.getStoredProperty(GDApplication.getAppContext(), "is_support_auto_parts"));
    }
}
