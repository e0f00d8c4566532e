/*
 * Drives one USB device through Android's USB host API. It picks an attached device whose vendor
 * and product ids are in the supported list, finds its endpoints, gets permission, opens and
 * claims it, then moves data with blocking bulk transfers or a queued request on the bulk IN
 * endpoint. The status field gates this work: openDevice sets it to -7 once the connection,
 * claimed interface and request exist, and read, write and queueRead refuse any other state.
 * closeDevice releases and closes the connection, sets status back to -8 and clears the handles
 * through reset. Failures come back as negative integer codes.
 */
package app.usb.ftdi;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;

import app.ethernet.util.DebugLog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class FtdiDriver implements DeviceDriver
{
    public Context context = null;
    public PendingIntent permissionIntent = null;
    /**
     * Turns on the success and detail logs; failure logs are written regardless of this flag.
     */
    public boolean verbose = true;
    /**
     * Driver state code: -8 means closed, as set at start and by closeDevice, and -7 means open,
     * as set at the end of a successful openDevice.
     */
    public Integer status = -8;

    public UsbManager usbManager = null;
    public UsbDeviceConnection connection = null;
    public UsbDevice device = null;
    /**
     * Snapshot of attached devices keyed by device name, refreshed by each findDevice call.
     */
    public HashMap<String, UsbDevice> deviceMap = null;
    /**
     * Interfaces of the selected device, indexed by interface number and filled by scanEndpoints.
     */
    public UsbInterface[] interfaces = null;
    /**
     * Index into interfaces of the interface holding the chosen bulk IN endpoint; it is the one
     * claimed and released, and stays -1 until scanEndpoints finds such an endpoint.
     */
    public int interfaceIndex = -1;

    /**
     * First interrupt IN, bulk IN and bulk OUT endpoints found by scanEndpoints; each stays null
     * if the device has none.
     */
    public EndpointHolder interruptEndpoint = null;
    public EndpointHolder inEndpoint = null;
    public EndpointHolder outEndpoint = null;
    /**
     * Single request bound to the bulk IN endpoint, created by openDevice and reused by every
     * queueRead.
     */
    public UsbRequest request;

    public String deviceName;
    /**
     * Broadcast action used for the permission PendingIntent; it stays empty when the constructor
     * gets null or an empty string.
     */
    public String action = "";
    /**
     * Ids the driver accepts; when no device is given, their list order decides which attached
     * device is chosen.
     */
    public List<UsbIdEntry> supportedDevices;

    /**
     * The usbManager lookup runs here and its -3 failure code is dropped, so a missing USB service
     * shows up later as -4 from openDevice.
     */
    public FtdiDriver(Context context, String action, List<UsbIdEntry> devices)
    {
        super();
        this.context = context;
        if(action != null && !action.isEmpty())
            this.action = action;
        supportedDevices = devices;

        request = null;
        initUsbManager();
    }

    @Override
    public int getStatus()
    {
        synchronized (status)
        {
            return status;
        }

    }

    /**
     * Scans the attached devices for the given ids and makes the first match the current device.
     * Returns 0 on a match, -14 when devices are attached but none match, and -13 when none are
     * attached; on a miss the device field is left as it was.
     */
    public final int findDevice(int vid, int pid)
    {
        deviceMap = usbManager.getDeviceList();
        if(null != deviceMap && deviceMap.size() > 0)
        {
            Iterator<UsbDevice> it = deviceMap.values().iterator();
            while(it.hasNext())
            {
                UsbDevice temp = it.next();
                if(null != temp && vid == temp.getVendorId() && pid == temp.getProductId())
                {
                    device = temp;
                    deviceName = temp.getDeviceName();
                    if(verbose)
                    {
                        DebugLog.log("DPUUSBDriver", "deviceEnumerate() -> Get USB device success, VID: 0x"
                                                    +Integer.toHexString(device.getVendorId())
                                                    +", PID: 0x"
                                                    +Integer.toHexString(device.getProductId()));
                    }

                    return 0;
                }
            }
            return -14;
        }
        else
        {
            DebugLog.log("DPUUSBDriver", "deviceEnumerate() -> Not detected USB device(0x" +
                    Integer.toHexString(vid) +", 0x"+ Integer.toHexString(pid) +")!");
            return -13;
        }
    }

    /**
     * Closes the device named in a USB broadcast intent: -16 for a null intent, -2 when it carries
     * no device, otherwise the result of closeDevice for that device.
     */
    @Override
    public int closeDevice(Intent intent)
    {
        if(null == intent)
            return -16;

        UsbDevice temp = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if(temp == null)
            return -2;

        return closeDevice(temp);
    }


    /**
     * Closes the open device when d is null or has the same vendor and product id; any other
     * device gives -14 and leaves everything open. When nothing is open, the handles are still
     * cleared and 0 is returned.
     */
    public final int closeDevice(UsbDevice d)
    {
        if(device != null && connection != null && usbManager != null)
        {
            if(null == d || (null != d && (d.getVendorId() == device.getVendorId()
                    && d.getProductId() == device.getProductId())))
            {
                if (verbose)
                {
                    DebugLog.log("DPUUSBDriver", "Device " + "["
                            + String.format("0x%x", device.getVendorId()) + ","
                            + String.format("0x%x", device.getProductId()) + "]" + " Closed!");
                }

                // The interface is released before the connection closes, and status returns to -8
                // even if either step throws.
                synchronized (connection)
                {
                    try
                    {
                        releaseInterface();
                        connection.close();
                        releaseInterface();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        setStatus(-8);
                    }
                }

                // Clearing the handles last means the next open selects a device and scans its
                // endpoints from scratch.
                reset();
            }
            else
                return -14;
        }
        else
        {
            this.reset();
            DebugLog.log("DPUUSBDriver", "close() -> no usbManager or device not opened");
        }

        return 0;
    }

    @Override
    public void close()
    {
        // A null device matches whatever is open, so this closes the current device if there is
        // one.
        closeDevice((UsbDevice) null);
    }

    /**
     * Reads through the shared asynchronous request instead of bulkTransfer. Returns -1 when the
     * driver is not open, the request cannot be queued, or the wait ends with nothing; 0 when a
     * different request completes; otherwise the byte count taken from the buffer position.
     */
    @Override
    public int queueRead(byte[] data, int size, int timeOutMs)
    {
        int result = -1;
        UsbRequest usbRequest = getRequest();

        if (usbRequest != null)
        {
            // The buffer wraps data directly, so the transfer fills the caller's array; its
            // position starts at 0 and its limit is size.
            ByteBuffer buffer = ByteBuffer.wrap(data, 0, size);

            if (usbRequest.queue(buffer, size))
            {
                UsbDeviceConnection usbConnection = getConnection();

                if (usbConnection != null)
                {
                    // A positive timeOutMs bounds the wait where the platform supports it. A request
                    // that times out is cancelled and reaped.
                    UsbRequest response;
                    if (timeOutMs > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        try
                        {
                            response = usbConnection.requestWait(timeOutMs);
                        }
                        catch (TimeoutException e)
                        {
                            if (usbRequest.cancel())
                                usbConnection.requestWait();
                            response = null;
                        }
                    }
                    else
                    {
                        // A non-positive timeout, or a platform older than Android 8.0, waits with
                        // no bound.
                        response = usbConnection.requestWait();
                    }
                    if (response != null)
                    {
                        if (response.equals(usbRequest))
                        {
                            //response data
                            byte[] dst = buffer.array();
                            // The result is the buffer position read after completion, and that
                            // many leading bytes of the buffer's array are copied into data.
                            result = buffer.position();
                            System.arraycopy(dst, 0, data, 0, result);
                        }
                        else
                        {
                            result = 0;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * openDevice sets -7 through this and closeDevice sets -8.
     */
    public void setStatus(int error)
    {
        synchronized (status)
        {
            status = error;
        }
    }

    /**
     * Claims the interface chosen by scanEndpoints; force lets Android detach a kernel driver
     * already bound to it. Returns false when there is no connection or the claim fails, so it
     * must run after scanEndpoints and after the connection is opened.
     */
    public final boolean exclusiveAccess(boolean force)
    {
        if (connection == null || interfaces[interfaceIndex] == null)
        {
            return false;
        }

        boolean res = connection.claimInterface(interfaces[interfaceIndex], force);

        if (!res)
        {
            DebugLog.log("DPUUSBDriver","exclusiveAccess() -> Try to exclusive access device failed!");
        }

        return res;
    }

    /**
     * Opens the device carried by a USB broadcast intent, returning -2 when it carries none.
     */
    @Override
    public int openDevice(Intent intent)
    {
        UsbDevice temp = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if(null == temp)
            return -2;

        return openDevice(temp);
    }

    /**
     * Opens d, or with null the first supported device that is attached. Steps run in a fixed
     * order: select and scan endpoints, check permission, open the connection, claim the
     * interface, then bind the request to the bulk IN endpoint; each step reads fields set by the
     * one before.
     */
    public final int openDevice(UsbDevice d)
    {
        if (null == usbManager)
        {
            return -4;
        }

        if(supportedDevices.size() <= 0)
            return -23;

        // Calling open again while running returns 0 and keeps the current connection, even if d
        // names another device.
        if (-7 == this.getStatus())
        {
            if (verbose)
            {
                DebugLog.log("DPUUSBDriver", "open() -> device is already running");
            }

            return 0;
        }

        if(null == usbManager)
        {
            DebugLog.log("DPUUSBDriver", "open() -> no usbManager");
            return -4;
        }

        // selectDevice sets device, the endpoints and interfaceIndex, which every later step
        // reads.
        int ret = selectDevice(d);
        if(ret != 0)
            return ret;
        ret = requestPermission();
        if(ret != 0)
            return ret;

        connection = usbManager.openDevice(device);
        if(null != connection)
        {
            if (verbose)
            {
                DebugLog.log("DPUUSBDriver", "open() -> open device successed!");
            }

            if (!exclusiveAccess(true))
            {
                DebugLog.log("DPUUSBDriver", "open() -> Try to access device failed!");
                // Status is not set to -7 on this path, so reads and writes keep refusing.
                return -19;
            }

            request = new UsbRequest();
            request.initialize(connection, inEndpoint.endpoint);

            // Only now is the driver marked open, after the connection, claim and request all
            // exist.
            setStatus(-7);
        }
        else
        {
            DebugLog.log("DPUUSBDriver", "open() -> open device failed!");
            return -6;
        }

        return 0;
    }

    /**
     * Drops every device handle without closing anything, and without touching status, usbManager,
     * permissionIntent, interfaceIndex or deviceName.
     */
    public final void reset()
    {
        interfaces = null;
        deviceMap = null;
        inEndpoint = null;
        outEndpoint = null;
        interruptEndpoint = null;
        interfaces = null;
        device = null;
        connection = null;

        this.request = null;
    }

    /**
     * Fetches the USB service and builds the permission PendingIntent once; later calls return 0
     * without doing anything. Returns -3 when the service is missing, leaving usbManager null.
     */
    public final int initUsbManager()
    {
        if(null == usbManager)
        {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if(null == usbManager)
            {
                DebugLog.log("DPUUSBDriver", "USBDriver() -> Get UsbManager serveice failed");
                return -3;
            }

            // The broadcast action is the constructor's action string, or the empty string when
            // none is given. The intent names this package, as a mutable one must from Android 14.
            permissionIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, new Intent(action).setPackage(context.getPackageName()),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        }
        return 0;
    }

    /**
     * With d given, accepts it only if its ids are in the supported list, else -2. With null, asks
     * findDevice for each supported entry in list order, so the earliest listed entry that is
     * attached wins: with list [A, B] and only B attached, A gives -14 and B gives 0. A failed
     * search returns the last findDevice code; a match goes on to scanEndpoints and returns its
     * code.
     */
    public final int selectDevice(UsbDevice d)
    {
        //遍历所有支持的设备名称
        int size = supportedDevices.size();
        if(size <= 0)
            return -23;

        int ret = -2;
        for(int i = 0; i < size; i++)
        {
            UsbIdEntry temp = supportedDevices.get(i);
            if(null != d)
            {
                if(temp.vendorId == d.getVendorId() && temp.productId == d.getProductId())
                {
                    device = d;
                    deviceName = d.getDeviceName();
                    ret = 0;

                    if(verbose)
                    {
                        DebugLog.log("DPUUSBDriver", "find USB device success, VID: 0x"
                                +Integer.toHexString(device.getVendorId())
                                +", PID: 0x"
                                +Integer.toHexString(device.getProductId()));
                    }

                    break;
                }
            }
            else
            {
                ret = findDevice(temp.vendorId, temp.productId);
                if(ret == 0)
                    break;
            }
        }

        if(ret != 0)
            return ret;


        ret = scanEndpoints();//查找所有的接口和端点

        return ret;
    }

    /**
     * Returns 0 when permission is already held, -4 without a device or manager, and -17 when it
     * is still not held after asking. UsbManager.requestPermission only starts the user prompt and
     * answers later through a broadcast, so the recheck usually still fails and opening must be
     * tried again once that broadcast on action arrives.
     */
    public final int requestPermission()
    {
        if(null != device && null != usbManager)
        {
            if (!usbManager.hasPermission(device))
            {
                usbManager.requestPermission(device, permissionIntent);

                if (!usbManager.hasPermission(device))
                {
                    DebugLog.log("DPUUSBDriver", "getPermisson() -> Get device access permission failed!");
                    return -17;
                }
            }
            else
            {
                if (verbose)
                {
                    DebugLog.log("DPUUSBDriver", "getPermisson() -> Get device access permission success!");
                }
            }
        }
        else
        {
            return -4;
        }
        return 0;
    }

    /**
     * Hands out the shared request only while status is -7 and the connection, bulk IN endpoint
     * and request are all set; otherwise it logs and returns null.
     */
    public final UsbRequest getRequest()
    {
        int res = getStatus();
        if (res != -7)
        {
            DebugLog.log("DPUUSBDriver", "read() --> device status error! error: " + res);
            return null;
        }

        if (usbManager == null || connection == null || inEndpoint.endpoint == null || request == null)
        {
            DebugLog.log("DPUUSBDriver", "read() -> No USBDriver object's instance!");
            return null;
        }

        return request;
    }

    /**
     * Walks every interface and endpoint of the selected device. The first bulk IN endpoint
     * becomes inEndpoint and fixes interfaceIndex, the first bulk OUT becomes outEndpoint even on
     * another interface, and the first interrupt IN becomes interruptEndpoint; other endpoints are
     * only logged. Example: one interface with bulk IN, bulk OUT and interrupt IN gives all three
     * and interfaceIndex 0. Returns -22, -20 or -21, checked in that order, when endpoints, a bulk
     * IN or a bulk OUT are lacking, else 0.
     */
    public final int scanEndpoints()
    {
        // Endpoints are cleared first so a rescan never keeps ones from a previous device.
        inEndpoint = null;
        outEndpoint = null;
        interruptEndpoint = null;
        int interfaceCount = device.getInterfaceCount();

        // The array is only allocated when null; reset sets it to null, so each fresh open gets
        // one sized to this device.
        if(this.interfaces == null)
            interfaces = new UsbInterface[interfaceCount];

        if(verbose)
        {
            DebugLog.log("DPUUSBDriver", "getSpecifiedDevice() -> Interface count: " + interfaceCount);
        }

        int endpointCount = 0;
        for(int i = 0; i < interfaceCount; i++)
        {
            UsbInterface temp = device.getInterface(i);
            if(null != temp)
            {
                interfaces[i] = temp;
                endpointCount = temp.getEndpointCount();
                for(int j = 0; j < endpointCount; j++)
                {
                    UsbEndpoint ep = temp.getEndpoint(j);
                    if(null != ep)
                    {
                        int dir = ep.getDirection();
                        int type = ep.getType();
                        if(type == UsbConstants.USB_ENDPOINT_XFER_BULK)
                        {
                            if(UsbConstants.USB_DIR_IN == dir)
                            {
                                if(null == inEndpoint)
                                {
                                    inEndpoint = new EndpointHolder();
                                    inEndpoint.endpoint = ep;
                                    interfaceIndex = i;
                                }

                                if(verbose)
                                {
                                    DebugLog.log("DPUUSBDriver", "getSpecifiedDevice() -> "
                                            + "ep-IN"
                                            + ", dir: " + dir
                                            + "\nep size: " + ep.getMaxPacketSize());
                                }
                            }
                            else if(UsbConstants.USB_DIR_OUT == dir)
                            {
                                if(null == outEndpoint)
                                {
                                    outEndpoint = new EndpointHolder();
                                    outEndpoint.endpoint = ep;
                                }

                                if(verbose)
                                {
                                    DebugLog.log("DPUUSBDriver", "getSpecifiedDevice() -> "
                                            + "ep-OUT"
                                            + ", dir: " + dir
                                            + "\nep size: " + ep.getMaxPacketSize());
                                }
                            }
                        }
                        else if(type == UsbConstants.USB_ENDPOINT_XFER_INT)
                        {
                            if(null == interruptEndpoint && UsbConstants.USB_DIR_IN == dir)
                            {
                                interruptEndpoint = new EndpointHolder();
                                interruptEndpoint.endpoint = ep;
                            }

                            if(verbose)
                            {
                                DebugLog.log("DPUUSBDriver", "getSpecifiedDevice() -> "
                                        + "ep-interrupt"
                                        + ", dir: " + dir
                                        + "\nep size: " + ep.getMaxPacketSize());
                            }
                        }
                    }
                }
            }
        }

        // only the endpoint count of the last non-null interface is checked here
        if(endpointCount == 0)
        {
            DebugLog.log("DPUUSBDriver", "getSpecifiedDevice() -> No any ep!");
            return -22;
        }
        else if(null == inEndpoint)
        {
            DebugLog.log("DPUUSBDriver", "getSpecifiedDevice() -> No any IN-ep!");
            return -20;
        }
        else if(null == outEndpoint)
        {
            DebugLog.log("DPUUSBDriver", "getSpecifiedDevice() -> No any OUT-ep!");
            return -21;
        }

        return 0;
    }

    /**
     * Same gate as getRequest without the request check; queueRead uses it to wait on the
     * connection.
     */
    public final UsbDeviceConnection getConnection()
    {
        int res = getStatus();
        if (res != -7)
        {
            DebugLog.log("DPUUSBDriver", "read() --> device status error! error: " + res);
            return null;
        }

        if (usbManager == null || connection == null || inEndpoint.endpoint == null)
        {
            DebugLog.log("DPUUSBDriver", "read() -> No USBDriver object's instance!");
            return null;
        }

        return connection;
    }

    @Override
    public String getDeviceName()
    {
        // Reads from the live device, so it returns an empty string after reset even though the
        // deviceName field keeps its last value.
        return (device != null) ? device.getDeviceName() : "";
    }

    /**
     * Wraps an endpoint; read and write lock on the wrapped endpoint object, so transfers on the
     * same endpoint run one at a time.
     */
    public class EndpointHolder
    {
        public UsbEndpoint endpoint;
    }

    /**
     * Releases the interface chosen by scanEndpoints; returns false without a connection or when
     * the release fails.
     */
    public final boolean releaseInterface()
    {
        if (connection == null || interfaces[interfaceIndex] == null)
            return false;
        else
            return connection.releaseInterface(interfaces[interfaceIndex]);
    }

    @Override
    public int open()
    {
        // Null selects the first attached device from the supported list.
        return openDevice((UsbDevice) null);
    }

    /**
     * Blocking bulk read from the bulk IN endpoint into data, up to size bytes. Returns -16 for a
     * null or empty array or zero size, the current status (such as -8) when not open, -4 when
     * handles are missing, else bulkTransfer's result: bytes read, or a negative value on failure
     * or timeout.
     */
    @Override
    public int read(byte[] data, int size, int timeOutMs)
    {
        if(null == data || data.length == 0 || size == 0)
        {
            DebugLog.log("DPUUSBDriver", "read() --> param error!");
            return -16;
        }

        int res = getStatus();
        if (res != -7)
        {
            DebugLog.log("DPUUSBDriver", "read() --> device status error! error: " + res);
            return res;
        }

        if (usbManager == null || connection == null || inEndpoint.endpoint == null)
        {
            DebugLog.log("DPUUSBDriver", "read() -> No USBDriver object's instance!");
            return -4;
        }

        res = 0;
        // If the transfer throws, res stays 0, so the caller sees zero bytes rather than an error
        // code.
        try
        {
            synchronized (inEndpoint.endpoint)
            {
                res = connection.bulkTransfer(inEndpoint.endpoint, data, size, timeOutMs);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (res < 0)
            {
                DebugLog.log("DPUUSBDriver", "read() --> read result: " + res);
            }
        }

        return res;
    }

    /**
     * Mirrors read on the bulk OUT endpoint, returning the byte count sent or the same error
     * codes; an exception during the transfer likewise yields 0.
     */
    @Override
    public int write(byte[] data, int size, int timeOutMs)
    {
        if(null == data || data.length == 0 || size == 0)
        {
            DebugLog.log("DPUUSBDriver", "write() --> param error!");
            return -16;
        }

        int res = getStatus();
        if (res != -7)
        {
            DebugLog.log("DPUUSBDriver", "write() --> device status error! error: " + res);
            return res;
        }

        if (usbManager == null || connection == null || outEndpoint.endpoint == null)
        {
            DebugLog.log("DPUUSBDriver", "write() -> No USBDriver object's instance");
            return -4;
        }

        res = 0;
        try
        {
            // Locking the endpoint keeps concurrent writers from interleaving transfers on it.
            synchronized (outEndpoint.endpoint)
            {
                res = connection.bulkTransfer(outEndpoint.endpoint, data, size, timeOutMs);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (res < 0)
            {
                DebugLog.log("DPUUSBDriver", "write() -> write result: " + res);
            }
        }
        return res;
    }
}
