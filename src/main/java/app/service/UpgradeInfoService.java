package app.service;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import app.diag.dto.ProductUpgradeResult;
import app.diag.dto.SysCardInfoResult;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.NonEmptyPropertyBuilder;
import io.reactivex.Observable;

/**
 * The product-upgrade web service: a serial's free-upgrade end date, and the PIN (upgrade) cards
 * that extend it. Its address is the server configuration's "productUpgradeService" entry.
 */
public class UpgradeInfoService extends BaseService {

    public UpgradeInfoService(Context context) {
        super(context);
    }

    /** The upgrade information (free-upgrade end date) of a serial. */
    public ProductUpgradeResult fetchUpgradeInfo(String serialNo) throws RequestException {
        NonEmptyPropertyBuilder builder = createPropertyBuilder("queryProductUpgradeInfo");
        builder.addProperty("serialNo", serialNo);
        return call(ProductUpgradeResult.class, builder);
    }

    /** Upgrades a serial with a PIN card and answers its new upgrade information. */
    public ProductUpgradeResult queryUpgradeInfo(String serialNo, String cardNo) throws RequestException {
        NonEmptyPropertyBuilder builder = createPropertyBuilder("productUpgradeWithCard");
        builder.addProperty("serialNo", serialNo);
        builder.addProperty("cardNo", cardNo);
        return call(ProductUpgradeResult.class, builder);
    }

    /** The state of a PIN card. */
    public SysCardInfoResult queryCardInfo(String cardNo) throws RequestException {
        NonEmptyPropertyBuilder builder = createPropertyBuilder("querySysCardInfo");
        builder.addProperty("cardNo", cardNo);
        return call(SysCardInfoResult.class, builder);
    }

    /** Charges a soft of a serial with a PIN card; the server's answer is the only proof of it. */
    public Observable<BaseResponse> chargePinCard(final String cardNo, final String softId, final String serialNo) {
        return Observable.fromCallable(new Callable<BaseResponse>() {
            @Override
            public BaseResponse call() throws Exception {
                NonEmptyPropertyBuilder builder = createPropertyBuilder("chargeSoftWithCard");
                builder.addProperty("cardNo", cardNo);
                builder.addProperty("softId", softId);
                builder.addProperty("serialNo", serialNo);
                return UpgradeInfoService.this.call(BaseResponse.class, builder);
            }
        });
    }

    private <T> T call(Class<T> cls, NonEmptyPropertyBuilder builder) throws RequestException {
        try {
            HttpTransportSE transport = createTransport(getServiceUrl("productUpgradeService"));
            SoapSerializationEnvelope envelope = createEnvelope(buildSoapObject(builder), builder);
            transport.call("", envelope);
            T result = parseEnvelope(cls, envelope);
            if (result == null) {
                throw new RequestException("no answer");
            }
            return result;
        } catch (IOException | XmlPullParserException e) {
            throw new RequestException(e);
        }
    }
}
