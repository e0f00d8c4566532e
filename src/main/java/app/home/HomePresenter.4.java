package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MessageDetailActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.eed.EedCommonWebActivity;
import com.renvenix.x431pro.activity.help.HelpActivity;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.config.ConfigFileHelper;
import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.diag.readiness.DiagPagerAdapter;
import app.diag.readiness.SoftPackagePurchaser;
import app.diagnose.ObservableDataHelper;
import app.diagnose.report.PlateImageUploader;
import app.download.DownloadListener2;
import app.home.section.tools.DiagnoseCallback;
import diag.report.adapter2.DiagnosticWidgetAdapter;
import location.AccountManager;
import app.location.model.LocationInfo;
import app.net.HomeItem;
import app.net.OtherItem;
import app.speech.SpeechDataListener;
import app.speech.SpeechManager;
import app.home.item.HomeItemView;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.MessageDialog;
import app.util2.CommonUtils;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import java.util.List;

public class HomePresenter implements SpeechDataListener, DownloadListener2 {
    private static final int REQUEST_CODE_CAMERA = 4872;
    public static final int REQUEST_CODE_BARCODE = 4873;
    private static final int REQUEST_CODE_AUTO = 4880;
    private static final int REQUEST_CODE_CHARGE = 4881;
    private static final int REQUEST_HARMONY_CODE = 4882;
    private static final int REQUEST_CODE_SPEECH = 0xA001;

    public static boolean requestManager;
    public static boolean collectInfo;

