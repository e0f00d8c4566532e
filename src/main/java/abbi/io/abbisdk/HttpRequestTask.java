/*
 * Runs one HTTP request on an AsyncTask worker thread and reports the result to a
 * ResponseCallback. doInBackground picks executeSimpleRequest when mfaResponse is set and
 * executeRequest otherwise. Both request methods use addHeaders, can retarget the request to
 * redirectUrl while recording originUrl, and leave error, responseJson and responseHeaders in
 * fields. handleResponse then reads those fields: a null body goes to onError, and any other body
 * is parsed as JSON, as an MFA "key=value" pair, or as Base64-wrapped JSON before onSuccess.
 * Because request state lives in fields, each instance serves one execution.
 */
package abbi.io.abbisdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<Void, Void, Void> {

    public ResponseCallback callback;
    public HttpMethod method;
    /**
     * For GET in executeRequest this must be a JSONObject whose keys become query parameters, and
     * any other type aborts the request. For POST and PUT it is sent wrapped as {"data": json}.
     */
    public Object json;
    /**
     * When non-null this replaces the request target, and the URL that would have been used is
     * kept in originUrl so addHeaders can send it as WM-Origin-Url.
     */
    public String redirectUrl;
    public String originUrl;
    public URL url;
    /**
     * Replaced by the connection's header map only when executeSimpleRequest gets a 200 or 201, so
     * callbacks from executeRequest always receive this empty map.
     */
    public Map<String, List<String>> responseHeaders = new HashMap<>();
    public JSONObject responseJson = null;
    /**
     * Carries the HTTP status code as its message, for example "404", and is passed to onError.
     */
    public Error error = null;
    public boolean mfaResponse;
    public String authToken;
    /**
     * Static and overwritten by addHeaders on every request with the current ABBIManager access
     * key.
     */
    public static String apiKey;

    public enum HttpMethod {
        GET("GET"), POST("POST"), PUT("PUT");

        HttpMethod(String method) {
            this.methodName = method;
        }

        public String getMethodName() {
            return this.methodName;
        }

        public String methodName;

    }

    public HttpRequestTask(URL url, String redirectUrl, Object json, HttpMethod method, boolean mfaResponse, String authToken, ResponseCallback callback) {
        this.json = json;
        this.method = method;
        this.callback = callback;
        this.mfaResponse = mfaResponse;
        this.url = url;
        this.redirectUrl = redirectUrl;
        this.authToken = authToken;
    }

    /**
     * Returns the body only for a 200 response and null for the handled error cases. If an
     * exception is thrown after the body was read, it returns that body instead.
     */
    private String executeRequest() {

        OutputStreamWriter wr = null;
        InputStream is = null;
        HttpURLConnection con = null;
        BufferedReader in = null;
        // kept outside the try so a failure after reading still returns the body
        String resultAsString = null;

        try {
            StringBuilder sb = new StringBuilder();
            if (method != HttpMethod.GET) {
                if (redirectUrl != null) {
                    originUrl = url.toString();
                    url = new URL(redirectUrl);
                }
                con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
            } else {
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) json;
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        // The first parameter gets "?" unless the URL already has a query. For
                        // example, a URL ending in /x?a=1 with keys b and c becomes
                        // /x?a=1&b=...&c=....
                        if (sb.length() == 0 && !url.toString().contains("?")) {
                            sb.append("?");
                        } else {
                            sb.append("&");
                        }
                        String key = keys.next();

                        String value = "";
                        try {
                            value = URLEncoder.encode(jsonObject.get(key).toString(), "utf-8");
                            // URLEncoder writes a space as "+", so "a b" becomes "a+b" and then
                            // "a%20b" here.
                            sb.append(key).append("=").append(value.replace("+", "%20"));
                            if (key != null && key.equals("session_id")) {
                                // A session_id parameter is followed by a crc parameter computed
                                // over the encoded value, ";" and the current time in
                                // milliseconds, so it differs on each call.
                                sb.append("&").append("crc").append("=").append(Crc32Util.crc32(value + ";" + System.currentTimeMillis()));
                            }
                        } catch (Exception e) {
                            // The key is skipped, but the "?" or "&" already appended for it stays
                            // in the query.
                            Logger.error(Logger.LogCategory.NETWORK,"error when trying to decode: %s\nkey: %s", e.getMessage(), key);
                        }

                    }
                } else {
                    // handleResponse then calls onError with a null error, because no status code
                    // was recorded.
                    return null;
                }
                String requestUrlString = url.toString() + sb.toString();
                Logger.debug(Logger.LogCategory.NETWORK,"HTTP " + method.getMethodName() +" : "+requestUrlString);
                // URLEncoder turns spaces into "+", which the values above rewrite as %20. Escaping
                // "+" as %2B and raw spaces as %20 here applies to the rest of the URL.
                requestUrlString = requestUrlString.replaceAll(" ", "%20").replaceAll("\\+", "%2B");
                // With a redirect, the full query URL is recorded as the origin and the request
                // goes to redirectUrl without those query parameters.
                if (redirectUrl != null) {
                    originUrl = requestUrlString;
                    requestUrlString = redirectUrl;
                }
                con = (HttpURLConnection)new URL(requestUrlString).openConnection();
            }
            if (con == null) {
                return null;
            }
            // Redirects are not followed, so 3xx codes reach the status checks below, where a 301
            // body is kept in responseJson.
            con.setInstanceFollowRedirects(false);
            con.setDoInput(true);
            // Request method, headers and timeouts must be set before connect() is called.
            addHeaders(con);

            if (!TextUtils.isEmpty(authToken)) {
                con.setRequestProperty("auth", authToken);
            }

            con.setRequestProperty("Accept-Encoding", "gzip");
            con.connect();
            if (method == HttpMethod.POST || method == HttpMethod.PUT) {
                wr = new OutputStreamWriter(con.getOutputStream());
                JSONObject jsonToSend = new JSONObject();
                // The payload is nested under "data", so {"a":1} is sent as {"data":{"a":1}}.
                jsonToSend.put("data", json);

                String jsonString = jsonToSend.toString();

                wr.write(jsonString);
                wr.flush();
                wr.close();
                Logger.debug(Logger.LogCategory.NETWORK,"HTTP " + method.getMethodName() + " URL: " + url + " JSON: " + jsonString);

            }

            // A 403 from any URL not containing "whoAmI" broadcasts the token-expired event and
            // stops without reading the body.
            if (con.getResponseCode() == 403 && !url.toString().contains("whoAmI")) {
                EventBus.getInstance().broadcast("BUS_KEY_TOKEN_EXPIRED_WITH_RE_LOGIN", null);
                this.error = new Error(String.valueOf(con.getResponseCode()));
                return null;
            } else {
                String encoding = con.getContentEncoding();
                // The error is recorded here, but HttpURLConnection.getInputStream throws for
                // codes of 400 and above, so those requests end in the catch block and return
                // null.
                if (con.getResponseCode() >= 400) {
                    this.error = new Error(String.valueOf(con.getResponseCode()));
                }
                is = con.getInputStream();
                // The body is unzipped only when the server answered the gzip request with a gzip
                // Content-Encoding.
                if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(is);
                }

                if (is == null) {
                    Logger.error(Logger.LogCategory.NETWORK, "run() input stream became null. request stopped.");
                    this.error = new Error(String.valueOf(con.getResponseCode()));
                    is.close();
                    return null;
                } else if (con.getResponseCode() == 204) {
                    Logger.debug(Logger.LogCategory.NETWORK, "run() http result returned without content.");
                    this.error = new Error(String.valueOf(con.getResponseCode()));
                    is.close();
                    return null;
                }

                in = new BufferedReader(new InputStreamReader(is));

                String inputLine;
                StringBuilder resultStringBuilder = new StringBuilder();
                // readLine drops line breaks, so a multi-line body is joined into a single line.
                while ((inputLine = in.readLine()) != null) {
                    resultStringBuilder.append(inputLine);
                }

                resultAsString = resultStringBuilder.toString();
                is.close();

                if (con.getResponseCode() != 200) {
                    // If a non-200 body is not valid JSON, this line throws and the catch block
                    // returns the raw body rather than null.
                    JSONObject jsonRet = new JSONObject(resultAsString);
                    Logger.error("run() http result didn't went well. result: %s. request stopped.", con.getResponseCode());
                    this.error = new Error(String.valueOf(con.getResponseCode()));
                    // Only a 301 keeps its parsed body, so that onError can receive it.
                    if (con.getResponseCode() == 301) {
                        this.responseJson = jsonRet;
                    }
                    is.close();
                    return null;
                } else {
                    return resultAsString;
                }
            }

        } catch (Exception e) {
            Logger.error(e);
            Logger.error(Logger.LogCategory.NETWORK, "Failed to fetch request url '%s'.\njson: %s.\nerror: %s.", url, json, e.getMessage());
            return resultAsString;

        } finally {
            // This block also runs after each return above, and it closes every resource that was
            // opened.
            if (con != null) {
                con.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }

            try {

                if (wr != null) {
                    wr.close();
                }
            } catch (Exception e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * A null response means the request failed or was aborted, so onError receives whatever
     * responseJson and error were recorded. Otherwise the body must parse to a JSONObject for
     * onSuccess.
     */
    private void handleResponse(String response) {
        if (response == null) {
            this.callback.onError(responseJson, error);
            return;
        }
        try {
            JSONObject object;
            if (mfaResponse) {
                // An MFA reply is split on "=", so "MFA=abc" gives mfa "MFA" and b64 "abc", and
                // any text after a second "=" is dropped.
                if (response.contains("MFA")) {
                    object = new JSONObject();
                    String[] arr = response.split("=");

                    try {
                        object.put("mfa", arr[0]);
                        object.put("b64", arr[1]);
                    } catch (Exception e) {
                        Logger.debug(Logger.LogCategory.NETWORK, "parsing error. message: %s", e.getMessage());
                    }
                } else {
                    object = new JSONObject(response);
                }
                this.callback.onSuccess(object, responseHeaders);
            } else {
                object = new JSONObject(response);
                Logger.debug(Logger.LogCategory.NETWORK,"Finished Request(" + method.getMethodName() + ") to " + this.url + " with JSON: " + object.toString());
                callback.onSuccess(object, responseHeaders);
            }
        } catch (Exception e) {
            // If the text is not JSON, it is retried as Base64-encoded JSON.
            try {
                Logger.debug(Logger.LogCategory.NETWORK, "Failed to parse json. Trying again while treating json as Base64 decoded.\nerror: %s.\noriginal result: %s", e.getMessage(), response);
                byte[] data = Base64.decode(response.getBytes(), Base64.DEFAULT);
                String text = new String(data, "UTF-8");
                JSONObject object = new JSONObject(text);
                this.callback.onSuccess(object, responseHeaders);
            } catch (Exception ex) {
                // When both parse attempts fail, onError receives no body and no status code.
                this.callback.onError((JSONObject) null, (Error) null);
            }
        }
    }

    /**
     * Failures are only logged, so the request goes on with whatever was set before the exception.
     * Both timeouts are 30000 ms, which is 30 seconds.
     */
    private void addHeaders(HttpURLConnection con) {
        try {
            if (!TextUtils.isEmpty(originUrl)) {
                con.setRequestProperty("WM-Origin-Url", originUrl);
            }
            apiKey = ABBIManager.getAccessKey();
            con.setRequestProperty("X-ABBI-KEY", apiKey);
            con.setRequestProperty("OS", "Android");
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            con.setRequestMethod(method.getMethodName());

            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
        } catch (Exception e) {
            Logger.error(Logger.LogCategory.NETWORK, "failed to add header " + e.getMessage());
        }
    }

    /**
     * Unlike executeRequest, this method sends no query parameters for GET, applies redirectUrl to
     * every method, and does not request gzip. For error codes it reads the error stream, so the
     * server's error body reaches onError, and on success it captures the response headers.
     */
    private String executeSimpleRequest() {

        OutputStreamWriter wr = null;
        InputStream is = null;
        HttpURLConnection con = null;
        BufferedReader in = null;
        // kept outside the try so a failure after reading still returns the body
        String responseAsString = null;
        try {
            if (redirectUrl != null) {
                originUrl = url.toString();
                url = new URL(redirectUrl);
            }
            if (method == HttpMethod.GET) {
                con = (HttpURLConnection) new URL(url.toString()).openConnection();
            } else {
                con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
            }

            addHeaders(con);
            con.setInstanceFollowRedirects(false);
            con.setDoInput(true);
            con.connect();
            if (method == HttpMethod.POST || method == HttpMethod.PUT) {
                wr = new OutputStreamWriter(con.getOutputStream());
                JSONObject jsonToSend = new JSONObject();
                jsonToSend.put("data", json);
                wr.write(jsonToSend.toString());

                wr.flush();
                wr.close();

                if (json instanceof JSONObject && ((JSONObject) json).optString("password") != null) {
                    Logger.debug(Logger.LogCategory.NETWORK,"HTTP " + method.getMethodName() + " URL: " + url);
                } else {
                    Logger.debug(Logger.LogCategory.NETWORK,"HTTP " + method.getMethodName() + " URL: " + url + " JSON: " + jsonToSend);
                }

            }
            int responseCode = con.getResponseCode();

            // Both 200 and 201 count as success here. For any other code the body is read from the
            // error stream, which can be null.
            if (con.getResponseCode() == 200 || responseCode == 201) {
                is = con.getInputStream();
            } else {
                is = con.getErrorStream();
            }

            if (is == null) {
                Logger.error(Logger.LogCategory.NETWORK, "run() input stream became null. request stopped.");
                this.error = new Error(String.valueOf(con.getResponseCode()));
                return null;
            }

            in = new BufferedReader(new InputStreamReader(is));

            String inputLine;
            StringBuilder resultStringBuilder = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                resultStringBuilder.append(inputLine);
            }

            responseAsString = resultStringBuilder.toString();
            is.close();

            //process response json
            if (con.getResponseCode() != 200 && responseCode != 201) {
                Logger.error(Logger.LogCategory.NETWORK, "run() http result didn't went well. result: %s. request stopped.", con.getResponseCode());
                JSONObject responseJson;
                try {
                    responseJson = new JSONObject(responseAsString);
                } catch (Exception ex) {
                    // A non-JSON error body is replaced by an empty object, so onError never
                    // receives a null responseJson from this path.
                    responseJson = new JSONObject();
                }
                this.responseJson = responseJson;
                this.error = new Error(String.valueOf(con.getResponseCode()));
                is.close();
                return null;
            } else {
                this.responseHeaders = con.getHeaderFields();
                return responseAsString;
            }

        } catch (Exception e) {
            // Any JSONObject payload containing a "password" key is logged as "<hidden>".
            Logger.error(Logger.LogCategory.NETWORK, "Failed to fetch request url '%s'.\njson: %s.\nerror: %s.", url,
                    json instanceof JSONObject && ((JSONObject) json).has("password") ? "<hidden>" : json, e.getMessage());
            try {
                // An empty object is set so that onError sees a non-null responseJson after an
                // exception.
                this.responseJson = new JSONObject();
            } catch (Exception ex) {
                Logger.error(Logger.LogCategory.NETWORK, ex.getMessage());
            }
            return responseAsString;

        } finally {
            if (con != null) {
                con.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }

            try {
                if (wr != null) {
                    wr.close();
                }
            } catch (Exception e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * This runs on the worker thread, so handleResponse and therefore the callback also run off
     * the main thread.
     */
    @Override
    public Void doInBackground(Void... params) {
        String result = null;
        try {
            if (mfaResponse) {
                result = executeSimpleRequest();
            } else {
                result = executeRequest();
            }
        } catch (Exception e) {
            // A thrown exception leaves result null, which handleResponse reports through onError.
            Logger.error(Logger.LogCategory.NETWORK, "error when trying to inspect dt/rt apis: : %s", e.getMessage());
        }

        handleResponse(result);

        return null;
    }
}
