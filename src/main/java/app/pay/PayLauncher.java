/*
 * Starts a UnionPay payment for the given order message. Mode "01" is used when the configured
 * base URL matches either development server, and "00" is used otherwise.
 */
package app.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

import config.AppConstants;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PayLauncher {

    public void startPayment(Activity context, String paymentMsg) {
        String baseUrl = AppConstants.BASE_URL;
        // 测试环境使用 "01"，正式环境使用 "00"
        String msg = "00";
        if (baseUrl.equals("http://dev-server.example:8008/dev")
                || baseUrl.equals("http://192.168.85.212:8081/dev")) {
            msg = "01";
        }
        // This replaces the default verifier for every later HttpsURLConnection in the process,
        // not only for this payment.
        HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        UPPayAssistEx.startPay(context, null, null, paymentMsg, msg);
    }
}
