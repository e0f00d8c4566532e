/*
 * Shows the current vehicle's VIN, plate, series, model and year from DiagnoseFlow's shared car
 * info on a single page inside a ViewPager, with four health-check buttons and an optional
 * plate-scan button. onCreateFragmentView creates only the empty pager. onResume and
 * onConfigurationChanged call initView, which inflates the page, wires the buttons and calls
 * loadVehicleInfo to fill the text views. A plate scan started with request code 4866 comes back
 * through onActivityResult2, which updates the car info, the DiagnoseConstants plate globals and
 * the display, then uploads the image. The host activity gets this fragment as result and key
 * handler in onActivityCreated, and both are cleared in onDestroyView.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;

import app.util4.Logger;
import app.util5.CarInfo;
import app.diagnose.report.PlateImageUploader;
import diag.report.adapter2.ViewPagerAdapter;
import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import app.config.FragmentCallback;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.diagnose.DensoHealthManager;
import app.util5.FeatureCheckUtils;
import app.util5.AppUtils;
import app.ui.dialog2.MessageDialog;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息获取界面
 */
public class HealthVehicleInfoFragment extends BaseFragment implements ActivityResultHandler,
        FragmentCallback.KeyHandler {
    /**
     * Bound in initView, except engineText and detailText, which loadVehicleInfo writes only when
     * they are non-null.
     */
    public TextView vinText, plateText, brandText, modelText, yearText, engineText, detailText;
    /**
     * Copied from the shared car info in loadVehicleInfo; the values stay as they were when no car
     * info is returned.
     */
    public String vin, plate, carSeries, model, year, engine, displacement, cylinders, camshaft, packageId;
    /**
     * Joined from displacement, cylinders and camshaft in loadVehicleInfo, and shown only if
     * detailText exists.
     */
    public String engineInfo = "";
    public View rootView;
    public ViewPager viewPager = null;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Set in onAttach only when the host is a HealthDiagnoseActivity; it routes activity results
     * to onActivityResult2 once registered.
     */
    public CallbackRegistry parentCallback = null;
    public FragmentCallback menuListener = null;
    public LinearLayout scanPlateButton;
    public MessageDialog exitDialog;

    /**
     * Starting the text fields at "" lets the views show empty text rather than "null" when no car
     * info is loaded.
     */
    public HealthVehicleInfoFragment() {
        super();
        vin = "";
        plate = "";
        carSeries = "";
        model = "";
        year = "";
        engineInfo = "";
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Only the scanner request code 4866 used in initView with RESULT_OK is handled; cancelled
        // scans and other requests are ignored.
        if (requestCode != 4866 || resultCode != Activity.RESULT_OK) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // The extras carry the plate under "result" and the captured image path under
            // "resultPath".
            plate = bundle.getString("result");// carNumber
            // The plate goes into the car info and the global constants before display and upload,
            // so other screens read the scanned value.
            DiagnoseFlow.getInstance().getOrCreateCarInfo().setPlate(plate);
            DiagnoseConstants.LICENSEPLATE = plate;
            DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
            Logger.e("DEVLOG", "拍照返回 车牌:" + plate + " 车牌路径:" + DiagnoseConstants.LICENSEPLATE_PIC_PATH);
            setPlateText(plate);
            PlateImageUploader uploader = new PlateImageUploader(getActivity());
            // The upload reads the path just stored in LICENSEPLATE_PIC_PATH, so that assignment
            // must come first.
            uploader.uploadPlateImage(DiagnoseConstants.LICENSEPLATE_PIC_PATH, plate);
        }
    }

    private void setupButtons(LinearLayout healthBtnsView) {
        // The first child runs the health check with usage code "2" once checkNetworkAndLogin
        // reports true; on false nothing happens.
        healthBtnsView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensoHealthManager.peekInstance().checkNetworkAndLogin("2", new DensoHealthManager.BoolCallback() {
                    @Override
                    public void onResult(boolean status) {
                        if (status) {
                            // This activity is finished before DensoHealthManager opens the check,
                            // so the check does not return to this screen.
                            getActivity().finish();
                            DensoHealthManager.peekInstance().openHealthCheck("2", "", false);
                        }

                    }
                });
            }
        });

        // The second child stays in this activity: it sets usage "0", resets the timestamp and
        // swaps in the status-check prompt fragment.
        healthBtnsView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensoHealthManager.peekInstance().setUsage("0");
                DensoHealthManager.peekInstance().resetTimestamp();
                deleteAndAddFragment(HealthVehicleStatusCheckFragment.class.getName(), null, false);
            }
        });

        // The third child works like the first but with usage code "1".
        healthBtnsView.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensoHealthManager.peekInstance().checkNetworkAndLogin("1", new DensoHealthManager.BoolCallback() {
                    @Override
                    public void onResult(boolean status) {
                        if (status) {
                            getActivity().finish();
                            DensoHealthManager.peekInstance().openHealthCheck("1", "", false);
                        }
                    }
                });
            }
        });

        // The fourth child opens the vehicle info check with usage "3" and passes the VIN loaded
        // by loadVehicleInfo.
        healthBtnsView.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensoHealthManager.peekInstance().checkNetworkAndLogin("3", new DensoHealthManager.BoolCallback() {
                    @Override
                    public void onResult(boolean status) {
                        if (status) {
                            getActivity().finish();
                            DensoHealthManager.peekInstance().openVehicleInfoCheck("3", vin, false);
                        }
                    }
                });
            }
        });

    }

    /**
     * Each call inflates a fresh page and gives the pager a new adapter. viewPager must already be
     * set by onCreateFragmentView.
     */
    private void initView() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        setTitle(R.string.Historical_records_title_txt);
        rootView = layoutInflater.inflate(R.layout.fragment_vehicles_info, null);
        // The shared layout has generic diagnose buttons and health buttons; only the health set
        // is shown here.
        rootView.findViewById(R.id.view_diag_btns).setVisibility(View.GONE);
        LinearLayout healthBtnsView = (LinearLayout) rootView.findViewById(R.id.view_health_diag_btns);
        healthBtnsView.setVisibility(View.VISIBLE);
        setupButtons(healthBtnsView);
        vinText = (TextView) rootView.findViewById(R.id.tv_vin_info);
        brandText = (TextView) rootView.findViewById(R.id.tv_brand_info);
        modelText = (TextView) rootView.findViewById(R.id.tv_mode_info);
        yearText = (TextView) rootView.findViewById(R.id.tv_year_info);
        plateText = (TextView) rootView.findViewById(R.id.tv_plate_info);
        ArrayList<View> views = new ArrayList<View>();
        views.add(rootView);
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // Must run after the text views are bound above, because loadVehicleInfo writes into them.
        loadVehicleInfo();
        scanPlateButton = (LinearLayout) rootView.findViewById(R.id.btn_scan_plate);
        // The scan button is shown only when FeatureCheckUtils enables plate scanning.
        scanPlateButton.setVisibility(FeatureCheckUtils.isPlateScanEnabled() ? View.VISIBLE : View.GONE);
        if (scanPlateButton != null) {
            scanPlateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 4866 must match the check in onActivityResult2; a false return
                    // means the scanner could not be started, and a toast is shown.
                    boolean resultBool = CommonUtils.startScannerActivity(getActivity(), 4866, 1);
                    if (!resultBool) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.license_plate_scanapk));
                    }
                }
            });
        }
    }

    /**
     * Copies the car info fields into this fragment, then into the views.
     */
    private void loadVehicleInfo() {
        DiagnoseFlow diagnoseFlow = DiagnoseFlow.getInstance();
        CarInfo carinfo = diagnoseFlow.getOrCreateCarInfo();
        if (carinfo != null) {
            vin = carinfo.getVin();
            plate = carinfo.getPlate();
            model = carinfo.getModel();
            year = carinfo.getYear();
            engine = carinfo.getEngine();
            displacement = carinfo.getDisplacement();
            cylinders = carinfo.getCylinders();
            camshaft = carinfo.getCamshaft();
            carSeries = carinfo.getCar_series();
            packageId = carinfo.getPackageId();
        }
        vinText.setText(vin);
        if (plateText != null) {
            plateText.setText(plate);
        }
        // A series of "EOBD" leaves the brand view empty.
        carSeries = carSeries.equals("EOBD") ? "" : carSeries;
        brandText.setText(carSeries);
        // Model and year are shown after their label strings.
        modelText.setText(getResources().getString(R.string.Historical_records_model_txt) + model);
        yearText.setText(getResources().getString(R.string.Historical_records_year_txt) + year);
        if (engineText != null) {
            engine = CommonUtils.isNullOrEmpty(engine) ? "" : engine;
            engineText.setText(engine);
        }
        if (detailText != null) {
            // Empty parts are skipped and each present part is followed by a space, e.g.
            // displacement "2.0L", cylinders "4", empty camshaft gives "2.0L 4 ".
            if (!CommonUtils.isNullOrEmpty(displacement)) {
                engineInfo = displacement + " ";
            }
            engineInfo += CommonUtils.isNullOrEmpty(cylinders) ? "" : (cylinders + " ");
            engineInfo += CommonUtils.isNullOrEmpty(camshaft) ? "" : camshaft;
            detailText.setText(engineInfo);
        }
        // Replaces the plain plate text set above with the spaced format.
        setPlateText(plate);

    }

    /**
     * 设置车牌信息
     */
    private void setPlateText(String plate) {
        // A plate longer than two characters shows its first two characters, two spaces, then each
        // remaining character after a space, e.g. "AB123" becomes "AB   1 2 3". Plates of one or
        // two characters are shown as they are, and a null or empty plate shows the scanning
        // string.
        if (plateText == null)
            return;
        if (!TextUtils.isEmpty(plate)) {
            if (plate.length() > 2) {
                String top = plate.substring(0, 2); // 前两个字符
                String buttom = plate.substring(2); // 后面的字符串
                String buttomNew = "";
                for (int i = 0; i < buttom.length(); i++) {
                    buttomNew += " " + buttom.charAt(i); // 一个字符用空格隔开
                }
                plateText.setText(top + "  " + buttomNew); // 车牌前两个字符和后面的字符串不互相连接
            } else {
                plateText.setText(plate);
            }
        } else {
            plateText.setText(R.string.diagnose_car_scanning); // 车牌为空时，显示扫描中
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one exit dialog is open. Yes finishes the
     * activity and calls DensoHealthManager.back(); Cancel only closes the dialog.
     */
    public void showExitDialog() {
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
            this.exitDialog = null;
        }
        this.exitDialog = new MessageDialog(mContext,mContext.getString(R.string.dialog_title_default), this.mContext.getString(R.string.health_denso_check_exit), true);
        this.exitDialog.showButton1(R.string.yes, false, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                getActivity().finish();
                DensoHealthManager.peekInstance().back();
            }
        });
        this.exitDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        this.exitDialog.show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the bottom menu and registers this fragment with the host. Each registration is
        // skipped when onAttach left its field null.
        setBottomMenuVisibility(false);
        if (parentCallback != null)
            parentCallback.setResultHandler(this);
        if (menuListener != null)
            menuListener.setKeyHandler(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For other hosts both fields stay null. A failed CallbackRegistry cast is only logged,
        // but a failed FragmentCallback cast is rethrown with a clearer message.
        if (activity instanceof HealthDiagnoseActivity) {
            try {
                parentCallback = (CallbackRegistry) activity;
            } catch (Exception e) {
                Logger.e("devlog", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
            }
            try {
                menuListener = (FragmentCallback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
    }

    /**
     * Rebuilds the page so the layout matches the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initView();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the pager container is created here; the page is added in initView.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the registrations so the host no longer calls into this fragment after its view
        // is gone.
        if (parentCallback != null)
            parentCallback.setResultHandler(null);
        if (menuListener != null)
            menuListener.setKeyHandler(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press is handled here; every back press is consumed, and other keys
        // return false.
        boolean MDown = keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        if (MDown) {
            // A press that CommonUtils.isRapidRepeat flags (arguments 500 and 9025) is swallowed
            // without opening the dialog.
            if (CommonUtils.isRapidRepeat(500, 9025)) {
                return true;
            } else {
                showExitDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Returns false for every event; back handling is done in onKeyDown.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume reloads the car info, so changes made elsewhere are shown.
        initView();
    }

    @Override
    public long getRequestId() {
        return 0;
    }
}
