/*
 * Shows a dialog that collects a VIN, a mileage and a year and month. It sends them for a
 * valuation through MelbeRiaHelper.fetchValuation and then replaces the form with the text that
 * comes back. start builds and shows the dialog. onCreate runs when the dialog is shown; it fills
 * the view fields and the two spinners and wires the confirm button. The click handler reads those
 * fields through the static accessors, and the valuation callback finishes in showResult, which
 * swaps the input layout for the result layout. The view fields stay null until onCreate has run,
 * so the accessors and showResult depend on that order.
 */
package app.melberia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.SoftInputDialog;
import app.util3.ToastUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MelbeRiaDialog extends SoftInputDialog {

    public String vin;
    /**
     * Lower bound of the year list as text; onCreate parses it and falls back to a default when it
     * is not a number.
     */
    public String minYear;


    public MelbeRiaDialog(Activity context, String vin, String minYear) {
        super(context);
        this.vin = vin;
        this.minYear = minYear;
    }

    /**
     * A null activity is only logged and then the method returns, so no dialog appears.
     */
    public static void start(Activity activity, String vin, String minYear) {
        log("start---activity=" + activity + ", vin=" + vin);
        if (null == activity) {
            return;
        }
        MelbeRiaDialog selectGuildDialog = new MelbeRiaDialog(activity, vin, minYear);
        selectGuildDialog.show();
    }

    public EditText vinInput;
    public EditText milesInput;
    public Spinner yearSpinner;
    public Spinner monthSpinner;
    public TextView resultText;
    public View inputLayout;
    public View resultLayout;


    /**
     * Does nothing once the dialog is no longer showing, so a valuation reply that arrives after
     * the dialog closes is dropped. The keyboard is hidden first, using the confirm button's
     * window token. The input layout becomes INVISIBLE and so keeps its space, the second button
     * is removed, and the first button is relabelled with the close text and no listener.
     */
    public final void showResult(String result) {
        if (isShowing()) {
            ((InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getButton1().getWindowToken(), 0);
            resultText.setText(result);
            resultLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.INVISIBLE);
            getButton2().setVisibility(View.GONE);
            showButton1(R.string.message_closed, true, null);
        }
    }

    @Override
    public View createCustomView() {
        return View.inflate(getContext(), R.layout.second_hand_car, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.second_hand_car);
        vinInput = (EditText) findViewById(R.id.et_vin);
        milesInput = (EditText) findViewById(R.id.et_miles);
        yearSpinner = (Spinner) findViewById(R.id.spinner_year);
        monthSpinner = (Spinner) findViewById(R.id.spinner_month);
        resultText = (TextView) findViewById(R.id.tv_result);

        inputLayout = findViewById(R.id.ll_input);
        resultLayout = findViewById(R.id.ll_result);

        // When a VIN is already supplied, focus moves straight to the mileage field.
        if (!TextUtils.isEmpty(vin)) {
            vinInput.setText(vin);
            milesInput.requestFocus();
        }

        // years from now back to minYear (default: 20 years back)
        List<String> yearString=new ArrayList<>();
        Time t=new Time();
        t.setToNow();
        // The default lower bound is twenty years before the current year. It is replaced only
        // when minYear parses as an integer, so a null or non-numeric minYear keeps the default.
        // With current year Y and no usable minYear, the list runs from Y down to Y-20, 21 entries
        // with the newest first. A minYear later than Y leaves the list empty.
        int min = t.year-20;
        try {
            min=Integer.parseInt(minYear);
        }catch (Exception e){
            e.printStackTrace();
        }

        for (int i=t.year; i >= min; i--) {
            yearString.add(String.valueOf(i));
        }
        ArrayAdapter arrayAdapter=new ArrayAdapter<String>(resolveHostActivity(), R.layout.x_spinner_item, yearString);
        arrayAdapter.setDropDownViewResource(R.layout.x_spinner_dropdown_item);
        yearSpinner.setAdapter(arrayAdapter);




        List<String> monthString=new ArrayList<>();
        Time monthTime=new Time();
        monthTime.setToNow();
        // Months are plain numbers 1 to 12 with no leading zero, so choosing year Y and the third
        // month sends time as "Y-3".
        for (int i=1;i <=12; i++) {
            monthString.add(String.valueOf(i));
        }
        ArrayAdapter monthAdapter=new ArrayAdapter<String>(resolveHostActivity(), R.layout.x_spinner_item, monthString);
        monthAdapter.setDropDownViewResource(R.layout.x_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);


        // Validation runs in order: first the VIN check, then a non-empty mileage. Either failure
        // returns before any request is made. The mileage is sent as typed, with no numeric check
        // here.
        showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = resolveActivity(MelbeRiaDialog.this);
                String vin = getVinInput(MelbeRiaDialog.this).getText().toString();
                if (!AppUtils.checkVin(activity, vin)) {
                    return;
                }

                String miles = getMilesInput(MelbeRiaDialog.this).getText().toString();
                if (TextUtils.isEmpty(miles)) {
                    ToastUtils.show(activity, R.string.please_input_by_format);
                    return;
                }
                String time=getYearSpinner(MelbeRiaDialog.this).getSelectedItem().toString()+"-"+getMonthSpinner(MelbeRiaDialog.this).getSelectedItem().toString();
                MelbeRiaHelper.fetchValuation(activity, miles, time, vin, new MelbeRiaHelper.MelbeRiaCallback() {
                    @Override
                    public void onSuccess(String originPrice, String salePrice) {
                        // fetchValuation passes an empty price when the reply lacks that field,
                        // and such a price is shown as the none string instead of a blank.
                        if (TextUtils.isEmpty(originPrice)) {
                            originPrice = activity.getString(R.string.personal_infomation_none);
                        }
                        if (TextUtils.isEmpty(salePrice)) {
                            salePrice = activity.getString(R.string.personal_infomation_none);
                        }
                        displayResult(MelbeRiaDialog.this, String.format(activity.getString(R.string.second_hand_car_result_success), originPrice, salePrice));
                    }

                    @Override
                    public void onFailure(String err) {
                        displayResult(MelbeRiaDialog.this, activity.getString(R.string.second_hand_car_result_fail));
                    }
                });
            }
        });
        showButton2(R.string.message_closed, true, null);
    }


    //+++++++++++++++暴露私有方法给外部类使用+++++++++++++++

    public static Activity resolveActivity(MelbeRiaDialog dialog) {
        return dialog.resolveHostActivity();
    }

    /**
     * Goes through showResult, so the same isShowing check applies.
     */
    public static void displayResult(MelbeRiaDialog dialog, String result) {
        dialog.showResult(result);
    }

    public static EditText getVinInput(MelbeRiaDialog dialog) {
        return dialog.vinInput;
    }

    public static EditText getMilesInput(MelbeRiaDialog dialog) {
        return dialog.milesInput;
    }

    public static Spinner getYearSpinner(MelbeRiaDialog dialog) {
        return dialog.yearSpinner;
    }
    public static Spinner getMonthSpinner(MelbeRiaDialog dialog) {
        return dialog.monthSpinner;
    }

    /**
     * Adds a class prefix and passes the text to MelbeRiaHelper.logMessage, whose body is empty,
     * so nothing is written anywhere.
     */
    public static void log(String message) {
        MelbeRiaHelper.logMessage("MelbeRiaDialog---" + message);
    }

    /**
     * Unwraps one level. When the dialog's context is a ContextWrapper, its base context is cast
     * to Activity; any other context yields null. The result is used for the spinner adapters and
     * by the confirm handler.
     */
    public final Activity resolveHostActivity() {
        Context activityContext;
        if (getContext() instanceof ContextWrapper) {
            activityContext = ((ContextWrapper) getContext()).getBaseContext();
        } else if (getContext() instanceof Activity) {
            activityContext = getContext();
        } else {
            return null;
        }
        return (Activity) activityContext;
    }
}
