/*
 * Displays vehicle certificate data from the "data" extra as an eight-row table, where each row
 * holds two label/value pairs, and then saves that data locally. The start button may first show a
 * configuration prompt. Otherwise it flags the diagnose helper to start diagnosing and closes the
 * screen. Any key press acts as back.
 */
package com.renvenix.x431pro.activity.scanner;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.util4.Logger;
import app.base.diag.config.ConfigState;
import app.base.diag.config.DiagnoseState;
import app.base.diag.module.DiagnoseHelper;
import app.base.diag.module.prompt.ConfigPrompt;
import app.base.diag.module.scan.CertificateInfo;
import app.base.diag.util.ThemeUtils;

/**
 * <DIV class="moduleDesc">
 *
 * Description:<BR>initialize the JPCertificateDataShowActivity<BR>
 *
 * </DIV>
 *
 * <DIV class="functionDesc"> method 列表: JPCertificateDataShowActivity() onCreate(Bundle)
 *
 * </DIV>
 */
public class JPCertificateDataShowActivity extends BaseActivity {

    public TableLayout tableLayout;
    public Button startDiagButton;
    /**
     * Stays null when the extras are absent or carry no "data" entry; the table is then left empty
     * and nothing is saved.
     */
    public CertificateInfo certificateData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jpcerticicat_info);
        setTitle(R.string.car_info);
        tableLayout = (TableLayout) findViewById(R.id.table);
        // Stretching every column lets the four equally weighted cells share the full table width.
        tableLayout.setStretchAllColumns(true);

        startDiagButton = (Button) findViewById(R.id.start_diag);
        startDiagButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt is shown and the click stops only when a check is required and the
                // configuration is not enabled. In every other case the screen closes.
                if (DiagnoseState.needsCheck(context)) {
                    if (!ConfigState.isEnabled(context)) {
                        new ConfigPrompt(context).show();
                        return;
                    }
                }
                DiagnoseHelper helper = DiagnoseHelper.getInstance();
                // The flag is set only when an instance exists, but the screen is finished either
                // way.
                if (helper != null)
                    helper.setStartDiagnose(true);
                finish();
            }

        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            certificateData = (CertificateInfo) bundle.getSerializable("data");
            // The "test" extra is only logged; it has no effect on what is shown.
            String test = bundle.getString("test");
            Logger.log("tester", "test data= " + bundle.getString("test"));
        }
        // An early return here skips the table and the save, but the button listener set above
        // still works.
        if (certificateData == null)
            return;
        // Each row is label, value, label, value; eight rows of four cells, which the loop bounds
        // below must match.
        String[][] tempStrings = new String[][]{
                {context.getResources().getString(R.string.key_produce_date), certificateData.getProduceDate(),
                        context.getResources().getString(R.string.key_vin), certificateData.getVin()},
                {context.getResources().getString(R.string.key_make), certificateData.getMake(),
                        context.getResources().getString(R.string.key_license_plate), certificateData.getLicensePlate()},
                {context.getResources().getString(R.string.key_module), certificateData.getModule(),
                        context.getResources().getString(R.string.key_odo), certificateData.getOdo()},
                {context.getResources().getString(R.string.key_original_id), certificateData.getOriginalID(),
                        context.getResources().getString(R.string.key_color), certificateData.getColor()},
                {context.getResources().getString(R.string.key_engine_id), certificateData.getEngineID(),
                        context.getResources().getString(R.string.key_state), certificateData.getState()},
                {context.getResources().getString(R.string.key_module_id), certificateData.getModuleID(),
                        context.getResources().getString(R.string.key_epipodium_weight), certificateData.getEpipodiumWeight()},
                {context.getResources().getString(R.string.key_function_id), certificateData.getFunctionID(),
                        context.getResources().getString(R.string.key_rearAxle_weight), certificateData.getRearAxleWeight()},
                {context.getResources().getString(R.string.key_expire_date), certificateData.getExpireDate(),
                        context.getResources().getString(R.string.key_fuel), certificateData.getFuel()}};

        // The bounds are fixed at 8 and 4, so adding or removing a row in tempStrings also
        // requires changing them.
        for (int i = 0; i < 8; i++) {
            TableRow tableRow = new TableRow(this);

            for (int j = 0; j < 4; j++) {
                TextView textView = new TextView(this);
                textView.setText(tempStrings[i][j]);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setSingleLine(false);
                textView.setPadding(5, 0, 0, 5);
                textView.setTextAppearance(JPCertificateDataShowActivity.this, R.style.ListViewStyle_Item_TextView_menu);
                // Resolves the theme attribute to a drawable resource so each cell follows the
                // current theme's item background.
                int resID = ThemeUtils.getAttrResource(JPCertificateDataShowActivity.this, R.attr.diagnoseItemBackground);
                textView.setBackgroundResource(resID);
                // Zero width with the same 0.4 weight on all four cells divides the row width
                // equally among them.
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f);
                tableRowParams.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(tableRowParams);
                tableRow.addView(textView);
            }
            TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableLayout.addView(tableRow, tableParams);
        }
        // Runs only after the table is built and only when certificate data was supplied.
        certificateData.saveToLocalStorage();
    }

    /** 自定义KeyEvent */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onBackPressed();
        return true;
    }

}
