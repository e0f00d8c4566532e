/*
 * Shows a long-report screen with five fixed report slots (health, ADAS, battery, report, other),
 * each a row where the user picks a PDF and sees the vehicle details read from it. A row's add
 * button starts a PDF picker with request code 4372 through the host activity. The result comes
 * back through resultListener, which the fragment registers with the host when the host implements
 * CallbackRegistry. The listener reads the PDF's "Title" metadata as JSON and hands it to the
 * matching row. The health-report row also fills the shared VIN, make and model fields at the top
 * of the screen.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.data.fragment.MerginPdfReportFragment;
import com.renvenix.x431pro.activity.data.fragment.SelectPDFReportFragment;

import app.util4.Logger;
import app.report.pdf.PdfSigner;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.util5.PathUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LongReportFragment extends BaseFragment {
    public LayoutInflater inflater;
    public LinearLayout containerLayout;
    /**
     * Rows are added in order 0 to 4, so each row's index equals its reportType; resultListener
     * relies on this to find a row with get(reportType).
     */
    public ArrayList<ReportTypeItem> reportTypeItems = new ArrayList<>();
    /**
     * Shared by slots 3 and 4, so both rows open the picker on the same folder.
     */
    public static final String PDF_TEST_DIR = Environment.getExternalStorageDirectory() + File.separator + "pdf_test" + File.separator;

    public TextView vinText, makeText, modelText;
    /**
     * Starts with a fixed default and is replaced with the localized "add" text every time the
     * fragment attaches.
     */
    public static String addLabel = "+ Add";
    /**
     * Stays null if the activity cannot be cast, because onAttach catches the ClassCastException;
     * onActivityCreated then registers no result handler and picked PDFs are never bound to a row.
     */
    public CallbackRegistry parent = null;

    /**
     * Needs containerLayout to be set, so it runs from onCreateFragmentView after the views are
     * found. It clears the old views and the list first, so a second call rebuilds the five rows
     * instead of adding more.
     */
    public final void populateReportTypes() {
        containerLayout.removeAllViews();
        reportTypeItems.clear();
        inflater = getActivity().getLayoutInflater();

        for (int i = 0; i < 5; i++) {
            View vs = inflater.inflate(R.layout.layout_long_report_type_item, null);
            containerLayout.addView(vs);
            ReportTypeItem reportTypeItem = new ReportTypeItem(i);
            reportTypeItem.bindViews(vs);
            reportTypeItems.add(reportTypeItem);
        }

        // The create button sits in its own right-aligned RelativeLayout below the rows, with 20px
        // top and right margins.
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 20, 0);
        relativeLayout.setLayoutParams(params);
        Button vs = (Button) inflater.inflate(R.layout.button_view_item, null);
        vs.setText(R.string.create_report);
        vs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("haizhi", "-");
            }
        });
        relativeLayout.addView(vs);
        containerLayout.addView(relativeLayout);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_long_report_fragment, null);
        containerLayout = mContentView.findViewById(R.id.view_container);
        vinText = mContentView.findViewById(R.id.tv_vehicle_vin);
        makeText = mContentView.findViewById(R.id.tv_vehicle_make);
        modelText = mContentView.findViewById(R.id.tv_vehicle_model);
        populateReportTypes();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (parent != null) {
            parent.setResultHandler(resultListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        addLabel = " + " + activity.getString(R.string.add);
        try {
            parent = (CallbackRegistry)activity;
        }
        catch (Exception e) {
            Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }
    }

    /**
     * Handles only request code 4372 with RESULT_OK; anything else is just logged.
     */
    public ActivityResultHandler resultListener = new ActivityResultHandler() {
        @Override
        public void onActivityResult2(int requestCode, int resultCode, Intent data) {
            Logger.debug("haizhi", "onFragmentResult requestCode:" + requestCode);
            if (requestCode == 4372 && resultCode == Activity.RESULT_OK) {
                String selectPDFFileName = data.getStringExtra("selectPDFFileName");
                String selectPDFFileNamePath = data.getStringExtra("selectPDFFileNamePath");
                // A missing extra gives 0, the health-report row; a value outside 0..4 would make
                // get() throw.
                int reportType = data.getIntExtra("reportType", 0);
                // The JSON comes from the PDF's Title metadata field, not from the page content.
                String json = PdfSigner.getInfoValue(selectPDFFileNamePath, "Title");
                reportTypeItems.get(reportType).bindReportData(selectPDFFileName, json);
            }
        }

        @Override
        public boolean onKeyEvent(KeyEvent event) {
            return false;
        }

        @Override
        public long getRequestId() {
            return 0L;
        }
    };

    @Override
    public void rightBottomClickEvent(int requestId, View view) {
        super.rightBottomClickEvent(requestId, view);
    }

    /**
     * Holds one slot's views and its picked report; reportName and reportJson are cleared by
     * delete, and reportJson is set by bindReportData.
     */
    public class ReportTypeItem {
        public String reportName;
        public String vin = "";
        public String reportJson;
        public TextView typeView, nameView, infoView;
        public ImageView deleteButton;
        public TextView addButton;
        public int reportType;
        public String title;
        public String pdfPath;

        /**
         * Calls getActivity(), so it must be built while the fragment is attached. Any type
         * outside 0..4 leaves pdfPath and title null.
         */
        public ReportTypeItem(int reportType) {
            this.reportType = reportType;
            switch (reportType) {
                case 0:
                    pdfPath = PathUtils.getHealthReportPath();
                    title = getActivity().getResources().getString(R.string.health_report);
                    break;
                case 1:
                    pdfPath = PathUtils.getReportPath(7);
                    title = getActivity().getResources().getString(R.string.adas_report);
                    break;
                case 2:
                    pdfPath = MerginPdfReportFragment.REPORT_DIR;
                    title = getActivity().getResources().getString(R.string.battery_name3);
                    break;
                case 3:
                    pdfPath = PDF_TEST_DIR;
                    title = getActivity().getResources().getString(R.string.btn_report);
                    break;
                case 4:
                    pdfPath = PDF_TEST_DIR;
                    title = getActivity().getResources().getString(com.zenmeno.core.R.string.other);
                    break;
            }
        }

        /**
         * Wires one inflated row: the title label, a delete button that resets the row, and an add
         * button that opens the picker.
         */
        public void bindViews(View rootView) {
            typeView = rootView.findViewById(R.id.tv_report_type);
            nameView = rootView.findViewById(R.id.tv_report_name);
            infoView = rootView.findViewById(R.id.tv_report_info);
            deleteButton = rootView.findViewById(R.id.image_btn_delete);
            addButton = rootView.findViewById(R.id.tv_btn_add);

            typeView.setText(title);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete also clears the shared VIN, make and model fields at the top,
                    // whichever row is cleared.
                    reportName = "";
                    nameView.setText("");
                    infoView.setText("");
                    vinText.setText("");
                    makeText.setText("");
                    modelText.setText("");

                    deleteButton.setVisibility(View.INVISIBLE);
                    reportJson = "";
                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", SelectPDFReportFragment.class.getName());
                    // The picker gets the slot's folder and reportType, and the result carries
                    // reportType back, so the picked file lands in the same row.
                    bundle.putString("add_pdf_path", pdfPath);
                    bundle.putInt("reportType", reportType);
                    // Never assigned after its empty initial value in the code here, so the picker
                    // always gets "" as the VIN.
                    bundle.putString("report_vin", vin);
                    Intent intent = new Intent(mContext, MineModelActivity.class);
                    intent.putExtras(bundle);
                    // Started on the activity, not the fragment, so the result reaches the host
                    // activity, which passes it on to the registered resultListener.
                    getActivity().startActivityForResult(intent, 4372);
                }
            });
        }

        /**
         * nameView and reportJson are set before parsing. If the JSON is invalid, the file name
         * still shows while the info line and the delete button keep their old state.
         */
        public void bindReportData(String fileName, String json) {
            reportJson = json;
            nameView.setText(fileName);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString returns "" for a missing key, so the VIN label is always shown, even
                // with nothing after it.
                String vehicleVin = jsonObject.optString("Vin");
                String make = jsonObject.optString("Make");
                String model = jsonObject.optString("Model");

                String showName = mContext.getString(R.string.Historical_records_vin_txt) + vehicleVin;
                // Make and model are added only when present; a JSON with just Vin gives only the
                // VIN label and its value.
                if (!TextUtils.isEmpty(make)) {
                    showName += mContext.getString(R.string.Historical_records_make_txt) + make;
                }
                if (!TextUtils.isEmpty(model)) {
                    showName += mContext.getString(R.string.Historical_records_model_txt) + model;
                }
                infoView.setText(showName);
                deleteButton.setVisibility(View.VISIBLE);

                // Only the health-report row (type 0) updates the shared vehicle header.
                if (reportType == 0) {
                    vinText.setText(vehicleVin);
                    makeText.setText(make);
                    modelText.setText(model);
                }
            }
            catch (JSONException e) {
                Logger.error("haizhi", "PDF refresh ERR:" + e.toString());
                e.printStackTrace();
            }
        }
    }
}
