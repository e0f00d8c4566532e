/*
 * Binder client contract for a remote bank service with four calls: send raw bytes, check
 * availability, verify a PIN string and send bytes together with a key string. Stub.asInterface
 * turns an IBinder into this interface. Proxy implements each call the same way: it writes the
 * interface token and arguments into a Parcel, calls transact with that call's transaction code,
 * rethrows any remote exception, then reads the result from the reply. Both Parcels are recycled
 * in a finally block, so they go back to the pool even when transact or readException throws.
 */
package bank.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IBankService extends IInterface{

	public abstract byte[] transmit(byte[] data) throws RemoteException;

	public abstract boolean isAvailable() throws RemoteException;

	public abstract boolean verify(String pin) throws RemoteException;

	public abstract byte[] transmitWithKey(byte[] data, String key) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements bank.service.IBankService {
		// Binder interface descriptor of the remote bank service
		private static final java.lang.String SERVICE_ACTION = "cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank";

		/**
		 * Each code is the first argument to transact for one method, so changing a value changes
		 * which call the remote side receives.
		 */
		static final int TRANSACTION_isAvaluable = 4;
		static final int TRANSACTION_transmit = 2;
		static final int TRANSACTION_transmitWithKey = 7;
		static final int TRANSACTION_verify = 8;

		/**
		 * Returns null for a null binder. An in-process binder is returned directly with no Parcel
		 * marshalling; any other binder is wrapped in a Proxy.
		 */
		public static bank.service.IBankService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(SERVICE_ACTION);

			if (((iin != null) && (iin instanceof bank.service.IBankService))) {
				return ((bank.service.IBankService) iin);
			}

			return new Proxy(obj);
		}

		public static final class Proxy implements bank.service.IBankService {
			public android.os.IBinder remote;

			public Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final byte[] transmit(byte[] bytes) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(SERVICE_ACTION);
					_data.writeByteArray(bytes);

					// Flags 0 makes this a blocking two-way call that waits for the reply Parcel
					// to be filled.
					remote.transact(Stub.TRANSACTION_transmit, _data, _reply, 0);
					// Rethrows an exception the remote side wrote into the reply, so the result is
					// read only after a successful call.
					_reply.readException();
					// createByteArray yields null when the remote side wrote a null array.
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean isAvailable() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(SERVICE_ACTION);

					remote.transact(Stub.TRANSACTION_isAvaluable, _data, _reply, 0);
					_reply.readException();
					// The boolean comes back as an int, and any nonzero value counts as true.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean verify(String pin) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(SERVICE_ACTION);
					// Writes the PIN as a plain string after the token; the remote side must read
					// fields in this same order.
					_data.writeString(pin);

					remote.transact(Stub.TRANSACTION_verify, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final byte[] transmitWithKey(byte[] bytes, String key) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(SERVICE_ACTION);
					_data.writeByteArray(bytes);
					// The key follows the byte array, so the two writes cannot be reordered
					// without breaking the remote read.
					_data.writeString(key);

					remote.transact(Stub.TRANSACTION_transmitWithKey, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;

			}

			@Override
			public final android.os.IBinder asBinder() {
				return remote;
			}

		}

	}

}
