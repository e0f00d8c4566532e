/*
 * Resolves the support-library RecyclerView and BottomNavigationView classes by name on first use
 * and caches them in public fields, so subclasses can test views against them even when that
 * library is absent.
 */
package abbi.io.abbisdk;

import android.widget.TextView;

public abstract class ClassLookup {
    public Class recyclerViewClass;
    public Class bottomNavigationViewClass;

    public Class getRecyclerViewClass() {
        if (recyclerViewClass == null) {
            try {
                recyclerViewClass = Class.forName("android.support.v7.widget.RecyclerView");
            } catch (Exception e) {
                Logger.error("Couldn't find RecyclerView class. error: %s", e.getMessage());
                // TextView.class is cached on failure, so the lookup runs only once, and because
                // no ViewGroup is a TextView, parent checks against it never match.
                recyclerViewClass = TextView.class;
            }
        }

        return recyclerViewClass;
    }

    public Class getBottomNavigationViewClass() {
        if (bottomNavigationViewClass == null) {
            try {
                bottomNavigationViewClass = Class.forName("android.support.design.widget.BottomNavigationView");
            } catch (Exception e) {
                Logger.error("Couldn't find RecyclerView class. error: %s", e.getMessage());
                bottomNavigationViewClass = TextView.class;
            }
        }

        return bottomNavigationViewClass;
    }
}
