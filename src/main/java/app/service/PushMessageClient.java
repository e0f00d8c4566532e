package app.service;

import android.content.Context;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import app.diag.dto.PublishMessagesResponse;
import app.download.exception.RequestException;
import app.net.BaseService;
import app.net.NonEmptyPropertyBuilder;

/**
 * The published messages of the message center: the web service's getAllPublishMessages for the
 * device (serial number and device information). Its address is the server configuration's
 * "pushMessageService" entry.
 */
public class PushMessageClient extends BaseService {

    public PushMessageClient(Context context) {
        super(context);
    }

    public PublishMessagesResponse fetchAllPublishMessages(String serialNo, String deviceInfo) throws RequestException {
        NonEmptyPropertyBuilder builder = createPropertyBuilder("getAllPublishMessages");
        builder.addProperty("serialNo", serialNo);
        builder.addProperty("meid", deviceInfo);
        try {
            HttpTransportSE transport = createTransport(getServiceUrl("pushMessageService"));
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            PublishMessagesResponse result = parseEnvelope(PublishMessagesResponse.class, envelope);
            if (result == null) {
                throw new RequestException("no answer");
            }
            return result;
        } catch (IOException | XmlPullParserException e) {
            throw new RequestException(e);
        }
    }
}
