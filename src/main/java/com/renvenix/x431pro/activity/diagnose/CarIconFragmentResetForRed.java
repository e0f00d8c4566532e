/*
 * Lists the installed diagnostic software for the current vehicle serial number. The packages
 * RESETBRAKE, RESETOIL and RESETBMS are pulled out of the loaded list into three fixed tiles, and
 * the remaining packages go into a grid. Lifecycle order matters: onCreateFragmentView reads
 * SELECT_MODEL and keeps topContainer, onActivityCreated runs initViews to build the tiles,
 * adapter and softManager, and onResume calls refreshCars, which queries on a worker thread and
 * hands the list to showCars through the handler. A tap passes demo and network checks, then packs
 * the package into a Bundle and routes it by selectModel to a remote-diagnosis target, a
 * version-selection fragment or the diagnosis activity. A long press opens a delete confirmation
 * that treats merged child and parent packages differently.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.core.diag.config.Constants;
import app.remote.diag.WebRemoteManager;
import app.util5.AppUtils;
import app.util5.CarInfo;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.report.bitmap.BitmapUtils;
import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.util.FileUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.carprice.CarPriceManager;
import e.h.x.diag.SelectedIdList;
import diag.report.adapter2.MenuGridAdapter;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.remote.AppConfig;
import app.report.socket.AppSession;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 复位功能的车型图标碎片（红色界面）
 */
