/*
 * Opens a web page with analysis of one fault code. start checks its input and the network before
 * launching. The page then calls getUrl, which builds the analytics endpoint URL from the fault
 * code in the intent, vehicle data from DiagnoseFlow, the system id from DiagnoseInfo, a language
 * flag, and fixed sign and app key values.
 */
package com.renvenix.x431pro.module.dataStatistics;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.DiagnoseBusiness;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.AppConstants;
import app.diag.stats.EventStats;
import app.util3.ToastUtils;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.Locale;

public class DtcHelpActivity extends BaseWebActivity {

    public final String modelKey = "model";
    public final String styleKey = "style";
    public final String yearKey = "year";
    public final String modelLanguageKey ="model_language";
    public final String signKey ="sign";
    public final String appKeyKey ="appKey";
    public final String deviceNoKey ="deviceNo";
    public final String systemKey ="system";
    public final String vinKey ="vin";

    /**
     * Sent as the sign parameter and masked in the logged URL.
     */
    public final String signValue = "YOUR_SIGN_KEY";
    public final String appKeyValue = "YOUR_APP_KEY";


    /**
     * Opens the fault code analysis page when the network is available.
     */
    public static void start(Activity activity, String faultCode) {
        // A null activity or empty code opens nothing and shows no message.
        if (activity == null || TextUtils.isEmpty(faultCode)) {
            return;
        }
        // When offline, the user gets a toast and the page is not opened.
        if(!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())){
            ToastUtils.showToast(GDApplication.getAppContext(), R.string.common_network_unavailable);
            return;
        }
        Intent intent = new Intent(activity, DtcHelpActivity.class);
        intent.putExtra("faultCode", faultCode);
        activity.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.fault_code_data_analysis);
    }

    @Override
    public String getUrl() {
        String brand = DiagnoseFlow.getInstance().getOrCreateCarInfo().getCarVender();
        String model = DiagnoseFlow.getInstance().getOrCreateCarInfo().getModel();
        String year = DiagnoseFlow.getInstance().getOrCreateCarInfo().getYear();
        // In demo mode a blank brand, model or year gets a fixed sample value. Outside demo mode,
        // blanks are passed as they are.
        if(isDemoMode()){
            if(TextUtils.isEmpty(brand)){
                brand = "TOYOTA";
            }
            if(TextUtils.isEmpty(model)){
                model = "K5";
            }
            if(TextUtils.isEmpty(year)){
                year = "2012";
            }
        }
        // The arguments after the base URL alternate between name and value. faultCode is the only
        // name not held in a field.
        String url = NetworkUtils.UrlBuilder.buildUrl(NetworkUtils.UrlBuilder.getBaseUrl(AppConstants.Endpoints.analytics),
                "faultCode", getFaultCode(),
                modelKey, brand,
                styleKey, model,
                yearKey, year,
                modelLanguageKey,getLanguageCode(),
                signKey,signValue,
                appKeyKey,appKeyValue,
                deviceNoKey,DiagnoseFlow.getInstance().getOrCreateCarInfo().getSerialNo(),
                systemKey,DiagnoseInfo.getInstance().getSysId(),
                vinKey,DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin()
        );
        // The sign and app key values are replaced by *** only in the logged text; the returned
        // URL keeps them.
        EventStats.log("DtcHelpActivity---url=" + url.replace(signValue, "***").replace(appKeyValue, "***"));
        return url;
    }

    public final String getFaultCode() {
        return getIntent().getStringExtra("faultCode");
    }

    public final String getLanguageCode(){
        // Fills the shared language setting on first use, so later readers see the matched
        // language.
        if (TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LANGUAGE)) {
            DiagnoseConstants.DIAGNOSE_LANGUAGE = DiagnoseBusiness.getMatchedLanguage();
        }
        String languages[] = DiagnoseConstants.DIAGNOSE_LANGUAGE.split("#");

        String matchedLanguage = DiagnoseBusiness.getMatchedLanguage();
        // Returns "0" only when the matched language is CN and it appears among the #-separated
        // entries. For example, "EN#CN" with CN matched gives "0", and with EN matched gives "1".
        for (String language : languages) {
            if (language.equals(matchedLanguage) && language.equals("CN")) {
                return "0";
            }
        }
        return "1";
    }

    public final boolean isDemoMode(){
        // A null library path counts as empty. The match ignores case, so a path containing "demo"
        // also counts.
        String path = DiagnoseConstants.DIAGNOSE_LIB_PATH == null ? "" : DiagnoseConstants.DIAGNOSE_LIB_PATH;
        if (path.toUpperCase(Locale.ENGLISH).contains("DEMO")) {
            return true;
        }
        return false;
    }
}
