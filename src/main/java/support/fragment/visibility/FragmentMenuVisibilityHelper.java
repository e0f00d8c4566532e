/*
 * Passes a menu visibility flag unchanged to the fragment's own setMenuVisibility.
 */
package support.fragment.visibility;

import android.app.Fragment;

public class FragmentMenuVisibilityHelper {
    public static void setMenuVisibility(Fragment fragment, boolean menuVisible) {
        fragment.setMenuVisibility(menuVisible);
    }
}
