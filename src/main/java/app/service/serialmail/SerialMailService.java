/*
 * Sends a serial number, an optional problem description and the display language to a SOAP
 * product service operation, and parses the reply into a BaseResponse. The endpoint comes from
 * getServiceUrl, falls back to a fixed address when that is empty, and is replaced by
 * testServiceUrl when useTestUrl is set.
 */
package app.service.serialmail;

import android.content.Context;
import android.text.TextUtils;

import app.language.LanguageUtil;
import app.download.exception.RequestException;
import app.core.util.ServiceActions;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.NonEmptyPropertyBuilder;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import org.xmlpull.v1.XmlPullParserException;

public class SerialMailService extends BaseService {

    /**
     * When true, testServiceUrl overrides both the configured URL and the fallback.
     */
    boolean useTestUrl = false;

    String testServiceUrl = "http://test.products.example:8000/services/productService?wsdl";  //改成对应的测试地址

    String vendorId = "YOUR_VENDOR_ID";

    public SerialMailService(Context context) {

        super(context);
    }

    public  BaseResponse sendSerialMail(String serialNo,String userProblem) throws RequestException {
        String url = getServiceUrl(ServiceActions.productService);
        if (TextUtils.isEmpty(url)) {
            url = "http://products.example/services/productService?wsdl";
        }
        if (useTestUrl) {
            url = testServiceUrl;
        }
       NonEmptyPropertyBuilder builder = createBuilder("sendMailForVenderBySn");
        builder.addProperty("serialNo",serialNo);
        // The userProblem property is added only when the text is non-empty, so an empty or null
        // problem is left out of the request.
        if (!TextUtils.isEmpty(userProblem)){
            builder.addProperty("userProblem",userProblem);
        }
        // The language code is upper-cased, so "en" is sent as "EN".
        builder.addProperty("displayLan", LanguageUtil.getLanguage().toUpperCase());
        BaseResponse baseResponse = null;
        try {
            HttpTransportSE transport = createTransport(url);
            SoapSerializationEnvelope requestEnvelope = createRequestEnvelope(buildEnvelope(builder), builder);
            // The SOAP action is passed as an empty string, and I/O or XML parse errors are
            // rethrown wrapped in RequestException.
            transport.call("", requestEnvelope);
            if (requestEnvelope != null) {
                baseResponse = parseResponse(BaseResponse.class, requestEnvelope);
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
        // This is null only if createRequestEnvelope returned no envelope.
        return baseResponse;
    }
}
