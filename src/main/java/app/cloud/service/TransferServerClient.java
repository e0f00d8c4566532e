/*
 * Finds the transfer server for a remote-diagnosis terminal. getTransferServerInfo first asks the
 * configured or fallback directory URL through the shared HTTP handler. If that throws
 * RequestException, it retries the same URL through getStr, which writes a raw HTTP GET over a
 * plain socket and cuts a JSON object out of the reply. Both paths parse into TransferServerInfo,
 * and null means neither produced a usable body. getConfiguredDomain only reads a second config
 * key and makes no request.
 */
package app.cloud.service;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.ServiceActions;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.ethernet.util.DebugLog;
import app.remote.diag.TransferServerInfo;
import app.net.BaseService;
import app.util5.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class TransferServerClient extends BaseService {

    public TransferServerClient(Context context) {
        super(context);
    }

    /**
     * Returns the extracted text. On a parse or socket error it returns whatever had been read so
     * far, which is "" if the failure came before any reading.
     */
    public final String getStr(String url, String terminalId) {
        String str = "";
        try {
            // 从URL中解析出主机和端口
            String address = url.substring(0, url.lastIndexOf("/"));
            String portStr = address.substring(address.lastIndexOf(":") + 1);
            String host = address.substring(address.indexOf("//") + 2, address.lastIndexOf(":"));
            int port = Integer.valueOf(portStr);
            Socket socketClient = new Socket(host, port);

            socketClient.setReuseAddress(true);
            socketClient.setKeepAlive(true);
            socketClient.setOOBInline(true);
            // Sets a 10-second read timeout. A SocketTimeoutException from readLine is an
            // IOException, so a silent server ends in the catch below.
            socketClient.setSoTimeout(10 * 1000);
            StringBuffer sb = new StringBuffer();
            OutputStreamWriter osw = new OutputStreamWriter(socketClient.getOutputStream());
            // The request path is fixed regardless of the path in url, and terminalId is appended
            // as is. The empty line after the last header ends the request.
            sb.append("GET" + " " + "/gettransferserverinfo?terminalId=" + terminalId + " HTTP/1.1" + "\r\n")
                    .append("Host: " + host + ":" + port + "\r\n")
                    .append("Connection: Keep-Alive" + "\r\n")
                    .append("Cache_Control: max-age=0" + "\r\n")
                    .append("User_Agent: Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36" + "\r\n")
                    .append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8" + "\r\n")
                    .append("Accept_Language: zh-CN,zh;q=0.8" + "\r\n")
                    .append("Accept_Encoding: gzip, deflate, sdch" + "\r\n\r\n");
            osw.write(sb.toString());
            osw.flush();

            // 接收服务器端响应
            InputStream is = socketClient.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = "";
            // readLine strips line terminators, so lines are joined with no separator. The loop
            // stops at end of stream or as soon as the accumulated text contains a quote followed
            // by a closing brace, which is where a JSON object ending in a string value closes.
            do {
                line = br.readLine();
                str += line;

                if(line == null || line.equals("\r\n") || str.indexOf("\"}") >= 0)
                    break;

            } while (true);

            if (is != null) {
                is.close();
            }
            br.close();
            osw.close();
            socketClient.close();

            // Returns everything after the 10 characters of "Keep-Alive". This branch runs before
            // the brace extraction, so its result can still contain other header text.
            if(str.contains("Keep-Alive")){
                return str.substring(str.indexOf("Keep-Alive")+10);
            }
            // Keeps the text from the first "{" to the first "}", so only a flat JSON object
            // survives intact.
            if(str.contains("{") && str.contains("}")){
                str = str.substring(str.indexOf("{"),str.indexOf("}")+1);
            }
            return str;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the transfer_server_info_v2 config value unchanged, which may be empty, since no
     * fallback is applied.
     */
    public String getConfiguredDomain() throws RequestException {
        String url = getConfigUrl(ServiceActions.transfer_server_info_v2);
        Logger.info("XEE", "配置下发域名url:" + url);
        return url;
    }

    public TransferServerInfo getTransferServerInfo(String terminalId) throws RequestException {
        TransferServerInfo transferServerInfo = null;

        // This lookup is outside the try, so a RequestException here goes straight to the caller
        // and never triggers the socket fallback.
        String url = getConfigUrl(ServiceActions.transfer_server_info);

        try {

            if (TextUtils.isEmpty(url)) {
                url = "http://directory.example:20166/gettransferserverinfo";
            }

            RequestParams params = new RequestParams();
            params.put("terminalId", terminalId);

            String json = handler.get(url, params);

            DebugLog.info("XEE", "中转服务器域名返回JSON：" + json);

            if (!StringUtils2.isEmpty(json)) {
                // parseJson can throw RequestException, so a reply that fails to parse also sends
                // control to the socket retry.
                transferServerInfo = parseJson(json, TransferServerInfo.class);
            }
        } catch (RequestException e) {
            DebugLog.error("XEE", "中转服务器http获取异常:" + e.toString());
            e.printStackTrace();
            //Socket 接口
            String socketInfo = getStr(url, terminalId);

            DebugLog.info("XEE", "中转服务器域名socket请求返回JSON：" + socketInfo);

            try {
                if (!StringUtils2.isEmpty(socketInfo)) {
                    transferServerInfo = parseJson(socketInfo, TransferServerInfo.class);
                }
            } catch (RequestException e1) {
                // A parse failure on the socket reply is swallowed, and null is returned.
                e1.printStackTrace();
            }
        }

        return transferServerInfo;
    }
}
