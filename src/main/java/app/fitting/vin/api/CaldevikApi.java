/*
 * Wraps two blocking POST calls made through the inherited httpManager. getSaveMoney packs the VIN
 * and model ids into one JSON object ("c") and the document fields into another ("p"). It Base64-
 * and URL-encodes both, cleans the quoted reply and reads the saving when "ret" is "1".
 * getYearidByVin checks the VIN, reads token and user_id from PreferenceStore, posts a signed
 * request and parses the reply into CaldevikResponse with parseJson.
 */
package app.fitting.vin.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.util5.SignUtil;
import app.config.AppConstants;
import app.caldevik.CaldevikUtil;
import app.vehicle.model.CaldevikResponse;
import app.vehicle.model.VinQueryResponse;
import app.net.BaseService;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrap a network api for net service.
 */
public class CaldevikApi extends BaseService {
    public CaldevikApi(Context context) {
        super(context);
    }

    /**
     * 北迈估算相比原厂至少智能省钱
     *
     * @param bmids  北迈POS口的车型ID，不能为null
     * @param code   该配件单据对应的code
     * @param memo   该配件单据对应的memo
     * @throws RequestException bmids为null时
     */
    public VinQueryResponse getSaveMoney(List<String> bmids, String vin, String code, String memo, String uname, String sn) throws RequestException {
        CaldevikUtil.logDebug("getSaveMoney---bmids=" + bmids + ",vin=" + vin + ",code=" + code + ",memo=" + memo + ",uname=" + uname + ",sn=" + sn);

        // A null list is rejected before any request; an empty list is sent as an empty array.
        if (bmids == null) {
            throw new RequestException("bmids is null");
        }

        String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.caldevikGetPrice);

        RequestParams params = new RequestParams();

        try {
            JSONObject c = new JSONObject();
            JSONObject p = new JSONObject();
            JSONObject carinfo = new JSONObject();
            JSONArray bmids2 = new JSONArray();

            // Ids keep the list's order in the JSON array.
            for (String bmid : bmids) {
                bmids2.put(bmid);
            }

            // carinfo is attached before it is filled; JSONObject keeps the reference, so the
            // bmids added next still appear in c.toString().
            c.put("carinfo", carinfo);
            carinfo.put("bmids", bmids2);
            c.put("vin", vin);

            p.put("code", code);
            p.put("memo", memo);
            p.put("uname", uname);
            p.put("sn", sn);

            CaldevikUtil.logDebug("cJson=" + c.toString() + ",pJson=" + p.toString());

            // Base64.DEFAULT wraps lines and ends with a newline. The replaceAll calls below
            // remove all whitespace (and '*', which Base64 never produces).
            String cBase64 = Base64.encodeToString(c.toString().getBytes(), Base64.DEFAULT);
            String pBase64 = Base64.encodeToString(p.toString().getBytes(), Base64.DEFAULT);

            cBase64 = cBase64.replaceAll("[\\s*\t\n\r]", "");
            pBase64 = pBase64.replaceAll("[\\s*\t\n\r]", "");

            // URL-encoding turns the Base64 characters '+', '/' and '=' into percent escapes.
            String cBase64Encode = URLEncoder.encode(cBase64, "utf-8");
            String pBase64Encode = URLEncoder.encode(pBase64, "utf-8");

            params.add("c", cBase64Encode);
            params.add("p", pBase64Encode);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CaldevikUtil.logDebug("params---" + params);

        String httpResponse = httpManager.post(url, params);

        // The reply may come back as a quoted JSON string. For example, "{\"ret\":\"1\"}" first
        // loses its outer quotes, and the backslash removal below then turns it into {"ret":"1"}.
        // Any backslash inside values is removed as well.
        if (httpResponse.startsWith("\"")) httpResponse = httpResponse.substring(1);
        if (httpResponse.endsWith("\"")) httpResponse = httpResponse.substring(0, httpResponse.length() - 1);

        // 去掉\\
        httpResponse = httpResponse.replaceAll("\\\\", "");

        CaldevikUtil.logDebug("json---" + httpResponse);

        VinQueryResponse response = new VinQueryResponse();
        try {
            JSONObject json = new JSONObject(httpResponse);
            String status = (String) json.get("ret");

            // Only ret "1" fills saveMoney, info and ret; otherwise those fields keep their
            // defaults, and the object is still returned.
            if ("1".equals(status)) {
                JSONObject rs = json.getJSONObject("result");
                response.saveMoney = rs.getDouble("money");
                response.info = rs.getString("info");
                response.ret = rs.getString("ret");

                CaldevikUtil.logDebug("response.saveMoney---" + response.saveMoney);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request values are echoed into the response whatever the outcome.
        response.yearid = bmids;
        response.vin = vin;
        response.code = code;
        response.memo = memo;

        return response;
    }

    /**
     * 根据此Vin获取北迈yearid
     *
     * @return vin无效或没有user_id时返回null
     */
    public CaldevikResponse getYearidByVin(String vin) throws RequestException {
        CaldevikUtil.logDebug("getYearidByVin---vin=" + vin);

        // An invalid VIN returns null before any preference read or network call.
        if (!StringUtil2.isValidVin(vin)) {
            return null;
        }

        CaldevikResponse response = null;

        try {
            String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.getCaldevikByVin);
            RequestParams params = new RequestParams();
            // The token is never sent itself; it only feeds the sign.
            String token = PreferenceStore.getInstance(context).getString("token");
            String cc = PreferenceStore.getInstance(context).getString("user_id");
            // The literal text "null" is treated as a missing user id.
            if (TextUtils.isEmpty(cc) || "null".equals(cc)) {
                CaldevikUtil.logDebug("getYearidByVin cc is empty");
                return null;
            }
            params.add("cc", cc);
            params.add("type", "2");
            params.add("vin", vin);
            // The sign covers the type value "2", the VIN and the token, concatenated in that
            // order.
            params.add("sign", SignUtil.sign("2" + vin + token));

            CaldevikUtil.logDebug("getYearidByVin---params---" + params);

            String result = httpManager.post(url, params);

            CaldevikUtil.logDebug("getYearidByVin---json---" + result);

            // An empty reply leaves response null.
            if (!TextUtils.isEmpty(result)) {
                response = parseJson(result, CaldevikResponse.class);
            }

            // For this one VIN, the parsed result's bm ids and auto code are replaced with fixed
            // values.
            if ("LSVCH6A40CN169515".equals(vin)) {
                ArrayList<String> bmIds = new ArrayList<String>();
                bmIds.add("5819");
                response.getCaldevikResult().setBmIds(bmIds);
                response.getCaldevikResult().setAutoCode("SHVW");
            }

            CaldevikUtil.logDebug("getYearidByVin---response---" + response);
        } catch (Exception e) {
            e.printStackTrace();

            CaldevikUtil.logDebug("getYearidByVin---Exception---" + e.getMessage());
        }

        return response;
    }
}
