package lib.loader;

import android.util.Log;

/** Loads a native library of the app by its short name; false when the library is not there. */
public class LibraryLoader {

    private static final String TAG = "LibraryLoader";

    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "cannot load native library " + name, e);
            return false;
        }
    }
}
