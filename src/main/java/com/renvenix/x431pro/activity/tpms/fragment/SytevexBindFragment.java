/*
 * Lets the user bind, list, select and unbind TPMS serial numbers tied to this device serial and
 * the logged-in user, and shows the bound serials in a grid. Each action stores its inputs in
 * fields (userId, deviceSerialNo, gunSerialInput, carSerialInput, selectedSerial) and then calls
 * request with a code. doInBackground uses that code to pick the TpmsBindingApi call, and
 * onSuccess or onFailure uses it to pick the result branch. A successful list result replaces
 * serialItems and is cached through serialDao. That cache is read back when the list call fails or
 * returns a non-zero code. The preference "SyteVexSerialNo" holds the currently chosen serial and
 * is kept in step with the checked grid item and the default flag on the cached rows.
 */
package com.renvenix.x431pro.activity.tpms.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.utils.db.TpmsSerialNumberDao;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import sytevex.bind.adapter.SerialAdapter;
import sytevex.dialog.BindDialogBase;
import app.net.BaseResponse;
import app.tpms.bean.TpmsBoundSerialNoBean;
import app.tpms.bean.TpmsBindingBean;
import app.tpms.request.TpmsBindingApi;
import app.car.TpmsSerialNumber;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util2.CommonUtils;
import app.db.session.DatabaseManager;
import app.config.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class SytevexBindFragment extends BaseFragment implements View.OnClickListener {
    public Button backButton;
    public Button bindButton;
    public AnimationDrawable carAnimation;
    public ImageView carImage;
    /**
     * Car-side serial from the bind dialog; must be set before request code 12578 because
     * doInBackground reads it from here.
     */
    public String carSerialInput;
    /**
     * Device serial used in every API call and as the filter for cached rows; set in
     * onActivityCreated from "serialNo", or from "carSerialNo" when that is non-empty and differs.
     */
    public String deviceSerialNo;
    public SerialAdapter serialAdapter;
    public LinearLayout gunLayout;
    public ImageView gunImage;
    public AnimationDrawable gunAnimation;
    /**
     * Gun-side serial from the bind dialog; sent with the bind request and, on success, stored as
     * the chosen serial.
     */
    public String gunSerialInput;
    public BindDialogBase inputDialog;
    public MessageDialog unbindDialog;
    public MessageDialog bindDialog;
    public TpmsBindingApi bindService;
    public TpmsSerialNumberDao serialDao;
    public GridView serialGrid;
    /**
     * Serials shown in the grid; the adapter positions passed to onUnbindClick and
     * onSerialItemClick index into this list, and handleBack uses its emptiness to decide where to
     * go.
     */
    public List<TpmsBoundSerialNoBean> serialItems = new ArrayList();
    public PreferenceStore prefs;
    /**
     * Serial picked for unbinding; read by the unbind dialog text, by doInBackground for code
     * 12579 and by the unbind success branch.
     */
    public String selectedSerial;
    public Button testCarButton;
    /**
     * Re-read from the "user_id" preference before each request so that calls use the current
     * login.
     */
    public String userId;

    /**
     * Holds at most one unbind dialog: any earlier one is dismissed and replaced. selectedSerial
     * must already be set, because it is formatted into the notice and sent with the request.
     */
    public final void showUnbindDialog() {
        BaseDialog baseDialog = this.unbindDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
            this.unbindDialog = null;
        }
        MessageDialog messageDialog = new MessageDialog(this.mContext, this.mContext.getString(R.string.dialog_title_default), this.mContext.getString(R.string.ait_unbinding_sn_notice, this.selectedSerial), true);
        this.unbindDialog = messageDialog;
        messageDialog.showButton1(R.string.yes, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SytevexBindFragment.this.unbindDialog.dismiss();
                LoadingDialogUtil.show(SytevexBindFragment.this.mContext, SytevexBindFragment.this.mContext.getString(R.string.ait_binding_start_tip), true);
                SytevexBindFragment sytevexBindFragment = SytevexBindFragment.this;
                // Refresh the user id just before the unbind call, since doInBackground reads the
                // field rather than the preference.
                sytevexBindFragment.userId = PreferenceStore.getInstance(sytevexBindFragment.mContext).getString("user_id");
                SytevexBindFragment.this.request(12579);
            }
        });
        this.unbindDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SytevexBindFragment.this.unbindDialog.dismiss();
                // Cancelling forgets the pick so a later request cannot reuse it.
                SytevexBindFragment.this.selectedSerial = "";
            }
        });
        this.unbindDialog.show();
    }

    /**
     * Shown after a successful bind; confirming reloads the list with code 12577 so the new serial
     * appears and the five-item bind-button rule is applied again.
     */
    public final void showBindSuccessDialog() {
        BaseDialog baseDialog = this.bindDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
            this.bindDialog = null;
        }
        MessageDialog messageDialog = new MessageDialog(this.mContext, this.mContext.getString(R.string.dialog_title_default), this.mContext.getString(R.string.binding_success_finish_tip), false);
        this.bindDialog = messageDialog;
        messageDialog.showButton1(R.string.common_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SytevexBindFragment.this.bindDialog.dismiss();
                LoadingDialogUtil.showLoading(SytevexBindFragment.this.mContext);
                SytevexBindFragment.this.userId = PreferenceStore.getInstance(SytevexBindFragment.this.mContext).getString("user_id");
                SytevexBindFragment.this.request(12577);
            }
        });
        this.bindDialog.show();
    }

    /**
     * Does nothing unless PermissionChecker passes for code 1. Otherwise it replaces any open
     * input dialog with a new one whose submit stores both serials and then starts the bind
     * request.
     */
    public final void showBindInputDialog() {
        if (PermissionChecker.check(this.mContext, 1)) {
            BaseDialog baseDialog = this.inputDialog;
            if (baseDialog != null) {
                baseDialog.dismiss();
                this.inputDialog = null;
            }
            BindDialogBase bindDialogBase = new BindDialogBase(this.mContext) {
                @Override
                public void submitBinding(String gunSerial, String carSerial) {
                    SytevexBindFragment.this.gunSerialInput = gunSerial;
                    SytevexBindFragment.this.carSerialInput = carSerial;
                    LoadingDialogUtil.show(SytevexBindFragment.this.mContext, SytevexBindFragment.this.mContext.getString(R.string.ait_binding_start_tip), true);
                    // The fields are assigned above this call because doInBackground for code
                    // 12578 reads gunSerialInput and carSerialInput, not the dialog.
                    SytevexBindFragment.this.request(12578);
                    dismiss();
                }
            };
            this.inputDialog = bindDialogBase;
            bindDialogBase.showDialog();
        }
    }

    /**
     * Maps the multi-window size to grid columns: 100 gives 3, 67 or 50 gives 2, and any other
     * value, such as 33, gives 1.
     */
    public final void updateColumnCount(int percent) {
        GridView gridView;
        int column = 1;
        if (percent == 100) {
            gridView = this.serialGrid;
            column = 3;
        } else if (percent == 67 || percent == 50) {
            this.serialGrid.setNumColumns(2);
            return;
        } else {
            gridView = this.serialGrid;
        }
        gridView.setNumColumns(column);
    }

    /**
     * Starts the network list load with a loading dialog; the result arrives in onSuccess or
     * onFailure under code 12577.
     */
    public final void loadSerialList() {
        LoadingDialogUtil.show(this.mContext, this.mContext.getString(R.string.ait_loading_tip), true);
        this.userId = PreferenceStore.getInstance(this.mContext).getString("user_id");
        request(12577);
    }

    /**
     * Offline fallback that fills the grid from cached rows whose device serial and user match the
     * current ones. It runs only while serialItems is empty, so an already shown list is kept when
     * a reload fails.
     */
    public final void loadLocalSerials() {
        if (this.serialItems.size() != 0) {
            return;
        }
        List<TpmsSerialNumber> rs = this.serialDao.queryAll();
        for (TpmsSerialNumber item : rs) {
            if (item.getSerialNo().equals(this.deviceSerialNo) && item.getCc().equals(this.userId)) {
                TpmsBoundSerialNoBean serialNoBean = new TpmsBoundSerialNoBean();
                serialNoBean.setPressure_serial_number(item.getTpmsSerialNo());
                this.serialItems.add(serialNoBean);
            }
        }
        SerialAdapter serialAdapter = this.serialAdapter;
        // If nothing matched, the adapter is not updated and the bind button keeps its current
        // visibility.
        if (serialAdapter != null && this.serialItems.size() > 0) {
            // With no chosen serial yet, the first cached one becomes the chosen serial, the same
            // rule the network branch applies.
            if (StringUtils2.isEmpty(this.prefs.getString("SyteVexSerialNo"))) {
                this.prefs.putString("SyteVexSerialNo", this.serialItems.get(0).getPressure_serial_number());
            }
            if (this.serialItems.size() == 5) {
                this.bindButton.setVisibility(View.GONE);
            } else {
                this.bindButton.setVisibility(View.VISIBLE);
            }
            this.serialAdapter.setItems(this.serialItems);
        }
    }

    /**
     * Wires the buttons and grid, then starts the list load. It requires bindService, prefs,
     * serialDao, deviceSerialNo and userId to be set first, which onActivityCreated does before
     * calling it.
     */
    public final void initViews() {
        setTitle(GDApplication.isNoBrandMode() ? R.string.mine_sytevex_bind_title_no_launch : R.string.mine_sytevex_bind_title);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        this.bindButton = (Button) this.mContentView.findViewById(R.id.btn_bind_sytevex);
        this.backButton = (Button) this.mContentView.findViewById(R.id.btn_back_sytevex);
        this.testCarButton = (Button) this.mContentView.findViewById(R.id.btn_sytevex_testcar);
        this.backButton.setOnClickListener(this);
        this.bindButton.setOnClickListener(this);
        this.testCarButton.setOnClickListener(this);
        this.serialGrid = (GridView) this.mContentView.findViewById(R.id.gv_sytevex_serial_number);
        this.gunLayout = (LinearLayout) this.mContentView.findViewById(R.id.ll_tpms_gun);
        this.gunImage = (ImageView) this.mContentView.findViewById(R.id.iv_tpms_gun);
        this.carImage = (ImageView) this.mContentView.findViewById(R.id.iv_tpms_car);
        SerialAdapter serialAdapter = new SerialAdapter(this.mContext);
        this.serialAdapter = serialAdapter;
        serialAdapter.setFragment(this);
        this.serialGrid.setAdapter(this.serialAdapter);
        // Three columns in landscape and two in portrait; in multi-window mode the next step
        // overrides this from the window percentage.
        this.serialGrid.setNumColumns(CommonUtils.isLandscape(this.mContext) ? 3 : 2);
        if (this.isMultiWindow) {
            updateColumnCount(getWindowPercent());
        }
        loadSerialList();
        this.carImage.setImageResource(R.drawable.tpms_bind_car_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) this.carImage.getDrawable();
        this.carAnimation = animationDrawable;
        animationDrawable.start();
        // Unbranded, OEM, custom-logo and partner devices get a separate gun animation; every
        // other device falls through to the default one below.
        if (AppUtils.isUnbrandedDevice(this.mContext) || AppUtils.isOemDevice(this.mContext) || AppUtils.isCustomLogoDevice(this.mContext) || AppUtils.isPartnerDevice(this.mContext)) {
            this.gunImage.setImageResource(R.drawable.tpms_bind_gun_animation_no_renvenix);
            AnimationDrawable animationDrawable2 = (AnimationDrawable) this.gunImage.getDrawable();
            this.gunAnimation = animationDrawable2;
            animationDrawable2.start();
            return;
        }
        this.gunImage.setImageResource(R.drawable.tpms_bind_gun_animation);
        AnimationDrawable animationDrawable3 = (AnimationDrawable) this.gunImage.getDrawable();
        this.gunAnimation = animationDrawable3;
        animationDrawable3.start();
    }

    /**
     * Caches each listed serial for the current device and user. Entries with an empty serial are
     * skipped, and so is the whole loop if the device serial or user id is empty. Rows are saved
     * with the default flag off; onSerialItemClick sets the flag later.
     */
    public final void saveSerialsToDb() {
        for (int i = 0; i < this.serialItems.size(); i++) {
            String sn = this.serialItems.get(i).getPressure_serial_number();
            if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(this.deviceSerialNo) && !TextUtils.isEmpty(this.userId)) {
                TpmsSerialNumber serialNumber = new TpmsSerialNumber();
                serialNumber.setTpmsSerialNo(sn);
                serialNumber.setSerialNo(this.deviceSerialNo);
                serialNumber.setCc(this.userId);
                serialNumber.setDefault(Boolean.valueOf(false));
                this.serialDao.save(serialNumber);
            }
        }
    }

    /**
     * Works over every cached row, not only those of this device or user. In delete mode it
     * removes the first row whose TPMS serial equals sn and returns without updateAll. Otherwise
     * it sets the default flag true on matching rows and false on all others, then writes them all
     * back. A null or empty table does nothing.
     */
    public final void updateSerialRecords(String sn, boolean deleteMode) {
        List<TpmsSerialNumber> rs = this.serialDao.loadAll();
        if (rs != null) {
            if (rs.isEmpty()) {
                return;
            }
            for (TpmsSerialNumber item : rs) {
                boolean isSelected = item.getTpmsSerialNo().equals(sn);
                if (!deleteMode) {
                    item.setDefault(Boolean.valueOf(isSelected));
                } else if (isSelected) {
                    this.serialDao.delete(item);
                    return;
                }
            }
            this.serialDao.updateAll(rs);
        }
    }

    /**
     * Keeps the grid column count in step with the window size on every multi-window change.
     */
    @Override
    public void onMultiWindowChange(int percent, int mode) {
        super.onMultiWindowChange(percent, mode);
        updateColumnCount(percent);
    }

    /**
     * Dispatches the three buttons: back goes through handleBack, bind opens the input dialog, and
     * test-car needs a network connection before opening the testable models screen for this
     * device.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_back_sytevex) {
            if (id != R.id.btn_bind_sytevex) {
                if (id == R.id.btn_sytevex_testcar) {
                    if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
                        ToastUtils.show(this.mContext, R.string.network);
                        return;
                    } else {
                        TestableModelsActivity.start(getActivity(), AppUtils.getSerialNumber(this.mContext));
                        return;
                    }
                }
                return;
            }
            showBindInputDialog();
        } else {
            handleBack();
        }
    }

    /**
     * With bound serials it pops the back stack. With none it asks a hosting DiagnoseActivity to
     * switch to fragment 3, and under any other activity it does nothing.
     */
    public void handleBack() {
        List<TpmsBoundSerialNoBean> list = this.serialItems;
        if (list != null && list.size() != 0) {
            popBackStack();
        } else if (getActivity() != null && (getActivity() instanceof DiagnoseActivity)) {
            ((DiagnoseActivity) getActivity()).switchFragment(3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN; only that combination is taken
        // over and consumed, so the key-up and all other keys go to the superclass.
        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        handleBack();
        return true;
    }

    /**
     * Records which serial to unbind, then asks for confirmation; nothing is sent until the user
     * confirms.
     */
    public void onUnbindClick(int position) {
        this.selectedSerial = this.serialItems.get(position).getPressure_serial_number();
        showUnbindDialog();
    }

    /**
     * Makes the clicked item the only checked one and the chosen serial. The preference, the
     * cached default flags and the grid are refreshed even when the item was already checked.
     */
    public void onSerialItemClick(int position) {
        Logger.debug("jdoe", "onitem click:" + position);
        TpmsBoundSerialNoBean clickItem = this.serialItems.get(position);
        if (!clickItem.isCheck()) {
            for (TpmsBoundSerialNoBean item : this.serialItems) {
                item.setCheck(false);
            }
            clickItem.setCheck(true);
        }
        this.prefs.putString("SyteVexSerialNo", clickItem.getPressure_serial_number());
        updateSerialRecords(clickItem.getPressure_serial_number(), false);
        this.serialAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sytevex_bind_fragment, container, false);
    }

    /**
     * Order matters here: the API, preferences and DAO must exist before initViews, because
     * initViews immediately starts the list request and the cache fallback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.bindService = new TpmsBindingApi(this.mContext);
        this.prefs = PreferenceStore.getInstance(this.mContext);
        this.serialDao = DatabaseManager.getInstance(this.mContext).getDaoSession().getTpmsSerialNumberDao();
        String carSerialNo = this.prefs.getString("carSerialNo");
        this.deviceSerialNo = this.prefs.getString("serialNo");
        // A non-empty "carSerialNo" that differs wins over "serialNo" and is written back, so
        // later loads use the same device serial.
        if (!TextUtils.isEmpty(carSerialNo) && !this.deviceSerialNo.equals(carSerialNo)) {
            this.deviceSerialNo = carSerialNo;
            this.prefs.putString("serialNo", carSerialNo);
        }
        this.userId = PreferenceStore.getInstance(this.mContext).getString("user_id");
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.serialGrid.setNumColumns(CommonUtils.isLandscape(this.mContext) ? 3 : 2);
    }

    /**
     * Each request code maps to one API call with arguments taken from the fields at call time;
     * unknown codes go to the superclass.
     */
    @Override
    public Object doInBackground(int what) throws RequestException {
        if (what == 12577) {
            return this.bindService.getBindingDevices(this.userId, this.deviceSerialNo);
        }
        if (what == 12578) {
            return this.bindService.bindDevice(this.userId, this.deviceSerialNo, this.gunSerialInput, this.carSerialInput);
        }
        if (what == 12579) {
            return this.bindService.unbindDevice(this.userId, this.deviceSerialNo, this.selectedSerial);
        }
        return super.doInBackground(what);
    }

    /**
     * The loading dialog is dismissed before anything else, so it closes even when the fragment is
     * detached and the branch returns early. In that early return, super.onSuccess is skipped.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        LoadingDialogUtil.dismiss(this.mContext);
        if (requestCode == 12577) {
            if (!isAdded()) {
                return;
            }
            // The list is cleared before the response is checked, so a failed response leaves it
            // empty and loadLocalSerials below is not blocked by old items.
            this.serialItems.clear();
            TpmsBindingBean response = (TpmsBindingBean) result;
            if (response != null && response.getCode() == 0) {
                if (response.getData() != null && response.getData().size() > 0) {
                    this.serialItems = response.getData();
                    saveSerialsToDb();
                    // The first time serials arrive, the first one becomes the chosen serial.
                    // onSerialItemClick(0) then also checks it in the grid and sets its cached
                    // default flag.
                    if (StringUtils2.isEmpty(this.prefs.getString("SyteVexSerialNo"))) {
                        this.prefs.putString("SyteVexSerialNo", this.serialItems.get(0).getPressure_serial_number());
                        onSerialItemClick(0);
                    }
                    // Five bound serials is the most shown with binding allowed; the bind button
                    // is hidden (GONE) at that count and shown again below it.
                    if (this.serialItems.size() == 5) {
                        this.bindButton.setVisibility(View.GONE);
                    } else {
                        this.bindButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The server reports no bound serials, so the chosen serial is cleared and the
                    // adapter below gets the empty list.
                    this.prefs.putString("SyteVexSerialNo", "");
                }
                SerialAdapter serialAdapter = this.serialAdapter;
                if (serialAdapter != null) {
                    serialAdapter.setItems(this.serialItems);
                }
                // This return skips super.onSuccess for a successful list result.
                return;
            } else {
                // A null response or a non-zero code falls back to the cached rows.
                loadLocalSerials();
            }
        } else if (requestCode == 12578) {
            if (!isAdded()) {
                return;
            }
            BaseResponse response2 = (BaseResponse) result;
            if (response2 != null) {
                if (response2.getCode() == 0) {
                    // The newly bound gun serial becomes the chosen serial before the success
                    // dialog triggers a reload.
                    this.prefs.putString("SyteVexSerialNo", this.gunSerialInput);
                    showBindSuccessDialog();
                } else {
                    ToastUtils.showMessage(this.mContext, this.mContext.getString(R.string.ait_binding_failed_tip));
                }
            } else {
                ToastUtils.show(this.mContext, R.string.ait_binding_failed_tip);
            }
        } else if (requestCode == 12579) {
            if (!isAdded()) {
                return;
            }
            // The unbind result is a Boolean. On true, the chosen serial is cleared if it was the
            // one unbound, its cached row is deleted and the list is reloaded. The success text is
            // shown through the loading dialog, which the reload's result then dismisses.
            if (((Boolean) result).booleanValue()) {
                String selectedSn = this.selectedSerial;
                if (selectedSn.equals(this.prefs.getString("SyteVexSerialNo"))) {
                    this.prefs.putString("SyteVexSerialNo", "");
                }
                updateSerialRecords(selectedSn, true);
                LoadingDialogUtil.show(this.mContext, this.mContext.getString(R.string.unbinding_success_tip), true);
                this.userId = PreferenceStore.getInstance(this.mContext).getString("user_id");
                request(12577);
            } else {
                ToastUtils.show(this.mContext, R.string.ait_unbinding_failed_tip);
            }
        }
        super.onSuccess(requestCode, result);
    }

    /**
     * Dismisses the loading dialog and stops if the fragment is detached. Otherwise a failed list
     * load falls back to the cache, and failed bind or unbind calls show a toast.
     */
    @Override
    public void onFailure(int requestCode, int error, Object result) {
        LoadingDialogUtil.dismiss(this.mContext);
        if (!isAdded()) {
            return;
        }
        if (requestCode == 12577) {
            loadLocalSerials();
        } else if (requestCode == 12578) {
            ToastUtils.show(this.mContext, R.string.ait_binding_failed_tip);
        } else if (requestCode == 12579) {
            ToastUtils.show(this.mContext, R.string.ait_unbinding_failed_tip);
        }
        super.onFailure(requestCode, error, result);
    }
}
