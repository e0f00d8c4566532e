/*
 * Abstract dialog for entering a licence plate, with a history dropdown, an on-screen keyboard and
 * an optional scan button. The titled constructor first chains to the one-argument constructor,
 * which inflates the layout. It then loads the history stored under the preference key
 * "plate_list", limits input to 8 characters and binds the keyboard. showInputDialog wires the
 * confirm button to validate the text, move it to the front of the history, save the history, call
 * onVinConfirmed and dismiss. Subclasses supply the confirm, cancel and scan callbacks.
 */
package app.ui.dialog2;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.VinDropdownEditText;

import app.core.util.PreferenceStore;
import app.keyboard.KeyboardBinder;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.StringUtils2;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public abstract class VinInputDialog extends BaseDialog {
    public View contentView = null;

    public VinDropdownEditText vinEditText;
    public ImageView scanButton;
    public Context context;

    public LinearLayout inputKeyboardLayout; // 输入键盘布局

    public ArrayList<String> vinHistory = new ArrayList<String>();

    @SuppressWarnings("unchecked")
    public final void loadVinHistory() {
        String vinHistoryString = PreferenceStore.getInstance(context).getString("plate_list");
        if (vinHistoryString != null && !vinHistoryString.equals("")) {
            try {
                vinHistory = (ArrayList<String>) StringUtils2.decodeObject(vinHistoryString);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public VinInputDialog(Context context, String title) {
        // this(context) must come first because it inflates contentView, and every lookup below
        // reads from it.
        this(context);
        this.context = context;

        loadVinHistory();
        vinEditText = (VinDropdownEditText) contentView.findViewById(R.id.edit_vin_input);
        vinEditText.setListTextSize(26);
        // Input is capped at 8 characters.
        vinEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        scanButton = (ImageView) contentView.findViewById(R.id.image_scan_vin);
        // When the scanner package is not installed, the scan button's parent container is hidden,
        // which removes the whole scan area.
        if (!CommonUtils.isPackageInstalled(context, "com.renvenix.x431pro.scanner")) {
            ((View) scanButton.getParent()).setVisibility(View.GONE);
        }
        inputKeyboardLayout = (LinearLayout) contentView.findViewById(R.id.view_input_keyboard);
        inputKeyboardLayout.setVisibility(View.VISIBLE);
        KeyboardView keyboardView = (KeyboardView) contentView.findViewById(R.id.keyboard_view);
        new KeyboardBinder(vinEditText, keyboardView, false);
        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The scan callback runs before the dialog is dismissed.
                onScanClicked();
                dismiss();
            }
        });
        vinEditText.setView(vinEditText);
        // The dropdown receives the same list object that the confirm handler later changes and
        // saves.
        vinEditText.setHistoryList(vinHistory, true);

        setTitleText(title);
    }

    public VinInputDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input_vin, null);
    }

    /**
     * Depends on vinEditText from the titled constructor. Both buttons call the subclass callback
     * and then dismiss, and touching outside does not close the dialog.
     */
    public void showInputDialog(boolean cancelable, int cancelButtonId) {
        showButton1(R.string.btn_confirm, cancelable, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String vinString = vinEditText.getText().toString();
                // An empty entry or an invalid plate shows a message and returns, so the dialog
                // stays open for correction.
                if (CommonUtils.isNullOrEmpty(vinString)) {
                    ToastUtils.showToast(context, context.getString(R.string.not_empty, context.getString(R.string.print_license_plate_number_txt)));
                    return;
                }
                if (!CommonUtils.isValidLicensePlate(vinString)) {
                    ToastUtils.showMessage(context, context.getString(R.string.input_plate_number_tip));
                    return;
                }
                // Both branches leave the entry at index 0 and save the whole list, so a repeat is
                // moved rather than duplicated. For example, confirming "C" with history [A, B, C]
                // gives [C, A, B].
                if (!vinHistory.contains(vinString)) {
                    vinHistory.add(0, vinString);
                    try {
                        PreferenceStore.getInstance(context).putString("plate_list", StringUtils2.encodeObject(vinHistory));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    vinHistory.remove(vinString);
                    vinHistory.add(0, vinString);
                    try {
                        PreferenceStore.getInstance(context).putString("plate_list", StringUtils2.encodeObject(vinHistory));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The callback receives the plate before the dialog is dismissed.
                onVinConfirmed(vinString);
                dismiss();
            }
        });
        showButton2(cancelButtonId, cancelable, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelClicked();
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
        show();
    }

    public abstract void onVinConfirmed(String vin);

    public abstract void onCancelClicked();

    public abstract void onScanClicked();

    /**
     * Calls the base dismiss directly, with the same effect as dismiss in this class.
     */
    public void dismissDialog() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View createCustomView() {
        return contentView;
    }
}
