/*
 * Callbacks a remote control screen implements for vehicle setup, data stream configuration, page
 * switching, scrolling, clicks and other messages from the link.
 */
package app.remote;

import org.json.JSONObject;

public interface RemoteUiListener {

    //初始化界面和插件
    void initVehicleInfo(JSONObject jsonObject);

    //初始化远程控制界面的数据流
    void initDataStreamConifg(String ids, int visible);

    //PAD切换界面
    void switchPage(String arg1, String arg2, int changeFlag);

    //远程界面翻页
    void onScrollPage(int page);

    //远程屏幕点击
    void onClick(String pos);

    //接收链路中远程的信息
    void remoteOtherMessage(String command, int commandType);

}
