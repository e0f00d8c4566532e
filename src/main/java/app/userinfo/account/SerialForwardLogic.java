/*
 * Handles a device's serial number for forwarding and sales lookups: it turns a serial into a QR
 * code or a dialog leading to a forwarding page, and asks the server for registered products or
 * for the sales person tied to a serial. The two base URLs come from ConfigStore at construction,
 * and an empty one turns the matching feature off. A public method stores the caller's callback
 * and starts task 10010 or 10011, doInBackground runs the API call for that id, and onSuccess or
 * onFailure reports back through the stored callback as a Bundle or code -1.
 */
package app.userinfo.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.car.SerialRecord;
import app.core.util.PreferenceStore;
import app.data.model2.SalePersonResponse;
import app.db.session.DatabaseManager;
import app.diag.dto.RegisteredProductsResponse;
import app.core.http.RequestParams;
import app.valvavio.ValvaVioManager;
import app.net.DataCallback;
import app.net.RequestBase;
import e.h.x.f.t0.sale.SaleApi;
import app.service.DeviceBindApi;
import app.config.ConfigStore;
import app.ui.dialog2.QrCodeDialog;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.ShopInfoConfig;
import app.download.exception.RequestException;

import java.util.ArrayList;

/**
 * 序列号逻辑
 * */
public class SerialForwardLogic extends RequestBase {
    public String logTag = "SnQrCodeLogic";

    public String forwardUrl;
    public String saleQueryUrl;
    public PreferenceStore settings;
    /**
     * Static, so once set it makes shouldShowForward true for every instance.
     */
    public static boolean saleAppraiseDone = false;

    /**
     * Set by querySaleInfo and read later by task 10011 in doInBackground.
     */
    public String serialNo;
    public DeviceBindApi productApi;
    public SaleApi saleInfoApi;

