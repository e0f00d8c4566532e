// Stand-in for the fault-code search engine, which isn't in this tree: no search screen is opened
// (openSearch answers false) and no search answer comes back to handle.
package app.core.pro.module.search.engine;

import android.app.Activity;
import android.content.Context;

public class FaultCodeSearchHelper {

    private static FaultCodeSearchHelper instance;

    public static synchronized FaultCodeSearchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FaultCodeSearchHelper();
        }
        return instance;
    }

    /** Opens the search of the fault code title (with its description) for requestCode; not here, so false. */
    public boolean openSearch(Activity activity, int requestCode, String title, String description) {
        return false;
    }

    /** Takes the search screen's answer; none comes here. */
    public void handleResult(String result) {
    }
}
