/*
 * Keeps the device's shop info and a list of tester names, and syncs the shop info with a server
 * through two request codes. Reads try ShopInfoConfig first and fall back to PreferenceStore when
 * the value is empty, but writes go only to ShopInfoConfig. doInBackground reads the serial and
 * shopInfo fields, so callers set them before calling request. onSuccess and onFailure report back
 * through the inherited errorListener, either as a Bundle keyed "shopInfo" or as code -1.
 */
package app.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.net.BaseResponse;
import app.net.DataCallback;
import app.net.RequestBase;
import app.user.request.ShopInfoRequester;
import app.user.model.ShopInfo;
import app.user.model.ShopInfoResponse;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.ShopInfoConfig;
import app.util5.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FactoryInfoPresenter extends RequestBase {
    public ShopInfoRequester requester;
    /**
     * Info sent by an upload; set before each upload request, replaced by fetched or stored info
     * in the callbacks, and read by recordUploadedSerial.
     */
    public ShopInfo shopInfo;
    /**
     * Serial passed to both background calls; kept until the next saveAndUpload or loadShopInfo.
     */
    public String serial;


    public FactoryInfoPresenter(Context context) {
        super(context);
        requester = new ShopInfoRequester(context);
    }

    /**
     * Returns an empty string rather than null when neither store holds a value.
     */
    public String getLastTester() {
        String lastTester = ShopInfoConfig.getInstance().getProperty("last_tester");
        if (TextUtils.isEmpty(lastTester)) {
            //为空时从PreferenceStore读取
            lastTester = PreferenceStore.get(context).getString("last_tester");
        }
        if (lastTester == null) lastTester = "";
        return lastTester;
    }


    /**
     * Ignores null and names already listed; a new name goes first, so adding C to [A, B] stores
     * [C, A, B].
     */
    public void addTester(String tester) {
        if (tester != null) {
            List<String> testers = getTesters();
            if (!testers.contains(tester)) {
                testers.add(0,tester);
                saveTesters(testers);
            }
        }
    }

    /**
     * Marks the info saved with an empty upload list and stores it locally before uploading, so
     * recordUploadedSerial later starts a fresh serial list.
     */
    public void saveAndUpload(String serial,ShopInfo shopInfo) {
        this.serial = serial;
        shopInfo.setSaveState("1");
        shopInfo.setUploadSerialList("");
        this.shopInfo = shopInfo;
        AppUtils.saveShopInfo(shopInfo);
        request(FactoryInfoUpdate.REQUEST_UPDATE,true);
    }

    public void loadShopInfo(String serial, DataCallback errorListener) {
        this.serial = serial;
        this.errorListener = errorListener;
        // toString is called on the result, so this path expects stored info to exist.
        ShopInfo shopInfo= AppUtils.getShopInfo();
        Logger.debug("FactoryInfoPersent","shopInfo: "+shopInfo.toString());
        if (shopInfo.isNeedUpdate()) {
            request(FactoryInfoUpdate.REQUEST_FETCH,true);
            // The listener then hears from onSuccess or onFailure instead of getting the stored
            // info here.
            return;
        }
        if (shopInfo.isNeedUpLoad(serial)) {
            this.shopInfo = shopInfo;
            // The upload runs in the background while the stored info below is still delivered at
            // once.
            request(FactoryInfoUpdate.REQUEST_UPDATE,true);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo",shopInfo);
        if (errorListener != null) errorListener.onBundle(bundle);
    }

    public void saveTesters(List<String> testers) {
        if (testers != null) {
            try {
                // On an IOException the stack trace is printed and the stored list stays as it
                // was.
                String data = StringUtils2.listToString(testers);
                ShopInfoConfig.getInstance().setProperty("testers",data);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    public List<String> getTesters() {
        String data = ShopInfoConfig.getInstance().getProperty("testers");
        if (TextUtils.isEmpty(data)) {
            data = PreferenceStore.get(context).getString("testers");
        }
        if (!StringUtils2.isEmpty(data)) {
            try {
                // A parse failure falls through to an empty list, the same result as no stored
                // data.
                return StringUtils2.stringToList(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
       return new ArrayList<>();
    }

    /**
     * Only result code 0 changes anything, and shopInfo must be set. The serial is appended with
     * no separator unless the list already contains it as a substring: list AB12 plus CD34 gives
     * AB12CD34, while B1 adds nothing. The config gets the combined list, but shopInfo keeps just
     * this serial.
     */
    public final void recordUploadedSerial(int resultCode,String serial) {
        if (resultCode == 0) {
            if (serial == null) serial = "";
            ShopInfoConfig.getInstance().setProperty("factory_saved_state","2");
            String serialList = shopInfo.getUploadSerialList();
            if (TextUtils.isEmpty(serialList)) {
                serialList = serial;
            } else if (!serialList.contains(serial)) {
                serialList += serial;
            }
            ShopInfoConfig.getInstance().setProperty("factory_uploaded_serial_list",serialList);
            shopInfo.setUploadSerialList(serial);
        }
    }

    /** The factory (shop) info a report carries: the shop info kept on the device. */
    public ShopInfo getFactoryInfo() {
        return AppUtils.getShopInfo();
    }

    public void saveLastTester(String tester) {
        // A null tester is stored as an empty string, matching what getLastTester returns.
        if(tester==null) tester="";
        ShopInfoConfig.getInstance().setProperty("last_tester",tester);
    }


    /**
     * Unlike loadShopInfo this neither sets serial nor delivers stored info; it only starts a
     * fetch when one is needed.
     */
    public void checkShopInfoUpdate() {
        ShopInfo shopInfo= AppUtils.getShopInfo();
        Logger.debug("FactoryInfoPersent","shopInfo: "+shopInfo.toString());
        if (shopInfo.isNeedUpdate()) {
            request(FactoryInfoUpdate.REQUEST_FETCH,true);
        }
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {
            case FactoryInfoUpdate.REQUEST_FETCH:
                return requester.fetch(serial);
            case FactoryInfoUpdate.REQUEST_UPDATE:
                return requester.upload(shopInfo, serial);

        }
        return super.doInBackground(what);
    }

    @Override
    public void onFailure(int what, int code, Object result) {
        super.onFailure(what, code, result);
        // Only a failed fetch is reported: stored info is sent if present, else code -1. Upload
        // failures reach only the base class.
        switch (what) {
            case FactoryInfoUpdate.REQUEST_FETCH:
                if (errorListener != null) {
                    shopInfo = AppUtils.getShopInfo();
                    if (shopInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shopInfo",shopInfo);
                        errorListener.onBundle(bundle);
                    } else {
                        errorListener.onCode(-1);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        // A null result reports code -1 and returns before super.onSuccess runs.
        if (result == null) {
            if (errorListener != null) {
                errorListener.onCode(-1);
            }
            return;
        }
        switch (what) {
            case FactoryInfoUpdate.REQUEST_UPDATE:
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse != null && baseResponse.getCode() == 0) {
                    //更新指定序列号成功
                    recordUploadedSerial(0,serial);
                } else {
                    // Any non-zero code leaves the serial list untouched, since
                    // recordUploadedSerial ignores every code but 0.
                    recordUploadedSerial(-1,"");
                }
                break;
            case FactoryInfoUpdate.REQUEST_FETCH:
                ShopInfoResponse resp = (ShopInfoResponse) result;
                if (resp != null && isSuccessCode(resp.getCode()) && resp.getData() != null) {
                    shopInfo = resp.getData();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shopInfo", shopInfo);
                    if (errorListener != null) errorListener.onBundle(bundle);
                    // The fetched info is delivered before it is saved, and its own serial is then
                    // recorded as uploaded.
                    AppUtils.saveShopInfo(shopInfo);
                    recordUploadedSerial(0,shopInfo.getSerial_number());
                    // Uploads the fetched info under the caller's serial when the two differ,
                    // ignoring case: serial abc against fetched ABC sends nothing, against XYZ it
                    // sends.
                    if (!TextUtils.isEmpty(serial) && !serial.equalsIgnoreCase(shopInfo.getSerial_number())) {
                        request(FactoryInfoUpdate.REQUEST_UPDATE,true);
                    }
                } else {
                    // Rejected or empty responses fall back to stored info, as a failed fetch
                    // does.
                    if (errorListener != null) {
                        shopInfo = AppUtils.getShopInfo();
                        if (shopInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shopInfo",shopInfo);
                            errorListener.onBundle(bundle);
                        } else {
                            errorListener.onCode(-1);
                        }
                    }
                }
                break;
        }
        super.onSuccess(what, result);
    }

    public interface FactoryInfoUpdate {

        int REQUEST_FETCH = 10021;

        /**
         * Evaluates to 10020, one below the fetch code, keeping the two switch cases distinct.
         */
        int REQUEST_UPDATE = REQUEST_FETCH - 1;
    }
}
