/*
 * Shows a five-column grid of virtual diagnostic software for a heavy-duty reset function and
 * launches the one the user picks. onCreateFragmentView turns the SELECT_MODEL argument into the
 * isModeOne or isModeTwo flag and finds the RecyclerView. onActivityCreated then runs setupList,
 * which reads the list and title data from the fragment bundle and sets the click handler. A click
 * on an installed package stores the static HD soft id, looks up its CarModel and calls
 * openDiagnose. A package that is not installed triggers showUpgradeDialog instead. openDiagnose
 * builds a bundle of car data and passes it to AppConfig, to WebRemoteManager or to a new
 * DiagnoseActivity, depending on the mode flags.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;
import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.remote.AppConfig;
import app.net.OtherItem;
import app.diag.dto.MenuVirtualDiagSoft;
import app.remote.diag.WebRemoteManager;
import app.car.CarModel;
import app.db.session.DatabaseManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.AppUtils;
import app.util5.CarInfo;
import app.util5.PathUtil;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.brandlist.AreaConstants;
import app.report.socket.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 重型车复位功能的虚拟诊断软件列表界面
 */
public class CarIconFragmentForHDReset2 extends BaseFragment {

    /**
     * Found in onCreateFragmentView; setupList needs it set before it runs.
     */
    public RecyclerView carRecyclerView;
    public CarHDPRO2Adapter carAdapter;

    /**
     * Parsed from the "resetVehicle" JSON; when non-null it names the screen title, and
     * openDiagnose turns its pic title into DiagnoseConstants.DATA_TYPE_HD_FUNID.
     */
    public OtherItem resetItem=null;
    /**
     * Set from SELECT_MODEL: 1 sets isModeOne, 2 sets isModeTwo, and any other value leaves both
     * false, so openDiagnose starts DiagnoseActivity.
     */
    public boolean isModeOne = false;
    public boolean isModeTwo = false;
    /**
     * Replaced in setupList with the list from the bundle; click positions index into this same
     * list that the adapter shows.
     */
    public List<MenuVirtualDiagSoft> virtualDiagSofts=new ArrayList<>();
    public int selectModel = 0;

