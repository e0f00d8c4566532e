/*
 * Final registration screen. It picks a three-step or four-step progress panel and sets the tip
 * text and the update and later buttons from edition flags. It may also fetch a promotional
 * picture (request 2211211) and a list of optional system configuration software (request
 * 2301051). onCreate builds the DtcGuideService before initViews, which can start those requests,
 * and then calls readIntentExtras, which may show a sales QR code or a sale-info dialog for the
 * serial number from the intent. Once request 2301051 succeeds, softConfig is kept and the update
 * button opens ChooseSysConfigSoftActivity instead of taking the update path.
 */
package com.renvenix.x431pro.activity.login;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.fittingsearch.CaldevikAftermarketActivity;
import com.renvenix.x431pro.activity.setting.fragment.SaleInfoFragment;

import app.download.exception.RequestException;
import app.util3.locale.LocaleUtils;
import app.userinfo.account.RegistStepViews;
import app.userinfo.account.SerialForwardLogic;
import core.app.pro.activity.shop.AftermarketUtil;
import app.config.DeviceModelUtils;
import app.diagnose.ItemLongClickListener;
import app.net.DataCallback;
import app.mycar.action.HotPictureApi;
import app.upgrade.model.DiagSoftVersionListResult;
import app.dtc.service.DtcGuideService;
import app.diag.dto.DiagSoftItem;
import app.diag.dto.HomeListBean;
import app.diag.dto.HomeListResult;
import app.util5.AppUtils;
import app.util5.DeviceFeatures;
import app.util5.NetworkUtils;
import app.ui.dialog2.LoadingDialogUtil;

import java.util.List;
import java.util.Locale;

/**
 * 注册完成界面
 */
public class RegisterFinishActivity extends BaseActivity {

    public Button updateButton, laterButton;

    public TextView tipText;

    /**
     * doInBackground uses this for request 2211211, so it must exist before initViews can start
     * that request.
     */
    public DtcGuideService qrCodeGenerator;

    public LinearLayout qrCodeLayout;

    public ImageView qrCodeImage;
    public TextView serialText;
    /**
     * Serial number from the intent extra "serialNo"; it is read in both initViews and
     * readIntentExtras.
     */
    public String   serialNo;

    public SerialForwardLogic saleChecker;
    public View               launchView;
    public ImageView          picImage;
    /**
     * First picture of a successful 2211211 response; tapping the picture opens its link.
     */
    public HomeListBean       hotPicture;

    /**
     * Result of request 2301051; while it is non-null and successful, the update button leads to
     * software selection.
     */
    public DiagSoftVersionListResult softConfig;

