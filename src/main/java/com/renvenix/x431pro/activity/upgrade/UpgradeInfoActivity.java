/*
 * Shows the upgrade notes for one software package. onCreate reads the package details from the
 * launching intent, picks a primary and a fallback language id from the system locale, shows a
 * loading dialog and starts one of three upgrade queries chosen by diagType. Each query runs on
 * the RxJava io scheduler and delivers to the main thread, where fillSoftInfoViews puts up to four
 * version and explanation rows on screen. The query's Disposable is kept in mRequest so that both
 * the title menu handler and onDestroy can cancel it.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import lib.core.app.module.upgrade.action.UpgradeAction;
import lib.core.app.module.upgrade.model.X431PadSoftListResult;
import app.util.StringUtils;
import lib.core.app.utils.SystemUtils;
import app.ui.dialog2.LoadingDialog;
import app.download.exception.RequestException;
import lib.core.common.storage.SharedPreferencesHelper;
import lib.core.base.utils.lang.LanguageConstants;
import app.core.common.util.lang.LanguageUtils;
import lib.core.component.api.MessageHandler;
import lib.core.component.registry.ComponentManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UpgradeInfoActivity extends BaseActivity
{
    /**
     * Filled from intent extras in onCreate and then passed as arguments to the upgrade queries.
     */
    public String serialNo;
    public String versionNo;
    public String softPackageId;
    public String softName;
    /**
     * Numeric language id kept as a string; it is parsed with Integer.parseInt when the query is
     * built.
     */
    public String languageCode;
    public String fallbackLanguageCode;
    /**
     * Selects the query: 1 (the default when the extra is absent) asks for APK info, 2 for soft
     * info, and any other value for the general upgrade info.
     */
    public int diagType;
    /**
     * Only the value "1" turns the last argument of queryApkUpgradeInfo to true; null or any other
     * text gives false.
     */
    public String mode;
    public UpgradeAction upgradeApi;
    /**
     * Set in onSubscribe of whichever query started, and disposed in onTitleMenuClick and
     * onDestroy.
     */
    public Disposable mRequest;

    /**
     * Four fixed rows, where row n shows entry n-1 of getX431PadZenlaNo(). A row is visible only
     * when the list is long enough and that entry has a non-empty versionNo. Rows 2 to 4 are also
     * hidden when isShowLatestVersionOnly() is true. For example, a two-entry list whose second
     * entry has an empty explanation, with the flag false, shows rows 1 and 2 (row 2 with the
     * cloud_no_plate_number_tip text) and hides rows 3 and 4.
     */
    public final void fillSoftInfoViews(X431PadSoftListResult softInfo) {
        // Any exception, for example a null list from getX431PadZenlaNo(), is caught and printed,
        // leaving the views as the layout defined them.
        try {
            TextView version1 = (TextView) this.contentView.findViewById(R.id.version1);
            TextView text1 = (TextView) this.contentView.findViewById(R.id.content1);
            TextView version2 = (TextView) this.contentView.findViewById(R.id.version2);
            TextView text2 = (TextView) this.contentView.findViewById(R.id.content2);
            TextView version3 = (TextView) this.contentView.findViewById(R.id.version3);
            TextView text3 = (TextView) this.contentView.findViewById(R.id.content3);
            TextView version4 = (TextView) this.contentView.findViewById(R.id.version4);
            TextView text4 = (TextView) this.contentView.findViewById(R.id.content4);
            // Row 1 does not check isShowLatestVersionOnly(), so the newest entry is shown in both
            // modes.
            if (softInfo.getX431PadZenlaNo().size() > 0 && !StringUtils.isEmpty(softInfo.getX431PadZenlaNo().get(0).getVersionNo())) {
                version1.setVisibility(View.VISIBLE);
                version1.setText(softInfo.getX431PadZenlaNo().get(0).getVersionNo());
                text1.setVisibility(View.VISIBLE);
                // The size test is already known to be true here; the part that matters is the
                // fallback to the tip string when the explanation is empty.
                text1.setText(softInfo.getX431PadZenlaNo().size() > 0 && !StringUtils.isEmpty(softInfo.getX431PadZenlaNo().get(0).getSoftExplain())
                        ? softInfo.getX431PadZenlaNo().get(0).getSoftExplain()
                        : getString(R.string.cloud_no_plate_number_tip));
            } else {
                version1.setVisibility(View.GONE);
                text1.setVisibility(View.GONE);
            }
            if (!GDApplication.isShowLatestVersionOnly() && softInfo.getX431PadZenlaNo().size() > 1 && !StringUtils.isEmpty(softInfo.getX431PadZenlaNo().get(1).getVersionNo())) {
                version2.setVisibility(View.VISIBLE);
                version2.setText(softInfo.getX431PadZenlaNo().get(1).getVersionNo());
                text2.setVisibility(View.VISIBLE);
                text2.setText(softInfo.getX431PadZenlaNo().size() > 1 && !StringUtils.isEmpty(softInfo.getX431PadZenlaNo().get(1).getSoftExplain())
                        ? softInfo.getX431PadZenlaNo().get(1).getSoftExplain()
                        : getString(R.string.cloud_no_plate_number_tip));
            } else {
                version2.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
            }
            if (!GDApplication.isShowLatestVersionOnly() && softInfo.getX431PadZenlaNo().size() > 2 && !StringUtils.isEmpty(softInfo.getX431PadZenlaNo().get(2).getVersionNo())) {
                version3.setVisibility(View.VISIBLE);
                version3.setText(softInfo.getX431PadZenlaNo().get(2).getVersionNo());
                text3.setVisibility(View.VISIBLE);
                text3.setText(softInfo.getX431PadZenlaNo().size() > 2 && !StringUtils.isEmpty(softInfo.getX431PadZenlaNo().get(2).getSoftExplain())
                        ? softInfo.getX431PadZenlaNo().get(2).getSoftExplain()
                        : getString(R.string.cloud_no_plate_number_tip));
            } else {
                version3.setVisibility(View.GONE);
                text3.setVisibility(View.GONE);
            }
            if (!GDApplication.isShowLatestVersionOnly() && softInfo.getX431PadZenlaNo().size() > 3 && !StringUtils.isEmpty(softInfo.getX431PadZenlaNo().get(3).getVersionNo())) {
                version4.setVisibility(View.VISIBLE);
                version4.setText(softInfo.getX431PadZenlaNo().get(3).getVersionNo());
                text4.setVisibility(View.VISIBLE);
                text4.setText(softInfo.getX431PadZenlaNo().size() > 3 && !StringUtils.isEmpty(softInfo.getX431PadZenlaNo().get(3).getSoftExplain())
                        ? softInfo.getX431PadZenlaNo().get(3).getSoftExplain()
                        : getString(R.string.cloud_no_plate_number_tip));
            } else {
                version4.setVisibility(View.GONE);
                text4.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout holding every id looked up below is handed to showPage before any
        // findViewById call on contentView.
        showPage(R.string.update_content, 0, R.layout.upgrade_info_activity);
        setTitleRightMenus(R.drawable.select_right_top_btn_home);
        upgradeApi = new UpgradeAction(this);
        softName = getIntent().getStringExtra("softName");
        softPackageId = getIntent().getStringExtra("setSoftPackageID");
        serialNo = getIntent().getStringExtra("serialNo");
        versionNo = getIntent().getStringExtra("versionNo");
        diagType = getIntent().getIntExtra("diag_type", 1);
        mode = getIntent().getStringExtra("mode");
        // Resolve the request language ids from the system language and country
        if (LanguageUtils.getLanguage().equalsIgnoreCase("zh")) {
            // Examples: zh with country TW gives ZH_TW with DEFAULT_LANGUAGE as the fallback; zh
            // with HK or MO gives ZH_HK; zh with any other country, such as CN, uses ZH_CN for
            // both ids.
            if (LanguageUtils.getCountry().equalsIgnoreCase("TW")) {
                languageCode = LanguageUtils.getLanguageId(LanguageConstants.ZH_TW);
                fallbackLanguageCode = LanguageUtils.getLanguageId(LanguageConstants.DEFAULT_LANGUAGE);
            } else if (LanguageUtils.getCountry().equalsIgnoreCase("HK") || LanguageUtils.getCountry().equalsIgnoreCase("MO")) {
                languageCode = LanguageUtils.getLanguageId(LanguageConstants.ZH_HK);
                fallbackLanguageCode = LanguageUtils.getLanguageId(LanguageConstants.DEFAULT_LANGUAGE);
            } else {
                fallbackLanguageCode = LanguageUtils.getLanguageId(LanguageConstants.ZH_CN);
                languageCode = fallbackLanguageCode;
            }
        } else {
            // Other languages, such as fr, use their own language code with DEFAULT_LANGUAGE as
            // the fallback.
            languageCode = LanguageUtils.getLanguageId(LanguageUtils.getLanguage());
            fallbackLanguageCode = LanguageUtils.getLanguageId(LanguageConstants.DEFAULT_LANGUAGE);
        }
        TextView name = (TextView) this.contentView.findViewById(R.id.name);
        name.setText(softName);
        TextView tips_title = (TextView) this.contentView.findViewById(R.id.tips_title);
        TextView current_version = (TextView) this.contentView.findViewById(R.id.version);
        current_version.setText(String.format(getString(R.string.current_version), versionNo));
        // Both buttons are wired with listeners that do nothing
        ((Button) this.contentView.findViewById(R.id.introduction)).setOnClickListener(view -> {
        });
        ((Button) this.contentView.findViewById(R.id.cover)).setOnClickListener(view -> {
        });
        // In throttle mode the title, the name and all eight row views switch to the 18-size style
        // before any text arrives.
        if (GDApplication.isThrottle()) {
            tips_title.setTextAppearance(this, R.style.matco_normal_text_18);
            name.setTextAppearance(this, R.style.matco_normal_text_18);
            TextView version1 = (TextView) this.contentView.findViewById(R.id.version1);
            TextView text1 = (TextView) this.contentView.findViewById(R.id.content1);
            TextView version2 = (TextView) this.contentView.findViewById(R.id.version2);
            TextView text2 = (TextView) this.contentView.findViewById(R.id.content2);
            TextView version3 = (TextView) this.contentView.findViewById(R.id.version3);
            TextView text3 = (TextView) this.contentView.findViewById(R.id.content3);
            TextView version4 = (TextView) this.contentView.findViewById(R.id.version4);
            TextView text4 = (TextView) this.contentView.findViewById(R.id.content4);
            version1.setTextAppearance(this, R.style.matco_normal_text_18);
            text1.setTextAppearance(this, R.style.matco_normal_text_18);
            version2.setTextAppearance(this, R.style.matco_normal_text_18);
            text2.setTextAppearance(this, R.style.matco_normal_text_18);
            version3.setTextAppearance(this, R.style.matco_normal_text_18);
            text3.setTextAppearance(this, R.style.matco_normal_text_18);
            version4.setTextAppearance(this, R.style.matco_normal_text_18);
            text4.setTextAppearance(this, R.style.matco_normal_text_18);
        }
        setTitleLeftVisible(false);
        // The dialog is dismissed by the first onNext, by onError, or by the RequestException
        // catch below; onComplete leaves it alone.
        LoadingDialog.show(context, context.getString(R.string.common_loading_tips));
        try {
            if (diagType == 1) {
                // Language ids come in as the servers' numeric ids in strings (LanguageUtils) and
                // are parsed here.
                upgradeApi.queryApkUpgradeInfo(serialNo, softPackageId, Integer.parseInt(languageCode), Integer.parseInt(fallbackLanguageCode), "android", "v1", "newApk", "newApk", "32", "1".equals(mode)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<X431PadSoftListResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so the request can be disposed when the user leaves through the
                        // menu or the activity is destroyed.
                        mRequest = disposable;
                    }

                    @Override
                    public void onNext(X431PadSoftListResult softInfo) {
                        LoadingDialog.dismiss(context);
                        // A null result leaves the rows as the layout defined them.
                        if (softInfo != null) {
                            fillSoftInfoViews(softInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss(context);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } else if (diagType == 2) {
                // The soft query takes only the primary language id; the fallback id is not sent.
                upgradeApi.querySoftUpgradeInfo(serialNo, softPackageId, Integer.parseInt(languageCode)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<X431PadSoftListResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mRequest = disposable;
                    }

                    @Override
                    public void onNext(X431PadSoftListResult softInfo) {
                        LoadingDialog.dismiss(context);
                        if (softInfo != null) {
                            fillSoftInfoViews(softInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss(context);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } else {
                // Reached for any diagType other than 1 and 2, and sends both language ids.
                upgradeApi.queryUpgradeInfo(serialNo, softPackageId, Integer.parseInt(languageCode), Integer.parseInt(fallbackLanguageCode)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<X431PadSoftListResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mRequest = disposable;
                    }

                    @Override
                    public void onNext(X431PadSoftListResult softInfo) {
                        LoadingDialog.dismiss(context);
                        if (softInfo != null) {
                            fillSoftInfoViews(softInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss(context);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        } catch (RequestException e) {
            // Reached when building the query throws, so no observer callback will dismiss the
            // dialog that was opened above.
            LoadingDialog.dismiss(context);
            e.printStackTrace();
        }
    }

    @Override
    public void onTitleMenuClick(int position, View view) {
        super.onTitleMenuClick(position, view);
        // Position 0 cancels any pending query before finishing, so no callback touches this
        // activity's views afterwards.
        if (position == 0) {
            if (mRequest != null && !mRequest.isDisposed()) {
                mRequest.dispose();
            }
            // Stores false under the key refresh_upgrade in shared preferences before the activity
            // finishes.
            SharedPreferencesHelper.getInstance(context).putBoolean("refresh_upgrade", false);
            finish();
            // The message id is sent through the registered MessageHandler after finish() has been
            // called.
            ComponentManager.get(MessageHandler.class).handleMessage(39314);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops RxJava from delivering onNext or onError to a destroyed activity; the
        // null check covers a destroy that happens before any query subscribed.
        if (mRequest != null && !mRequest.isDisposed()) {
            mRequest.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Session icons are shown while paused only when the system setting enables them; onResume
        // always hides them again.
        if (SystemUtils.isSessionIconEnabled(this.context)) {
            showNewSessionIcons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSessionIcons();
    }
}