public class CarIconFragmentResetForRed extends BaseFragment implements AdapterView.OnItemLongClickListener,
            AdapterView.OnItemClickListener, View.OnClickListener, View.OnLongClickListener {
    public GridView gridView;
    /**
     * Holds the list shown in the grid. The loader thread in refreshCars writes it, and showCars
     * on the main thread reads it. showCars removes the reset packages from this same list object
     * before giving it to the adapter.
     */
    public List<CarModel> itemList;
    /**
     * Read from the "carSerialNo" preference in refreshCars. Used for every list query, every
     * delete and price loading, so it is stale until the first refreshCars passes its guards.
     */
    public String serialNo;
    /**
     * Created in initViews, with an item layout that depends on the device type. showCars and
     * updateGridColumns both use it, so they must not run before initViews.
     */
    public MenuGridAdapter adapter;
    /**
     * The three tile layouts are found through the activity in initViews. showCars makes a tile
     * visible when its package is present, and confirmDeleteSoft hides it after a delete. Nothing
     * else hides them.
     */
    public LinearLayout brakeLayout;
    public LinearLayout serviceResetLayout;
    public LinearLayout batteryCodingLayout;
    public TextView batteryCodingText;
    public TextView serviceResetText;
    public TextView parkingBrakeText;
    // 驻车制动
    public CarModel brakeItem;
    // 服务重置
    public CarModel serviceResetItem;
    // 电池编码
    public CarModel batteryCodingItem;
    /**
     * Assigned at the end of initViews from AreaConstants.getInstance. Every query, lookup and
     * delete in this class goes through it.
     */
    public AreaConstants softManager;
    /**
     * 是否主页一的选中车型的软件
     */
    public boolean selectModelOne = false;

    /**
     * 是否主页二的选中车型的软件
     */
    public boolean selectModelTwo = false;

    /**
     * 当前是主页几（1/2）
     */
    public int selectModel = 0;

    /**
     * A public no-argument constructor lets the platform re-create the fragment from saved state.
     * Configuration belongs in the arguments Bundle read in onCreateFragmentView, not in
     * constructor parameters.
     */
    public CarIconFragmentResetForRed() {
    }

    /**
     * Null until onCreateFragmentView inflates the layout. showCars toggles its visibility and
     * updateGridColumns swaps its background.
     */
    public View topContainer;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If a lookup fails partway through, the exception is printed and swallowed. Fields
            // that initViews had not yet assigned stay null.
            initViews();// 初始化视图
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        CarModel item = null;
        int id = v.getId();
        if (id == R.id.layout_parking_brake) {
            item = brakeItem;
        } else if (id == R.id.layout_service_reset) {
            item = serviceResetItem;
        } else if (id == R.id.layout_battery_coding) {
            item = batteryCodingItem;
        }
        tryOpenSoftware(item); // 	尝试打开软件
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the orientation, so the grid column count and the header background are
        // set again for the new orientation.
        updateGridColumns();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        Bundle extras = getArguments();
        // SELECT_MODEL sets at most one of the two flags. Example: a value of 2 sets
        // selectModelTwo, so opening a package sends its Bundle to WebRemoteManager. A missing key
        // or any value other than 1 or 2 leaves both false, and opening uses the local
        // version-selection path.
        if (extras != null && extras.containsKey("SELECT_MODEL")) {
            selectModel  = extras.getInt("SELECT_MODEL");
            switch (selectModel) {
                case 1:
                    selectModelOne = true;
                    break;
                case 2:
                    selectModelTwo = true;
                    break;
                default:
                    break;
            }
        }
        View view =  inflater.inflate(R.layout.red_diagnose_fragment, container, false);
        // topContainer is kept because showCars and updateGridColumns change it later.
        topContainer = view.findViewById(R.id.top_container);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes any loading dialogs still showing and clears the price manager's reference to
        // this fragment, so neither outlives the destroyed view.
        super.onDestroyView();
        // 强制关闭所有等待刷新框
        LoadingDialog2.dismissAll(mContext);
        // 清除价格管理器持有的碎片引用
        CarPriceManager.getInstance().setResetFragment(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Demo mode is checked first, so demo packages open without the network check below.
        if (Constants.IS_DEMO) { // 根据软件是否进入演示模式, 强制演示界面
            openDemoItemAt(parent, position);
            return;
        }
        // The connectivity check runs only when AppUtils says the app requires the network. In
        // that case, being offline shows a toast and nothing opens.
        if (AppUtils.requiresNetwork(mContext)) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showTextRes(mContext, R.string.network_connection_not_established);
                return;
            }
        }
        openItemAt(parent, position);
    }

    /**
     * Always returns true, which consumes the long press so no item click follows it. There are
     * three outcomes: a merged child only gets an explanatory message, a package with no children
     * gets a plain delete dialog, and a merge parent gets a dialog that lists its children.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        CarModel item = (CarModel) parent.getItemAtPosition(position);
        // 该软件包是不是 需 要合并 2.0 的软件包， true 表示 是，需要合并；false 表示 可以直接删除。
        if (AppUtils.isMergeChild(item.getSoftPackageId(), item.getSoftPath())) {
            String parentId = AppUtils.getMergeParentId(item.getSerialNo(), item.getSoftPath(), item.getAreaId());
            CarModel parentCar = softManager.getSoftInfoById(item.getSerialNo(), parentId);
            String softName = parentCar == null ? parentId : parentCar.getCarName();
            // The Chinese name replaces the default name only when the locale language is "zh".
            // The same rule is used for every name shown in these dialogs.
            if (parentCar != null && LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                softName = parentCar.getCarNameZh(mContext);
            }
            String message1 = String.format(getString(R.string.delete_merge_child_tip), softName);
            new MessageDialog(mContext).showMessage(mContext.getResources().getString(R.string.dialog_title_default), message1);
        } else {
            final List<String> childList = AppUtils.getMergeChildIds(item.getSoftPath(), item.getSoftPackageId()); // 把 需 要合并 2.0 的所有子包全部找出来
            // A null or empty child list both mean the package can be deleted on its own.
            if (childList == null || childList.isEmpty()) {
                String softName = item.getCarName();
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    softName = item.getCarNameZh(mContext);
                }
                String message3 = String.format(getString(R.string.dialog_content_delthissoftfile), softName);
                final CarModel model = item;
                new DialogHelper() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onConfirm() {
                        // Deletes the file, then the table record, then queries the list again and
                        // redraws it. This query runs on the UI thread, unlike the one in
                        // refreshCars.
                        FileUtils2.deleteFile(model.getSoftPath());  // 删除文件
                        softManager.deleteSoft(model.getSerialNo(), model.getSoftPackageId());// 删除表记录
                        itemList = softManager.queryCarList(AreaConstants.DEFAULT_AREA, serialNo, !AppUtils.isNetworkMode(mContext));
                        showCars(itemList);
                    }
                }.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), message3, true);
            } else {
                // Joins the child names with "、" and ends with "。". Example: children A and B give
                // "A、B。".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < childList.size(); i++) {
                    CarModel softInfoById = softManager.getSoftInfoById(item.getSerialNo(), childList.get(i));
                    String softName = softInfoById.getCarName();
                    if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                        softName = softInfoById.getCarNameZh(mContext);
                    }
                    buffer.append(softName).append(i == childList.size() - 1 ? "。" : "、");
                }
                String softName = item.getCarName();
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    softName = item.getCarNameZh(mContext);
                }
                // The final text is tip1 formatted with the parent name, then the child list, then
                // tip2 with the parent name passed twice.
                String message2 = String.format(getString(R.string.delete_merge_parent_tip1), softName) + buffer.toString();
                String message3 = String.format(getString(R.string.delete_merge_parent_tip2), softName, softName);
                message2 += message3;
                final String alertContent = message2;
                final CarModel model = item;
                new DialogHelper() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onConfirm() {
                        // Only the child table records are removed here, with no file deletes.
                        // After that the parent file and record are deleted and the list is
                        // reloaded.
                        for (String softpackageid : childList) {
                            softManager.deleteSoft(model.getSerialNo(), softpackageid);
                        }
                        FileUtils2.deleteFile(model.getSoftPath());  // 删除文件
                        softManager.deleteSoft(model.getSerialNo(), model.getSoftPackageId());// 删除表记录
                        itemList = softManager.queryCarList(AreaConstants.DEFAULT_AREA, serialNo, !AppUtils.isNetworkMode(mContext));
                        showCars(itemList);
                    }
                }.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), alertContent, true);
            }
        }
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Uses the same id-to-model mapping as onClick, but confirmDeleteSoft hides the tile after
        // a delete instead of reloading the list.
        CarModel item = null;
        int id = v.getId();
        if (id == R.id.layout_parking_brake) {
            item = brakeItem;
        } else if (id == R.id.layout_service_reset) {
            item = serviceResetItem;
        } else if (id == R.id.layout_battery_coding) {
            item = batteryCodingItem;
        }
        confirmDeleteSoft(item);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 定制设备且是主视图，不走下面的逻辑
        if (AppUtils.isBrandedDevice(getActivity())) {
            if (getActivity().getParent() == null) {
                return;
            }
        }
        // The screenshot is saved under a fixed key, and then multitasking is switched off until
        // onResume turns it back on.
        BitmapUtils.saveActivityScreenshot(getActivity(), "CarIconFragmentForReset");
       //	是否支持多任务
        setEnableMultitasking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Multitasking is turned on and the home button set before refreshCars starts loading the
        // list in the background.
        setEnableMultitasking(true);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        refreshCars();
        // While id 10000 stays in SelectedIdList, a background thread checks once a second. When
        // the id is gone it posts 1000, which reloads the list. If the id is absent at resume, no
        // thread starts.
        if (SelectedIdList.containsId(10000)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (SelectedIdList.containsId(10000)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged, and the loop keeps polling.
                            Logger.error("yhx", e);
                        }
                    }
                    handler.sendEmptyMessage(1000);
                }
            }).start();
        }
        // Columns are set again on resume because the orientation may have changed while the
        // fragment was paused.
        updateGridColumns();
        if (AppUtils.requiresNetwork(mContext)) {
            // Uses the serialNo that refreshCars just set. If refreshCars returned early, the
            // previous value is used instead.
            CarPriceManager.getInstance().loadPrices(serialNo);
        }
    }

    @Override
    public  void onViewCreated(View view, Bundle savedInstanceState) {
        // Touches that reach the root view itself are consumed, so they do not fall through to
        // views beneath it in the shared container.
        view.setOnTouchListener((View v, MotionEvent event) -> true);
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the fragment becomes visible, not only on resume.
        if (isVisibleToUser) {
            refreshCars();
        }
    }

    /**
     * 打开车型对应的诊断
     *
     * @param parent
     * @param position
     */
    public final void openItemAt(AdapterView<?> parent, int position) {
        // Routing: the selectModelOne and selectModelTwo branches store the Bundle for remote use
        // and then finish the activity. The local branch either swaps in SelectSoftVersionFragment
        // or starts DiagnoseActivity, and returns without finishing. A package that is not
        // downloaded only gets a toast.
        CarModel selectedCar = (CarModel) parent.getItemAtPosition(position);
        // 验证软件是否已经下载，如果未下载，则无法进入
        if (selectedCar.isDownloaded()) {
            // These keys are the contract with the version-selection screen and the remote
            // handlers.
            Bundle args = new Bundle();
            args.putString("versionlist", selectedCar.getVersionList());
            args.putString("carname", selectedCar.getCarName());
            args.putString("carname_zh", selectedCar.getCarNameZh(mContext));
            args.putString("softpackageid", selectedCar.getSoftPackageId());
            args.putString("serialNum", selectedCar.getSerialNo());
            args.putString("areaId", selectedCar.getAreaId());
            // 当远程诊断选择两个主界面的软件，或者一个主界面的软件，
            // 一个主界面的软件进入版本选择页面，另一个主界面的软件直接进入诊断页面
            if (selectModelOne) {
                AppConfig.getInstance().setDiagnoseArgs(args);
                AppConfig.getInstance().clearOfflineFlag(); // 取消离线标志
                AppConfig.getInstance().setOnlineFlag(true); // 设置软件在线标志
            } else if (selectModelTwo) {
                // The library path is set only when a CarInfo exists for this serial number and
                // package. Otherwise AppSession.libPath keeps its earlier value.
                CarInfo info = AreaConstants.getInstance(mContext)
                        .findCarInfo(serialNo, selectedCar.getSoftPackageId());
                if (info != null) {
                    AppSession.libPath = PathUtils.resolveLibPath(info.getLib_path());
                }

                WebRemoteManager.getInstance().setRemoteData(args);//点击软件启动远程诊断
            } else {
                if (!GDApplication.isBrandedEdition()) {// 跳转版本界面
                    Fragment versionSelectFragment = new SelectSoftVersionFragment();
                    versionSelectFragment.setArguments(args);
                    // commitAllowingStateLoss lets the swap go through even if state has already
                    // been saved, at the cost of the transaction not being restored.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.layout_fragment_contanier, versionSelectFragment).commitAllowingStateLoss();
                    return;
                }
                DiagnoseFlow.getInstance().setSelectVersionArgs(args);
                AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", args));
                return;
            }
            // Only the two remote branches get here. The others have already returned.
            getActivity().finish();
        } else {
            //提示软件需要下载才能进行操作提示
            ToastUtils.showText(getActivity(),
                    selectedCar.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * 打开软件
     * 打开车型对应的诊断
     *
     * @param selectedCar
     */
    public final void openSoftware(CarModel selectedCar) {
        // 验证软件是否已经下载，如果未下载，则无法进入
        if (selectedCar.isDownloaded()) {
            // Same flow as openItemAt, but the model comes directly from a top tile through
            // tryOpenSoftware instead of from a grid position.
            Bundle args = new Bundle();
            args.putString("versionlist", selectedCar.getVersionList());
            args.putString("carname", selectedCar.getCarName());
            args.putString("carname_zh", selectedCar.getCarNameZh(mContext));
            args.putString("softpackageid", selectedCar.getSoftPackageId());
            args.putString("serialNum", selectedCar.getSerialNo());
            args.putString("areaId", selectedCar.getAreaId());
            // 当远程诊断选择两个主界面的软件，或者一个主界面的软件，
            // 一个主界面的软件进入版本选择页面，另一个主界面的软件直接进入诊断页面
            if (selectModelOne) {
                AppConfig.getInstance().setDiagnoseArgs(args);
                AppConfig.getInstance().clearOfflineFlag(); // 取消离线标志
                AppConfig.getInstance().setOnlineFlag(true); // 设置软件在线标志
            } else if (selectModelTwo) {
                CarInfo info = AreaConstants.getInstance(mContext)
                        .findCarInfo(serialNo, selectedCar.getSoftPackageId());
                if (info != null) {
                    AppSession.libPath = PathUtils.resolveLibPath(info.getLib_path());
                }

                WebRemoteManager.getInstance().setRemoteData(args);//点击软件启动远程诊断
            } else {
                if (!GDApplication.isBrandedEdition()) {// 跳转版本界面
                    Fragment versionSelectFragment = new SelectSoftVersionFragment();
                    versionSelectFragment.setArguments(args);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.layout_fragment_contanier, versionSelectFragment).commitAllowingStateLoss();
                    return;
                }
                DiagnoseFlow.getInstance().setSelectVersionArgs(args);
                AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", args));
                return;
            }
            getActivity().finish();
        } else {
            //提示软件需要下载才能进行操作提示
            ToastUtils.showText(getActivity(),
                    selectedCar.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * 打开演示模式，演示车型对应的诊断
     *
     * @param parent
     * @param position
     */
    public final void openDemoItemAt(AdapterView<?> parent, int position) {
        // In demo mode only the packages "demo" and "eobd2" (case-insensitive) open. Any other
        // downloaded package shows the factory-restriction warning. This Bundle has no serialNum
        // key, and the activity is never finished here.
        CarModel selectedCar = (CarModel) parent.getItemAtPosition(position);
        // 验证软件是否已经下载，如果未下载，则无法进入
        if (selectedCar.isDownloaded()) {
            // equalsIgnoreCase is called on the package id, so a null id would throw before the
            // comparison.
            if (selectedCar.getSoftPackageId().equalsIgnoreCase("demo") || selectedCar.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                Bundle args = new Bundle();
                args.putString("versionlist", selectedCar.getVersionList());
                args.putString("carname", selectedCar.getCarName());
                args.putString("carname_zh", selectedCar.getCarNameZh(mContext));
                args.putString("softpackageid", selectedCar.getSoftPackageId());
                args.putString("areaId", selectedCar.getAreaId());
                if (!GDApplication.isBrandedEdition()) {// 跳转版本界面
                    Fragment versionSelectFragment = new SelectSoftVersionFragment();
                    versionSelectFragment.setArguments(args);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.layout_fragment_contanier, versionSelectFragment).commitAllowingStateLoss();
                } else {
                    DiagnoseFlow.getInstance().setSelectVersionArgs(args);
                    AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", args));
                }
            } else {
                ToastUtils.showWarning(getActivity(), getResources().getString(R.string.factory_restrict));//出厂时限制提示
            }
        } else {
            //提示软件需要下载才能进行操作提示
            ToastUtils.showText(getActivity(),
                    selectedCar.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * 打开演示模式，演示车型对应的诊断
     *
     * @param selectedCar
     */
    public final void openDemoItem(CarModel selectedCar) {
        // 验证软件是否已经下载，如果未下载，则无法进入
        if (selectedCar.isDownloaded()) {
            // Same checks and routing as openDemoItemAt, for a model taken from a top tile.
            if (selectedCar.getSoftPackageId().equalsIgnoreCase("demo") || selectedCar.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                Bundle args = new Bundle();
                args.putString("versionlist", selectedCar.getVersionList());
                args.putString("carname", selectedCar.getCarName());
                args.putString("carname_zh", selectedCar.getCarNameZh(mContext));
                args.putString("softpackageid", selectedCar.getSoftPackageId());
                args.putString("areaId", selectedCar.getAreaId());
                if (!GDApplication.isBrandedEdition()) {// 跳转版本界面
                    Fragment versionSelectFragment = new SelectSoftVersionFragment();
                    versionSelectFragment.setArguments(args);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.layout_fragment_contanier, versionSelectFragment).commitAllowingStateLoss();
                } else {
                    DiagnoseFlow.getInstance().setSelectVersionArgs(args);
                    AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", args));
                }
            } else {
                ToastUtils.showWarning(getActivity(), getResources().getString(R.string.factory_restrict));//出厂时限制提示
            }
        } else {
            //提示软件需要下载才能进行操作提示
            ToastUtils.showText(getActivity(),
                    selectedCar.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    public final void showCars(List<CarModel> dataList) {
        // 如果数据不为空，则显示顶部区域，否则隐藏顶部区域
        if (dataList == null || dataList.size() == 0) {
            topContainer.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
        }

        // dataList is iterated without a null check, so a null list hides the top area and then
        // throws here; callers pass the result of queryCarList.
        Iterator<CarModel> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            CarModel next = iterator.next();
            String packageId = next.getSoftPackageId();
            // Matching is case-insensitive. Each matched package fills its tile and is removed
            // through the iterator, so it shows only as a tile and not in the grid. Unmatched
            // items hit continue and stay in the list. Example: [RESETOIL, X] shows the service
            // tile and leaves [X] for the grid.
            if (packageId.equalsIgnoreCase("RESETBRAKE")) {
                brakeLayout.setVisibility(View.VISIBLE);
                parkingBrakeText.setText(next.getCarName().toUpperCase(Locale.getDefault()));
                brakeItem = next;
            } else if (packageId.equalsIgnoreCase("RESETOIL")) {
                serviceResetLayout.setVisibility(View.VISIBLE);
                // This tile always shows fixed text, while the other two show the package name in
                // upper case.
                serviceResetText.setText("SERVICE RESET");
                serviceResetItem = next;
            } else if (packageId.equalsIgnoreCase("RESETBMS")) {
                batteryCodingLayout.setVisibility(View.VISIBLE);
                batteryCodingText.setText(next.getCarName().toUpperCase(Locale.getDefault()));
                batteryCodingItem = next;
            } else {
                continue;
            }
            iterator.remove();
        }

        // The list stored here no longer contains the reset packages.
        itemList = dataList;
        adapter.setData(dataList);
    }

    public final void tryOpenSoftware(CarModel item) {
        // A tile tapped before showCars has given it a model passes null and is ignored.
        if (item == null) {
            return;
        }
        if (Constants.IS_DEMO) { // 根据软件是否进入演示模式, 强制演示界面
            openDemoItem(item);
        } else {
            if (AppUtils.requiresNetwork(mContext)) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.showTextRes(mContext, R.string.network_connection_not_established);
                    return;
                }
            }
            openSoftware(item);
        }
    }

    /**
     * Handles the same three cases as onItemLongClick. The difference is that a confirmed delete
     * hides the matching tile instead of reloading the list.
     */
    public final void confirmDeleteSoft(CarModel item) {
        if (item == null) {
            return;
        }
        // 该软件包是不是 需 要合并 2.0 的软件包， true 表示 是，需要合并；false 表示 可以直接删除。
        if (AppUtils.isMergeChild(item.getSoftPackageId(), item.getSoftPath())) {
            String parentId = AppUtils.getMergeParentId(item.getSerialNo(), item.getSoftPath(), item.getAreaId());
            CarModel parentCar = softManager.getSoftInfoById(item.getSerialNo(), parentId);
            String softName = parentCar == null ? parentId : parentCar.getCarName();
            if (parentCar != null && LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                softName = parentCar.getCarNameZh(mContext);
            }
            String message1 = String.format(getString(R.string.delete_merge_child_tip), softName);
            MessageDialog dailog = new MessageDialog(mContext);
            dailog.showMessage(
                    mContext.getResources().getString(R.string.dialog_title_default),
                    message1
            );
        } else {
            final List<String> childList = AppUtils.getMergeChildIds(item.getSoftPath(), item.getSoftPackageId()); // 把 需 要合并 2.0 的所有子包全部找出来
            if (childList == null || childList.isEmpty()) {
                String softName = item.getCarName();
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    softName = item.getCarNameZh(mContext);
                }
                String message3 = String.format(getString(R.string.dialog_content_delthissoftfile), softName);
                final CarModel model = item;
                new DialogHelper() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onConfirm() {
                        FileUtils2.deleteFile(model.getSoftPath());  // 删除文件
                        softManager.deleteSoft(model.getSerialNo(), model.getSoftPackageId());// 删除表记录
                        LinearLayout layout = null;
                        String packageId = model.getSoftPackageId();
                        // The tile to hide is chosen by package id. Any other id returns after the
                        // deletes and leaves every tile as it was.
                        if (packageId.equalsIgnoreCase("RESETBRAKE")) {
                            layout = brakeLayout;
                        } else if (packageId.equalsIgnoreCase("RESETOIL")) {
                            layout = serviceResetLayout;
                        } else if (packageId.equalsIgnoreCase("RESETBMS")) {
                            layout = batteryCodingLayout;
                        } else {
                            return;
                        }
                        layout.setVisibility(View.GONE);
                    }
                }.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), message3, true);
            } else {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < childList.size(); i++) {
                    CarModel softInfoById = softManager.getSoftInfoById(item.getSerialNo(), childList.get(i));
                    String softName = softInfoById.getCarName();
                    if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                        softName = softInfoById.getCarNameZh(mContext);
                    }
                    buffer.append(softName).append(i == childList.size() - 1 ? "。" : "、");
                }
                String softName = item.getCarName();
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    softName = item.getCarNameZh(mContext);
                }
                String message2 = String.format(getString(R.string.delete_merge_parent_tip1), softName) + buffer.toString();
                String message3 = String.format(getString(R.string.delete_merge_parent_tip2), softName, softName);
                message2 += message3;
                final String alertContent = message2;
                final CarModel model = item;
                new DialogHelper() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onConfirm() {
                        for (String softpackageid : childList) {
                            // The child records are removed first, then the parent file and
                            // record, and last the parent's tile is hidden.
                            softManager.deleteSoft(model.getSerialNo(), softpackageid);
                        }
                        FileUtils2.deleteFile(model.getSoftPath());  // 删除文件
                        softManager.deleteSoft(model.getSerialNo(), model.getSoftPackageId());// 删除表记录
                        LinearLayout layout = null;
                        String packageId = model.getSoftPackageId();
                        if (packageId.equalsIgnoreCase("RESETBRAKE")) {
                            layout = brakeLayout;
                        } else if (packageId.equalsIgnoreCase("RESETOIL")) {
                            layout = serviceResetLayout;
                        } else if (packageId.equalsIgnoreCase("RESETBMS")) {
                            layout = batteryCodingLayout;
                        } else {
                            return;
                        }
                        layout.setVisibility(View.GONE);
                    }
                }.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), alertContent, true);
            }
        }
    }

    /**
     * Views are found through the activity's view hierarchy, not the fragment's own view, so the
     * layout must already be attached when onActivityCreated calls this.
     */
    public final void initViews() {
        setTitle(com.zenmeno.core.R.string.diagnose_reset_title);

        brakeLayout = (LinearLayout) getActivity().findViewById(R.id.layout_parking_brake);
        brakeLayout.setOnClickListener(this);
        brakeLayout.setOnLongClickListener(this);
        serviceResetLayout = (LinearLayout) getActivity().findViewById(R.id.layout_service_reset);
        serviceResetLayout.setOnClickListener(this);
        serviceResetLayout.setOnLongClickListener(this);
        batteryCodingLayout = (LinearLayout) getActivity().findViewById(R.id.layout_battery_coding);
        batteryCodingLayout.setOnClickListener(this);
        batteryCodingLayout.setOnLongClickListener(this);
        batteryCodingText = (TextView) getActivity().findViewById(R.id.tv_battery_coding);
        serviceResetText = (TextView) getActivity().findViewById(R.id.tv_service_reset);
        parkingBrakeText = (TextView) getActivity().findViewById(R.id.tv_parking_brake);

        // Branded or partner devices use the item layout without icons. Every other device uses
        // the image layout.
        boolean useBrandedLayout = AppUtils.isBrandedDevice(getActivity())
                || AppUtils.isPartnerDevice(getActivity());// 定制设备使用不显示icon的布局
        adapter = new MenuGridAdapter(mContext, this,
                useBrandedLayout ? R.layout.diagnose_caricon_item_matco : R.layout.diagnose_caricon_item_glide);
        adapter.setDisplayMode(true, "2");
        gridView = (GridView) getActivity().findViewById(R.id.gridview_red);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        // 初始化软件管理器
        softManager = AreaConstants.getInstance(mContext);
    }

    public final void updateGridColumns() {
        // Portrait gets 4 columns and landscape 6, each with its own header background. Any other
        // orientation value changes neither, and only redraws the grid.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            gridView.setNumColumns(4);
            topContainer.setBackground(getResources().getDrawable(R.drawable.red_head_bg_port));
        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            gridView.setNumColumns(6);
            topContainer.setBackground(getResources().getDrawable(R.drawable.red_head_bg));
        }
        adapter.notifyDataSetChanged();
    }

    public final void refreshCars() {
        // Returns when the fragment is detached, which can happen when a delayed 1000 message
        // arrives after the fragment has left.
        if (getActivity() == null || mContext == null) {
            return;
        }
        if (GDApplication.isBrandedEdition()) {// 未解锁本地软件则直接返回
            // On the branded edition, an unlock state other than 1 skips the whole load, and the
            // grid keeps its earlier content.
            if (((BaseActivity)getActivity()).getUnlockState() != 1) {
                return;
            }
        }
        // Reads the serial number from "carSerialNo", copies it into "serialNo" for other screens,
        // and clears the heavy-duty area flag before loading.
        serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
        PreferenceStore.getInstance(mContext)
                .putBoolean("is_select_heavyduty_area", false);
        Logger.info("XEE", "reset put(Constants.serialNo:" + serialNo);
        PreferenceStore.getInstance(getActivity()).putString("serialNo", serialNo);

        // The query runs off the main thread, with its last argument true when the app is not in
        // network mode. Posting 1001 afterwards moves the display work back to the handler's
        // thread.
        new Thread(new Runnable() {
            public void run() {
                itemList = softManager.queryCarList(AreaConstants.DEFAULT_AREA, serialNo,
                        !AppUtils.isNetworkMode(mContext));
                handler.sendEmptyMessage(1001);
            }
        }).start();
    }

    /**
     * Message 1000 comes from the wait thread started in onResume and triggers a fresh load.
     * Message 1001 comes from the loader thread in refreshCars, once itemList has been set off
     * the main thread. This Handler is built with no Looper argument, so it uses the Looper of the
     * thread that creates the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    refreshCars();
                    break;
                case 1001:
                    showCars(itemList);
                    // Loading dialogs are dismissed only after the list has been shown.
                    LoadingDialog2.dismissAll(mContext);
                    break;
                default:
                    break;
            }
        }
    };
}
