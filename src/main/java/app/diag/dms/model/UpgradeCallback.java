/*
 * Listener for an upgrade run: onStart when it begins, then onSuccess or onFailure with whether
 * flashing succeeded, and onFinish with that flag plus an error code and message.
 */
package app.diag.dms.model;

/**
 * 升级回调
 */
public interface UpgradeCallback {

    /**
     * 开始执行升级
     */
    public void onStart();

    /**
     * 升级成功
     */
    public void onSuccess(boolean isFlashSuccess);

    /**
     *
     * 升级失败
     */
    public void onFailure(boolean isFlashSuccess, int errCode, String errMsg);

    public void onFinish(boolean isFlashSuccess, int errCode, String errMsg);



}
