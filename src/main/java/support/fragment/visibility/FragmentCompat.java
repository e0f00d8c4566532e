/*
 * Routes fragment visibility calls through one implementation picked by the running SDK level when
 * the class loads. The static initializer stores it in IMPL, and the two static methods only
 * delegate to it. BaseImpl ignores both calls, Api14Impl adds menu visibility, and Api15Impl
 * inherits that and adds the user visible hint.
 */
package support.fragment.visibility;

import android.app.Fragment;
import android.os.Build;

/**
 * Helper for accessing features in {@link Fragment}.
 */
public class FragmentCompat {
    public static final VisibilityImpl IMPL;

    public interface VisibilityImpl {
        void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser);

        void setMenuVisibility(Fragment fragment, boolean menuVisible);
    }

    /**
     * Both methods are empty, so on SDK levels below 14 every call is silently dropped.
     */
    public static class BaseImpl implements VisibilityImpl {
        @Override
        public void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        }

        @Override
        public void setMenuVisibility(Fragment fragment, boolean menuVisible) {
        }
    }

    public static class Api14Impl extends BaseImpl {
        @Override
        public void setMenuVisibility(Fragment fragment, boolean menuVisible) {
            FragmentMenuVisibilityHelper.setMenuVisibility(fragment, menuVisible);
        }
    }

    public static class Api15Impl extends Api14Impl {
        @Override
        public void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
            FragmentUserVisibilityHelper.setUserVisibleHint(fragment, isVisibleToUser);
        }
    }

    public static void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        IMPL.setUserVisibleHint(fragment, isVisibleToUser);
    }

    public static void setMenuVisibility(Fragment fragment, boolean menuVisible) {
        IMPL.setMenuVisibility(fragment, menuVisible);
    }

    static {
        // Checked from the highest level down so each device gets the fullest implementation it
        // supports; e.g. SDK 14 gets menu visibility but not the hint.
        if (Build.VERSION.SDK_INT >= 15) {
            IMPL = new Api15Impl();
        } else if (Build.VERSION.SDK_INT >= 14) {
            IMPL = new Api14Impl();
        } else {
            IMPL = new BaseImpl();
        }
    }
}
