/*
 * Placeholder network object whose every method does nothing: release is empty, both checks return
 * false and getConnectionInfo returns null.
 */
package app.net.stub;

import android.content.Context;
import android.net.wifi.WifiInfo;

import java.net.Socket;

public class NetworkStub
{
	public void release()
	{
	}

	public boolean tryConnect(String ssid, String password, Context context)
	{
		return false;
	}

	public boolean isSocketAllowed(Socket socket)
	{
		return false;
	}

	public WifiInfo getConnectionInfo()
	{
		return null;
	}
}
