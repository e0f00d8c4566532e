/*
 * Prints diagnostic reports, views, bitmaps and PDF files through the Android print service. For a
 * report, the view is saved as a cached PNG, or a WebView taller than its visible area goes
 * straight to the WebView print adapter. A background service then saves the report text as a PDF
 * and broadcasts the result. A saved PDF is printed as images through PdfPrintAdapter; a failed
 * save falls back to a composed bitmap printed through PrintHelper. Bitmap and PDF jobs restart
 * one shared static timer that polls the print manager for the job label and shows a toast. Many
 * public methods only forward to these paths.
 */
package app.util5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.support.v4.print.PrintHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import app.core.util.PreferenceStore;
import app.diag.model.CarSoftInfo;
import app.diag.model.ReportData2;
import app.report.print.ReportImageRenderer;
import app.ui.dialog2.LoadingDialog2;
import app.user.model.ShopInfo;
import app.util4.Logger;
import app.util3.ThermalPrinter;
import app.util3.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 打印工具，使用系统的安卓打印
 */
public class PrintUtil {

    /**
     * Folder under the base directory that holds the intermediate PNG and PDF; both use fixed
     * names and are deleted and rewritten by each printReportView call, so report prints that
     * overlap share the same files.
     */
    public static String cacheDirPath = PathUtils.join(new String[]{PathUtils.getBaseDir(), "printCache"});
    /**
     * Holds at most one poll timer; resetPrintTimer cancels the old one before scheduling, so
     * starting a new job stops tracking the previous one.
     */
    public static Timer printTimer;
    /**
     * Gates logDebug output; while false every logMessage call is dropped.
     */
    public static boolean DEBUG = false;
    /**
     * Bound to the looper of the thread that first initialises this class; showPrintingTip posts
     * through it because the timer task runs on the Timer's own thread.
     */
    public static Handler mainHandler = new Handler();

    public static String getCacheDir() {
        return cacheDirPath;
    }

    /**
     * Fired when a print adapter reports onFinish: printBitmap hands it to PrintHelper and
     * PdfPrintAdapter calls it from its own onFinish.
     */
    public interface OnFinishCallback {
        void onFinish();
    }

