/*
 * Binder interface for a remote manager that creates device connections, configures them by serial
 * number, registers network callbacks and resets its state. Callers obtain an instance with
 * ManagerStub.asInterface, which returns the local object when the binder lives in this process
 * and otherwise wraps the binder in ManagerProxy. Each proxy method writes the interface token and
 * its arguments into a parcel and sends a fixed transaction code. It then rethrows any exception
 * recorded in the reply before reading the result. Callback objects travel as binders, so the
 * remote side can call back into this process.
 */
package app.physics.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.device.physics.bluetooth.classic.BtSocketClient;

public interface RemoteDeviceFactoryManager extends IInterface {

	public abstract int getCount() throws RemoteException;

	public abstract BtSocketClient createDevice(String serialNo, boolean option,
			DeviceFactoryCallback callback) throws RemoteException;

	public abstract void configure(String serialNo, boolean first, boolean second)
			throws RemoteException;

	public abstract boolean register(String serialNo, String proxyName, NetworkCallback callback)
			throws RemoteException;

	public abstract void reset() throws RemoteException;

	public static abstract class ManagerStub extends Binder implements
			RemoteDeviceFactoryManager {

		/**
		 * A null binder yields null. A local object found under the descriptor is returned only if
		 * it really implements this interface. Otherwise the binder is wrapped in a proxy.
		 */
		public static RemoteDeviceFactoryManager asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface localInterface = binder
					.queryLocalInterface("com.renvenix.physics.remote.IRemoteDeviceFactoryManager");
			if (localInterface != null
					&& (localInterface instanceof RemoteDeviceFactoryManager))
				return (RemoteDeviceFactoryManager) localInterface;
			else
				return new ManagerProxy(binder);
		}

		public static class ManagerProxy implements
				RemoteDeviceFactoryManager {

			/**
			 * Binder of the remote manager; every proxy call is sent through it, and asBinder
			 * returns it.
			 */
			public IBinder remote;

			public int getCount() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// Parcels are obtained from a pool, so both are recycled in finally even when
				// transact or readException throws.
				try {
					data.writeInterfaceToken("com.renvenix.physics.remote.IRemoteDeviceFactoryManager");
					remote.transact(3, data, reply, 0);
					// The reply begins with the exception status written by the remote side, so
					// readException must come before reading the int result.
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public BtSocketClient createDevice(String proxy, boolean option,
					DeviceFactoryCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.renvenix.physics.remote.IRemoteDeviceFactoryManager");
					data.writeString(proxy);
					// Booleans are sent as ints: 1 for true, 0 for false.
					data.writeInt((option) ? 1 : 0);
					// A null callback is sent as a null binder rather than causing a failure here.
					data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					remote.transact(1, data, reply, 0);
					reply.readException();
					// The reply carries a binder, which is turned into a BtSocketClient through
					// BtSocketClient.VersionQueryListener.asInterface.
					return BtSocketClient.VersionQueryListener.asInterface(reply
							.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Code 2 writes the string, then both flags in parameter order, and reads back only
			 * the exception status.
			 */
			public void configure(String client, boolean id, boolean opts)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.renvenix.physics.remote.IRemoteDeviceFactoryManager");
					data.writeString(client);
					data.writeInt((id) ? 1 : 0);
					data.writeInt((opts) ? 1 : 0);
					remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * Code 5 sends two strings and the callback binder, and treats any non-zero reply int
			 * as true.
			 */
			public boolean register(String serialNo, String proxyName,
					NetworkCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.renvenix.physics.remote.IRemoteDeviceFactoryManager");
					data.writeString(serialNo);
					data.writeString(proxyName);
					data.writeStrongBinder((callback != null) ? callback
							.asBinder() : null);
					remote.transact(5, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Code 6 takes no arguments and returns nothing beyond the exception status.
			 */
			public void reset() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.renvenix.physics.remote.IRemoteDeviceFactoryManager");
					remote.transact(6, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public ManagerProxy(IBinder binder) {
				remote = binder;
			}

		}

	}

}
