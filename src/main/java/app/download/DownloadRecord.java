/*
 * Carries one job's request code, network flag and listener into DownloadTask, which sets state
 * and result on the pool thread and reads them back on the main thread.
 */
package app.download;

public class DownloadRecord {

    public int requestCode;
    public boolean isRefresh;
    public boolean needNetwork;
    /**
     * 200 means success; DownloadTask sets the negative codes for failures.
     */
    public int state;
    /**
     * Either the listener's return value or the caught exception.
     */
    public Object result;
    public DownloadListener2 listener;

    public DownloadRecord(){

    }
    public DownloadRecord(int requestCode, boolean needNetwork, DownloadListener2 listener) {
        this.requestCode = requestCode;
        this.needNetwork = needNetwork;
        this.listener = listener;
    }

    public DownloadListener2 getListener() {
        return listener;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void setResult(Object result) {
        this.result = result;
    }


    public int getRequestCode() {
        return requestCode;
    }

    public Object getResult() {
        return result;
    }

    public int getState() {
        return state;
    }


    @Override
    public String toString() {
        return "DownLoad [requestCode=" + requestCode + ", isRefresh=" + isRefresh + ", state=" + state + ", result=" + result + ", listener=" + listener + "]";
    }

}
