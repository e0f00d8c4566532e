/*
 * Builds automatic report file names and opens the dialogs of the report flow for one activity,
 * keeping each dialog it creates in a field so that later calls and result routing can reach it.
 * showDialog picks a dialog by an integer index and passes itself, the format listener and the
 * report type into each one. The manager stores the chosen format, the report items and the output
 * path, and the dialogs read these back through its getters. When built with the three-argument
 * constructor, it registers as an activity result handler, and onActivityResult2 forwards results
 * to whichever of three dialogs is showing. dismissDialogs dismisses the dialogs held in eight of
 * the fields and clears a BaseActivity's custom title.
 */
package app.diagnose.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.common.config.DateFormats;
import app.common.config.DateUtils;
import app.core.util.PreferenceStore;
import app.diag.model.ReportData2;
import app.host.ActivityResultHandler;
import app.util5.CarInfo;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.InputDialog;
import app.ui.dialog2.InputTesterDialog;
import app.ui.dialog2.InsuranceInfoDialog;
import app.ui.dialog2.MoreInfoDialog;
import app.ui.dialog2.ReportNameDialog;
import app.ui.dialog2.ReportSelectDialog;
import app.ui.dialog2.SensingDialog;
import app.ui.dialog2.ShopInfoDialog;
import app.ui.dialog2.ShopInfoDialog2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.util4.StringUtil2;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.List;

/**
 * report  dialog 管理者.
 */
public class ReportDialogManager implements ActivityResultHandler {
    /**
     * Passed unchanged into every dialog that showDialog creates; it stays null when either of the
     * first two constructors is used.
     */
    public OnReportFormatListener formatListener;
    public Activity activity;
    public ReportSelectDialog emailDialog;
    public InputDialog mailDialog;
    public ReportNameDialog buildReportFileName;
    public InputTesterDialog printDialog;
    public SensingDialog shareDialog;
    public ShopInfoDialog previewDialog;
    public ShopInfoDialog2 uploadDialog;
    public MoreInfoDialog typeDialog;
    public InsuranceInfoDialog adasDialog;
    public List<ReportData2> reportItems;
    /**
     * Holds -1 until setReportFormat is called; dialogs read it back through getFormatIndex.
     */
    public int formatIndex = -1;
    public boolean canSelect = true;
    /**
     * Computed lazily by getFilePath and then cached; setFilePath can replace it, and an empty
     * value makes the next getFilePath rebuild it.
     */
    public String filePath;
    /**
     * Passed into every dialog, into buildFileName to choose the title segment, and into
     * PathUtils.getReportDir; it is 0 with the one-argument constructor. The value 3 makes
     * showDialog(0) read four extra filename arguments.
     */
    public int reportType;

    /**
     * 报告  格式选择接口.
     */
    public interface OnReportFormatListener {
        /**
         * 选择报告格式.
         */
        void onSelectReportFormatBack();
    }


    /**
     * Does not register for activity results, so onActivityResult2 is reached only if
     * registerWithActivity is called separately.
     */
    public ReportDialogManager(Activity activity) {
        this.activity = activity;
    }


    public ReportDialogManager(Activity activity, int type) {
        this.activity = activity;
        this.reportType = type;
    }

    /**
     * The only constructor that registers this manager with the activity, so that results reach
     * onActivityResult2.
     */
    public ReportDialogManager(Activity activity, OnReportFormatListener listener, int type) {
        this.activity = activity;
        this.formatListener = listener;
        this.reportType = type;
        registerWithActivity();
    }

