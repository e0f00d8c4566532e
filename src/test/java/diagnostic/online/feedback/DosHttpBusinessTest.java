package diagnostic.online.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.diagnostic.request.DosHttpRequest;
import app.http.HttpRequest;

/** A request of the web page's JSON becomes the HTTP request that is sent, as the online business builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DosHttpBusinessTest {

    private static HttpRequest build(String json) {
        DosHttpRequest request = DosHttpBusiness.parseRequests(json).get(0);
        return DosHttpBusiness.createHttpRequest(request, "secret", true, "https://dos.example",
                "SN1", "brand", "com.renvenix.x431.diag", "1.0", 0, 0);
    }

    @Test
    public void aNumericTimestampGoesIntoTheUrl() {
        HttpRequest request = build("{\"method\":\"GET\",\"serviceCode\":\"report\",\"bizCode\":\"upload\","
                + "\"serviceVersion\":\"1.0\",\"timestamp\":1700000000000}");
        assertTrue(request.getUrl(), request.getUrl().contains("timestamp=1700000000000"));
    }

    @Test
    public void aBodyWithoutContentTypeIsSentAsBinary() {
        HttpRequest request = build("{\"method\":\"POST\",\"serviceCode\":\"report\",\"bizCode\":\"upload\","
                + "\"serviceVersion\":\"1.0\",\"requestBody\":{\"type\":\"text\",\"value\":\"hello\"}}");
        assertEquals("application/octet-stream", request.getContentType());
    }

    @Test
    public void aBase64UrlBodyOnTwoLinesIsDecoded() {
        DosHttpRequest request = DosHttpBusiness.parseRequest("method:POST^serviceCode:report^bizCode:upload"
                + "^serviceVersion:1.0^b:base64Url:-_-_\n-_-_");
        assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff, (byte) 0xbf, (byte) 0xfb, (byte) 0xff, (byte) 0xbf},
                (byte[]) request.getRequestBody().getValue());
    }

    /** The request reaches the online web view activity as toJson and is parsed back there. */
    @Test
    public void aBodyWithControlCharactersComesBackWhole() {
        DosHttpRequest request = DosHttpBusiness.parseRequests("{\"method\":\"POST\",\"serviceCode\":\"report\","
                + "\"bizCode\":\"upload\",\"requestBody\":{\"type\":\"text\",\"value\":\"a\\nb\\tc\\u0001\"}}").get(0);
        String json = request.toJson();
        assertFalse(json, Pattern.compile("[\\x00-\\x1f]").matcher(json).find());
        assertEquals("a\nb\tc\u0001", DosHttpBusiness.parseRequests(json).get(0).getRequestBody().getValue());
    }
}