    public String functionPrompt = "";

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_car_reset, container, false);

        Bundle bundle = getArguments();
        // Without the key, selectModel stays 0 and neither flag is set.
        if(bundle != null && bundle.containsKey("SELECT_MODEL")){
            selectModel = bundle.getInt("SELECT_MODEL");

            switch (selectModel){
                case 1:
                    isModeOne = true;
                    break;
                case 2:
                    isModeTwo = true;
                    break;
            }
        }

        // Must be assigned here, because setupList, called from onActivityCreated, sets the layout
        // manager and adapter on this view.
        carRecyclerView = (RecyclerView) view.findViewById(R.id.rv_car);

        return view;
    }


    /**
     * 初始化标题和软件列表
     */
    public final void setupList() {
        // The stored value must be an ArrayList, or the cast throws ClassCastException.
        virtualDiagSofts= (ArrayList<MenuVirtualDiagSoft>) getBundle().getSerializable("virtualDiagSofts");
        functionPrompt = getBundle().getString("functionPrompt");

        // With reset JSON present, the title is the item's name, or the default reset title id if
        // Gson returns null; otherwise AppUtils.useServiceResetTitle chooses between two title
        // resources.
        if(getBundle()!=null&&getBundle().getString("resetVehicle")!=null) {
            Logger.debug("jdoe","CarIconFragmentForReset here.");
            resetItem=new Gson().fromJson(getBundle().getString("resetVehicle"), OtherItem.class);
            Logger.debug("jdoe","CarIconFragmentForReset here.hdResetItem="+resetItem);
            resetTitleLeftMenu(resetItem!=null? resetItem.getSName() :Integer.valueOf(com.zenmeno.core.R.string.diagnose_reset_title));
        } else {
            setTitle(AppUtils.useServiceResetTitle(mContext) ? R.string.home_item_name_servicereset : com.zenmeno.core.R.string.diagnose_reset_title);
        }

        carAdapter = new CarHDPRO2Adapter(R.layout.item_txt, virtualDiagSofts, mContext);
        carRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        carRecyclerView.setAdapter(carAdapter);
        carAdapter.setNewData(virtualDiagSofts);
        // The no_data layout appears whenever the list is empty.
        carAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.no_data, null, false));
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only packages registered to this serial number open directly; any other package
                // leads to the upgrade prompt.
                if (AreaConstants.getInstance(mContext).hasSoftware(AppUtils.getSerialNo(getActivity()), virtualDiagSofts.get(position).getVirSoftPackageId())) {
                    // substring(2) drops the first two characters of the virtual id before
                    // ByteHexHelper.intPackLength converts the rest; for example "AB0102" passes
                    // "0102". The value goes into a static for the diagnose session.
                    DiagnoseConstants.vir_HD_SoftID = ByteHexHelper.intPackLength(virtualDiagSofts.get(position).getVirtualId().substring(2));
                    CarModel carIcon = DatabaseManager.getInstance(mContext).getDaoSession().getCarIconDao()
                            .findCarIcon(AppUtils.getSerialNo(getActivity()), virtualDiagSofts.get(position).getVirSoftPackageId(), null);
                    // A missing database row is only logged; the click then does nothing visible.
                    if (carIcon == null) {
                        Logger.error("jroe", "carIcon == null ,序列号："
                                + AppUtils.getSerialNo(getActivity()) + "，packid:" + virtualDiagSofts.get(position).getVirSoftPackageId());
                        return;
                    }
                    openDiagnose(carIcon, virtualDiagSofts.get(position).getVirtualId(), virtualDiagSofts.get(position).getVirSoftName());
                } else {
                    showUpgradeDialog(getActivity(), R.string.vinscan_download_tip, virtualDiagSofts.get(position).getVirSoftName());
                }
            }
        });
    }

    /**
     * 打开车型对应的诊断软件
     */
    public void openDiagnose(CarModel carIcon, String vehicle_elemnt, String softname) {
        // An unavailable car goes to showCarUnavailable, and nothing is launched.
        if (carIcon.isAvailable()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", carIcon.getVersionList());
            bundle.putString("carname", carIcon.getCarName());
            // The Chinese name is used only when local names are enabled and the package id is one
            // of the two listed; all other cases use the localized name.
            bundle.putString("carname_zh",
                    (AppUtils.useLocalCarName(mContext) && ("CHANGCHENGZY".equals(carIcon.getSoftPackageId())
                            || "CHANGCHENGNRJZY".equals(carIcon.getSoftPackageId()))) ? carIcon.getCarNameZh() : carIcon
                            .getLocalizedName(mContext));
            bundle.putString("softpackageid", carIcon.getSoftPackageId());
            bundle.putString("serialNum", carIcon.getSerialNum());
            bundle.putString("areaId", carIcon.getAreaId());
            bundle.putString("virtualId", vehicle_elemnt);
            bundle.putString("virSoftName",softname);
            // The static input type and the bundle "model" are kept equal: both are "14", and both
            // become "4" for EOBDEVI (any case) when Austria EOBD is enabled.
            DiagnoseConstants.DIAG_INPUT_TYPE ="14";
            bundle.putString("model", "14");
            if (resetItem!=null){
                // Integer.valueOf throws NumberFormatException if the pic title is not a decimal
                // integer.
                DiagnoseConstants.DATA_TYPE_HD_FUNID=Integer.valueOf(resetItem.getPicTitle());
            }
            if ("EOBDEVI".equalsIgnoreCase(carIcon.getSoftPackageId()) && GDApplication.isAustriaEobdEnabled()){
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                bundle.putString("model", "4");
            }
            if (isModeOne){
                AppConfig.getInstance().setBundle(bundle);
                AppConfig.getInstance().start();
                AppConfig.getInstance().setEnabled(true);
            }else if (isModeTwo){
                // The CarInfo lookup uses the stored heavydutySerialNo preference, not the device
                // serial, and sets the static lib path only when a match exists.
                CarInfo carInfo = AreaConstants.getInstance(mContext).getCarInfo(PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo"), carIcon.getSoftPackageId());
                if (carInfo != null) {
                    AppSession.libPath = PathUtil.resolvePath(carInfo.getLib_path());
                }
                WebRemoteManager.getInstance().setRemoteData(bundle);
            }else {
                // This branch returns before finish(), so the current activity stays beneath
                // DiagnoseActivity.
                DiagnoseFlow.getInstance().setTechAdvice(DiagnoseFlow.CAR_ICON_RESET_HD_CLASS);
                intent.putExtra("select_version", bundle);
                AppUtils.startActivity(getActivity(), DiagnoseActivity.class,intent);
                return;
            }
            // Reached only in modes one and two, after the bundle has been handed off.
            getActivity().finish();
        } else {
            AppUtils.showCarUnavailable(getActivity(), carIcon.getCarName());
            return;
        }
    }

    /**
     * The message comes from tips_id with content as its format argument; button 1 opens the
     * upgrade center by broadcast, and button 2 just closes.
     */
    public final void showUpgradeDialog(final Activity activity, final int tips_id, final String content) {
        BaseDialog dg = new MessageDialog(activity) {
            @Override
            public void handleButton1Click(View v, int requestCode) {
                super.handleButton1Click(v, requestCode);
                // The broadcast action "show_update" is what the upgrade center handoff relies on.
                Intent intent = new Intent("show_update");
                CarIconFragmentForHDReset2.this.getActivity().sendBroadcast(intent);
            }

            @Override
            public void handleButton2Click(View v, int requestCode) {
                super.handleButton2Click(v, requestCode);
            }
        };

        dg.setTitle(R.string.remind_update_title);
        dg.setMessage(activity.getString(tips_id, content));
        dg.showButton2(R.string.btn_canlce, true, null);
        dg.showButton1(R.string.go_upgradeCenter, true, null);
        dg.setButtonStyle(2);
        dg.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupList runs here because the RecyclerView from onCreateFragmentView and the host
        // activity are both ready at this point.
        setupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
