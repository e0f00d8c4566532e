package app.net.returncode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

import app.http.HttpResponse2;

/** A response read as a stream or as bytes comes back as the base64 its result names. */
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

    @Test
    public void byteBodyIsBase64Url() {
        byte[] body = {(byte) 0xFB, (byte) 0xFF, 0x3E};
        HttpResponse2 response = new HttpResponse2(200, "byteArr");
        response.setReturnValue(body);
        JsonObject json = JsonParser.parseString(ResponseConverter.toJson(response)).getAsJsonObject();
        assertEquals("base64Url", json.get("returnType").getAsString());
        assertArrayEquals(body, Base64.getUrlDecoder().decode(json.get("data").getAsString()));
    }
}
