/*
 * Binder interface through which a remote device factory manager sends text messages back to a
 * client. A client subclasses CallbackStub and implements onMessage. The stub attaches itself
 * under its interface descriptor and turns incoming transactions into onMessage calls. Instances
 * are passed to RemoteDeviceFactoryManager.createDevice, which sends the stub's binder to the
 * other process.
 */
package app.physics.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceFactoryCallback extends IInterface {

	public abstract void onMessage(String message) throws RemoteException;

	public static abstract class CallbackStub extends Binder implements
			DeviceFactoryCallback {

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Code 1 carries one string argument, and the interface token is checked before that
		 * string is read. Every other code, apart from the descriptor query, falls to Binder's
		 * default handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);

			// Answers a descriptor query by writing the same interface name the constructor
			// attaches.
			case 1598968902:
				reply.writeString("com.renvenix.physics.remote.IRemoteDeviceFactoryManagerCallBack");
				return true;

			case 1:
				data.enforceInterface("com.renvenix.physics.remote.IRemoteDeviceFactoryManagerCallBack");
				onMessage(data.readString());
				reply.writeNoException();
				return true;
			}
		}

		/**
		 * Attaching under the descriptor lets queryLocalInterface return this object directly to
		 * callers in the same process.
		 */
		public CallbackStub() {
			attachInterface(this,
					"com.renvenix.physics.remote.IRemoteDeviceFactoryManagerCallBack");
		}
	}

}
