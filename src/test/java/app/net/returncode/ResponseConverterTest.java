package app.net.returncode;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

import app.http.HttpResponse2;

/** A response read as a stream comes back as the base64 its result names. */
public class ResponseConverterTest {

    @Test
    public void streamBodyIsBase64() {
        String body = "{\"name\": \"say \\\"hi\\\"\"}\n";
        HttpResponse2 response = new HttpResponse2(200, "inputStream");
        response.setReturnValue(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        JsonObject json = JsonParser.parseString(ResponseConverter.toJson(response)).getAsJsonObject();
        assertEquals("base64Url", json.get("returnType").getAsString());
        assertEquals(body, new String(Base64.getUrlDecoder().decode(json.get("data").getAsString()), StandardCharsets.UTF_8));
    }
}
