/*
 * Shows a fixed description page for the Austrian EOBD software, with only the first three info
 * texts visible, and can offer a buy button next to back. The buy button appears at once when the
 * launching intent carries a "need_buy" extra. checkSoftwareState can also add it later; that
 * method queries the order state for this device's serial number off the main thread. Pressing
 * buy, for accounts that are not personal, posts a download event and closes the page.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.event.DownloadEvent;
import app.util4.Singleton;
import app.mycar.action.MyCarAction;
import payment.dto.SoftOrderState;
import app.userinfo.account.AccountManager;
import app.diag.readiness.SoftwarePurchaseHelper;
import app.ui.dialog2.LoadingDialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AustriaEobdSoftwareDescriptionActivity extends BaseActivity {
    public TextView infoText1, infoText2, infoText3, infoText4,infoText5,
            infoText6,infoText7,infoText8,infoText9;
    public LinearLayout detailAreaLayout, moreAreaLayout;
    public TextView detailAreaText;
    public ImageView detailAreaIcon;
    public MyCarAction softwareHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.software_description, 0,R.layout.software_description_activity, new int[0]);
        
        softwareHelper = new MyCarAction(this);
        // Any non-null need_buy value counts, whatever its content.
        if(getIntent().getStringExtra("need_buy")!=null){
            setBottomArea(new String[0], new int[]{R.string.back_big,R.string.buy});
        }else{
           setBottomArea(new String[0], new int[]{R.string.back_big});
        }
        infoText1 = (TextView) findViewById(R.id.text1);
        infoText2 = (TextView) findViewById(R.id.text2);
        infoText3 = (TextView) findViewById(R.id.text3);
        infoText4 = (TextView) findViewById(R.id.text4);
        infoText5 = (TextView) findViewById(R.id.text5);
        infoText6 = (TextView) findViewById(R.id.text6);
        infoText7 = (TextView) findViewById(R.id.text7);
        infoText8 = (TextView) findViewById(R.id.text8);
        infoText9 = (TextView) findViewById(R.id.text9);
        infoText1.setText(R.string.austria_info1);
        infoText2.setText(R.string.austria_info2);
        infoText3.setText(R.string.austria_info3);
        infoText4.setVisibility(View.GONE);
        infoText5.setVisibility(View.GONE);
        infoText6.setVisibility(View.GONE);
        infoText7.setVisibility(View.GONE);
        infoText8.setVisibility(View.GONE);
        infoText9.setVisibility(View.GONE);
        detailAreaLayout = (LinearLayout) findViewById(R.id.detail_area);
        // The detail area stays hidden while the more area is shown.
        detailAreaLayout.setVisibility(View.GONE);
        moreAreaLayout = (LinearLayout) findViewById(R.id.more_area);
        moreAreaLayout.setVisibility(View.VISIBLE);
        detailAreaText = (TextView) findViewById(R.id.detail_area_text);
        detailAreaIcon = (ImageView) findViewById(R.id.detail_area_icon);
        // The serial number comes from stored preferences, and the query result may later add the
        // buy button.
        checkSoftwareState(PreferenceStore.getInstance(context).getString("serialNo"));
    }

    @Override
    public void onToolbarClick(int position, View view) {
        super.onToolbarClick(position, view);
        // Position 0 closes the page, and position 1 is the buy action.
        switch (position) {
        case 0:
            finish();
            break;
            
        case 1:
            // Personal accounts get a toast, and the page stays open.
            if (AccountManager.getInstance().isPersonalAccount(context)) {
                ToastUtils.showToast(context, R.string.unsuppport_authority);
                return;
            }
            // Posts the event on the shared DownloadEvent instance before closing the page.
            Singleton.getInstance(DownloadEvent.class).onEvent(629143);
            finish();
            break;
        }
    }

    public void checkSoftwareState(final String serialNo) {
        Observable.create(new ObservableOnSubscribe<SoftOrderState>() {
            @Override
            public void subscribe(ObservableEmitter<SoftOrderState> emitter) {
                // The blocking state lookup runs on an io thread. Its result is delivered on the
                // main thread, where the bottom buttons can be changed.
                emitter.onNext(softwareHelper.getSoftState(serialNo,
                        SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SoftOrderState>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SoftOrderState state) {
                        LoadingDialogUtil.dismissAll(context);
                        // Code 0 counts as a successful query, and buy is then added unless the
                        // soft state is 0 or 3. For example, code 0 with soft state 1 shows back
                        // and buy.
                        if (state != null
                                && state.getCode() == 0) {
                            if (state.getSoftState() != 0 && state.getSoftState() != 3) {
                                setBottomButtonIds(new int[]{R.string.back_big,R.string.buy});
                                
                            }
                        } else if (state != null && state.getMessage() != null) {
                            // In this case only the loading dialogs are dismissed, and the buttons
                            // keep their initial set.
                            LoadingDialogUtil.dismissAll(context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup leaves the buttons as onCreate set them.
                        e.printStackTrace();
                        LoadingDialogUtil.dismissAll(context);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
