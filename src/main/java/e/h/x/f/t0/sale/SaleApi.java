/*
 * Sends two signed requests to a sales service: one records a sale with customer details and a
 * rating, the other looks up the seller for a serial number. Each method takes its URL from a
 * configured key, falling back to a fixed address, and reads the stored user id and token. It then
 * signs the business parameters with the token, adds the user id as "cc", and parses any non-empty
 * reply.
 */
package e.h.x.f.t0.sale;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.net.BaseResponse;
import app.net.BaseService;
import app.data.model2.NamedItem;
import app.data.model2.SalePersonResponse;
import app.util5.SignUtil;

public class SaleApi extends BaseService {
    public SaleApi(Context context) {
        super(context);
    }

    public BaseResponse commitSaleRecord(String serialNo, NamedItem seller, String customerName, String customerAddress, int appraise) throws RequestException {
        String url = getUrl("commit_sale_appraise");
        if (TextUtils.isEmpty(url)) {
            url = "https://sale.example/api/sale/addSaleRecord?";
        }
        String userId = PreferenceStore.getInstance(this.context).getString("user_id");
        String userSecret = PreferenceStore.getInstance(this.context).getString("token");
        // Both stored values must be present; otherwise an unchecked RuntimeException is thrown,
        // which callers catching only RequestException will not handle.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSecret)) {
            throw new RuntimeException("userId or token is empty");
        }
        RequestParams params = new RequestParams();
        params.put("serialNo", serialNo);
        // This is the seller's user id, separate from the logged-in user id that is sent later as
        // "cc".
        params.put("userId", String.valueOf(seller.getUserId()));
        params.put("customerName", customerName);
        params.put("customerAddress", customerAddress);
        params.put("evaluate", String.valueOf(appraise));

        // The signature is computed before "cc" is added, so "cc" is left out of the signed
        // values, and the token is used only as the signing key.
        params.put("sign", SignUtil.hashSortedValues(userSecret, params.getParams()));
        params.put("cc", userId);
        String temp = httpManager.request(url, params);
        if (!TextUtils.isEmpty(temp)) {
            return parseJson(temp, BaseResponse.class);
        }
        // An empty or null reply returns null rather than throwing, so callers must check for
        // null.
        return null;
    }

    public SalePersonResponse querySalePerson(String serialNo) throws RequestException {
        String url = getUrl("query_sale_person_by_serial");
        if (TextUtils.isEmpty(url)) {
            url = "https://sale.example/api/sale/getSellerBySerialNo?";
        }
        String userId = PreferenceStore.getInstance(this.context).getString("user_id");
        String userSecret = PreferenceStore.getInstance(this.context).getString("token");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSecret)) {
            throw new RuntimeException("userId or token is empty");
        }
        RequestParams params = new RequestParams();
        params.put("serialNo", serialNo);
        // Only serialNo is signed here, because "cc" is appended after the signature, as in
        // commitSaleRecord.
        params.put("sign", SignUtil.hashSortedValues(userSecret, params.getParams()));
        params.put("cc", userId);
        String temp = httpManager.request(url, params);
        if (!TextUtils.isEmpty(temp)) {
            return parseJson(temp, SalePersonResponse.class);
        }
        return null;
    }
}