    public Context context;
    public final BaseActivity activity;
    public String logTag = "kestrel";
    public HomeGridAdapter gridAdapter;
    public GridView mainGrid;
    public GridView carGrid;
    public GridView eighthGrid;
    public GridView diagGrid;
    public GridView otherGrid;
    public LocationInfo imageLoader;
    public List<OtherItem> otherItems;
    public DiagnoseCallback adapterHolder;
    public SoftPackagePurchaser connector;
    public MessageDialog carModel;
    public SparseArray<View> viewCache;
    public MessageDispatcher messageDispatcher;
    public DialogHelper exitCallback;
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageDispatcher.dispatch(HomePresenter.getContext(HomePresenter.this), msg.what);
        }
    };
    public boolean dirty;
    public LatestMessageDialog carInfoManager;
    public DiagPagerAdapter cardAdapter;
    public int pageIndexSingle = 0, pageIndexDouble = 2;
    public int columnCount = 3;
    public int currentPage = 0;
    public int mallSection = 2;

    public final int startDiagnose(boolean supportVin, int diagType) {
        // A second call within 800 ms is dropped and returns -1, like every other refusal; 160 is
        // returned only when a diagnosis start was issued.
        if (CommonUtils.isRapidRepeat(800L, 2321)) return -1;
        if (!checkDiagnoseBlocked() && !checkSerialEmpty(context)) {
            // The network check happens before any flow is started, so an offline device that
            // needs the network never reaches checkAndStart.
            if (AppUtils.needsNetwork(context) && !NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showResource(context, R.string.common_network_unavailable);
                return -1;
            }
            DiagnoseFlow.getInstance();
            // Goes straight to diagnosis, without plate capture, when the type is not 30 and any
            // plate detection condition fails (the setting is off, the device lacks support, or
            // the caller passed supportVin false), or when the automatic diagnosis package is
            // already current. Type 30 always takes the capture path unless that package is
            // current.
            if (30 != diagType
                    && (!PreferenceStore.getInstance(context).getBoolean("is_enable_license_plate_auto_detect", false)
                            || !AppUtils.isPlateDetectSupported()
                            || !supportVin)
                    || DiagnoseFlow.getInstance().isCurrentPackage(DiagnoseFlow.autoDiagnoseFragmentName)) {
                DiagnoseFlow.getInstance().checkAndStart(activity, 0, 0, diagType);
            } else {
                // Capture results come back through onActivityResult; the request code carries the
                // diagnosis type: 20 maps to REQUEST_CODE_AUTO, 30 to REQUEST_CODE_CHARGE, and
                // anything else to REQUEST_CODE_BARCODE.
                int requestCode = REQUEST_CODE_BARCODE;
                switch (diagType) {
                    case 20:
                        requestCode = REQUEST_CODE_AUTO;
                        break;
                    case 30:
                        requestCode = REQUEST_CODE_CHARGE;
                        break;
                    default:
                        break;
                }
                DiagnoseFlow.getInstance().checkAndStart(activity, 1, requestCode, diagType);
            }
            ObservableDataHelper helper = ObservableDataHelper.getInstance();
            String serialNo = AppUtils.getSerialNo(context);
            DiagnoseFlow.getInstance();
            helper.saveRecord(serialNo, diagType == 30 ? "云诊车" : "智能诊断");
            return 160;
        }
        return -1;
    }

    /**
     * Levels 1 to 4 have their own colour; any other value, including 0 and negatives, maps to
     * red.
     */
    public final String colorForLevel(int lv) {
        switch (lv) {
            case 1:
                return "green";
            case 2:
                return "orange";
            case 3:
                return "darkred";
            case 4:
                return "blue";
            default:
                return "red";
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the auto, charge and harmony request codes map to a diagnosis type; camera and
        // barcode results keep type 0.
        int type = 0;
        switch (requestCode) {
            case REQUEST_CODE_AUTO:
                type = 20;
                break;
            case REQUEST_CODE_CHARGE:
                type = 30;
                break;
            case REQUEST_HARMONY_CODE:
                type = 41;
                break;
            default:
                break;
        }
        if (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_BARCODE || requestCode == REQUEST_CODE_AUTO
                || requestCode == REQUEST_CODE_CHARGE || requestCode == REQUEST_HARMONY_CODE ) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK data is dereferenced without a null check.
                Bundle bundle = data.getExtras();
                if (null == bundle) {
                    return;
                }
                DiagnoseConstants.LICENSEPLATE = bundle.getString("result");
                // A blank plate skips validation: the camera request opens the battery pack test
                // with no plate, and every other code enters automatic diagnosis with the mapped
                // type.
                if (CommonUtils.isBlank(DiagnoseConstants.LICENSEPLATE)) {
                    if (requestCode != REQUEST_CODE_CAMERA) {
                        DiagnoseFlow.getInstance().enterDiagnoseModule(
                                activity,
                                DiagnoseFlow.autoDiagnoseFragmentName,
                                type);
                        return;
                    }
                    showBatteryPackTest("");
                    return;
                }
                String plate = DiagnoseConstants.LICENSEPLATE;
                // A scanned plate has to pass the format check; a failing one is cleared from the
                // shared constant so later steps do not pick it up.
                if (!CommonUtils.isPlateNumber(plate)) { // 添加扫码号需要进行格式校验
                    ToastUtils.showText(context, context.getString(R.string.input_plate_number_tip));
                    DiagnoseConstants.LICENSEPLATE = "";
                    return;
                }
                DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
                Logger.print("XEE", "拍车牌:" + DiagnoseConstants.LICENSEPLATE + " 车牌路径:" + DiagnoseConstants.LICENSEPLATE_PIC_PATH);
                if(!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE_PIC_PATH)){
                    PlateImageUploader uploader = new PlateImageUploader(activity);
                    uploader.uploadPlateImage(DiagnoseConstants.LICENSEPLATE_PIC_PATH, plate);
                }
                AppUtils.addToHistory(context, plate, "plate_list");
                // Camera captures only feed the battery pack test and clear the plate afterwards;
                // the other codes keep the plate in DiagnoseConstants and pass it to the diagnosis
                // flow.
                if (requestCode == REQUEST_CODE_CAMERA) {
                    showBatteryPackTest(plate);
                    DiagnoseConstants.LICENSEPLATE = "";
                    return;
                }
                DiagnoseFlow.getInstance().updateLicensePlate(activity, DiagnoseConstants.LICENSEPLATE, type, null);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling clears both the plate and the remote version. Only battery test
                // devices on the camera request go on to the battery pack test with an empty
                // plate.
                DiagnoseConstants.LICENSEPLATE = "";
                DiagnoseFlow.getInstance().setRemoteVersion("");
                if (AppUtils.isBatteryTestDevice(activity)) {
                    if (requestCode == REQUEST_CODE_CAMERA) {
                        showBatteryPackTest("");
                        return;
                    }
                }
                return;
            }
        } else if (requestCode == REQUEST_CODE_SPEECH) {
            // The speech result only resumes the speech manager; no data from the intent is read.
            if (AppUtils.isSpeechEnabled(context)) {
                SpeechManager.getInstance().resume();
            }
        }
    }

    public final void loadAccount(Activity activity) {
        AccountManager.getInstance().fetch(activity, null, new AccountManager.AccountCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(LocationInfo locationinfo) {
                if (locationinfo != null) {
                    HomePresenter.setLoginListener(HomePresenter.this, locationinfo);
                }
            }
        });
    }

    public void onEvent(Object data, int eventType, Object... objects) {
        switch (eventType) {
            case 2456:
                if((context instanceof HomePageActivityNew)) {
                    LinearLayout otherLayout = (LinearLayout) ((HomePageActivityNew) context).findViewById(R.id.other);
                    if (otherLayout != null) {
                        otherLayout.setVisibility(View.GONE);
                    }
                }
                // objects[0] must be a String naming the target page; these cases cast
                // activity.getParent() to MainActivity, so they only work when the home activity
                // is hosted inside it.
                switch ((String) objects[0]) {
                    case "OtherFragmentInHome":
                        ((MainActivity) (this.activity.getParent()))
                                .showActivity(HomePageActivityNew.class, null);
                        refreshHomePage();
                        break;
                    case "HomePage":
                        ((MainActivity) (this.activity.getParent()))
                                .showActivity(HomePageActivityNew.class, null);
                        break;
                    case "OtherFragment":
                        openOther();
                        break;
                    case "MineFragment":
                        openPersonalCenter();
                        if (GDApplication.isThrottle()) {
                            showThrottlePage();
                        }
                        break;
                    case "HistoryFragment":
                        if (GDApplication.isThrottle()) {
                            openThrottleHistory();
                        } else {
                            openHistory();
                        }
                        break;
                    case "ToolsFragmentNew":
                        openToolbox();
                        break;
                    case "RepairInfoFragment":
                        openRepairInfo();
                        break;
                    case "FriendListFragment":
                        openFriendList();
                        break;
                    case "DiagnosticLogVehicleListFragment":
                    case "FeedbackActivity":
                        openDiagnosticLog();
                        break;
                    case "CarIconFragmentForOnline":
                        openOnlinePrograms();
                        break;
                    case "UpgradeFragment":
                    case "UpgradeFragmentForPro":
                        openUpgrade();
                        break;
                    case "CarIconFragmentForAll":
                        openAllCarIcons();
                        break;
                    case "CarIconFragmentForReset":
                        openResetPage();
                        break;
                    case "InfoActivity":
                        InfoActivity.start((Activity) this.activity, true);
                        break;
                    case "AutoDiagnoseFragment":
                        checkAndOpenDiagnosis(true);
                        break;
                    case "ProfileFragmentForThrottle":
                        openPersonalCenter();
                        break;
                    case "HelpActivity":
                        ((MainActivity) (this.activity.getParent()))
                          .showActivity(HelpActivity.class, null);
                        break;
                    case "ReportActivity":
                        ((MainActivity) (this.activity.getParent()))
                          .showActivity(ReportActivity.class, null);
                        break;
                    case "TestableModelsActivity":
                        TestableModelsActivity.startChecked((Activity) this.activity);
                        break;
                    case "VehicleVoltageActivity":
                        openVehicleVoltage();
                        break;
                    default:
                        break;
                }
                break;
            case 39318:
                if (activity != null && activity.getParent() != null) {
                    Activity mCurrentActivity = ((MainActivity) (this.activity.getParent())).getLocalActivityManager().getCurrentActivity();
                    if (mCurrentActivity instanceof HomePageActivityNew) {
                        onHomeShown();
                    }
                }
                break;
            case 39319:
                if (activity != null && activity.getParent() != null) {
                    Activity mCurrentActivity = ((MainActivity) (this.activity.getParent())).getLocalActivityManager().getCurrentActivity();
                    // The latest message dialog is skipped while the dispatcher is busy or while
                    // the exit dialog is showing, so the two dialogs never stack.
                    if (mCurrentActivity instanceof HomePageActivityNew && !messageDispatcher.isBusy()) {
                        if (exitCallback != null && exitCallback.isShowing()) {
                            break;
                        }

                        final String title = PreferenceStore.getInstance(context).getString("latest_message_title");
                        final String detailId = PreferenceStore.getInstance(context).getString("latest_message_detail_id");

                        Logger.log("wren", "messageTitle=" + title + ",messageDetail=" + detailId);

                        // Both the title and the detail id must be stored; either one alone shows
                        // nothing. Clicking the dialog opens the detail page and then dismisses
                        // it.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(detailId)) {
                            carInfoManager = new LatestMessageDialog(context) {
                                @Override
                                public void onDetailClick() {
                                    Intent intent = new Intent(HomePresenter.getContext(HomePresenter.this), MessageDetailActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("detailId", detailId);
                                    HomePresenter.getContext(HomePresenter.this).startActivity(intent);
                                    HomePresenter.getCardStore(HomePresenter.this).dismiss();
                                }
                            };

                            carInfoManager.showWithTitle(title);
                        }
                    }
                }
                break;

            case 10066322:
                if ((context instanceof HomePageActivityNew)) {
                    HomePageActivityNew activityNew = (((HomePageActivityNew) this.context));
                    // The repair info and info center titles only refresh the grid adapter; any
                    // other title reruns the activity's onResume.
                    if (activityNew.getTitleResId() != R.string.home_item_name_repairinfo && activityNew.getTitleResId() != R.string.home_info_center_text) {
                        activityNew.onResume();
                    } else {
                        if (otherGrid != null) {
                            ((HomeGridAdapter) otherGrid.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void openRepairManual(String carLogoNew) {
        String url = "http://repairdata.example/newmain/detail?dataType=1&source=app";

        url = NetworkUtils.UrlBuilder.appendParams(url, "style", ("" + NetworkUtils.UrlBuilder.getStyle(context)),
                "theme", "1");

        final String urlFinal = url;
        NormalWebActivity.startWithHome((Activity) context, urlFinal, carLogoNew, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "汽车技术手册");
    }

    public void setOrderType(String orderType, int code) {
        activity.onOrderTypeSelected(orderType, code);
        // Order type "0" is recorded as a work order and any other value as a vehicle intake; a
        // null orderType throws here.
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), orderType.equals("0") ? "工单" : "接车");
    }

    public void openEedWeb(String web, String title) {
        Intent intent = new Intent();
        Bundle localBundle = new Bundle();
        // web is a format string; its first specifier is filled with the stored server address.
        web = String.format(web, PreferenceStore.getInstance(context).getString("server_ip"));
        Logger.log(logTag, new Object[]{"enterEedCommonWebActivity url:", web});
        localBundle.putString("bundle_key_url", web);
        localBundle.putString("title", title);
        intent.putExtras(localBundle);
        AppUtils.startActivity(activity, EedCommonWebActivity.class, intent);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), title);
    }

    public final void addToolGrid(List<OtherItem> carName, int key, GridView value) {
        RelativeLayout localRelativeLayout = (RelativeLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.other_activity_for_padiii_plus, null);
        GridView gridView = (GridView) localRelativeLayout
                .findViewById(R.id.gridView);
        final DiagnosticWidgetAdapter adapter = new DiagnosticWidgetAdapter(this.context);
        adapter.setItems(carName);
        gridView
                .setBackgroundColor(this.context.getResources().getColor(
                        R.color.all_bg));
        gridView.setAdapter(adapter);
        gridView.setNumColumns(6);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
                                    long paramLong) {
                    List<HomeItem> itemList;
                    // A non-null value means the home page is in edit mode and this tap replaces
                    // an existing card; otherwise the tap simply opens the item.
                    if (HomePresenter.getSerialNoValue(HomePresenter.this) != null) {
                        Context ctx = HomePresenter.getContext(HomePresenter.this);
                        String file_path = NetworkUtils.getHomeConfigPath(ctx);
                        String fileName;
                        String strResult = "";
                        fileName = ConfigFileHelper.readFile(file_path, "home");
                        itemList = ((HomePageActivityNew) HomePresenter.getActivity2(HomePresenter.this)).refreshItems();

                        // Entry names, not resource ids, are compared, so two items pointing at
                        // different ids with the same entry name still count as a repeat. A repeat
                        // shows a toast and leaves the saved layout untouched.
                        if (itemList != null && itemList.size() > 0) {//判断界面是否有添加相同项
                            for (int i = 0; i < itemList.size(); i++) {
                                if (ctx.getResources().getResourceEntryName(itemList.get(i).getResId()).
                                        equals(ctx.getResources().getResourceEntryName(adapter.getItems().get(paramInt).getResId()))) {
                                    Toast.makeText(ctx, R.string.edit_home_repeat, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // When no saved layout exists yet, the current on-screen items are
                        // serialised as entry names joined by ";", for example "a;b;c" for three
                        // items, so the replacement below has a list to work on.
                        if (StringUtils2.isEmpty(fileName)) {
                            StringBuffer stringBuffer = new StringBuffer();
                            if (itemList != null && itemList.size() > 0) {
                                for (int i = 0; i < itemList.size(); i++) {
                                    stringBuffer.append(ctx.getResources().getResourceEntryName(itemList.get(i).getResId()));
                                    if (i != itemList.size() - 1) {
                                        stringBuffer.append(";");
                                    }
                                }
                            }
                            strResult = stringBuffer.toString();
                        } else {
                            strResult = fileName;
                        }

                        // Swaps the resource entry name of the item being replaced (the value read
                        // through getSerialNoValue, parsed as a resource id) for the entry name of
                        // the tapped item. Only the first match's text is changed by replace, but
                        // every occurrence is replaced, so duplicates in the saved list would all
                        // be swapped. A non-numeric value makes parseInt throw here.
                        strResult = strResult.replace(ctx.getResources().
                                        getResourceEntryName(Integer.parseInt(HomePresenter.getSerialNoValue(HomePresenter.this))),
                                ctx.getResources().
                                        getResourceEntryName(adapter.getItems().get(paramInt).getResId()));
                        ConfigFileHelper.writeBytesToFile(strResult.getBytes(),
                                file_path, "home");
                        HomePageActivityNew homepageNewActivity = (HomePageActivityNew) ctx;
                        homepageNewActivity.setEditMode(false);
                        ((LinearLayout) homepageNewActivity.findViewById(R.id.other)).setVisibility(View.GONE);
                        PreferenceStore preferences = PreferenceStore.getInstance(ctx);
                        preferences.putBoolean("is_need_refresh_home",true);
                        // This loop assumes itemList is not null; the earlier null checks only
                        // guard the duplicate scan and the serialisation.
                        for (int i = 0; i < itemList.size(); i++) {//隐藏卡片的编辑框
                            ((HomeItemView) itemList.get(i)).getEditChange().setVisibility(View.GONE);
                            if (((HomeItemView) itemList.get(i)).getTextView().getText().toString().equals(ctx.getString(com.zenmeno.core.R.string.home_softupdate_text)))
                                ((HomeItemView) itemList.get(i)).setTitle(AppUtils.getSoftUpdateTitle(ctx));
                        }
                        homepageNewActivity.onResume();
                    } else {
                        HomePresenter.this.handleMenuItemClick(adapter.getItems().get(paramInt).getResId());
                    }
                }
        });
        // The page is cached under the caller's key; an existing entry with the same key is
        // replaced.
        this.viewCache.put(key, localRelativeLayout);
    }

    public final void addGridPage(final List<OtherItem> homePageItems,
                             final boolean key
    ) {
        RelativeLayout localRelativeLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.other_activity_for_padiii_plus, null);
        this.otherGrid = (GridView) localRelativeLayout
                .findViewById(R.id.gridView);
        final HomeGridAdapter adapter = new HomeGridAdapter(this.context);
        adapter.setItems(homePageItems);
        otherGrid.setAdapter(adapter);

        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView,
                                    View paramView, int paramInt, long paramLong) {
                HomePresenter.this.handleMenuItemClick(adapter.getItems().get(paramInt).getResId());
                // Only pages built with key true record recent items. A resource id of 0 falls
                // back to the item's fallback id, so the recent list never stores 0.
                if (key) {
                    DeviceModelUtils.saveRecentItem(HomePresenter.getContext(HomePresenter.this),
                            adapter.getItems().get(paramInt).getResId() == 0 ? adapter.getItems().get(paramInt).getFallbackId() : adapter.getItems().get(paramInt).getResId());
                }
            }
        });
        // key selects the slot: pageIndexDouble (2) when true and pageIndexSingle (0) when false.
        // otherGrid always points at the grid built last.
        this.viewCache.put(key ? pageIndexDouble : pageIndexSingle, localRelativeLayout);
    }
}
