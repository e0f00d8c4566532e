/*
 * Binder interface carrying Android network callback events (available, blocked status,
 * capabilities, link properties, losing, lost, unavailable) from a remote process into this one.
 * NetworkCallbackStub turns each incoming transaction code into exactly one method call and reads
 * the arguments in the order the sender wrote them. After the call returns, it writes a
 * no-exception reply. This is the callback type passed to RemoteDeviceFactoryManager.register,
 * which sends the stub's binder to the remote side so that side can invoke these methods.
 */
package app.physics.remote;

import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NetworkCallback extends IInterface {

	/**
	 * 网络可用
	 * 
	 * @throws RemoteException
	 */
	public abstract void onAvailable(Network network) throws RemoteException;

	/**
	 * 网络阻塞状态改变
	 * 
	 * @throws RemoteException
	 */
	public abstract void onBlockedStatusChanged(Network network, boolean blocked)
			throws RemoteException;

	/**
	 * 网络能力改变
	 * 
	 * @throws RemoteException
	 */
	public abstract void onCapabilitiesChanged(Network network,
			NetworkCapabilities capabilities) throws RemoteException;

	public abstract void onLinkPropertiesChanged(Network network,
			LinkProperties properties) throws RemoteException;

	/**
	 * maxMsToLive is delivered unchanged, as the plain int read from the transaction.
	 */
	public abstract void onLosing(Network network, int maxMsToLive)
			throws RemoteException;

	public abstract void onLost(Network network) throws RemoteException;

	/**
	 * 网络不可用
	 */
	public abstract void onUnavailable() throws RemoteException;

	public static abstract class NetworkCallbackStub extends Binder implements
			NetworkCallback {

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each Parcelable argument is preceded by an int presence flag. Zero means the sender
		 * wrote null and nothing more follows for that argument. Non-zero means the object's
		 * fields follow and are rebuilt with its CREATOR. Reading out of the sender's order would
		 * misalign every later value. Codes 1 to 7 map to onLost, onLosing, onAvailable,
		 * onUnavailable, onCapabilitiesChanged, onLinkPropertiesChanged and
		 * onBlockedStatusChanged. Any other code goes to Binder's default handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);

			// Answers a descriptor query with the interface name the constructor attaches.
			case 1598968902:
				reply.writeString("com.renvenix.physics.remote.IRemoteNetworkCallback");
				return true;

			case 7:
				// Example layout for code 7: int 1, the Network fields, then int 1 gives a
				// non-null network that is blocked. Int 0 followed by int 0 gives a null network
				// that is not blocked.
				data.enforceInterface("com.renvenix.physics.remote.IRemoteNetworkCallback");
				Network network = (data.readInt() == 0) ? null : Network.CREATOR.createFromParcel(data);
				// Booleans travel as ints, and any non-zero value reads as true.
				boolean blocked = data.readInt() != 0;
				onBlockedStatusChanged(network, blocked);
				reply.writeNoException();
				return true;

			case 5:
				data.enforceInterface("com.renvenix.physics.remote.IRemoteNetworkCallback");
				Network capabilitiesNetwork;
				NetworkCapabilities capabilities;
				// The network flag and its body come before the capabilities flag, so these two
				// checks must stay in this order.
				if (data.readInt() != 0)
					capabilitiesNetwork = Network.CREATOR.createFromParcel(data);
				else
					capabilitiesNetwork = null;
				if (data.readInt() != 0)
					capabilities = NetworkCapabilities.CREATOR
							.createFromParcel(data);
				else
					capabilities = null;
				onCapabilitiesChanged(capabilitiesNetwork, capabilities);
				reply.writeNoException();
				return true;

			case 2:
				data.enforceInterface("com.renvenix.physics.remote.IRemoteNetworkCallback");
				Network losingNetwork = (data.readInt() == 0) ? null : Network.CREATOR.createFromParcel(data);
				// The time limit has no presence flag and is read right after the optional
				// network.
				int maxMsToLive = data.readInt();
				onLosing(losingNetwork, maxMsToLive);
				reply.writeNoException();
				return true;

			case 6:
				data.enforceInterface("com.renvenix.physics.remote.IRemoteNetworkCallback");
				Network linkNetwork;
				LinkProperties properties;
				if (data.readInt() != 0)
					linkNetwork = Network.CREATOR.createFromParcel(data);
				else
					linkNetwork = null;
				// As in code 5, the link properties flag is read only after the network, if
				// present, has been fully consumed.
				if (data.readInt() != 0)
					properties = LinkProperties.CREATOR
							.createFromParcel(data);
				else
					properties = null;
				onLinkPropertiesChanged(linkNetwork, properties);
				reply.writeNoException();
				return true;

			case 4:
				data.enforceInterface("com.renvenix.physics.remote.IRemoteNetworkCallback");
				// No arguments follow the interface token for this code.
				onUnavailable();
				reply.writeNoException();
				return true;

			case 1:
				data.enforceInterface("com.renvenix.physics.remote.IRemoteNetworkCallback");
				Network lostNetwork = (data.readInt() == 0) ? null : Network.CREATOR.createFromParcel(data);
				onLost(lostNetwork);
				reply.writeNoException();
				return true;

			case 3:
				data.enforceInterface("com.renvenix.physics.remote.IRemoteNetworkCallback");
				Network availableNetwork = (data.readInt() == 0) ? null : Network.CREATOR.createFromParcel(data);
				onAvailable(availableNetwork);
				reply.writeNoException();
				return true;
			}
		}

		/**
		 * Attaching under the descriptor lets queryLocalInterface return this stub directly to
		 * callers in the same process.
		 */
		public NetworkCallbackStub() {
			attachInterface(this,
					"com.renvenix.physics.remote.IRemoteNetworkCallback");
		}
	}

}
