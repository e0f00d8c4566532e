/*
 * Passes the user visible hint unchanged to the fragment's own setUserVisibleHint method.
 */
package support.fragment.visibility;

import android.app.Fragment;

public class FragmentUserVisibilityHelper {
    public static void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        fragment.setUserVisibleHint(isVisibleToUser);
    }
}
