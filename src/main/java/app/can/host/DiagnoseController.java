package app.can.host;

import android.app.Fragment;
import android.webkit.WebView;

import app.diag.model.CarSoftInfo;
import app.diag.model.DiagnoseMenu;
import app.remote.RemoteGraphController;

import java.util.ArrayList;

/**
 * Diagnose controller interface.
 * 车辆诊断控制器接口。
 */
public interface DiagnoseController {
    
    // ========== 连接和窗口管理 ==========
    // ========== Connection and window management ==========
    
    /**
     * 绑定 WebView
     * 
     * @param tcpClientIndex TCP 客户端索引
     * @param webView WebView 实例
     */
    int bindWebView(String tcpClientIndex, WebView webView);
    
    /**
     * 重置控制器
     */
    void reset();
    
    /**
     * 发送消息
     * 
     * @param code 消息代码
     * @param arg1 参数1
     * @param arg2 参数2
     */
    void sendMessage(int code, String arg1, String arg2);
    
    /**
     * 发送字节数据
     * 
     * @param action 动作
     * @param bytes 字节数据
     */
    void sendBytes(int action, byte[] bytes);

    // ========== Fragment切换 ==========
    // ========== Fragment switching ==========
    
    /**
     * Switches to a fragment.
     * 
     * @param fragment 目标 Fragment
     * @param tag Fragment 标签
     * @param addToBackStack 是否添加到返回栈
     */
    void switchFragment(Fragment fragment, String tag, boolean addToBackStack);

    // ========== 回调设置 ==========
    // ========== Callback setup ==========
    
    /**
     * 设置主诊断回调
     * 
     * @param callback 诊断回调接口
     */
    void setDiagnoseCallback(DiagnoseCallback callback);
    
    /**
     * 设置字符串回调
     * 
     * @param callback 字符串回调
     */
    void setStringCallback(StringCallback callback);
    
    /**
     * 设置文本回调
     * 
     * @param callback 文本回调
     */
    void setTextCallback(TextCallback callback);
    
    /**
     * 设置数据流回调
     * 
     * @param callback 数据流回调
     */
    void setDataStreamCallback(DataStreamCallback callback);

    /**
     * 设置按键回调
     * 
     * @param callback 回调接口
     */
    void setKeyHandler(KeyHandler callback);

    /**
     * 设置软件信息
     */
    void setCarSoftInfo(CarSoftInfo carSoftInfo);

    // ========== 主要发送方法 ==========
    // ========== Main send methods ==========
    
    /**
     * 发送命令
     * 
     * @param command 命令
     * @param data 数据
     */
    void sendCommand(String command, String data);
    
    /**
     * 发送带代码的命令
     * 
     * @param command 命令
     * @param data 数据
     * @param effortCode 代码
     */
    void sendCommandWithCode(String command, String data, int effortCode);
    
    /**
     * 发送带两个代码的命令
     * 
     * @param command 命令
     * @param data 数据
     * @param effortCode 代码
     * @param serialNumber 序号
     */
    void sendCommandWithCodes(String command, String data, int effortCode, int serialNumber);

    /**
     * 发送完整命令
     * 
     * @param command 命令
     * @param data 数据
     * @param firstExtra 附加数据1
     * @param secondExtra 附加数据2
     * @param code 代码
     */
    void sendCommandFull(String command, String data, String firstExtra, String secondExtra, int code);
    
    /**
     * 发送命令列表
     * 
     * @param key 键名
     * @param values 值列表
     * @param size 大小
     */
    void sendCommandList(String key, ArrayList<String> values, int size);
    
    /**
     * 发送命令和字节数据
     * 
     * @param command 命令
     * @param data 字节数据
     */
    void sendCommandBytes(String command, byte[] data);
    
    /**
     * Sets the flag state for diagnostic operations.
     * @param isScan Flag value
     * @param mode Mode
     */
    void setFlag(boolean isScan, int mode);
    /**
     * 设置页
     * @param page 页
     */
    void setPage(int page);
    /**
     * 添加数据流回调
     */
    void addDataStreamCallback(DataStreamCallback cb);
    /**
     * 设置索引
     * @param position 索引
     */
    void setIndex(int position);

    /**
     * 清除状态
     */
    void clear();
    /**
     * 是否运行中
     * @return True if running, false otherwise
     */
    boolean isRunning();
    /**
     * 状态
     */
    int getState();
    /**
     * 获取软件信息
     */
    CarSoftInfo getCarSoftInfo();
    /**
     * 是否已连接
     */
    boolean isConnected();
    /**
     * 获取当前菜单
     */
    DiagnoseMenu getMenu();
    /**
     * 图表
     */
    RemoteGraphController getGraphController();

    // ========== Other names of the calls above ==========

    /** Feedback of a page: a command type and its bytes. */
    void sendFeedback(String type, byte[] data);

    void sendData(String type, byte[] data);

    void sendDiagnoseCommand(String type, byte[] data);

    default void send(String type, byte[] data) {
        sendCommandBytes(type, data);
    }

    default void sendResponse(String type, byte[] data) {
        sendCommandBytes(type, data);
    }

    default void sendResult(String type, byte[] data) {
        sendCommandBytes(type, data);
    }

    default void sendResult(String command, String data, int effortCode) {
        sendCommandWithCode(command, data, effortCode);
    }

    default void sendCommand(String command, String data, int effortCode) {
        sendCommandWithCode(command, data, effortCode);
    }

    default void sendUserOperation(String command, String data, int effortCode) {
        sendCommandWithCode(command, data, effortCode);
    }

    default void sendDiagnoseRequest(String command, String data, String firstExtra, String secondExtra, int code) {
        sendCommandFull(command, data, firstExtra, secondExtra, code);
    }

    default void record(String command, String data, String firstExtra, String secondExtra, int code) {
        sendCommandFull(command, data, firstExtra, secondExtra, code);
    }

    default void sendStatus(int code, String arg1, String arg2) {
        sendMessage(code, arg1, arg2);
    }

    /** Goes back the given number of levels in the diagnose menus. */
    void goBack(int level);

    void startDiagnoseWithPath(String path, String language);

    /** Registers the page that gets the diagnosis data; null clears it. */
    void setFragmentListener(Fragment fragment);

    default void setCallback(DiagnoseCallback callback) {
        setDiagnoseCallback(callback);
    }

    default void setResultHandler(KeyHandler handler) {
        setKeyHandler(handler);
    }

    default void clearKeyHandler() {
        setKeyHandler(null);
    }

    void updateState(int state);

    default void setState(int state) {
        updateState(state);
    }

    /** The connect check's result code when it ends the flow instead of starting diagnosis, kept as the state. */
    default void notifyResult(int result) {
        updateState(result);
    }

    /** The soft package being diagnosed, with its diagnose state. */
    CarSoftInfo getDiagnoseInfo();

    default CarSoftInfo getDiagnoseData() {
        return getDiagnoseInfo();
    }

    default CarSoftInfo getDiagnoseFlow() {
        return getDiagnoseInfo();
    }

    default RemoteGraphController getRemoteGraphController() {
        return getGraphController();
    }
}