    /**
     * The four-step panel is used when DeviceFeatures reports support or when AftermarketUtil
     * requires the new flow; in the new flow, step two also gets the print-info label.
     */
    public final void initViews() {
        setTitle(R.string.user_guide_register);
        if (DeviceFeatures.isSupported(context)||AftermarketUtil.isRequireNew()) {
            TextView stepTwoName=(TextView)findViewById(R.id.tv_step2);
            if (AftermarketUtil.isRequireNew()){
                stepTwoName.setText(R.string.regist_print_info);
            }
            findViewById(R.id.progressPanelContainer_3steps).setVisibility(View.GONE);
            findViewById(R.id.progressPanelContainer_4steps).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.progressPanelContainer_3steps).setVisibility(View.VISIBLE);
            findViewById(R.id.progressPanelContainer_4steps).setVisibility(View.GONE);
        }
        updateButton = (Button) findViewById(R.id.button_toupdate);
        laterButton = (Button) findViewById(R.id.button_later);
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a successful software list, the button goes to software selection.
                // Otherwise register-only installs just finish, the new aftermarket flow opens the
                // shop page, and all others send a "show_update" broadcast before finishing.
                if (softConfig!=null&&softConfig.isSuccess()){
                    goToChooseSoft();
                }else {
                    if (!AppUtils.isRegisterOnly(context)) {
                        if (AftermarketUtil.isRequireNew()) {
                            CaldevikAftermarketActivity.start(RegisterFinishActivity.this, context.getResources().getString(R.string.my_shop), "https://yz.caldevik.net/#/myshop");
                        }else {
                            Intent intent = new Intent("show_update");
                            sendBroadcast(intent);
                        }
                    }
                    finish();
                }
            }
        });
        tipText = (TextView) findViewById(R.id.textView1);
        // Register-only and new-aftermarket editions each get their own tip and hide the later
        // button; all other editions keep both buttons.
        if (AppUtils.isRegisterOnly(context)) {
            tipText.setText(R.string.register_finish_2);
            laterButton.setVisibility(View.GONE);
        }else if (AftermarketUtil.isRequireNew()){
            tipText.setText(R.string.register_finish_caldevik);
            laterButton.setVisibility(View.GONE); }
        laterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qr_code_generate_success);
        qrCodeImage = (ImageView) findViewById(R.id.iv_generated_qr_code);
        serialText = (TextView) findViewById(R.id.tv_serial);

        launchView = findViewById(R.id.ll_Launch);
        picImage = findViewById(R.id.iv_regist_pic);
        picImage.setOnClickListener(this);

        // The hot picture request starts only for the China app and only while the serial is not
        // yet bound.
        if (AppUtils.isChinaApp() && !AppUtils.isSerialBound(context)) {
            //如果是中国区，且未绑定
            startBlockingRequest(2211211);
        }

        // 注册完成后,选装系统加载界面
        if (GDApplication.isChooseConfigSoftSupported()) {
            // This dialog is dismissed in onSuccess for 2301051 or in onFailure.
            LoadingDialogUtil.showSilently(context);
            // Fired from initViews, which runs before readIntentExtras, so serialNo is read from
            // the intent here before the request is started.
            if (getIntent() != null) {
                serialNo = getIntent().getStringExtra("serialNo");
            }
            startBlockingRequest(2301051);
        }

    }

    /**
     * Passes the software list result and the serial to ChooseSysConfigSoftActivity and finishes
     * this screen.
     */
    public void goToChooseSoft() {
        Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
        intent.putExtra("ConfAllowSoftResponse", softConfig);
        intent.putExtra("serialNo", serialNo);
        startActivity(intent);
        finish();
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        if (code == 2211211) {//热门图片

            return qrCodeGenerator.queryHotPictures("", "3");
        } else if (code == 2301051) {//可选装的系统配置软件
            Locale locale = LocaleUtils.getCurrentLocale(context);
            String countryCode = locale.getCountry();
            // Uses the language when the locale has no country, then upper-cases the result, so a
            // locale with country "DE" gives "DE" and a language-only "fr" gives "FR".
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = locale.getLanguage();
            }
            countryCode = countryCode.toUpperCase();

            return new HotPictureApi(context).getDiagSoftVersionList(serialNo, countryCode, "V1", "newApk","32");
        }
        return super.doInBackground(code);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_later:
                finish();
                break;

            case R.id.button_toupdate:
                Intent intent = new Intent("show_update");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.iv_regist_pic:
                // The picture opens in a browser only after a hot picture with a non-empty link
                // has loaded.
                if (hotPicture != null && !TextUtils.isEmpty(hotPicture.getLinkUrl())) {
                    DeviceModelUtils.openInBrowser(context, Uri.parse(hotPicture.getLinkUrl()));
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_regit_finish);
        if (GDApplication.isCustomEdition()) {
            hideSessionIcons();
        }
        qrCodeGenerator = new DtcGuideService(context);
        initViews();
        readIntentExtras();
        setOnItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view) {
                openMainActivityHome();
            }
        });
        
        LinearLayout parentView = (LinearLayout) findViewById(R.id.layout_regist_step);
        RegistStepViews.buildSteps(context, parentView, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(int code, int arg1, Object arg2) {
        // Dismisses any loading dialog left by request 2301051 or readIntentExtras before the base
        // failure handling runs.
        LoadingDialogUtil.dismissAll(context);
        super.onFailure(code, arg1, arg2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //覆写物理返回键点击事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(int code, Object result) {
        switch (code) {
            // The launch panel is shown and the first picture is loaded only for a successful,
            // non-empty picture list.
            case 2211211:
                if (result != null) {
                    HomeListResult res = (HomeListResult) result;
                    if (res.isSuccess() && res.getHotPictures() != null && !res.getHotPictures().isEmpty()) {
                        launchView.setVisibility(View.VISIBLE);
                        hotPicture = res.getHotPictures().get(0);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(hotPicture.getPicUrl(), picImage);
                    }
                }
                break;
            case 2301051:
                LoadingDialogUtil.dismissAll(context);
                if (result != null) {
                    softConfig = (DiagSoftVersionListResult) result;
                    // The tip reports how many software items may be chosen; for example, 3 fills
                    // the choose_config_soft format with 3. With zero items, the tip stays as
                    // initViews set it.
                    if (softConfig != null && softConfig.isSuccess() && softConfig.getAllowSelectSoftSize() > 0) {
                        String tip = getString(R.string.choose_config_soft, softConfig.getAllowSelectSoftSize());
                        tipText.setText(tip);
                    }
                }
                break;
        }
        super.onSuccess(code, result);
    }

    /**
     * Acts only when the network is up, the serial is not empty and shouldShowForward is true.
     * Phone accounts request product types and show a QR code for the first product whose serial
     * matches and whose QR support flag is 1. Other accounts query sale info and show it in a
     * SaleInfoFragment.
     */
    public final void readIntentExtras() {
        if (getIntent() != null) {
            serialNo = getIntent().getStringExtra("serialNo");
        }
        saleChecker = new SerialForwardLogic(context);
        if (NetworkUtils.isNetworkAvailable(context) && !TextUtils.isEmpty(serialNo) && saleChecker.shouldShowForward()) {
            LoadingDialogUtil.showSilently(context);
            if (AppUtils.isPhoneAccount(context)) {
              saleChecker.requestProductTypes(new DataCallback() {
                  @Override
                  public void onCode(int code) {
                      // The callbacks can arrive while the screen is finishing, and in that case
                      // they return without touching the dialog or views.
                      if (isFinishing()) {
                          return;
                      }
                      LoadingDialogUtil.dismissAll(context);
                  }
                  @Override
                  public void onBundle(Bundle bundle) {
                      if (isFinishing()) {
                          return;
                      }
                      LoadingDialogUtil.dismissAll(context);
                      List<DiagSoftItem> productDTOs = (List<DiagSoftItem>) bundle.getSerializable("ProductDTOs");
                      if (productDTOs != null) {
                          for (int i=0;i<productDTOs.size();i++){
                              // The loop stops at the first matching product; if bitmap creation
                              // returns null, the QR panel stays hidden.
                              if (productDTOs.get(i).getSupportQrcode()==1&&productDTOs.get(i).getSerialNo().equals(serialNo)){
                                  Bitmap mBitmap = saleChecker.createQrBitmap(serialNo, getResources().getDimensionPixelSize(R.dimen.dp_200));
                                  if (mBitmap!=null){
                                      qrCodeLayout.setVisibility(View.VISIBLE);
                                      qrCodeImage.setImageBitmap(mBitmap);
                                      serialText.setText(serialNo);
                                  }
                                  break;
                              }
                          }
                      }
                  }
              });
            } else {
                saleChecker.querySaleInfo(serialNo, new DataCallback() {

                    @Override
                    public void onCode(int code) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadingDialogUtil.dismissAll(context);
                    }

                    @Override
                    public void onBundle(Bundle bundle) {
                        if (isFinishing()) {
                            return;
                        }
                        DialogFragment fragment = new SaleInfoFragment();
                        // The serial is added to the returned bundle before that bundle becomes
                        // the fragment's arguments.
                        bundle.putString("serialNo", serialNo);
                        fragment.setArguments(bundle);
                        fragment.show(getFragmentManager(), "SaleInfoFragment");
                    }
                });
            }
        }
    }
}
