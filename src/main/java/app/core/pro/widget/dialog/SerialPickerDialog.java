package app.core.pro.widget.dialog;

import android.content.Context;

import app.ui.dialog2.SerialSelectDialog;

/** The dialog that picks the car or the heavy-duty serial number, under the name the car lists give it. */
public abstract class SerialPickerDialog extends SerialSelectDialog {
    public SerialPickerDialog(Context context, String vehicleSerial, String dutySerial, boolean needReverse) {
        super(context, vehicleSerial, dutySerial, needReverse);
    }
}
