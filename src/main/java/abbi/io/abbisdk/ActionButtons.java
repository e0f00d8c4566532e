package abbi.io.abbisdk;

import android.view.View;

// Written for the abbi part from its callers; members are added from what they use.
public class ActionButtons {

    /** One action of a side view: its label, icon and what a tap does. */
    public static class ActionItem {
        public final String label;
        public final int icon;
        public final View.OnClickListener onClick;

        public ActionItem(String label, int icon, View.OnClickListener onClick) {
            this.label = label;
            this.icon = icon;
            this.onClick = onClick;
        }
    }
}