    /**
     * 生成系统自动的文件名.
     *
     * @param context  the context
     * @param dateTime the date time
     * @return the string
     */
    public static String buildFileName(Context context, String dateTime, int type) {
        StringBuilder builder = new StringBuilder();
        // The model segment falls back in order: car series, the DiagnoseInfo make, the soft
        // package id when the context is a DiagnoseActivity, and finally the localized car_make
        // string.
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        String model = carInfo != null ? carInfo.getCar_series() : "";
        if (StringUtil2.isEmpty(model)) {
            model = DiagnoseInfo.getInstance().getMake();
        }
        if (TextUtils.isEmpty(model) && context instanceof DiagnoseActivity) {
            DiagnoseActivity dActivity = (DiagnoseActivity) context;
            model = dActivity.getSoftInfo().getSoftPackageid();
        }
        if (StringUtil2.isEmpty(model)) {
            model = context.getString(R.string.car_make);
        }
        // A model equal to AUTOSEARCH is left out together with its underscore, so the name then
        // starts with the VIN or the title.
        if (!"AUTOSEARCH".equals(model)) {
            builder.append(model);
            builder.append("_");
        }
        // Add VIN
        String vin = null;
        // The VIN falls back from the car info to DiagnoseInfo and then to the stored car_vin
        // preference; if all of these are empty, the VIN segment and its underscore are omitted.
        if (carInfo != null && !TextUtils.isEmpty(carInfo.getVin())) {
            vin = carInfo.getVin();
        } else {
            vin = DiagnoseInfo.getInstance().getVin();
        }
        if (TextUtils.isEmpty(vin)) {
            PreferenceStore reader = PreferenceStore.getInstance(context);
            vin = reader.getValue("car_vin");
        }
        if (!StringUtil2.isEmpty(vin)) {
            builder.append(vin);
            builder.append("_");
        }
        String name = "";
        // Maps the report type to a localized title. Types 3 and 4386 share the readiness title,
        // and type 1 and any unlisted type use the all-fault title. Type 14 appends a diagnostic
        // label directly before the all-fault title, with no separator between them.
        switch (type) {
            case 1:
                name = context.getString(R.string.all_fault_title);
                break;
            case 0:
                name = context.getString(R.string.tv_fault_title);
                break;
            case 3:
                name = context.getString(R.string.im_readiness_report_name);
                break;
            case 4386:
                name = context.getString(R.string.im_readiness_report_name);
                break;
            case 2:
                name = context.getString(R.string.data_stream);
                break;
            case 10:
                name = context.getString(R.string.io_test);
                break;
            case 16:
                name = context.getString(R.string.mul_odo_report);
                break;
            case 12:
                name = context.getString(R.string.batteryTest);
                break;
            case 7:
                name = context.getString(R.string.adas);
                break;
            case 13:
                name = context.getString(R.string.adas_preflight);
                break;
            case 14:
                builder.append(context.getString(R.string.str_obfcm_diagnostic));
                name = context.getString(R.string.all_fault_title);
                break;
            default:
                name = context.getString(R.string.all_fault_title);
                break;
        }

        builder.append(name);
        builder.append("_");
        // Add date
        if (StringUtil2.isEmpty(dateTime)) {
            // A missing date is replaced by the current time in the app's dateTimePattern.
            dateTime = DateUtils.formatNow(DateFormats.dateTimePattern);
        }
        // Strips dashes, colons and spaces, so a value like '12-34 56:78' becomes '12345678'.
        dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
        builder.append(dateTime);
        // Removes characters that are not allowed in file names on common file systems, plus
        // spaces and newlines, from the whole name, including the model, VIN and title. Example:
        // model 'A/B', VIN 'V1' and type 2 give 'AB_V1_' followed by the data_stream title without
        // spaces, '_' and the date digits.
        return builder.toString().replace("\\", "").replace("/", "").replace(":", "").replace("*", "")
                .replace("?", "").replace("\"", "").replace("<", "").replace(">", "").replace("|", "").replace(" ", "").replace("\n", "");
    }

