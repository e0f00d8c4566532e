package app.config;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;

/**
 * The prefix of the app's cached download keys (see AppConstants): the product type that the app
 * stores from config.properties, so that editions sharing a device keep apart; "" before the app
 * has a context or a product type.
 */
public class KeyPrefixProvider {

    public static String getKeyPrefix() {
        Context context = GDApplication.getAppContext();
        if (context == null) {
            return "";
        }
        String productType = PreferenceStore.getInstance(context).getString("productType", "");
        return productType == null ? "" : productType;
    }
}
