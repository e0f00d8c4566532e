/*
 * Sharing events sent to the app: enable, status code, text message, and disable with a code.
 */
package share.callback;

/**
 * 共享回调接口
 *
 */
public interface ShareCallback
{

	abstract void onEnableDevice();

	abstract void onMessage(int msgType);

	abstract void onShowMessage(String strTitle, String strMessage);

	abstract void onDisableDevice(int errorCode);

}
