/*
 * Lets a worker thread hand request events to the thread of this handler's looper. Each queue
 * method posts a message with a fixed code and its arguments, if any, in an Object array.
 * handleMessage unpacks the array and calls the matching on method there. Every on method is empty
 * here, so a subclass overrides the ones it needs.
 */
package app.http2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.Header;

public class ResponseHandler extends Handler {

    /**
     * Binds to the constructing thread's looper; Android's Handler throws if that thread has none.
     */
    public ResponseHandler() {
    }

    public ResponseHandler(Looper looper) {
        super(looper);
    }

    /**
     * Code 7. The ints are boxed to Integer and unboxed by handleMessage in this order: error,
     * response code, url, message.
     */
    public void queueError(int e, int responseCode, String url, String message) {
        sendMessage(obtainMessage(7, new Object[]{e, responseCode, url, message}));
    }

    /**
     * Code 2; total and current stay in this order for case 2 to unpack.
     */
    public void queueProgress(String url, int total, int current) {
        sendMessage(obtainMessage(2, new Object[]{url, total, current}));
    }

    /**
     * Code 1: url, then the Boolean flag.
     */
    public void queueToggle(String url, Boolean allow) {
        sendMessage(obtainMessage(1, new Object[]{url, allow}));
    }

    public void onError(int e, int responseCode, String url, String message) {
    }

    public void onProgress(String url, int total, int current) {
    }

    public void onToggle(String url, Boolean allow) {
    }


    /**
     * Receives code 12, which has the record before the headers, the reverse of onResponseRecord.
     */
    public void onRecordResponse(String url, String method, DownloadParam response, Header[] headers) {

    }

    public void onRecord(String url, String method, DownloadParam response) {

    }

    public void onResponse(String url, String method, Header[] headers) {

    }
    public void onResponseRecord(String url, String method, Header[] headers, DownloadParam response) {

    }

    public void onStart() {

    }

    /**
     * Code 4, delivered to onFinish.
     */
    public void queueFinish(String url, String message) {
        sendMessage(obtainMessage(4, new Object[]{url, message}));
    }

    /**
     * Code 10, delivered to onRecord.
     */
    public void queueRecord(String url, String message, DownloadParam response) {
        sendMessage(obtainMessage(10, new Object[]{url, message, response}));
    }

    /**
     * Code 12 puts the record before the headers, while queueResponseRecord (code 9) puts the
     * headers first. Each array's order must match its case in handleMessage.
     */
    public void queueRecordResponse(String url, String message, DownloadParam response, Header[] headers) {
        sendMessage(obtainMessage(12, new Object[]{url, message, response, headers}));
    }

    public void onHeaders(String url, String method, Header[] headers) {

    }

    public void queueResponseRecord(String url, String message, Header[] headers, DownloadParam response) {
        sendMessage(obtainMessage(9, new Object[]{url, message, headers, response}));
    }

    public void queueReset() {
        sendMessage(obtainMessage(0, null));
    }

    public void onMessage(String url, String message) {

    }

    /**
     * Code 11, delivered to onResponse.
     */
    public void queueResponse(String url, String method, Header[] headers) {
        sendMessage(obtainMessage(11, new Object[]{url, method, headers}));
    }

    /**
     * Code 6, with no payload; handleMessage calls onStart without reading obj.
     */
    public void queueStart() {
        sendMessage(obtainMessage(6, null));
    }

    public void onFinish(String url, String message) {
    }

    /**
     * Code 8, delivered to onHeaders.
     */
    public void queueHeaders(String url, String message, Header[] headers) {
        sendMessage(obtainMessage(8, new Object[]{url, message, headers}));
    }

    public void onCancel(String url) {
    }

    /**
     * Code 3, delivered to onMessage.
     */
    public void queueMessage(String url, String message) {
        sendMessage(obtainMessage(3, new Object[]{url, message}));
    }

    /**
     * Code 5, with a one-element array holding the url.
     */
    public void queueCancel(String url) {
        sendMessage(obtainMessage(5, new Object[]{url,}));
    }

    public void onPause(String url) {
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 7:
                Object[] responseError = (Object[]) message.obj;
                onError(((Integer) responseError[0]).intValue(), ((Integer) responseError[1]).intValue(), (String) responseError[2], (String) responseError[3]);
                break;
            case 1:
                Object[] responseTurn = (Object[]) message.obj;
                onToggle((String) responseTurn[0], (Boolean) responseTurn[1]);
                break;
            case 2:
                Object[] responsePro = (Object[]) message.obj;
                onProgress((String) responsePro[0], ((Integer) responsePro[1]).intValue(), ((Integer) responsePro[2]).intValue());
                break;
            case 3:
                Object[] responseMsg = (Object[]) message.obj;
                onMessage((String) responseMsg[0], (String) responseMsg[1]);
                break;
            case 4:
                Object[] responseFinish = (Object[]) message.obj;
                onFinish((String) responseFinish[0], (String) responseFinish[1]);
                break;
            case 5:
                Object[] responseCancel = (Object[]) message.obj;
                onCancel((String) responseCancel[0]);
                break;
            case 6:
                onStart();
                break;
            case 8:
                Object[] responseHeaders = (Object[]) message.obj;
                onHeaders((String) responseHeaders[0], (String) responseHeaders[1], (Header[]) responseHeaders[2]);
                break;
            case 9:
                Object[] responseResponse = (Object[]) message.obj;
                onResponseRecord((String) responseResponse[0], (String) responseResponse[1], (Header[]) responseResponse[2], (DownloadParam) responseResponse[3]);
                break;
            case 10:
                Object[] responseRecord = (Object[]) message.obj;
                onRecord((String) responseRecord[0], (String) responseRecord[1], (DownloadParam) responseRecord[2]);
                break;
            case 11:
                Object[] responseResults = (Object[]) message.obj;
                onResponse((String) responseResults[0], (String) responseResults[1], (Header[]) responseResults[2]);
                break;
            case 12:
                Object[] responseRecord2 = (Object[]) message.obj;
                onRecordResponse((String) responseRecord2[0], (String) responseRecord2[1], (DownloadParam) responseRecord2[2], (Header[]) responseRecord2[3]);
                break;
        }
    }
}
