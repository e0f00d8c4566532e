package core.app.pro.config;

import com.renvenix.x431pro.activity.GDApplication;

/** Product switches read by the list adapters. */
public class ProductConfig {

    /** The product with the dark list style (PADX pro), as the other list adapters decide it. */
    public static boolean A() {
        return GDApplication.isPadxPro();
    }
}
