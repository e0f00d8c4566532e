package com.renvenix.x431pro.activity.diagnose;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.button.IconButton;
import app.util3.Logger;
import app.lib.common.util.locale.LocaleUtils;
import app.util4.EventListener;
import app.diagnose.data.VehicleBrandCodes;
import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.CarIconAdapter2;
import app.can.host.KeyHandler;
import app.can.host.EcuListCallback;
import app.zenlano.ZenlaNoManager;
import app.lib.pro.ui.page.base.PageController;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.ExitDialog;
import app.config.PermissionChecker;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.brandlist.AreaConstants;
import app.util5.NetworkUtils;
import app.lib.pro.common.AppUtils;
import app.util5.PathUtils;
import app.util5.CarInfo;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.BaseDialog;
import app.remote.AppConfig;
import app.report.socket.AppSession;
import app.util5.FileUtils2;
import app.car.CarModel;
import app.lib.pro.web.remote.client.WebRemoteManager;

import java.util.List;

public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
    public IconButton btnSlotC;
    public IconButton btnSlotD;
    public MenuGridAdapter carListAdapter;
    public SparseArray<EcuListCallback> categoryAdapters;
    public PageController pageController;
    // 页面切换控件
    public MyViewPager viewPager;
    public MyViewPager secondViewPager;
    public String label;
    public int menuIndex; // 菜单索引
    public String heavydutySerialNo;
    public String carSerialNo;
    public StatusReceiver receiver;
    // 搜索框
    public ClearEditText searchEditText;
    public AreaConstants carListManager;
    public View rootView3;
    public MessageDialog messageDialog;
    public IconButton btnSlotA;
    public IconButton btnSlotB;
    public ExitDialog carCallback = null;
    public int selectedIndex = -1;
    public Handler handler = new Handler();
    public String searchText = "";
    public boolean isCarSearchActive = false;
    public boolean isGlobalSearch = false;
    public boolean isHeavyDutySearchActive = false;
    public boolean isRemoteDiag = false;
    public boolean isWebRemoteDiag = false;
    public boolean connectFlag = false;
    public boolean isLoaded = false;
    public CallbackRegistry activityCallback = null;
    public SparseArray<View> tabViews = null;
    public SparseArray<View> heavyDutyPageViews = null;
    public boolean hasPendingSoftSelection = false;

    /**
     * Always returns true, so the caller treats the press as handled even when no dialog appears.
     * Adapter items sit one slot behind the view position: view position 3 reads adapter item 2,
     * and view position 0 has no item.
     */
    public boolean confirmDeleteItem(CarIconAdapter2 adapter, View view, final int mPosition) {
        if (AppUtils.isDeleteDisabled(mContext)) {
            return true;
        }
        int position = mPosition - 1;
        // Returns before getItem, so the index -1 never reaches the adapter.
        if (mPosition == 0) {
            return true;
        }
        final CarModel car = (CarModel) adapter.getItem(position);
        String buyId = car.getSoftPackageId();
        final View confirmView = this.tabViews.get(29, null);
        // Nothing is shown or deleted when a view is stored under key 29 or the package id is
        // empty. A null package id does not match here and goes on to the delete dialogs.
        if (confirmView != null || "".equals(buyId)) {
        } else {
            // A merged child cannot be deleted on its own. The user only gets a message naming its
            // parent, with no delete action.
            boolean isMergedChild = AppUtils.isMergedChild(car.getSoftPackageId(), car.getZipPath());
            if (isMergedChild) {
                String parentZipBuyId = AppUtils.getMergedParentId(car.getSerialNo(), car.getZipPath(), car.getAreaId());
                CarModel parentCar = carListManager.querySoftware(car.getSerialNo(), parentZipBuyId);
                String parentName = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? parentCar.getChineseName(mContext) : parentCar.getCarName();
                String messageContent = String.format(getString(R.string.delete_merge_child_tip), parentName);
                new MessageDialog(mContext).showMessage(mContext.getResources().getString(R.string.dialog_title_default) , messageContent);
            } else {
                // A null or empty child list means this is a plain package and goes to the
                // single-delete branch below.
                final List<String> relationshipArray = AppUtils.getMergedChildIds(car.getZipPath(), car.getSoftPackageId());
                if (relationshipArray != null && !relationshipArray.isEmpty()) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < relationshipArray.size(); i++) {
                        CarModel relatedCar = carListManager.querySoftware(car.getSerialNo(),
                                relationshipArray.get(i));
                        // Ids with no matching software record are left out of the listed names.
                        // They are still deleted when the user confirms.
                        if (relatedCar != null) {
                            String name = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? relatedCar.getChineseName(mContext) : relatedCar.getCarName();
                            // The new-energy suffix is added for ids in newEnergyCodes, or for
                            // "EV_" ids whose name lacks it, so EV names already carrying the
                            // suffix are not doubled.
                            if (VehicleBrandCodes.newEnergyCodes.get(relationshipArray.get(i)) != null || (relationshipArray.get(i).startsWith("EV_") && !name.contains(mContext.getString(R.string.diagnose_new_energy_text)))) {
                                name = name + mContext.getString(R.string.diagnose_new_energy_text);
                            }
                            // Names are joined with an ideographic comma, and the last one ends
                            // with an ideographic full stop.
                            sb.append(name).append(i == relationshipArray.size() - 1 ? "\u3002" : "\u3001");
                        }
                    }
                    String parentName = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? car.getChineseName(this.mContext) : car.getCarName();
                    String messageContent = String.format(getString(R.string.delete_merge_parent_tip1), parentName);
                    messageContent += sb.toString();
                    // The second tip string takes the parent name twice.
                    String messageContent2 = String.format(getString(R.string.delete_merge_parent_tip2), parentName, parentName);
                    messageContent += messageContent2;

                    final DialogHelper removeMergeParentDialog = new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            // 确认删除合并父车型
                            CarIconFragmentForBms.setRefreshing(CarIconFragmentForBms.this, true);
                            // Every child record goes first, then the shared zip, then the parent
                            // record itself.
                            for (String carId : relationshipArray) {
                                CarIconFragmentForBms.getSoftManager(CarIconFragmentForBms.this).deleteSoftware(car.getSerialNo(), carId);
                            }
                            // 删除整个zip包和父车型数据库相关状态
                            FileUtils2.deleteZip(car.getZipPath());
                            CarIconFragmentForBms.getSoftManager(CarIconFragmentForBms.this).deleteSoftware(car.getSerialNo(), car.getSoftPackageId());
                            if (AppUtils.isLoggedIn((Context) getActivity())) {
                                // Pending software or tabs resume diagnosis, otherwise the list is
                                // refreshed. Logged-out users get a full reload instead.
                                if (!hasPendingSoftware(CarIconFragmentForBms.this) && !hasPendingTabs(CarIconFragmentForBms.this))
                                    CarIconFragmentForBms.this.showHeavyDutyState();
                                else
                                    CarIconFragmentForBms.this.startDiagnose();
                            } else {
                                ZenlaNoManager.getInstance(getActivity()).reload();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消删除
                        }
                    };
                    removeMergeParentDialog.showDialog(mContext,
                            mContext.getResources().getString(R.string.dialog_title_default),
                            messageContent, true);
                    // Applied after showDialog, so it changes the button mode of the dialog
                    // already on screen.
                    if (GDApplication.isLearnEdition() && DiagnoseFlow.getInstance().isFeatureEnabled("LEARN_DIAG")) {
                        removeMergeParentDialog.setButtonMode(0);
                    }

                } else {
                    String name = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? car.getChineseName(this.mContext) : car.getCarName();
                    String messageContent = String.format(getString(R.string.dialog_content_delthissoftfile), name);

                    final DialogHelper removeDialog =
                            new DialogHelper() {
                                @Override
                                public void onConfirm() {
                                    // 确认删除普通车型
                                    CarIconFragmentForBms.setRefreshing(CarIconFragmentForBms.this, true);
                                    FileUtils2.deleteZip(car.getZipPath());
                                    CarIconFragmentForBms.getSoftManager(CarIconFragmentForBms.this).deleteSoftware(
                                            car.getSerialNo(), car.getSoftPackageId());
                                    if (AppUtils.isLoggedIn((Context) getActivity())){
                                        if (hasPendingSoftware(CarIconFragmentForBms.this) || hasPendingTabs(CarIconFragmentForBms.this))
                                            CarIconFragmentForBms.this.startDiagnose(); // 继续未完成诊断
                                        else
                                            CarIconFragmentForBms.this.showHeavyDutyState(); // 刷新页面
                                    }else {
                                        ZenlaNoManager.getInstance(getActivity()).reload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // 取消删除
                                }
                            };

                    removeDialog.showDialog(
                            this.mContext,
                            this.mContext.getResources().getString(
                                    R.string.dialog_title_default),
                            messageContent, true);
                    if (GDApplication.isLearnEdition() && DiagnoseFlow.getInstance().isFeatureEnabled("LEARN_DIAG")) {
                        removeDialog.setButtonMode(0);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 启动车辆信息页面
     * @param car 车辆模型
     */
    public final void launchCarInfo(CarModel car) {
        Bundle bundle = new Bundle();
        bundle.putString("versionlist", car.getVersionList());
        bundle.putString("carname", car.getCarName());
        bundle.putString("carname_zh", car.getChineseName(mContext));
        bundle.putString("softpackageid", car.getSoftPackageId());
        bundle.putString("serialNum", car.getSerialNo());
        bundle.putString("areaId", car.getAreaId());
        
        if (isRemoteDiag) {
            AppConfig.getInstance().putExtras(bundle);
            AppConfig.getInstance().start();
            } else if (isWebRemoteDiag) {
            CarInfo info = AreaConstants.getInstance(mContext).queryCarInfo(carSerialNo, car.getSoftPackageId());
            // The heavy-duty serial number is tried only when the lookup by carSerialNo fails and
            // the car belongs to the heavy-duty area.
            if (info == null && car.getAreaId().equalsIgnoreCase(AreaConstants.AREA_HEAVY_DUTY)) {
                info = AreaConstants.getInstance(mContext).queryCarInfo(heavydutySerialNo, car.getSoftPackageId());
            }
                if (info != null) {
                    // The library path is set only when some CarInfo was found; otherwise it keeps
                    // its earlier value.
                    AppSession.libPath = PathUtils.resolveLibPath(info.getLib_path());
                }
            WebRemoteManager.getInstance().launch(bundle);
            } else {
            return;
        }
        getActivity().finish();

    }


    @Override
    public void onExit() {

    }

    @Override
    public long getRequestId() {
        return 0;
    }



    /**
     * Walks backwards so a removal never shifts an index still to be visited. With five items,
     * removing index 3 moves index 4 down to 3, which was already checked. Only the list under key
     * 2 is touched, and only items whose hide flag is 1 are removed.
     */
    public final void removeHiddenItems() {
        if (getCarIconData() != null && getCarIconData().get(2) != null) {
            for (int i = getCarIconData().get(2).size() - 1; i >= 0; --i) {
                if (getCarIconData().get(2).get(i).getHideFlag() == 1) {
                    getCarIconData().get(2).remove(i);
                }
            }
        }
    }

    // 开启跟踪调试
    public final void startAiDiagnose(int position) {
        // The permission check runs only when requiresCheck asks for it. A refused check stops the
        // launch.
        if (NetworkUtils.requiresCheck(this.mContext)) {
            if (!PermissionChecker.check(this.mContext, 1)) {
                return;
            }
        }
        // Both the diagnose gate and the connection check must pass before the activity starts.
        // The position travels in the extras under the AI_DIAG_FROM_CARICON tag.
        if (AppUtils.canStartDiagnose(getActivity())) {
            if (AppUtils.checkConnection((Context) getActivity(), 0)) {
                AppUtils.launchActivity((Context) getActivity(), DiagnoseActivity.class, DiagnoseFlow.getInstance().createExtras("AI_DIAG_FROM_CARICON",
                        position));
            }
        }
    }

    /**
     * The learn edition takes precedence over the global-search flag.
     */
    public void showHeavyDutyState() {
        if (GDApplication.isLearnEdition()) {
            ZenlaNoManager.getInstance(getActivity()).refreshLearnList();
        } else {
            if (isGlobalSearch) {
                ZenlaNoManager.getInstance(getActivity()).refreshGlobalList();
            } else {
                ZenlaNoManager.getInstance(getActivity()).refreshList();
            }
        }
    }

    public final void filterCarList(int pageType) {

        // Only the first page filters the car list. Every other page filters the adapter stored
        // under its tab key.
        if (getCurrentHeavyDutyPosition() == 0) { // 如果是车系页面
            List<CarModel> cars;

            // The first activated slot button, in the order A, B, C, D, chooses the list. With
            // none activated nothing is filtered. The query runs before the search-box check, so
            // an empty box still costs one query.
            if (btnSlotA.isActivated()) {
                cars = carListManager.queryBrandZenlaNo(
                        AreaConstants.TYPE_SLOT_A,
                        AreaConstants.AREA_HEAVY_DUTY,
                        heavydutySerialNo,
                        !AppUtils.isLoggedIn((Context) getActivity()));
                if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString()))
                    return;
            } else if (btnSlotB.isActivated()) {
                cars = carListManager.queryZenlaNo(
                        AreaConstants.TYPE_SLOT_B,
                        AreaConstants.AREA_HEAVY_DUTY,
                        heavydutySerialNo,
                        !AppUtils.isLoggedIn((Context) getActivity()));
                if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString()))
                    return;
            } else if (btnSlotC.isActivated()) {
                cars = carListManager.queryZenlaNo(
                        AreaConstants.TYPE_SLOT_C,
                        AreaConstants.AREA_HEAVY_DUTY,
                        heavydutySerialNo,
                        !AppUtils.isLoggedIn((Context) getActivity()));
                if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString()))
                    return;
            } else if (btnSlotD.isActivated()) {
                cars = carListManager.queryZenlaNo(
                        AreaConstants.TYPE_SLOT_D,
                        AreaConstants.AREA_HEAVY_DUTY,
                        heavydutySerialNo,
                        !AppUtils.isLoggedIn((Context) getActivity()));
                if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString()))
                    return;
            } else {
                return;
            }

            carListAdapter.filter(cars, searchEditText.getText().toString());
        } else { // 其他页面都是EcuListFragment，包括系统自检
            // Here searchEditText is used without the null check done on the first page.
            categoryAdapters.get(heavyDutyPageViews.keyAt(getCurrentHeavyDutyPosition())).filter(getCarIconData().get(heavyDutyPageViews.keyAt(getCurrentHeavyDutyPosition())), searchEditText.getText().toString());
        }
    }

    public final int getCurrentHeavyDutyPosition() {
        int currentTabIndex = ZenlaNoManager.getInstance(getActivity()).getCurrentTab();
        // indexOfKey gives a negative value when the current tab has no page, and a null page map
        // counts as position 0.
        int position = heavyDutyPageViews != null ? heavyDutyPageViews.indexOfKey(currentTabIndex) : 0;
        Logger.debug("trace", new Object[]{"getCurrentHeavydutyPosition.position=" + position});
        return position;
    }

    /**
     * Links are added only for throttle_heavy_tips. Both link texts must occur in the localized
     * message, because indexOf returns -1 otherwise and setSpan rejects a negative start.
     */
    public final void showThrottleTipsDialog(int contentResId) {
        BaseDialog dialog = new MessageDialog(getActivity(), R.string.common_title_tips, contentResId, true, true);
        String message = getString(contentResId);
        SpannableStringBuilder sb = new SpannableStringBuilder(message);
        if (contentResId == R.string.throttle_heavy_tips) {
            int distributorStart = message.indexOf(getString(R.string.throttle_heavy_tips_distributors));
            int productInfoStart = message.indexOf(getString(R.string.throttle_heavy_tips_product_info));
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Uri uri = Uri.parse("http://vendor.example/distributors/");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(AppUtils.getThemeColor(CarIconFragmentForBms.getHostContext(CarIconFragmentForBms.this), R.attr.matco_text_color));
                    textPaint.setUnderlineText(true);
                }
            }, distributorStart, distributorStart + getString(R.string.throttle_heavy_tips_distributors).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Uri uri = Uri.parse("https://www.vendor.example/product-page/x-431-hd-iii-add-on-module");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(AppUtils.getThemeColor(CarIconFragmentForBms.getThemeContext(CarIconFragmentForBms.this), R.attr.matco_text_color));
                    textPaint.setUnderlineText(true);
                }
            }, productInfoStart, productInfoStart + getString(R.string.throttle_heavy_tips_product_info).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dialog.getContentView().setText(sb);
        // Without LinkMovementMethod the ClickableSpans draw but never receive clicks.
        dialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setTextMode(2);
        dialog.setPositiveButton(R.string.btn_confirm, true, null);
        dialog.show();
    }

    /**
     * tabViews is built on first use and reused after that.
     */
    public final int findTabIndex() {
        int softType = ZenlaNoManager.getInstance(getActivity()).getTabType(getSearchType());
        if (this.tabViews == null) {
            this.tabViews = createTabViews(getIndexArray(), ZenlaNoManager.getInstance(getActivity()).getTabList(!AppUtils.isLoggedIn((Context) getActivity())), false, false);
        }

        int index = this.tabViews.indexOfKey(softType);
        // A tab type with no view falls back to key 2, and then to index 0.
        if (index < 0) {
            index = this.tabViews.indexOfKey(2);
        }
        if (index < 0) index = 0;

        // The heavy-duty edition always uses key 14 and ignores the search type. The result can be
        // negative when key 14 is absent.
        if (GDApplication.isHeavyDutyEdition()) {
            index = this.tabViews.indexOfKey(14);
        }
        return index;
    }
}
