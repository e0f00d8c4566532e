/*
 * Shows a PDF in a MuPDF reader with page arrows, text search and a bottom menu for signing,
 * printing, sharing and combining reports. onCreateView reads the arguments and opens the file
 * into core through openFile. It then wraps core in a MuPDFReaderView, whose onMoveToChild keeps
 * the page counter and arrows in step, and builds a SearchTask that passes matches through the
 * shared SearchTaskResult slot. Printing starts with request(20013), which is handled in
 * doInBackground and finished in onSuccess or onFailure. onDestroy resets the shared search
 * result, releases bitmaps and core, stops the search and detaches the key handler and the
 * home-key receiver.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdflib.MuPDFCore;
import com.artifex.mupdflib.MuPDFPageAdapter;
import com.artifex.mupdflib.MuPDFReaderView;
import com.artifex.mupdflib.MuPDFView;
import com.artifex.mupdflib.ReaderView;
import com.artifex.mupdflib.SearchTask;
import com.artifex.mupdflib.SearchTaskResult;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.fragment.MerginPdfReportFragment;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.ThermalPrinter;
import app.download.exception.RequestException;
import app.util4.DensityUtil;
import app.util4.StringUtil2;
import app.skin2.DrawableCache;
import app.util2.CommonUtils;
import app.share.QrCodeDialogHelper;
import app.share.TipDialogHelper;
import app.tools.launcher.ToolRegistry;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.base.pro.config.LoginHelper;
import app.diagnose.ItemClickListener;
import app.net.DataCallback;
import app.share2.ShareReportAction;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.util5.PrintUtil;
import app.util.FileUtils2;
import app.report.print.MenuTitleResolver;
import app.ui.dialog2.PrintFailureDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.SignPopup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class PdfSearchFragment extends BaseFragment implements MuPDFCore.Callback, View.OnClickListener, KeyHandler {
    /**
     * Null when the file could not be opened or has zero pages, so every use of it is guarded by a
     * null check.
     */
    public MuPDFCore core;
    public MuPDFReaderView readerView;
    public LinearLayout container;
    public TextView currentPageText;
    public TextView pageCountText;
    /**
     * One-based page number, kept equal to the reader's displayed index plus one; search()
     * compares it with pageCount.
     */
    public int currentPage;
    public int pageCount;
    public ImageView prevButton;
    public ImageView nextButton;
    public Context context;
    public String serialNo;
    public RelativeLayout searchButton;
    public EditText searchEdit;
    public SearchTask searchTask;
    /**
     * Last text that was searched; onClick compares the box against it to decide whether a search
     * restarts or continues.
     */
    public String lastSearchText;
    public String filePath;
    /**
     * Second report handed to the combine screen; it is set only when the argument is present and
     * non-empty, together with hasAddPdf.
     */
    public String addPdfPath;

    public MuPDFPageAdapter pageAdapter;
    public FlexboxLayout bottomLayout;
    public String title;
    public RelativeLayout guide1Layout;
    public RelativeLayout guide2Layout;
    /**
     * Argument flag that decides whether the bottom menu is shown and filled in readArguments.
     */
    public boolean showBtn;
    public boolean showSearch;
    /**
     * 云报告地址
     */
    public String remoteReportUrl;
    /**
     * Drives the visibility of the combine button, so combining is offered only when a second PDF
     * was passed in.
     */
    public boolean hasAddPdf = false;

    public SignPopup printHelper;

    /**
     * Kept so onConfigurationChanged can apply the same left padding again after rotation.
     */
    public boolean leftPadding;

    /**
     * When set, onResume tells the hosting BaseActivity that this PDF is on screen.
     */
    public boolean fcaPdf = false;
    /**
     * When set, onDestroy sends a command to the host before teardown.
     */
    public boolean onlineHelp;

    /**
     * Non-null only when the attached activity implements DiagnoseController; it routes key events
     * here and receives the back and command calls.
     */
    public DiagnoseController host;

    /**
     * Handles only message 40994, which onResume posts with a 500 ms delay to settle the reader
     * layout.
     */
    public Handler handler;


    /**
     * Stays empty unless the Arabic print path writes a temporary copy; doInBackground deletes
     * whatever path it holds after printing.
     */
    public String tempPdfPath = "";

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view; the layout is inflated in onCreateView instead.
        return null;
    }

    // Stops a running search when the home key closes the system dialogs
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Only ACTION_CLOSE_SYSTEM_DIALOGS with the reason "homekey" stops a search; other
            // reasons for closing dialogs leave it running.
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    // A search is only stopped while its progress dialog exists, so the dialog is
                    // cancelled along with it.
                    if (searchTask != null && searchTask.getProgressDialog() != null) {
                        searchTask.stop();
                        searchTask.cancelProgressDialog();
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Stored first because readArguments and openFile both read context.
        context = getActivity();
        // The receiver is registered only on launcher builds, so onDestroy wraps unregistering in
        // a try to absorb the error from a receiver that was never registered.
        if (GDApplication.isLauncherRequired()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(homeKeyReceiver, intentFilter);
        }
        initPointerScrollEvent();
        initHandler();
        setBGNoTransparent(true);
        View view = inflater.inflate(R.layout.layout_main, container, false);
        // The views must be looked up before readArguments runs, because it shows, hides and fills
        // bottomLayout.
        bottomLayout = view.findViewById(R.id.bottom_layout);
        currentPageText = view.findViewById(R.id.page_current);
        pageCountText = view.findViewById(R.id.page_count);
        prevButton = view.findViewById(R.id.move_left);
        prevButton.setOnClickListener(this);
        nextButton = view.findViewById(R.id.move_right);
        nextButton.setOnClickListener(this);
        // Arguments delivered through BaseFragment's getBundle take priority; the fragment's own
        // arguments are only a fallback.
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            readArguments(bundle);
        }

        // Runs after readArguments so the print entry it may have added gets hidden while the main
        // tab is showing or loaded, or when printing is not supported.
        if ((MainActivity.isMainTabShowing() || MainActivity.isMainTabLoaded()) || !GDApplication.isPrintSupported()) {
            resetBottomRightVisibilityByText(this.bottomLayout, getString(R.string.btn_print), false);
        }

        // The cached path replaces filePath itself, so signing, printing and sharing later all use
        // the cached copy.
        if (null != filePath && DrawableCache.getInstance().isEnabled()) {// 优先从缓存取PDF文件
            String path = DrawableCache.getInstance().getCachedPath(filePath);
            if (null != path) {
                filePath = path;
            }
        }
        // Uri.decode turns percent escapes back into characters, so a path holding "%20" opens the
        // file whose name has a space.
        core = openFile(Uri.decode(filePath));
        // When the native library fails to load, the view is returned without a reader, search
        // task or search box listeners.
        if (MuPDFCore.is_load_so_fail()) {// 如果加载so失败，不做UI处理
            Toast.makeText(GDApplication.getAppContext(), R.string.can_not_load_so, Toast.LENGTH_LONG).show();
            return view;
        }
        this.container = view.findViewById(R.id.pdf_container);
        // A zero-page document is dropped so the later null checks cover both a failed open and an
        // empty file.
        if (core != null && core.countPages() == 0) {
            core = null;
        }
        // Only a toast is shown on failure; the layout still comes up without a reader.
        if (core == null || core.countPages() == 0 || core.countPages() == -1) {
            Toast.makeText(getActivity(), R.string.cannot_open_document, Toast.LENGTH_SHORT)
                    .show();
        }
        if (core != null) {
            pageCount = core.countPages();
        }
        if (pageCount != 1) {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (core != null) {
            // Each page change recomputes the counter and the arrows; for example with 5 pages,
            // page 1 hides the left arrow, page 5 hides the right one, and a one-page file hides
            // both.
            readerView = new MuPDFReaderView(getActivity(), this) {
                @Override
                public void onMoveToChild(int i) {
                    if (core == null) {
                        return;
                    }
                    // i is zero-based, so index 2 shows "3/", while the total sits in
                    // pageCountText.
                    currentPageText.setText((i + 1) + "/");
                    currentPage = i + 1;
                    if (currentPage == pageCount) {
                        if (pageCount == 1) {
                            nextButton.setVisibility(View.GONE);
                            prevButton.setVisibility(View.GONE);
                        } else {
                            nextButton.setVisibility(View.GONE);
                            prevButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (currentPage == 1) {
                            prevButton.setVisibility(View.GONE);
                            nextButton.setVisibility(View.VISIBLE);
                        } else {
                            nextButton.setVisibility(View.VISIBLE);
                            prevButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // The base move handling runs after the counter and arrows are updated.
                    super.onMoveToChild(i);
                }
            };
            // The adapter builds page views from core for this reader; the same pair is resized in
            // onConfigurationChanged and released in onDestroy.
            pageAdapter = new MuPDFPageAdapter(context, core, readerView, this);
            readerView.setAdapter(pageAdapter);
            this.container.addView(readerView);
            // The counter is seeded from whatever page the new reader reports, rather than waiting
            // for the first onMoveToChild call.
            currentPageText.setText((readerView.getDisplayedViewIndex() + 1) + "/");
            pageCountText.setText(String.valueOf(core.countPages()));
            currentPage = readerView.getDisplayedViewIndex() + 1;
            pageCount = core.countPages();
        }

        // The search task is created even when core and readerView are null. search() returns
        // early in that case.
        searchTask = new SearchTask(context, core, readerView) {
            @Override
            public void onTextFound(SearchTaskResult result) {
                // The match is stored in the shared SearchTaskResult slot, which search() reads
                // back to continue from that page on the next tap.
                SearchTaskResult.set(result);
                // The isAdded check covers a search that finishes after the fragment has been
                // detached from its activity.
                if (null != readerView && isAdded()) {
                    readerView.setDisplayedViewIndex(result.pageNumber);
                    readerView.resetupChildren();
                }
            }
        };

        // The search box is inflated even when showSearch is false, so searchEdit exists for the
        // listeners below and for onKeyDown.
        RelativeLayout searchRlyout = (RelativeLayout) inflater
                .inflate(R.layout.search_view, null);
        if (showSearch) {
            setTopRightMenuVisibility(true);
            resetTitleRightMenu(searchRlyout);
        } else {
            setTopRightMenuVisibility(false);
        }
        searchEdit = searchRlyout.findViewById(R.id.edit_search);
        if (GDApplication.isMaxlite()) {
            // setMaxWidth takes pixels, so the box is capped at 100 px on Maxlite builds.
            searchEdit.setMaxWidth(100);
        }
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, or leaving only blanks, removes the current highlight through
                // clearSearchHighlight.
                if (StringUtil2.isBlank(s.toString())) {
                    clearSearchHighlight();
                }
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ve) {
                // Focus is forced on the first tap so the soft keyboard requested below has a
                // target.
                if (!searchEdit.hasFocus()) {
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                }
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        });
        searchButton = searchRlyout.findViewById(R.id.edit_search_btn);
        searchButton.setOnClickListener(this);

        // The two-step guide appears until the user has tapped through both screens, and never for
        // remote-car users; guide_2 becomes visible only from guide_1's click.
        if (!PreferenceStore.getInstance(context).getBoolean("guide_info_pdf", false)
                && !isRemoteCarUserFlag()) {
            guide1Layout = view.findViewById(R.id.guide_1);
            guide1Layout.setVisibility(View.VISIBLE);
            guide1Layout.setOnClickListener(this);
            guide2Layout = view.findViewById(R.id.guide_2);
            guide2Layout.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Assigns core as a side effect as well as returning it, and turns any exception into null so
     * callers test a single failure value.
     */
    public final MuPDFCore openFile(String path) {
        Logger.d("jdoe", new Object[]{"openFile.path=" + path});
        try {
            return core = new MuPDFCore(context, path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores an empty match with no rectangles on the current page, which clears the highlight
     * without moving away from that page.
     */
    public void clearSearchHighlight() {
        if (null != readerView && isAdded()) {
            SearchTaskResult result = new SearchTaskResult("", readerView.getDisplayedViewIndex(), new RectF[0], new RectF[0]);
            SearchTaskResult.set(result);
            readerView.setDisplayedViewIndex(result.pageNumber);
            readerView.resetupChildren();
        }
    }

    /**
     * Region "1002" gets a different label; readArguments uses the same check, so the label it
     * adds is the one it later shows, disables or hides.
     */
    public int getShareLabelRes() {
        int result = R.string.report_qr_code_share;
        if (DeviceModelUtils.getRegionLanguageName().equals("1002")) {
            result = R.string.public_qr_code_share;
        }
        return result;
    }

    /**
     * The Handler is bound to the thread that runs onCreateView, so postSettle runs there.
     */
    public final void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 40994:
                        if (readerView != null) {
                            readerView.postSettle();
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Repeats the open sequence of onCreateView but first empties the container, so the new reader
     * replaces the old one instead of stacking beside it.
     */
    public void openDocument() {
        core = openFile(Uri.decode(filePath));
        if (core != null && core.countPages() == 0) {
            core = null;
        }
        if (core == null || core.countPages() == 0 || core.countPages() == -1) {
            Toast.makeText(getActivity(), R.string.cannot_open_document, Toast.LENGTH_SHORT)
                    .show();
        }
        if (core != null) {
            pageCount = core.countPages();
        }
        // Same arrow setup as onCreateView: the right arrow is shown for any page count other than
        // one.
        if (pageCount != 1) {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (core != null) {
            readerView = new MuPDFReaderView(getActivity(), this) {
                @Override
                public void onMoveToChild(int i) {
                    if (core == null) {
                        return;
                    }
                    currentPageText.setText((i + 1) + "/");
                    currentPage = i + 1;
                    if (currentPage == pageCount) {
                        if (pageCount == 1) {
                            nextButton.setVisibility(View.GONE);
                            prevButton.setVisibility(View.GONE);
                        } else {
                            nextButton.setVisibility(View.GONE);
                            prevButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (currentPage == 1) {
                            prevButton.setVisibility(View.GONE);
                            nextButton.setVisibility(View.VISIBLE);
                        } else {
                            nextButton.setVisibility(View.VISIBLE);
                            prevButton.setVisibility(View.VISIBLE);
                        }
                    }
                    super.onMoveToChild(i);
                }
            };
            container.removeAllViews();
            pageAdapter = new MuPDFPageAdapter(context, core, readerView, this);
            readerView.setAdapter(pageAdapter);
            container.addView(readerView);
            currentPageText.setText((readerView.getDisplayedViewIndex() + 1) + "/");
            pageCountText.setText(String.valueOf(core.countPages()));
            currentPage = readerView.getDisplayedViewIndex() + 1;
            pageCount = core.countPages();
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        // A failed cast is only logged, which leaves host null; every later use of host checks for
        // that.
        super.onAttach(activity);
        try {
            host = (DiagnoseController) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment with the host so its onKeyDown receives key events.
        if (host != null)
            host.setKeyHandler(this);
    }

    public final void readArguments(Bundle arguments) {
        // The serial comes from preferences with an empty default; a blank value disables the QR
        // tip button and is what case 5 of the menu shows.
        serialNo = PreferenceStore.getInstance(context).getString(
                AppConstants.wxImg2Key, "");
        filePath = arguments.getString("file_path");
        fcaPdf = arguments.getBoolean("isFCA_PDF", false);
        // Both checks are needed: a key holding null or "" leaves hasAddPdf false and the combine
        // button hidden.
        if (arguments.containsKey("add_pdf_path") && !TextUtils.isEmpty(arguments.getString("add_pdf_path"))) {
            addPdfPath = arguments.getString("add_pdf_path");
            hasAddPdf = true;
        }
        remoteReportUrl = arguments.getString("remoteReportURL");
        showSearch = arguments.getBoolean("isShowSearch", false);
        showBtn = arguments.getBoolean("isShowBtn", false);
        // Title defaults to "", and only a non-empty title replaces the current one; onResume and
        // onConfigurationChanged set it again.
        title = arguments.getString("title", "");
        onlineHelp = arguments.getBoolean("isOnlineHelp", false);
        if (!StringUtils2.isEmpty(title)) {
            setTitle(title);
        }

        leftPadding = arguments.getBoolean("needLeftPadding", false);
        // The padding is applied only if the content view already exists; onConfigurationChanged
        // applies it again later.
        if (null != mContentView && leftPadding) {
            mContentView.setPadding((int) getResources().getDimension(R.dimen.padding_left_multi_fragment), 0, 0, 0);
        }
        // The menu arrays set button indexes. bottomMenuListener switches on 0 to 5, matching the
        // array that includes the combine button. On HdEuroPro builds the combine entry is left
        // out, so the listener shifts positions after the second up by one.
        if (!showBtn) {
            // With showBtn off the whole bar is hidden and none of the menu entries are built.
            bottomLayout.setVisibility(View.GONE);

        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            if (GDApplication.isHdEuroProProject()) {
                // This array leaves out the combine entry, so it has five positions against the
                // usual six.
                resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener,
                        new int[]{R.string.electronic_signature, R.string.tool_item_name_maxbattery,
                        R.string.btn_print, R.string.btn_share, getShareLabelRes()}
                );
            } else {
                resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener,
                        new int[]{R.string.electronic_signature, R.string.tool_item_name_maxbattery,
                        R.string.btn_combine_battery_report, R.string.btn_print, R.string.btn_share, getShareLabelRes()});
            }
            // Maxlite builds relabel the share button as email sharing; case 4 of the listener
            // uploads instead of opening ShareActivity.
            if (GDApplication.isMaxlite()) {
                resetBottomRightViewTextByStrId(bottomLayout,
                        getString(R.string.btn_share),
                        getString(R.string.button_share_by_email));
            }

            // Narrow layouts lose both the print button and the QR share button.
            if (AppUtils.isNarrowLayout(context)) {
                resetBottomRightVisibilityByText(bottomLayout,
                        context.getString(R.string.btn_print), false);
                resetBottomRightVisibilityByText(bottomLayout,
                        context.getString(getShareLabelRes()), false);
            }

            // 特定机型屏蔽合并打印按钮
            if (AppUtils.isSpecialModelA() ||
                    AppUtils.isSpecialModelB() ||
                    AppUtils.isSpecialModelC(context)) {
                // Outside those models the combine button shows only when a second PDF was passed,
                // that is when hasAddPdf is true.
                resetBottomRightVisibilityByText(bottomLayout,
                        context.getString(R.string.btn_combine_battery_report), false);
            } else {
                resetBottomRightVisibilityByText(bottomLayout,
                        context.getString(R.string.btn_combine_battery_report), hasAddPdf);
            }

            // The battery tool entry is visible only on Maximus4 builds.
            resetBottomRightVisibilityByText(bottomLayout,
                    context.getString(R.string.tool_item_name_maxbattery), GDApplication.isMaximus4());

            // In region "1002" the QR button stays visible but is disabled while serialNo is
            // blank; in other regions it is hidden altogether.
            if (DeviceModelUtils.getRegionLanguageName().equals("1002")) {
                if (StringUtil2.isBlank(serialNo)) {
                    resetBottomRightEnableByText(context,
                            bottomLayout,
                            context.getResources().getString(R.string.public_qr_code_share),
                            false);
                }
            } else {
                resetBottomRightVisibilityByText(bottomLayout,
                        context.getResources().getString(getShareLabelRes()), false);
            }

            // Signature visibility is set explicitly in both directions, following the build's
            // signature support flag.
            if (GDApplication.isSupportSignature()) {
                resetBottomRightVisibilityByText(bottomLayout,
                        context.getString(R.string.electronic_signature), true);
            } else {
                resetBottomRightVisibilityByText(bottomLayout,
                        context.getString(R.string.electronic_signature), false);
            }
        }
    }

    @Override
    public void changePage() {
        // Only a PdfSearchActivity host is told that the main tab is in front; any other activity
        // ignores the page change.
        if (getActivity() != null && getActivity() instanceof PdfSearchActivity) {
            ((PdfSearchActivity) getActivity()).setInMainTab(true);
        }
    }

    public ItemClickListener bottomMenuListener = new ItemClickListener() {
        @Override
        public void onItemClick(int id, View v) {
            // Realigns HdEuroPro positions with the six-entry layout; for example tapping position
            // 2 (print) becomes id 3, and position 4 (QR) becomes 5.
            if (GDApplication.isHdEuroProProject() && id >= 2) {
                id++;
            }
            switch (id) {
                case 0:
                    // 点击“签字”按钮
                    printHelper = new SignPopup(context, PdfSearchFragment.this, filePath);
                    printHelper.showAtBottom(v);
                    break;
                case 1:
                    // Launches the tool registered under this fixed id.
                    ToolRegistry.getInstance().launchTool(context, 50331648);
                    break;
                case 2:
                    {
                        // Both paths go to the combine screen, which replaces this fragment.
                        Bundle b = new Bundle();
                        b.putString("file_path", filePath);
                        b.putString("add_pdf_path", addPdfPath);
                        deleteAndAddFragment(MerginPdfReportFragment.class.getName(), b, true);
                    }

                    break;
                case 3:
                    // 打印
                    if (CommonUtils.isRapidRepeat(1200, 8566)) {
                        // A tap that isRapidRepeat reports as a repeat is ignored, so one press
                        // cannot queue two print jobs.
                        return;
                    }
                    // Low free space only produces a warning; printing still goes ahead.
                    if (FileUtils2.getFreeSpaceGb() < 10) {
                        ToastUtils.showToastLong(context, R.string.sd_no_storage_space);
                    }
                    if (!PrintUtil.isSystemPrinterEnabled(context)) {
                        // The progress dialog is shown only for the in-app printer path, which
                        // matches onSuccess dismissing it only in that mode.
                        LoadingDialog2.showWithCancelable(context, getString(R.string.printing_progress), true);
                    }
                    // Request code 20013 ties this call to the matching branches in
                    // doInBackground, onSuccess and onFailure.
                    request(20013, false);
                    break;
                case 4:
                    if (GDApplication.isMaxlite()) {
                        // The upload needs a network connection and a logged-in user; each check
                        // returns before the loading dialog appears.
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.showToast(getActivity(), R.string.network);
                            return;
                        }
                        if (!LoginHelper.checkLogin(context)) {
                            return;
                        }
                        String vin = AppUtils.getVinNumber(context);
                        LoadingDialog2.showSilently(context);

                        // Both callbacks check isAdded before touching UI; any code reported
                        // through onCode is treated as a failed upload.
                        new ShareReportAction(context).uploadToMatco(vin, filePath, new DataCallback() {

                            @Override
                            public void onCode(int code) {

                                if (!isAdded()) {
                                    return;
                                }
                                LoadingDialog2.dismissAll(context);

                                ToastUtils.showToastLong(context, R.string.tbox_upload_fail);
                            }

                            @Override
                            public void onBundle(Bundle data) {
                                if (!isAdded()) {
                                    return;
                                }

                                LoadingDialog2.dismissAll(context);
                                ToastUtils.showToastLong(context, R.string.tbox_upload_success);
                            }
                        });
                    } else {

                        // Outside Maxlite, sharing opens ShareActivity with the local file and the
                        // cloud report address.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("FilePath", filePath);
                        bundle.putString("remoteReportURL", remoteReportUrl);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), ShareActivity.class);
                        getActivity().startActivity(intent);
                    }

                    break;
                case 5:
                    // 点击显示二维码按钮
                    if (DeviceModelUtils.getRegionLanguageName().equals("1002")) {
                        // Region "1002" shows the serial tip, while other regions show a QR code
                        // for remoteReportUrl.
                        TipDialogHelper.getInstance().showTip(serialNo, getActivity());
                    } else {
                        QrCodeDialogHelper.getInstance().showQrCode(remoteReportUrl, getActivity());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_search_btn:
                // The first search and any repeat of the same text continue from the last match;
                // new text sets isTextChange. For example "abs", then "abs" again continues, then
                // "egr" restarts.
                if (!StringUtil2.isBlank(searchEdit.getText().toString())) {
                    boolean isTextChange = false;
                    if (lastSearchText == null) {
                        lastSearchText = searchEdit.getText().toString();
                    } else {
                        if (!lastSearchText.equals(searchEdit.getText()
                                .toString())) {
                            lastSearchText = searchEdit.getText().toString();
                            isTextChange = true;
                        }
                    }
                    search(1, searchEdit.getText().toString(), isTextChange);
                } else {
                    // A blank box never starts a search, only this prompt.
                    Toast.makeText(getActivity(), R.string.please_input_key,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.guide_1:
                // guide_1 hands over to guide_2, and only dismissing guide_2 saves the flag that
                // stops the guide from showing again.
                guide1Layout.setVisibility(View.GONE);
                guide2Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.guide_2:
                guide1Layout.setVisibility(View.GONE);
                guide2Layout.setVisibility(View.GONE);
                PreferenceStore.getInstance(context).putBoolean("guide_info_pdf", true);
                break;
            case R.id.move_left:
                // Taps within 700 ms of the previous one are ignored; moveToPrevious also gets
                // whether the screen is in landscape.
                if (readerView != null && !AppUtils.isRapidClick(700)) {
                    int orientation = context.getResources().getConfiguration().orientation;
                    readerView.moveToPrevious(orientation == Configuration.ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.move_right:
                if (readerView != null && !AppUtils.isRapidClick(700)) {
                    readerView.moveToNext();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mContentView && leftPadding) {
            mContentView.setPadding((int) getResources().getDimension(R.dimen.padding_left_multi_fragment), 0, 0, 0);
        }
        if (!StringUtil2.isBlank(title)) {
            setTitle(title);
        }
        // Fit the page into the area left between the title bar and the bottom menu
        int screenWidth = DensityUtil.getScreenSize((Activity) context)[0];
        // The bar's height counts only while it is visible, and its height is read as currently
        // laid out.
        int bottomHeight = bottomLayout.getVisibility() == View.VISIBLE ? bottomLayout.getHeight() : 0;
        int availableHeight = DensityUtil.getRealScreenSize((Activity) context)[1] - getTitleBarHeight() - bottomHeight;
        float width = screenWidth;
        // Nothing is resized when the document did not open.
        if (core == null || readerView == null || pageAdapter == null) {
            return;
        }
        // Scales by the tighter of the two limits; for a 1200 px wide screen, 700 px of free
        // height and a 600×800 page, min(2.0, 0.875) is 0.875, giving 525×700.
        float scale = Math.min(width / core.getPageWidthByStart(), availableHeight / core.getPageHeightByStart());
        float pageWidth = core.getPageWidthByStart() * scale;
        float pageHeight = core.getPageHeightByStart() * scale;
        readerView.setWidth((int) pageWidth);
        readerView.setHeight((int) pageHeight);
        // Portrait keeps a start scale of 1, while landscape zooms to fill the width; in the
        // example above that is 1200/525, about 2.29.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            readerView.setScaleByStart(1.0F);
        } else {
            readerView.setScaleByStart(width / pageWidth);
        }
        // The adapter is refreshed so pages are rebuilt at the new size.
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestCode, int responseCode, Object result) {
        // Only a failed print is handled here: the print button is unchecked, the dialog is closed
        // and a toast is shown; other codes go to the base class.
        if (requestCode == 20013) {
            setBottomRightCheckByText(bottomLayout,
                    this.getString(R.string.btn_print), false);
            LoadingDialog2.dismissAll(context);
            ToastUtils.showToastLong(getActivity(), R.string.print_error_fail);
        } else {
            super.onFailure(requestCode, responseCode, result);
        }

    }

    public void search(int direction, String key, boolean isTextChange) {
        // Without a reader there is nothing to search, which also covers the case where the
        // document failed to open.
        if (readerView == null) {
            return;
        }
        int displayPage = readerView.getDisplayedViewIndex();
        SearchTaskResult r = SearchTaskResult.get();
        int searchPage = r != null ? r.pageNumber : -1;
        // On the last page the direction becomes 0; searchPage is -1 when the text changed or no
        // match is stored yet, so the search restarts from the displayed page.
        searchTask.go(key, currentPage == pageCount ? 0 : direction, displayPage, isTextChange ? -1 : searchPage);
    }

    @Override
    public void onExit() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Remote-car users are sent back through the host instead of through the back stack,
            // but only when a host exists.
            if (isRemoteCarUserFlag()) {
                if (host != null) {
                    host.goBack(0);
                    return true;
                }
            }
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
                            && TextUtils.isEmpty(searchEdit.getText().toString())) {
                        return true;
                    }
                    // Popping can throw IllegalStateException once state has been saved; it is
                    // caught and the key still counts as handled.
                    getFragmentManager().popBackStack();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The session view is shown while paused only when sessions are enabled, and onResume
        // disables it again.
        if (AppUtils.isSessionEnabled(context)) {
            showSession();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        disableSession();
        if (GDApplication.isHideTopLeftMenu()) {
            setTopLeftMenuVisibility(false);
        }
        // The delayed message 40994 lets the reader settle after the layout has been restored.
        handler.sendEmptyMessageDelayed(40994, 500L);
        if (!StringUtils2.isEmpty(title)) {
            setTitle(title);
        }
        // The cast assumes the host activity is a BaseActivity whenever fcaPdf is set.
        if (fcaPdf) {
            ((BaseActivity) getActivity()).onFcaPdfShown();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        if (host != null && onlineHelp) {
            // For online help the host is sent a fixed command before teardown.
            host.sendCommand("74", "00", 3);
        }
        // Resets the shared slot to page -1 with no rectangles, so the next viewer opened does not
        // inherit this search's highlight.
        SearchTaskResult.set(new SearchTaskResult("", -1, new RectF[0], new RectF[0]));
        // Child page bitmaps are released before core is destroyed and cleared.
        if (readerView != null) {
            readerView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((MuPDFView) view).releaseBitmaps();
                }
            });
        }
        if (core != null) {
            core.onDestroy();
            core = null;
        }

        if (pageAdapter != null) {
            pageAdapter.releaseBitmaps();
        }

        // 退出fragment时，停止搜索线程
        if (searchTask != null) {
            // Stopping the task keeps a running search from calling back into a fragment that is
            // gone.
            searchTask.stop();
        }
        if (host != null) {
            // Clears this fragment as key handler so the host no longer routes keys to it.
            host.setKeyHandler((KeyHandler) null);
            host = null;
        }
        try {
            if (homeKeyReceiver != null) {
                // The field is nulled after unregistering so a second call does not try again.
                context.unregisterReceiver(homeKeyReceiver);
                homeKeyReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 20013: {
                String subject = "";
                // Reads the PDF's Subject entry; an IOException leaves the subject empty, which
                // sends the file to the printer unchanged.
                try {
                    PdfReader reader = new PdfReader(filePath);
                    HashMap<String, String> map = reader.getInfo();
                    if (map.containsKey("Subject")) {
                        subject = map.get("Subject");
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                int result = 0;

                // Reports whose Subject matches the Arabic marker are re-rendered before printing;
                // for example "/r/report.pdf" is written out as "/r/reporttmp.pdf".
                if (subject.equalsIgnoreCase(ReportShowFragment.arabicSubject)) {
                    tempPdfPath = filePath.replace(".pdf", "tmp.pdf");
                    // The report text is resolved from the original file and placed into the
                    // temporary PDF built below.
                    String text = MenuTitleResolver.resolveReportText(context, filePath);

                    // Create a document and set its size
                    // 创建并设置文档大小
                    Document document = new Document(new Rectangle(PageSize.A4), 50, 50, 50, 50);
                    BaseFont bf = null;
                    // The font is created from the path string of the raw resource, with
                    // IDENTITY_H encoding and without embedding.
                    String fontres = context.getResources().getString(R.raw.cour);
                    try {
                        bf = BaseFont.createFont(fontres, BaseFont.IDENTITY_H, false);
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Font font1 = new Font(bf, 10, Font.NORMAL);
                    font1.setColor(BaseColor.BLACK);

                    try {
                        // The text goes into a single full-width table cell with right-to-left run
                        // direction so the Arabic lines are laid out from the right.
                        PdfWriter.getInstance(document, new FileOutputStream(tempPdfPath));
                        // open the document
                        // 打开文档
                        document.open();
                        PdfPTable table = new PdfPTable(1);
                        table.setWidthPercentage(100);

                        PdfPCell content = new PdfPCell(new Paragraph(text, font1));
                        content.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                        table.addCell(content);
                        document.add(table);
                    } catch (DocumentException de) {
                        // Write errors are only logged, and the document is still closed and
                        // handed to the printer.
                        System.err.println(de.getMessage());
                    } catch (IOException ioe) {
                        System.err.println(ioe.getMessage());
                    }

                    // 关闭文档
                    document.close();

                    // short pause before printing
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The in-app printer returns a status code for onSuccess; the system print
                    // path leaves result at 0.
                    if (!PrintUtil.isSystemPrinterEnabled(context)) {
                        result = MenuTitleResolver.printPdfFile(context, tempPdfPath);
                    } else {
                        PrintUtil.printDocument(context, tempPdfPath);
                    }


                } else {
                    if (!PrintUtil.isSystemPrinterEnabled(context)) {
                        result = MenuTitleResolver.printPdfFile(context, filePath);
                    } else {
                        PrintUtil.printDocument(context, filePath);
                    }
                }

                // Removes the temporary copy once printing has been handed off.
                FileUtils2.deleteFile(tempPdfPath);

                return result;
            }
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A result arriving after the fragment is detached is dropped.
        if (!isAdded()) {
            return;
        }

        if (requestCode == 20013) {
            // With the system printer there is no dialog or button state to restore.
            if (PrintUtil.isSystemPrinterEnabled(context)) {
                return;
            }

            setBottomRightCheckByText(bottomLayout,
                    this.getString(R.string.btn_print), false);
            LoadingDialog2.dismissAll(context);
            // The printer status is shown first; the value 4095 additionally opens the printer
            // settings dialog or shows a toast to connect a printer, depending on the saved
            // preference.
            ThermalPrinter.showPrintStatus(getActivity(), (int) result);
            if ((int) result == 4095) {
                boolean isShowPrintSetting = PreferenceStore.getInstance(
                        context).getBoolean(AppConstants.showPrinterSetting,
                        false);
                if (isShowPrintSetting) {
                    new PrintFailureDialog(context).show();
                } else {
                    ToastUtils.showToast(context, com.zenmeno.core.R.string.print_connect_printer);
                }
            }
        } else {
            super.onSuccess(requestCode, result);
        }
    }

    @Override
    public void pointerScrollDownFragment() {
        super.pointerScrollDownFragment();
        // Pointer scrolling pages forward like the right arrow, with the same 700 ms guard.
        if (readerView != null && !AppUtils.isRapidClick(700)) {
            readerView.moveToNext();
        }
    }

    @Override
    public void pointerScrollUpFragment() {
        super.pointerScrollUpFragment();
        // Scrolling up mirrors the left arrow, landscape flag included.
        if (readerView != null && !AppUtils.isRapidClick(700)) {
            int orientation = context.getResources().getConfiguration().orientation;
            readerView.moveToPrevious(orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

}
