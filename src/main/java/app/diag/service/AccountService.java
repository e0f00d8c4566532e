package app.diag.service;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.diag.model.AccountResult;
import app.download.exception.RequestException;
import app.net.BaseService;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads a T-Box report file with the vehicle's VIN, the device's serial number and the T-Box's
 * ICCID to the address the server lists under "postAccountLoad"; the answer is an AccountResult
 * (status "0" when it went through).
 */
public class AccountService extends BaseService {

    public AccountService(Context context) {
        super(context);
    }

    public AccountResult postAccountLoad(String filePath, String vin, String serialNo, String iccid) throws RequestException {
        String url = getUrlByKey("postAccountLoad");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("vin", vin == null ? "" : vin)
                .addFormDataPart("serialNo", serialNo == null ? "" : serialNo)
                .addFormDataPart("iccid", iccid == null ? "" : iccid)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        return parseJson(execute(new Request.Builder().url(url).post(body).build()), AccountResult.class);
    }
}