    public SerialForwardLogic(Context context) {
        super(context);
        // A failed lookup leaves the URL null, which the empty checks below treat as the feature
        // being off.
        try{
            forwardUrl = ConfigStore.getInstance(context).getValue("forward_serial_no_4_sample_owner");
            saleQueryUrl = ConfigStore.getInstance(context).getValue("query_sale_person_by_serial");
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings = PreferenceStore.getInstance(context);
        productApi = new DeviceBindApi(context);
        saleInfoApi = new SaleApi(context);
    }

    /**
     * 生成号码二维码
     */
    public Bitmap createQrCode(SerialRecord sn, final int imageWidth) {
        // No code for a missing or disabled record or one with status 0.
        return (sn == null || !sn.isEnabled() ||sn.getStatus() == 0) ? null:createQrBitmap(sn.getSerialNo(), imageWidth);
    }

    /**
     * 创建序列号二维码image
     * @param serial
     * @param imageWidth 图片宽度
     */
    public Bitmap createQrBitmap(String serial, final int imageWidth){
        if(TextUtils.isEmpty(serial) || TextUtils.isEmpty(forwardUrl)){
            return null;
        }
        String url = buildForwardUrl(serial);
        // Square image: the width is used for both sides.
        return AppUtils.createQrCodeBitmap(url,
                imageWidth, imageWidth);
    }

    public String buildForwardUrl(String serial){
        RequestParams params = new RequestParams();
        params.put("serial_no", serial);
        // Rewrites the field itself; after the first call it has no spaces left, so later calls
        // change nothing.
        forwardUrl = forwardUrl.replace(" ", "%20");
        String queryStr = params.toQueryString();
        // A base URL that already holds a query gets the serial after &, one without gets it after
        // ?.
        return forwardUrl + (forwardUrl.contains("?") ? "&" : "?") + queryStr;
    }

    /**
     * 请求后台获得产品列表
     * @param callback
     */
    public void requestProductTypes(DataCallback callback){
        // The callback is kept in a shared field, so a later request on the same object replaces
        // it before the earlier one answers.
        errorListener = callback;
        if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback != null){
                // Offline reports -1 at once and starts no task.
                callback.onCode(-1);
            }
            return;
        }
        request(10010, true);
    }

    /**
     * 查询业务信息
     */
    public void querySaleInfo(String serialno, DataCallback callback){
        errorListener = callback;
        serialNo = serialno;
        // An empty serial fails the same way as no network.
        if(TextUtils.isEmpty(serialno) || !NetworkUtils.isNetworkAvailable(context)){
            if(callback != null){
                callback.onCode(-1);
            }
            return;
        }
        request(10011, true);
    }

    public boolean shouldShowForward(){
        // Once set, this skips every other check.
        if(saleAppraiseDone){
            return true;
        }
        // With forwarding on, only the forward URL must exist; otherwise the sale query URL must
        // exist and the has_sale_appraise property must not read true.
        if(AppUtils.isSerialForwardEnabled(context)){
            if(TextUtils.isEmpty(forwardUrl)){
                return false;
            }
        }else{
            if(TextUtils.isEmpty(saleQueryUrl)){
                return false;
            }
            try {
                // parseBoolean gives false for null or any text but true in any case, so a missing
                // property allows the dialog.
                if(Boolean.parseBoolean(ShopInfoConfig.getInstance().getProperty("has_sale_appraise"))){
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("");
            }
        }
        return true;
    }

    public void showForwardDialog(final String serial){
        if(!shouldShowForward()){
            return;
        }
        if(TextUtils.isEmpty(serial) || TextUtils.isEmpty(forwardUrl)){
            return;
        }
        // A non-empty marker means the dialog was shown before; it is set after showing below, so
        // the dialog appears at most once while the marker stays.
        if(!TextUtils.isEmpty(ShopInfoConfig.getInstance().getProperty("forward_serial_no_4_sample_owner"))){
            return;
        }
        // Only serials present in the local serial number table get the dialog.
        if(DatabaseManager.getInstance(context).getDaoSession().getSerialNumberDao().countBySerialNo(serial)==0){
            return;
        }
        QrCodeDialog qrDialog = new QrCodeDialog(context);
        qrDialog.setTitleText2(context.getString(R.string.forward_serial_no_title));
        qrDialog.setQrContent(buildForwardUrl(serial));
        qrDialog.setFirstLine("SN:"+serial);
        qrDialog.setFirstTextColor(context.getResources().getColor(R.color.grey_400));
        qrDialog.setSecondLine(context.getString(R.string.forward_serial_no));
        qrDialog.setButtonText(context.getString(R.string.view_serial_no));
        // The dialog counts down 15 seconds; its button opens the same forward URL in a web page.
        qrDialog.setCountDownSeconds(15);
        qrDialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NormalWebActivity.class);
                intent.putExtra("url_cn_forward", buildForwardUrl(serial));
                intent.putExtra("title", context.getString(R.string.forward_serial_no_title));
                context.startActivity(intent);
            }
        });
        qrDialog.show();
        ShopInfoConfig.getInstance().setProperty("forward_serial_no_4_sample_owner", "1");
    }

    @Override
    public Object doInBackground(int taskId) throws RequestException {
        switch (taskId) {
            case 10011:
                return saleInfoApi.querySalePerson(serialNo);
            case 10010:
                // The four stored types are joined with commas in a fixed order, empty ones
                // included.
                final String productType = settings.getString("seria_no_product_type");
                final String productType2 = settings.getString("heavyduty_seria_no_product_type");
                final String productType3 = settings.getString("new_car_product_type");
                final String productType4 = settings.getString("car_and_heavyduty_product_type");
                StringBuilder builder = new StringBuilder(productType).append(",").append(productType2).append(",").append(productType3).append(",").append(productType4);
                if(AppUtils.isValvaVioEnabled(context)){
                    // Substring check: the extra type is skipped if its text appears anywhere in
                    // the joined list.
                    if(!builder.toString().contains(ValvaVioManager.getProductType())){
                        builder.append(",").append(ValvaVioManager.getProductType());
                    }
                }
                return productApi.queryRegisteredProducts(builder.toString());
        }
        // Other ids fall through to the base class.
        return super.doInBackground(taskId);
    }

    @Override
    public void onFailure(int taskId, int errCode, Object result) {
        // Every failed task reports -1, whichever request started it.
        if(errorListener != null){
            errorListener.onCode(-1);
        }
    }

    @Override
    public void onSuccess(int taskId, Object result) {
        Bundle bundle;
        switch (taskId){
            case 10010:
                // A null result ends the task with no callback at all, neither bundle nor code.
                if(result == null){
                    return;
                }
                RegisteredProductsResponse response = (RegisteredProductsResponse) result;
                if(response.isSuccess() && response.getProductDTOs() != null && errorListener != null){
                    bundle = new Bundle();
                    // Stored under ProductDTOs; the list is cast to ArrayList, which is
                    // Serializable, for the Bundle. A failed response or missing list reports -1.
                    bundle.putSerializable("ProductDTOs", (ArrayList) response.getProductDTOs());
                    errorListener.onBundle(bundle);
                }else {
                    if(errorListener != null){
                        errorListener.onCode(-1);
                        return;
                    }
                }
                return;
            case 10011:
               if(result == null){
                   return;
               }
               SalePersonResponse res = (SalePersonResponse) result;
               if(res.isSuccess() && res.getData() != null && errorListener != null){
                   bundle = new Bundle();
                   // Sales data goes under saleInfoList; a failed response or missing data reports
                   // -1.
                   bundle.putSerializable("saleInfoList", (ArrayList) res.getData());
                   errorListener.onBundle(bundle);
               }else {
                   if(errorListener != null){
                       errorListener.onCode(-1);
                       return;
                   }
               }
                break;
        }
    }
}
