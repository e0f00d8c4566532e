// Stand-in for the fault-code lookup service, which isn't in this tree: no lookup screen is opened
// (openLookup answers false) and no lookup answer comes back to handle.
package app.core.pro.module.lookup;

import android.app.Activity;
import android.content.Context;

public class FaultCodeLookupHelper {

    private static FaultCodeLookupHelper instance;

    public static synchronized FaultCodeLookupHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FaultCodeLookupHelper();
        }
        return instance;
    }

    /** Opens the lookup of the fault code title (with its description) for requestCode; not here, so false. */
    public boolean openLookup(Activity activity, int requestCode, String title, String description) {
        return false;
    }

    /** Takes the lookup screen's answer; none comes here. */
    public void handleResult(String result) {
    }
}