    /**
     * 生成系统自动的文件名.
     *
     * @return the string
     */
    public String buildReportName(String dateTime) {
        // The name is built as model, serial number, date, then the save_as and
        // licensePlateNumberDiagnew preferences. An underscore always follows the date, so an
        // empty save_as leaves the name ending in '_', or puts '__' before the plate.
        String saveAs = PreferenceStore.getInstance(activity).getString("save_as", "");
        String licensePlateNumber = PreferenceStore.getInstance(activity).getString("licensePlateNumberDiagnew", "");
        StringBuilder sb = new StringBuilder();
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        String model = carInfo != null ? carInfo.getCar_series() : "";
        if (StringUtil2.isEmpty(model)) {
            model = DiagnoseInfo.getInstance().getMake();
        }
        // This variant has no AUTOSEARCH skip and no package-id fallback for the model.
        if (StringUtil2.isEmpty(model)) {
            model = activity.getString(R.string.car_make);
        }
        sb.append(model);
        sb.append("_");
        // With no car info the serial segment is empty, which leaves two adjacent underscores.
        sb.append(carInfo != null ? carInfo.getSerialNo() : "");
        sb.append("_");
        // Add date
        if (StringUtil2.isEmpty(dateTime)) {
            dateTime = DateUtils.formatNow(DateFormats.dateTimePattern);
        }
        dateTime = dateTime.replace("-", "").replace(":", "").replace(" ", "").trim();
        sb.append(dateTime);
        sb.append("_");
        if (!TextUtils.isEmpty(saveAs)) {
            sb.append(saveAs);
        }
        if (!TextUtils.isEmpty(licensePlateNumber)) {
            sb.append("_");
            sb.append(licensePlateNumber);
        }
        // Applies the same file-name character cleanup as buildFileName.
        return sb.toString().replace("\\", "").replace("/", "").replace(":", "").replace("*", "").replace("?", "")
                .replace("\"", "").replace("<", "").replace(">", "").replace("|", "").replace(" ", "")
                .replace("\n", "");
    }

    /**
     * Dismiss dialogs.
     */
    public void dismissDialogs() {
        // The fields keep their references after dismissal, so showDialog reuses the cached
        // dialogs on later calls.
        if (buildReportFileName != null)
            buildReportFileName.dismiss();
        if (typeDialog != null)
            typeDialog.dismiss();
        if (uploadDialog != null)
            uploadDialog.dismiss();
        if (previewDialog != null)
            previewDialog.dismiss();
        if (shareDialog != null)
            shareDialog.dismiss();
        if (printDialog != null)
            printDialog.dismiss();
        if (emailDialog != null)
            emailDialog.dismiss();
        if (mailDialog != null)
            mailDialog.dismiss();
        if (activity != null && activity instanceof BaseActivity)
            ((BaseActivity) activity).clearCustomTitle();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Never consumes key events.
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
        // The three checks are independent, so every showing dialog among the three receives the
        // same result.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.handleActivityResult(requestCode, resultCode, intent);
        }
        if (buildReportFileName != null && buildReportFileName.isShowing()) {
            buildReportFileName.deliverActivityResult(requestCode, resultCode, intent);
        }
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public long getRequestId() {
        // Returns a fixed request id of 0.
        return 0;
    }

    /**
     * Sets the report format.
     *
     * @param format the format
     * @param canSel the can sel
     */
    public void setReportFormat(int format, boolean canSel) {
        // Only stores the values; the dialogs read them back through getFormatIndex and
        // isCanSelect.
        formatIndex = format;
        canSelect = canSel;
    }

