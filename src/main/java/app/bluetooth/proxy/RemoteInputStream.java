/*
 * Makes a Bluetooth-backed stream look like an ordinary input stream by sending each read,
 * available and close call either to the BtSocketClient or to a local InputStream, chosen by
 * useRemote at the time of each call. The constructor starts in remote mode with no local stream,
 * so localStream must be set before useRemote is cleared.
 */
package app.bluetooth.proxy;

import android.os.RemoteException;

import app.device.physics.bluetooth.classic.BtSocketClient;
import app.physics.stream.PhysicsInputStream;

import java.io.IOException;
import java.io.InputStream;

public final class RemoteInputStream extends PhysicsInputStream
{


	public InputStream localStream;
	public BtSocketClient remote;
	public boolean useRemote;
	
	public RemoteInputStream(BtSocketClient remote)
	{
		this.remote = remote;
		this.localStream = null;
		this.useRemote = true;
	}


	@Override
	public int available() throws IOException
	{
		try
		{
			// A RemoteException here is printed and swallowed, so the caller sees 0 bytes
			// available rather than an error.
			return (useRemote ? remote.getAvailable() : localStream.available());
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void close() throws IOException
	{
		try
		{
			if (useRemote)
			{
				// Close failures from the remote side are only printed, so close returns normally
				// even if the remote stream did not close.
				remote.closeStream();
			}
			else
			{
				localStream.close();
			}	
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public int read() throws IOException
	{
		try
		{
			return (useRemote ? remote.readByte() : localStream.read());
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			// A RemoteException is reported as an IOException, so it cannot be taken for a real byte.
			throw new IOException(e);
		}
	}

	@Override
	public int read(byte[] buffer) throws IOException
	{
		// Fills the whole buffer by delegating to the three-argument read with offset 0, so both
		// paths share one routing point.
		return read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		try
		{
			return (useRemote ? remote.readBytes(buffer, offset, length) : localStream.read(buffer, offset, length));
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			// A RemoteException is reported as an IOException.
			throw new IOException(e);
		}
		
	}

}
