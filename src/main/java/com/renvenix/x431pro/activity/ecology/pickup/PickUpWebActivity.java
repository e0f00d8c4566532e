/*
 * Shows the web pick-up page for one vehicle. startPickUp packs the user, store, software and
 * vehicle values into intent extras, and openWebFragment reads them back into the public fields.
 * getUrl then turns those fields into a signed query URL that EcologyWebFragment loads. The page
 * can call openPickupPage to reload the form, or setResultAndFinish to leave.
 */
package com.renvenix.x431pro.activity.ecology.pickup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.ecology.workOrder.fragment.EcologyWebFragment;

import app.home.SwipeBackActivity;
import app.oss.ApiUrls;
import app.oss.SignUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils.UrlBuilder;

public class PickUpWebActivity extends BaseWebActivity {

    public String userId;
    public String storeId;
    public String softId;
    public String carBrand;
    public String carModel;
    public String carYear;
    public String plateNum;
    public String vin;

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getUrl() {
        // The page style and all eight fields are appended before signing, so the signature covers
        // them; a field changed after this call is not reflected in the URL.
        String url = SignUtils.sign(UrlBuilder.appendParams(UrlBuilder.getFullUrl(ApiUrls.webPickUpUrl),
                "style", "" + UrlBuilder.getStyle(this),
                "userId", userId,
                "storeId", storeId,
                "softId", softId,
                "carBrand", carBrand,
                "carModel", carModel,
                "carYear", carYear,
                "plateNum", plateNum,
                "vin", vin));
        SignUtils.log("PickUpWebActivity---url=" + url);
        return url;
    }

    /**
     * 统一页面启动入口
     *
     * @param activity
     * @param userId   用户Id
     * @param storeId  店铺
     * @param softId   软件包Id
     * @param carBrand 品牌
     * @param carModel 车型
     * @param carYear  年款
     * @param plateNum 车牌号码
     * @param vin      vin
     */
    public static void startPickUp(Activity activity, String userId, String storeId, String softId,
                                   String carBrand, String carModel, String carYear, String plateNum, String vin) {
        SignUtils.log("PickUpWebActivity---start---activity=" + activity + ", userId=" + userId + ", storeId=" + storeId
                + ", softId=" + softId + ", carBrand=" + carBrand + ", carModel=" + carModel + ", carYear=" + carYear + ", plateNum=" + plateNum
                + ", vin=" + vin);
        // A null activity is only logged, and nothing is launched.
        if (activity == null) {
            return;
        }

        // The intent comes from SwipeBackActivity.buildLastActivityIntent rather than a plain
        // Intent. The keys written here are the ones openWebFragment reads back, so renaming one
        // means renaming both.
        Intent intent = SwipeBackActivity.buildLastActivityIntent(activity);
        intent.putExtra("userId", userId);
        intent.putExtra("storeId", storeId);
        intent.putExtra("softId", softId);
        intent.putExtra("carBrand", carBrand);
        intent.putExtra("carModel", carModel);
        intent.putExtra("carYear", carYear);
        intent.putExtra("plateNum", plateNum);
        intent.putExtra("vin", vin);
        AppUtils.launchActivity(activity, PickUpWebActivity.class, intent);
    }

    @Override
    public void openWebFragment() {
        // The fields must be filled before getUrl runs below, because getUrl reads only these
        // fields; with no extras they keep their earlier values, which are null on first load.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            userId = (String) bundle.get("userId");
            storeId = (String) bundle.get("storeId");
            softId = (String) bundle.get("softId");
            carBrand = (String) bundle.get("carBrand");
            carModel = (String) bundle.get("carModel");
            carYear = (String) bundle.get("carYear");
            plateNum = (String) bundle.get("plateNum");
            vin = (String) bundle.get("vin");
        }

        // The title bar is hidden on every device except isPadxPro ones.
        if (!GDApplication.isPadxPro()) {
            setTitleHeadVisibility(View.GONE);
        }
        showFragment(
                EcologyWebFragment.class.getName(), NormalWebFragment
                .createUrlArguments(getUrl()));
    }

    /** The page asks for the pick-up form again: it is loaded anew. */
    public void openPickupPage() {
        // Reading the same extras again yields the same fields, so the form reloads with the same
        // vehicle.
        openWebFragment();
    }

    /** The pick-up is done: the home entry of orderType (code as the home page gives it) opens, and this page closes. */
    public void setResultAndFinish(String orderType, int code) {
        onOrderTypeSelected(orderType, code);
        finish();
    }
}
