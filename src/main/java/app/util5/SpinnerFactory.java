package app.util5;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * The region spinners of the address form: province, city, district and town, in that order.
 * This tree holds no region list, so each spinner offers the value it is given (an edited
 * address's region) or an empty one, which the form saves as it is.
 */
public class SpinnerFactory {
    public static final int REGION_LEVELS = 4;

    public static Spinner[] createSpinners(Activity activity) {
        return createSpinners(activity, new String[]{});
    }

    public static Spinner[] createSpinners(Activity activity, String[] values) {
        Spinner[] spinners = new Spinner[REGION_LEVELS];
        for (int i = 0; i < REGION_LEVELS; i++) {
            String value = values != null && i < values.length && values[i] != null ? values[i] : "";
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
                    new String[]{value});
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinners[i] = new Spinner(activity);
            spinners[i].setAdapter(adapter);
        }
        return spinners;
    }
}
