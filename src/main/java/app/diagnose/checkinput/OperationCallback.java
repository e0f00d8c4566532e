package app.diagnose.checkinput;

import android.content.Intent;

import org.json.JSONObject;

/**
 * Description: 回调
 */

public interface OperationCallback {
    void startIntent(Intent intent);

    /**
     * 启动页面，且等待返回值
     */
    void startIntentForResult(Intent intent);

    /**
     * 错误回调
     *
     * @param action  行为
     * @param message 错误信息
     */
    void onError(int action, String message);

    /**
     * 错误回调，包含接口的返回数据
     *
     * @param action  行为
     * @param message 错误信息
     * @param data    接口返回数据
     */
    void onErrorWithData(int action, String message, JSONObject data);
}
