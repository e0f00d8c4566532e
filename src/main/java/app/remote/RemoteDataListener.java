/*
 * Receives feedback text sent back from the remote side and the number of data stream items
 * selected remotely.
 */
package app.remote;

public interface RemoteDataListener {

    //用于远程向本地发送消息后回馈的数据
    void setRemoteMessage(String message);
    //在数据流远程选择了几项数据
    void setDataStreamCount(int count);

}
