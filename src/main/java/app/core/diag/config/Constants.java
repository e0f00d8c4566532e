package app.core.diag.config;

import com.renvenix.x431pro.activity.GDApplication;

/** Settings of the diagnosis screens. */
public class Constants {
    /** The software is a demo build (is_demo_build): its screens show the demo items only. */
    public static boolean IS_DEMO = GDApplication.isDemoBuild();
}
