package app.diagnose.data.chery;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DalveRixDialog extends Dialog {
    public DalveRixDialog(Context context) {
        super(context);
    }
}