    /**
     * Show dialog.
     *
     * @param which the which
     */
    public void showDialog(int which, String... filename) {
        // Nothing is created or shown when AppUtils reports the activity as finished.
        if (AppUtils.isActivityFinished(activity)) {
            return;
        }
        BaseDialog dialog = null;
        switch (which) {
            // Index 0 always creates a new name dialog; the first vararg, if present, replaces the
            // current-time tag.
            case 0:
                String tag = DateUtils.formatNow(DateFormats.dateTimePattern);
                if (filename != null && filename.length > 0) {
                    tag = filename[0];
                }
                // For report type 3 the constructor also takes filename[1] to filename[4], so
                // callers must pass at least five strings.
                if (reportType == 3) {
                    buildReportFileName = new ReportNameDialog(activity, formatListener, this, reportType, filename[1], filename[2], filename[3], filename[4]);
                    buildReportFileName.setup(formatListener, tag);
                } else {
                    buildReportFileName = new ReportNameDialog(activity, formatListener, this, reportType);
                    buildReportFileName.setup(formatListener, tag);
                }
                buildReportFileName.setCanceledOnTouchOutside(false);
                dialog = buildReportFileName;
                break;
            case 1:
                // Uses the MoreInfo dialog only when more info is supported, the simple and basic
                // shop-info modes are off, and the app is not the partner edition. Otherwise it
                // uses the shop info dialog. Both are created once and then reused.
                if (AppUtils.supportsMoreInfo() && !AppUtils.isSimpleShopInfo(activity)
                        && !GDApplication.isPartnerEdition() && !AppUtils.usesBasicShopInfo(activity)) {
                    if (typeDialog == null) {
                        typeDialog = new MoreInfoDialog(activity, formatListener, this, reportType);
                        typeDialog.setCanceledOnTouchOutside(false);
                    }
                    dialog = typeDialog;
                    break;
                } else {
                    if (previewDialog == null) {
                        previewDialog = new ShopInfoDialog(activity, formatListener, this, reportType);
                        previewDialog.setCanceledOnTouchOutside(false);
                    }
                    dialog = previewDialog;
                    break;
                }
            case 2:
                // Unlike most indexes, index 2 builds a fresh dialog on every call and replaces
                // the reference that onActivityResult2 forwards to.
                uploadDialog = new ShopInfoDialog2(activity, formatListener, this, reportType);
                uploadDialog.setCanceledOnTouchOutside(false);
                dialog = uploadDialog;
                break;
            case 3:
                if (shareDialog == null) {
                    shareDialog = new SensingDialog(activity, formatListener, this, reportType);
                }
                // Links the sensing dialog to the most recent name dialog each time it is shown.
                shareDialog.setSensingListener(buildReportFileName);
                dialog = shareDialog;
                break;
            case 4:
                if (printDialog == null) {
                    printDialog = new InputTesterDialog(activity, formatListener, this, reportType);
                }
                // checkLocale(true) runs on every show, not only when the dialog is created.
                printDialog.checkLocale(true);
                dialog = printDialog;
                break;
            case 5:
                if (emailDialog == null) {
                    emailDialog = new ReportSelectDialog(activity, formatListener, this, reportType);
                }
                dialog = emailDialog;
                break;
            case 6:
                if (mailDialog == null)
                    mailDialog = new InputDialog(activity, formatListener, this, reportType);
                dialog = mailDialog;
                break;
            case 7:
                if (adasDialog == null)
                    adasDialog = new InsuranceInfoDialog(activity, formatListener, this, reportType);
                dialog = adasDialog;
                break;
        }
        // An index outside 0 to 7 leaves dialog null, so nothing is shown.
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setReportItems(List<ReportData2> reportItems) {
        this.reportItems = reportItems;
    }

    public String getFilePath() {
        // Builds the path once, using either the serial-style name or buildFileName with no date
        // (so the current time is used). The file goes under the report directory for reportType
        // with a .pdf extension. Later calls return the cached path even if the car info changes.
        if (StringUtil2.isEmpty(filePath)) {
            String fileName;
            if (AppUtils.usesSerialReportName(activity)) {
                fileName = buildReportName(null);
            } else {
                fileName = buildFileName(activity, null, reportType);
            }
            filePath = PathUtils.getReportDir(reportType) + "/" + fileName + ".pdf";
        }
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public List<ReportData2> getReportItems() {
        return reportItems;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void registerWithActivity() {
        // Only BaseActivity hosts can deliver results; for any other activity this does nothing.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.addActivityResultHandler(this);
        }
    }
}