    /**
     * Gathers the text of visible TextViews, each followed by a space, walking visible ViewGroups
     * in child order. A hidden child group is skipped along with everything under it, but a root
     * ViewGroup is walked even when hidden. A root that is neither kind yields "". Example: a
     * layout with visible "A" and a nested group holding "B" gives "A B ".
     */
    public static String extractViewText(View view) {
            StringBuilder sb = new StringBuilder();
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                sb.append(text).append(" ");
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View childView = ((ViewGroup) view).getChildAt(i);
                    if (childView instanceof TextView && childView.getVisibility() == View.VISIBLE) {
                        TextView textView = (TextView) childView;
                        CharSequence text = textView.getText();
                        sb.append(text).append(" ");
                    } else if (childView instanceof ViewGroup && childView.getVisibility() == View.VISIBLE) {
                        sb.append(extractViewText(childView));
                    }
                }
            }
            return sb.toString();
        }


    /**
     * 打印webView
     */
    public static void printWebView(Activity context, WebView webView) {
        // Does nothing below KitKat or when either argument is null, because the print framework
        // and createPrintDocumentAdapter need API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && null != context && null != webView) {
            PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter();
            // Label is the app name, a separator and the current millis, so repeated prints get
            // distinct labels; the poll timer is not started for this job.
            String jobName = AppNameUtil.getAppName(context) + File.separator + System.currentTimeMillis();
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            // An empty builder presets neither media size nor colour mode.
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            printManager.print(jobName, adapter, builder.build());
        }
    }

    /**
     * Same flow as printWebView for the alternative WebView class, whose adapter takes the job
     * name; any exception is printed and swallowed, and then no job starts.
     */
    public static void printTbsWebView(Activity context, com.tencent.smtt.sdk.WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && null != context && null != webView) {
            try {
                String jobName = AppNameUtil.getAppName(context) + File.separator + System.currentTimeMillis();
                PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(jobName);
                PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                printManager.print(jobName, adapter, builder.build());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * 打印视图, 选择是否用WebView打印
     */
    public static void printReportView(final Activity activity, final String text, View view, final CarSoftInfo carSoftInfo, final OnFinishCallback callback) {

        // The old snapshot is deleted up front. If capture fails or view is null, no earlier image
        // can be merged in, because printCompositeReport appends the image only when this file
        // exists.
        final String filePath = getCacheDir() + File.separator + "cache_web_picture.png";

        File picFile = new File(filePath);
        if (picFile.exists()) {
            picFile.delete();
        }

        if (null != view) {
            if (view instanceof WebView) {
                // 兼容Kitkat屏,使用webView特殊打印机制
                WebView webView = (WebView) view;
                int hei = webView.getHeight();
                // Compares the scaled content height with the on-screen height. Example: a 300 px
                // high view with content 800 at scale 1.5 gives 1200 > 300. Such a page would be
                // clipped by a drawing-cache capture, so it goes to the WebView adapter and skips
                // the report-text path, including the callback.
                int contentHei = (int) (webView.getContentHeight() * webView.getScale());
                Logger.i("msp", "hei:" + hei + "   contentHei:" + contentHei);
                if (contentHei > hei) {
                    printWebView(activity, webView);
                    return;
                }
            }

            // 打开图像缓存
            view.setDrawingCacheEnabled(true);
            // 获取可视组件缓存的Bitmap
            Bitmap bitmap = view.getDrawingCache();
            // When no cache bitmap is produced, no PNG is written and the report later prints
            // without the snapshot; PNG is lossless, so the quality value has no effect.
            if (bitmap != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(filePath);
                    // 将Bitmap保存为png图片到文件
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cache is switched off and released in finally, so the view does not keep
                    // the captured bitmap even when writing fails.
                    view.setDrawingCacheEnabled(false);
                    view.destroyDrawingCache();
                }
            }
        }

        // Everything below runs only when the format step calls next, possibly later, which is why
        // the path, text, car info and callback are captured as finals.
        WatermarkHelper.showReportFormatThen(activity, new WatermarkHelper.NextCallback() {
            @Override
            public void next() {
                // Replaces any open loading dialogs with a "preparing" one that the receiver below
                // dismisses after handing off the print.
                LoadingDialog2.dismissAll(activity);
                LoadingDialog2.showSecondary(activity, activity.getString(R.string.print_preparing));
                // 打印indoc,制作文件路径
                final String pdfPath = getCacheDir() + File.separator + "cache_print_view.pdf";
                File file = new File(pdfPath);
                // The parent folder is created because the service writes into it, and the old PDF
                // is removed so the service writes a fresh file.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                final Context context = activity;
                // 注册广播
                BroadcastReceiver br = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context _context, Intent intent) {
                        // The receiver matches both the report type and this exact pdfPath, so
                        // results from other saves on the same action are ignored. It unregisters
                        // itself only on a match, and the "reprot_type" key must be spelled
                        // exactly as in the request below.
                        String reportType = intent.getStringExtra("reprot_type");
                        if ("txt_pdf".equals(reportType)) {
                            String saveFileName = intent.getStringExtra("filepath");
                            if (pdfPath.equals(saveFileName)) {
                                _context.unregisterReceiver(this);
                                // save_result defaults to false when absent, which sends the job
                                // to the bitmap fallback with the PNG snapshot.
                                boolean result = intent.getBooleanExtra("save_result", false);
                                try {
                                    if (result) {
                                        PrintUtil.printPdfDocument(_context, saveFileName, callback);
                                    } else {
                                        PrintUtil.printCompositeReport(_context, text, filePath, carSoftInfo, callback);
                                    }
                                    LoadingDialog2.dismissAll(_context);
                                } catch (IllegalStateException x) {

                                }
                            }
                        }
                    }
                };
                // Registered before the service is started, so the result broadcast cannot arrive
                // before the receiver is listening.
                activity.registerReceiver(br, new IntentFilter("com.renvenix.report.action_result"));
                // 发送广播
                ShopInfo shopinfo = AppUtils.getShopInfo();

                String companyName = shopinfo.getCompany_fullname();

                StringBuilder addressBuilder = new StringBuilder();
                // 中国版本,不是离线诊断模式addr需要获取省市区填充进去
                if (AppUtils.isChinaVersion() && !AppUtils.isAbroadUser(activity) && !GDApplication.isOemEdition() && !AppUtils.isOfflineMode(activity)) {
                    addressBuilder.append(StringUtils2.isNullOrEmpty(shopinfo.getProvince()) ? "" : shopinfo.getProvince())
                            .append(StringUtils2.isNullOrEmpty(shopinfo.getCity()) ? "" : shopinfo.getCity())
                            .append(StringUtils2.isNullOrEmpty(shopinfo.getDistrict()) ? "" : shopinfo.getDistrict())
                            .append(TextUtils.isEmpty(shopinfo.getCompany_address()) ? "" : shopinfo.getCompany_address());
                } else {
                    if (!TextUtils.isEmpty(shopinfo.getAddressline1())) {
                        addressBuilder.append(shopinfo.getAddressline1()).append(" ");
                    }
                    if (!TextUtils.isEmpty(shopinfo.getAddressline2())) {
                        addressBuilder.append(shopinfo.getAddressline2()).append(" ");
                    }
                    if (!TextUtils.isEmpty(shopinfo.getAddressCity())) {
                        addressBuilder.append(shopinfo.getAddressCity()).append(" ");
                    }
                    if (!TextUtils.isEmpty(shopinfo.getAddressProvince())) {
                        addressBuilder.append(shopinfo.getAddressProvince()).append(" ");
                    }
                }

                String address = addressBuilder.toString();


                String zipCode = shopinfo.getZip_code();
                String tel = shopinfo.getTelephone();
                String email = shopinfo.getEmail();
                String fax = shopinfo.getFax();
                String CarCpName = PreferenceStore.getInstance(activity).getString("licensePlateNumberDiagnew");
                String sn = PreferenceStore.getInstance(context).getString("serialNo");
                //打印时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long date = System.currentTimeMillis();
                String timeTxt = formatter.format(new Date(date));

                // Missing shop fields become empty strings, so their labelled lines print blank
                // rather than "null".
                companyName = (companyName == null) ? "" : companyName;
                address = (null == address) ? "" : address;
                zipCode = (null == zipCode) ? "" : zipCode;
                tel = (null == tel) ? "" : tel;
                email = (null == email) ? "" : email;
                CarCpName = (null == CarCpName) ? "" : CarCpName;

                // Header text has one "label + value" line per field, then a blank line and the
                // caller's report text. Zip, email and fax appear only outside the China build and
                // only when non-empty; the plate line appears only when it is set.
                StringBuffer infoStr = new StringBuffer();

                infoStr.append(activity.getResources().getString(R.string.print_test_time) + timeTxt + "\n");
                infoStr.append(activity.getResources().getString(R.string.diagnose_report_serialnum) + sn + "\n");
                infoStr.append(activity.getResources().getString(R.string.diagnose_report_repairplant) + companyName + "\n");
                infoStr.append(activity.getResources().getString(R.string.diagnose_report_address) + address + "\n");
                if (!TextUtils.isEmpty(zipCode) && !AppUtils.isChinaVersion()) {
                    infoStr.append(activity.getResources().getString(R.string.diagnose_report_zipcode) + zipCode + "\n");
                }
                infoStr.append(activity.getResources().getString(R.string.diagnose_report_tel) + tel + "\n");
                if (!TextUtils.isEmpty(email) && !AppUtils.isChinaVersion()) {
                    infoStr.append(activity.getResources().getString(R.string.register_hint_email) + " :" + email + "\n");
                }
                if(!TextUtils.isEmpty(fax) && !AppUtils.isChinaVersion()){
                    infoStr.append(activity.getResources().getString(R.string.print_fax_txt)).append(" :").append(fax).append("\n");
                }
                if (!TextUtils.isEmpty(CarCpName)) {
                    infoStr.append(activity.getResources().getString(R.string.diagnose_report_plate_number) + CarCpName + "\n");
                }
                if (null != carSoftInfo) {
                    // Car name and version lines need carSoftInfo, and neither value may equal "".
                    if (!"".equals(carSoftInfo.getSoftVersion()) && !"".equals(carSoftInfo.getCarSoftName())) {
                        infoStr.append(activity.getResources().getString(R.string.diagnose_report_carname) + carSoftInfo.getCarSoftName() + "\n");
                        infoStr.append(activity.getResources().getString(R.string.diagnose_report_carver) + carSoftInfo.getSoftVersion() + "\n");
                    }
                }
                infoStr.append("\n").append(text);
                // The request carries the title, the header plus body and the output path, sent
                // with type txt_pdf and the PNG path. The receiver above matches the result on
                // that same type and path.
                ReportData2 reportData2 = new ReportData2();
                reportData2.setTitle(activity.getString(com.renvenix.bluetooth.R.string.print_automobile_fault_diagnosis_test_report));
                reportData2.setPdfText(infoStr.toString());
                reportData2.setPdfFileName(pdfPath);
                Intent bt = new Intent(activity, ReportIntentService.class);
                bt.setAction("com.renvenix.report.action_save");
                bt.putExtra("txt_content", reportData2);
                bt.putExtra("reprot_type", "txt_pdf");
                bt.putExtra("webBitmapPath", filePath);
                activity.startService(bt);
            }
        });
    }

    /**
     * Prints with no completion callback.
     */
    public static void printBitmap(Context context, Bitmap bitmap) {
        printBitmap(context, bitmap, null);
    }

    public static void printBitmap(Context context, Bitmap bitmap, OnFinishCallback callback) {
        // Label is "bitmap-" plus the time to the second, and the poll timer looks for this same
        // label; the whole image is scaled to fit the page.
        String fileName = "bitmap-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(System.currentTimeMillis());
        printBitmap(context, fileName, bitmap, PrintHelper.SCALE_MODE_FIT, callback);
    }

    /**
     * 启动打印时钟
     */
    public static void startPrintTimer(final Context context, final String name) {

        // Polls the print manager every second, starting at once, on the Timer thread. For each
        // job whose label equals name: failed or cancelled stops polling quietly, created keeps it
        // running, and any other state stops it and shows the printing toast. This overwrites
        // printTimer, so callers go through resetPrintTimer, which cancels the old timer first.
        logMessage("startTimer");


        final PrintManager printManager = (PrintManager) context
                .getSystemService(Context.PRINT_SERVICE);

        printTimer = new Timer();
        printTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<PrintJob> printJobs = printManager.getPrintJobs();
                if (printJobs != null) {
                    String txt = "";
                    for (PrintJob printJob : printJobs) {
                        PrintJobInfo printJobInfo = printJob.getInfo();
                        txt += "\nlabel=" + printJobInfo.getLabel() + ", state=" + printJobInfo.getState();

                        // 任务失败和取消
                        if (printJobInfo.getLabel().equals(name)) {
                            int state = printJobInfo.getState();
                            switch (state) {
                                case PrintJobInfo.STATE_FAILED:
                                case PrintJobInfo.STATE_CANCELED:
                                    // Cancels this Timer from inside its own task; the current run
                                    // still finishes its loop and the log line.
                                    stopPrintTimer();
                                    break;
                                case PrintJobInfo.STATE_CREATED:
                                    break;
                                default:
                                    stopPrintTimer();
                                    notifyPrinting();
                                    break;
                            }
                        }
                    }
                    // Label and state of every listed job, shown only when DEBUG is set.
                    logMessage(txt);
                }
            }
        }, 0, 1000);


    }

    /**
     * Phones and tablets never offer the default-printer option; other devices read a stored flag
     * that defaults to false.
     */
    public static boolean isDefaultPrinterSupported(Context context) {
        if (AppUtils.isPhoneDevice() || AppUtils.isTabletDevice()) {
            return false;
        }
        return PreferenceStore.getInstance(context).getBoolean("support_setting_default_printer", false);
    }

    public static boolean isSystemPrinterEnabled(Context context) {
        return readSystemPrinterFlag(context, false);
    }

    /**
     * Stored choice of whether the default printer is the system print service; defaultValue is
     * returned when nothing is stored.
     */
    public static boolean readSystemPrinterFlag(Context context, boolean defaultValue) {
        return PreferenceStore.getInstance(context).getBoolean("default_printer_is_system", defaultValue);
    }

    /** Reports print through the system print service: a default printer is offered and set to it. */
    public static boolean isSystemPrint(Context context) {
        return isDefaultPrinterSupported(context) && isSystemPrinterEnabled(context);
    }

    /**
     * Alias of isSystemPrint.
     */
    public static boolean isSystemPrintEnabled(Context context) {
        return isSystemPrint(context);
    }

    public static boolean isDefaultPrinterOptionEnabled(Context context) {
        return isDefaultPrinterSupported(context);
    }

    public static boolean isSystemPrinterDefault(Context context) {
        return isSystemPrinterEnabled(context);
    }

    /**
     * Both this and isPrintAvailable ignore their argument and return the application-wide flag.
     */
    public static boolean isPrintEnabled(Context context) {
        return GDApplication.isPrintEnabled();
    }

    public static boolean isPrintAvailable(Activity activity) {
        return GDApplication.isPrintEnabled();
    }

    public static void print(Activity activity, WebView webView) {
        printWebView(activity, webView);
    }

    /**
     * printPdf, printBySystem and printFile all forward to printDocument, which prints the PDF at
     * filePath with no callback.
     */
    public static void printPdf(Context context, String filePath) {
        printDocument(context, filePath);
    }

    public static void printBySystem(Context context, String filePath) {
        printDocument(context, filePath);
    }

    public static void printFile(Context context, String filePath) {
        printDocument(context, filePath);
    }

    public static void stopPrintTimer() {
        cancelTimer();
    }

    public static void logMessage(String message) {
        logDebug(message);
    }

    /**
     * 重置打印时钟
     */
    public static void resetPrintTimer(final Context context, final String name) {
        // Cancelling first keeps a single live poll timer that tracks only the newest name.
        cancelTimer();
        startPrintTimer(context, name);
    }

    /**
     * The timer starts before the job is submitted, with name as both job label and timer key, so
     * polling finds the job as soon as the print manager lists it.
     */
    public static void printBitmap(Context context, String name, Bitmap bitmap, int scaleMode, final OnFinishCallback callback) {
        PrintHelper printHelper = new PrintHelper(context);
        printHelper.setScaleMode(scaleMode);
        // 启动时钟
        resetPrintTimer(context, name);
        // With no callback, PrintHelper's two-argument overload is used; otherwise its finish
        // callback is adapted to OnFinishCallback.
        if (callback == null) {
            printHelper.printBitmap(name, bitmap);
        } else {
            printHelper.printBitmap(name, bitmap, new PrintHelper.OnPrintFinishCallback() {
                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Prints the report text as a rendered bitmap with the shop header and no web snapshot.
     */
    public static void printReport(final Context context, final String text, CarSoftInfo carSoftInfo, final OnFinishCallback callback) {
        printCompositeReport(context, text, null, carSoftInfo, callback);
    }

    /**
     * filePath is passed on to printReport as the report text.
     */
    public static void printFileWithCallback(Context context, String filePath, final OnFinishCallback callback) {
        printReport(context, filePath, null, callback);
    }

    public static void printCompositeReport(Context context, String text, String webViewBitmapPath, CarSoftInfo carSoftInfo, OnFinishCallback callback) {
        // Stacks the header above the rendered report. The web snapshot goes below them only when
        // the PNG exists and decodes; otherwise header and report print alone. Either way the
        // result prints via printBitmap with a timestamp label and fit scaling.
        Bitmap reportBitmap = ReportImageRenderer.createReportBitmap(context, text, carSoftInfo);
        Bitmap headerBitmap = ThermalPrinter.createHeaderBitmap(context);
        Bitmap reportBitmapWithHeader = ThermalPrinter.concatBitmaps(headerBitmap, reportBitmap);
        if (webViewBitmapPath != null && new File(webViewBitmapPath).exists()) {
            Bitmap webviewBitmap = BitmapFactory.decodeFile(webViewBitmapPath);
            if (webviewBitmap != null) {
                Bitmap mergedBitmap = ThermalPrinter.concatBitmaps(reportBitmapWithHeader, webviewBitmap);
                printBitmap(context, mergedBitmap, callback);
            } else {
                printBitmap(context, reportBitmapWithHeader, callback);
            }
        } else {
            printBitmap(context, reportBitmapWithHeader, callback);
        }
    }

    /**
     * Called by the poll timer when the tracked job moves past the created state.
     */
    public static void notifyPrinting() {
        showPrintingTip();
    }

    public static void printDocument(Context context, String filePath) {
        printPdfDocument(context, filePath, null);
    }

    public static void printPdfDocument(Context context, String filePath, OnFinishCallback callback) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // Colour is preset. The job label is filePath itself, and the poll timer is reset with
        // that label just before submitting.
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);

        PrintDocumentAdapter printDocumentAdapter = new PdfPrintAdapter(context, filePath, callback);
        resetPrintTimer(context, filePath);
        printManager.print(filePath, printDocumentAdapter, builder.build());
    }

    /**
     * Print adapter that prints an existing PDF as images. onLayout renders every source page to a
     * bitmap at twice its point size. onWrite draws the requested pages into a new A4 PDF and
     * writes it to the print service's descriptor. Page count, sizes and bitmaps pass from
     * onLayout to onWrite through these fields, so onWrite relies on a prior layout.
     */
    public static class PdfPrintAdapter extends PrintDocumentAdapter {
        public Context context;
        public String filePath;
        /**
         * Created in onLayout, then closed and cleared after each onWrite; onWrite makes a plain
         * PdfDocument when none exists.
         */
        public PdfDocument pdfDocument;
        /**
         * A4 dimensions in PostScript points, set in onLayout.
         */
        public int pageWidth;
        public int pageHeight;
        /**
         * Starts at 1, so if the file cannot be opened, layout still reports one page and onWrite
         * draws it blank.
         */
        public int pageCount = 1;
        /**
         * One bitmap per source page, in the same order as the page indexes used by onWrite.
         */
        public List<Bitmap> pageBitmaps;
        public OnFinishCallback callback;

        public PdfPrintAdapter(Context context, String filePath, OnFinishCallback callback) {
            this.context = context;
            this.filePath = filePath;
            this.callback = callback;
        }

        /**
         * Scales uniformly so the bitmap width fills pageWidth from the top-left corner. Height
         * uses the same ratio, so anything below pageHeight is cut off. Example: a 1190 px bitmap
         * on a 595 pt page gives ratio 0.5. Draws nothing when no bitmaps were rendered.
         */
        public final void drawPageBitmap(PdfDocument.Page page, int index) {

            Canvas canvas = page.getCanvas();
            if (pageBitmaps != null) {

                Paint paint = new Paint();
                Bitmap bitmap = pageBitmaps.get(index);

                int bitWidth = bitmap.getWidth();
                int bitHeight = bitmap.getHeight();
                //放大缩小比例
                float ratio = (float) pageWidth / bitWidth;
                // 以左上角为起点，横向和纵向都扩大ratio倍
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }


        /**
         * Bounds are zero-based and inclusive: ranges 0–1 and 4–4 accept pages 0, 1 and 4, and
         * PageRange.ALL_PAGES runs from 0 to Integer.MAX_VALUE, so it matches every page.
         */
        public final boolean isPageInRange(PageRange[] pageRanges, int page) {
            for (int i = 0; i < pageRanges.length; i++) {
                if ((page >= pageRanges[i].getStart()) &&
                        (page <= pageRanges[i].getEnd()))
                    return true;
            }
            return false;
        }


        @Override
        public void onFinish() {
            // Runs when the framework is done with the job; the callback is optional.
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {

            // Built for the attributes the user chose and kept for onWrite, which still gives each
            // page an explicit A4 PageInfo.
            pdfDocument = new PrintedPdfDocument(context, newAttributes);

            // 页面尺寸固定按A4计算
            pageHeight =
                    newAttributes.getMediaSize().ISO_A4.getHeightMils() * 72 / 1000;
            // Mils to points: width 8268 × 72 / 1000 = 595 and height 11693 × 72 / 1000 = 841.
            // ISO_A4 is read as a constant, so the size is A4 whatever media the user selects.
            pageWidth =
                    newAttributes.getMediaSize().ISO_A4.getWidthMils() * 72 / 1000;

            // Checked once, before the file is read.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            try {
                ParcelFileDescriptor pfd = null;
                PdfRenderer pdfRenderer = null;
                PdfRenderer.Page page = null;
                final File outputFile = new File(filePath);
                // Opened read-only. Each page is rendered at twice its point size, so an A4 page
                // becomes 1190 × 1682 px, which drawPageBitmap then scales by 0.5.
                pfd = ParcelFileDescriptor.open(outputFile, ParcelFileDescriptor.MODE_READ_ONLY);
                if (pfd != null) {
                    pdfRenderer = new PdfRenderer(pfd);
                }
                pageBitmaps = new ArrayList<>();
                if (pdfRenderer.getPageCount() > 0) {
                    pageCount = pdfRenderer.getPageCount();
                    for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                        // PdfRenderer allows only one open page at a time, so the previous page is
                        // closed before the next opens; the last one is closed after the loop.
                        if (page != null) {
                            page.close();
                        }
                        page = pdfRenderer.openPage(i);
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2,
                                page.getHeight() * 2,
                                Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pageBitmaps.add(bitmap);
                    }
                }
                if (page != null) {
                    page.close();
                }
                if (pfd != null) {
                    pfd.close();
                }
                if (pdfRenderer != null) {
                    pdfRenderer.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (pageCount > 0) {
                // Info is named after the source file. Layout is reported as changed (true), so
                // the framework calls onWrite again.
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(filePath).getName())
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pageCount)
                        .build();

                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }
        }

        @Override
        public void onWrite(PageRange[] pages,
                            ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            // After an earlier write, pdfDocument is null, so a plain document is made; the
            // PageInfo below sets the page size in either case.
            if (pdfDocument == null) {
                pdfDocument = new PdfDocument();
            }
            try {
                // Walks every source page and writes only those in the requested ranges, keeping
                // the source index as the page number.
                for (int i = 0; i < pageCount; i++) {
                    if (isPageInRange(pages, i)) {
                        PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                        PdfDocument.Page page = pdfDocument.startPage(newPage);

                        // Checked after each page starts; on cancel, the open page is dropped
                        // along with the whole document.
                        if (cancellationSignal.isCanceled()) {
                            callback.onWriteCancelled();
                            pdfDocument.close();
                            pdfDocument = null;
                            return;
                        }

                        drawPageBitmap(page, i);

                        pdfDocument.finishPage(page);
                    }
                }

                // The whole document is written in one call to the destination descriptor.
                pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                // The document is closed and cleared after the write, so the next onWrite builds a
                // new one.
                try {
                    pdfDocument.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pdfDocument = null;
            }
            // Reports the requested ranges as written.
            callback.onWriteFinished(pages);
        }
    }


    /**
     * 记录信息
     */
    public static void logDebug(String msg) {
        // Logged at error level with a fixed tag and prefix, so DEBUG output stands out in logcat.
        if (DEBUG) {
            Log.e("lx", "PrintUtil---" + msg);
        }
    }


    /**
     * 取消打印时钟
     */
    public static void cancelTimer() {
        // Repeated calls are harmless: a null timer is skipped, and cancel stops all future runs
        // of the old timer.
        logMessage("cancelTimer");
        if (printTimer != null) {
            printTimer.cancel();
            printTimer = null;
        }
    }

    public static void showPrintingTip() {
        // Posted through mainHandler because the caller is the Timer thread; the toast uses the
        // application context, so no activity needs to be alive.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(GDApplication.getAppContext(),
                        GDApplication.getAppContext().getString(R.string.printing_tip),
                        Toast.LENGTH_LONG);
            }
        });
    }
}
