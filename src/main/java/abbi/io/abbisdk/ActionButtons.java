package abbi.io.abbisdk;

import android.view.View;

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
