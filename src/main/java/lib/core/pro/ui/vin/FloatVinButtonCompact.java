package lib.core.pro.ui.vin;

import android.content.Context;

/** The smaller floating VIN button of the new style screens. */
public class FloatVinButtonCompact extends FloatVinButton {

    private static FloatVinButtonCompact instance;

    protected FloatVinButtonCompact(Context context) {
        super(context);
    }

    public static synchronized FloatVinButtonCompact getInstance(Context context) {
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.release();
            }
            instance = new FloatVinButtonCompact(context);
        }
        return instance;
    }

    @Override
    protected int sizeDp() {
        return 48;
    }
}
