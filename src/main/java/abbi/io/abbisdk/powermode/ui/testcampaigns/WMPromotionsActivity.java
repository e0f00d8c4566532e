package abbi.io.abbisdk.powermode.ui.testcampaigns;

import android.app.Activity;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class WMPromotionsActivity extends Activity {

    /** The title the hosted list shows over itself. */
    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
