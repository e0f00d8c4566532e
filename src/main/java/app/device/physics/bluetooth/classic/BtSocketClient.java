package app.device.physics.bluetooth.classic;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Binder interface of a Bluetooth link that lives in the remote device service; handed out by
 * RemoteDeviceFactoryManager.createDevice and driven by BluetoothManagerProxy and its streams.
 * States as the other links: 0 none, 1 connect failed, 2 connecting, 3 connected.
 */
public interface BtSocketClient extends android.os.IInterface {
    String getAddress() throws RemoteException;

    int getState() throws RemoteException;

    boolean isReady() throws RemoteException;

    void connect(String address) throws RemoteException;

    void autoConnect(String serialNo, String address) throws RemoteException;

    void disconnect() throws RemoteException;

    void closeDevice() throws RemoteException;

    void physicalCloseDevice() throws RemoteException;

    String getCommand() throws RemoteException;

    boolean getCommand_wait() throws RemoteException;

    void setCommand_wait(boolean commandWait) throws RemoteException;

    String getDeviceName() throws RemoteException;

    String getSerialNo() throws RemoteException;

    void setIsFix(boolean isFix) throws RemoteException;

    boolean isTruckReset() throws RemoteException;

    void setIsTruckReset(boolean isTruckReset) throws RemoteException;

    boolean getIsRemoteClientDiagnoseMode() throws RemoteException;

    void setRemoteClientDiagnoseMode(boolean remoteDiagnoseMode) throws RemoteException;

    boolean getIsSupportOneRequestMoreAnswerDiagnoseMode() throws RemoteException;

    void setIsSupportOneRequestMoreAnswerDiagnoseMode(boolean isSupport) throws RemoteException;

    void write(int oneByte) throws RemoteException;

    void write(byte[] buffer, int offset, int length) throws RemoteException;

    void flush() throws RemoteException;

    int getAvailable() throws RemoteException;

    int readByte() throws RemoteException;

    int readBytes(byte[] buffer, int offset, int length) throws RemoteException;

    void closeStream() throws RemoteException;

    /**
     * Service-side base. asInterface hands back the object itself when the binder lives in this
     * process; the cross-process proxy is not written, since nothing in the tree gives this
     * interface's descriptor or transaction codes, so a foreign binder gives null.
     */
    public static abstract class VersionQueryListener extends Binder implements BtSocketClient {
        public static BtSocketClient asInterface(IBinder binder) {
            if (binder instanceof BtSocketClient)
                return (BtSocketClient) binder;
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
