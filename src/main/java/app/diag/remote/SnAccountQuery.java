/*
 * Looks up the account bound to a device serial number. queryAccount stores the serial and the
 * callback and starts action 40033; doInBackground asks DtcQueryService for a CcAccountBean;
 * onSuccess or onFailure then reports the cc account and user name to the callback. Because the
 * serial and callback live in fields, a new query on the same instance replaces both.
 */
package app.diag.remote;

import android.content.Context;
import android.text.TextUtils;

import app.diag.dto.CcAccountBean;
import app.dtc.service.DtcQueryService;
import app.net.RequestBase;
import app.util4.Logger;
import app.download.exception.RequestException;

/**
 * 按序列号查询绑定的cc账号和用户名
 */
public class SnAccountQuery extends RequestBase {
    public final String logTag = "remotelog";
    public String serialNumber;
    public String ccAccount;
    public String userName;
    public AccountCallback accountCallback;


    public SnAccountQuery(Context context) {
        super(context);
    }

    public void queryAccount(String serialNumber, AccountCallback accountCallback) {
        this.serialNumber = serialNumber;
        this.accountCallback = accountCallback;
        request(40033, true);
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            case 40033: {
                DtcQueryService dtcService = new DtcQueryService(context);
                return dtcService.queryCcAccount(serialNumber);
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int actionId, Object response) {
        switch (actionId) {
            case 40033: {
                CcAccountBean ccAcountBean = (CcAccountBean) response;
                // Values are stored only when the bean has a non-empty user name. Otherwise the
                // callback receives the values kept from an earlier successful query, which are
                // null if there was none.
                if (ccAcountBean != null && !TextUtils.isEmpty(ccAcountBean.getUserName())) {
                    userName = ccAcountBean.getUserName();
                    ccAccount = ccAcountBean.getCc();
                    Logger.info(logTag, "SN查询，查询到用户账号CC:" + ccAccount + " userName:" + userName);
                }
                if (accountCallback != null) {
                    accountCallback.onAccountResult(ccAccount, userName);
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int actionId, int errorCode, Object response) {
        super.onFailure(actionId, errorCode, response);
        switch (actionId) {
            case 40033: {
                if (accountCallback != null) {
                    // A failure reports two empty strings rather than null.
                    accountCallback.onAccountResult("", "");
                }
                break;
            }
        }
    }

    public interface AccountCallback {
        public void onAccountResult(String ccAccount, String userName);
    }
}
