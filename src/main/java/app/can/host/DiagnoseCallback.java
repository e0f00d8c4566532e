package app.can.host;

/**
 * Main diagnostic callback interface.
 * 诊断主回调接口
 */
public interface DiagnoseCallback {
    /**
     * 显示信息
     * 
     * @param key 键名
     * @param value 值
     * @param unitType 单位类型
     */
    void onInfo(String key, String value, String unitType);
    
    /**
     * 显示带标志的信息
     * 
     * @param key 键名
     * @param value 值
     * @param unitType 单位类型
     * @param inStock 标志
     */
    void onInfoWithFlag(String key, String value, String unitType, boolean inStock);
    
    /**
     * 显示文本消息
     * 
     * @param text 文本内容
     */
    void onText(String text);
    
    /**
     * 完成
     */
    void onFinish();
    
    /**
     * 完成（带结果）
     * 
     * @param success 是否成功
     */
    void onFinishWithResult(boolean success);
    
    /**
     * 显示错误消息
     * 
     * @param error 错误消息
     */
    void onError(String error);
}
