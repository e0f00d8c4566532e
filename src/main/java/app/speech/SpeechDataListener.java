package app.speech;

public interface SpeechDataListener {
    /**
     * 语音处理结果回调，返回true表示本监听器已处理该结果
     * @param cmdID 命令ID
     */
    boolean onSpeechDataSuccess(int cmdID, Object result);
}
