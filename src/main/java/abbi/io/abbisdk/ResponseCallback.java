package abbi.io.abbisdk;

import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public interface ResponseCallback {
    void onError(JSONObject res, Error error);

    void onSuccess(JSONObject response, Map<String, List<String>> headers);
}
