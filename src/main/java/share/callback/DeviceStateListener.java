/*
 * Callback for a device state result: a numeric state plus a message.
 */
package share.callback;

/**
 * 设备状态回调
 *
 */
public interface DeviceStateListener
{
	abstract void onResult(int state, String message);
}
