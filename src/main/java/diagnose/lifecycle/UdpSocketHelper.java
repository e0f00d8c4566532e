/*
 * Sends and receives single UDP datagrams, usually to a broadcast address, for finding or
 * exchanging data with a peer on the local network. The static helpers open a new socket for each
 * call. receiveUdpData only listens, while sendAndReceiveUdpData sends and then waits for a reply,
 * resending after each timeout. Both give up after three failed attempts and can reject senders
 * through isSameSubnet. The instance methods share one long-lived socket: bind or bindLocal must
 * run before sendData or receiveDataWithStatus, either of which may recreate it on the same port
 * with a different local-address binding, and release or close tear it down. Every datagram the
 * static helpers receive, including ones they then reject, overwrites the static remoteIp and
 * remotePort, which are shared by all callers.
 */
package diagnose.lifecycle;

import android.text.TextUtils;
import android.util.Log;

import app.ethernet.util.DebugLog;
import app.ethernet.util.IpUtil;

import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class UdpSocketHelper {
    public static final String TAG = "d";
    /**
     * Static, so one value is shared by all instances and threads. It is set by receiveUdpData and
     * sendAndReceiveUdpData before the subnet check, so it can name a rejected sender. It stays
     * null until one of them receives something.
     */
    public static String remoteIp;
    public static int remotePort;
    /**
     * True only while socket was created by bindLocal with a non-empty local IP.
     * receiveDataWithStatus reads it to decide whether the socket must be rebuilt for the
     * requested broadcast type.
     */
    public boolean boundToLocalIp = false;
    public DatagramSocket socket = null;

    public static boolean isSameSubnet(String aimServerIP, String broadcastAddress, String subNetMask) {
        if (TextUtils.isEmpty(broadcastAddress) || broadcastAddress.equals("255.255.255.255")) {
            return true;
        }
        int aimServerIPValue = IpUtil.toInt(IpUtil.parse(aimServerIP));
        int broadcastAddressValue = IpUtil.toInt(IpUtil.parse(broadcastAddress));
        int subNetToInt = IpUtil.toInt(IpUtil.parse(subNetMask));
        Object[] objArr = {Integer.valueOf(aimServerIPValue & subNetToInt), Integer.valueOf(broadcastAddressValue & subNetToInt)};
        Log.e("ReceiveUDPData", String.format("subNetMask  aimServerIPMask=%d,broadcastAddressMask=%d", objArr));
        if ((aimServerIPValue & subNetToInt) != (broadcastAddressValue & subNetToInt)) {
            Log.e("ReceiveUDPData", String.format("ServerIP not in host network aimServerIP=%s,broadcastAddress=%s,subNetMask=%s", aimServerIP, broadcastAddress, subNetMask));
            return false;
        }
        return true;
    }

    /**
     * Passes isAllNetwork as true, so the empty match strings are never inspected and any sender
     * is accepted.
     */
    public static byte[] receiveUdpData(int timeout, int port) {
        return receiveUdpData(timeout, port, true, "", "");
    }

    /**
     * Accepts only senders whose network part, under aimMatchSubnetMask, equals that of
     * aimMatchIP.
     */
    public static byte[] receiveUdpData(int timeout, int port, String aimMatchIP, String aimMatchSubnetMask) {
        return receiveUdpData(timeout, port, false, aimMatchIP, aimMatchSubnetMask);
    }

    /**
     * Binds a fresh socket to port on all local addresses. Each receive waits up to timeout
     * milliseconds. Returns the payload trimmed to its real length, or an empty array after three
     * misses or on any exception, such as the port already being in use. Datagrams longer than
     * 1024 bytes are cut to the buffer size.
     */
    public static byte[] receiveUdpData(int timeout, int port, boolean isAllNetwork, String aimMatchIP, String aimMatchSubnetMask) {
        byte[] buf = new byte[1024];
        DatagramSocket dsRevice = null;
        try {
            dsRevice = new DatagramSocket(port);
            DatagramPacket dp_receive = new DatagramPacket(buf, buf.length);
            dsRevice.setSoTimeout(timeout);
            int tries = 0;
            boolean receivedResponse = false;
            // up to 3 attempts; a packet from outside the expected subnet also uses one
            while (!receivedResponse && tries < 3) {
                try {
                    dsRevice.receive(dp_receive);
                    if (DebugLog.isDebug) {
                        DebugLog.log(TAG, "receiveUDPData dp_receive ip:" + dp_receive.getAddress().getHostAddress());
                        DebugLog.log(TAG, "receiveUDPData dp_receive port:" + dp_receive.getPort());
                    }
                    remoteIp = dp_receive.getAddress().getHostAddress();
                    remotePort = dp_receive.getPort();
                    if (!isAllNetwork && !isSameSubnet(remoteIp, aimMatchIP, aimMatchSubnetMask)) {
                        tries++;
                        continue;
                    }
                    receivedResponse = true;
                } catch (InterruptedIOException e) {
                    tries++;
                    DebugLog.log(TAG, "Time out," + (3 - tries) + " more tries...");
                }
            }
            if (receivedResponse) {
                // The buffer is always 1024 bytes, so only getLength bytes are copied: a 37-byte
                // reply yields a 37-element array.
                byte[] returnReceive = Arrays.copyOfRange(dp_receive.getData(), 0, dp_receive.getLength());
                dp_receive.setLength(buf.length);
                buf = returnReceive;
            } else {
                if (DebugLog.isDebug) {
                    DebugLog.log("ReceiveUDPData", "No response -- give up.");
                }
                buf = new byte[0];
            }
            // The success path closes here. The catch below closes the socket when an exception
            // escapes.
            dsRevice.close();
            return buf;
        } catch (Exception e2) {
            e2.printStackTrace();
            if (dsRevice != null) {
                dsRevice.close();
            }
            return new byte[0];
        }
    }

    /**
     * Every loop pass sends dp_send and then waits, so a timeout or a rejected reply leads to a
     * resend, with at most three sends in all. The subnet filter uses broadcastAddress as its
     * reference. When that address is empty or limited broadcast, isSameSubnet accepts any sender.
     */
    public static byte[] sendAndReceiveUdpData(int timeout, boolean isAllNetwork, int port, String broadcastAddress, String aimMatchSubnetMask, String loacalIP, byte[] input, int offset, int length) {
        byte[] buf;
        boolean isLimitedBroadcast;
        InetSocketAddress socketAddr;
        try {
            byte[] receiveBuffer = new byte[1024];
            // An empty broadcastAddress falls back to the limited broadcast address and is treated
            // as limited broadcast.
            if (!TextUtils.isEmpty(broadcastAddress)) {
                socketAddr = new InetSocketAddress(InetAddress.getByName(broadcastAddress), port);
                isLimitedBroadcast = broadcastAddress.equals("255.255.255.255");
            } else {
                socketAddr = new InetSocketAddress(InetAddress.getByName("255.255.255.255"), port);
                isLimitedBroadcast = true;
            }
            DatagramSocket ds = null;
            // A directed address uses an unbound ephemeral socket. Limited broadcast binds the
            // socket to loacalIP on an ephemeral port, which fixes the source address and
            // interface of the outgoing packet.
            if (!isLimitedBroadcast) {
                ds = new DatagramSocket();
            } else {
                ds = new DatagramSocket(0, InetAddress.getByName(loacalIP));
            }
            if (DebugLog.isDebug) {
                DebugLog.log(TAG, String.format("sendAndReceiveUDPData isAllNetwork:%b,isLimitedBroadcast:%b,loacalIP:%s", Boolean.valueOf(isAllNetwork), Boolean.valueOf(isLimitedBroadcast), loacalIP));
                Object[] objArr = {socketAddr.toString(), Integer.valueOf(input.length), Integer.valueOf(offset), Integer.valueOf(length)};
                DebugLog.log(TAG, String.format("sendAndReceiveUDPData sendUDPData socketAddr:%s,length:%d,offset:%d,input length:%d", objArr));
            }
            DatagramPacket dp_send = new DatagramPacket(input, offset, length, socketAddr);
            DatagramPacket dp_receive = new DatagramPacket(receiveBuffer, receiveBuffer.length);
            ds.setSoTimeout(timeout);
            int tries = 0;
            boolean receivedResponse = false;
            // resend up to 3 times; a reply from outside the expected subnet also uses one
            while (!receivedResponse && tries < 3) {
                try {
                    ds.send(dp_send);
                    ds.receive(dp_receive);
                    if (DebugLog.isDebug) {
                        DebugLog.log(TAG, "sendAndReceiveUDPData dp_receive ip:" + dp_receive.getAddress().getHostAddress());
                        DebugLog.log(TAG, "sendAndReceiveUDPData dp_receive port:" + dp_receive.getPort());
                    }
                    remoteIp = dp_receive.getAddress().getHostAddress();
                    remotePort = dp_receive.getPort();
                    if (!isAllNetwork && !isSameSubnet(remoteIp, broadcastAddress, aimMatchSubnetMask)) {
                        if (DebugLog.isDebug) {
                            DebugLog.log(TAG, String.format("dp_receive ip not in broadcastAddress:%s,subNetMask:%s", broadcastAddress, aimMatchSubnetMask));
                        }
                        tries++;
                        continue;
                    }
                    receivedResponse = true;
                } catch (InterruptedIOException e) {
                    e.printStackTrace();
                    tries++;
                    if (DebugLog.isDebug) {
                        DebugLog.warn(TAG, "Time out," + (3 - tries) + " more tries...");
                    }
                }
            }
            if (receivedResponse) {
                // Trims to the bytes actually received, as in receiveUdpData.
                byte[] returnReceive = Arrays.copyOfRange(dp_receive.getData(), 0, dp_receive.getLength());
                dp_receive.setLength(receiveBuffer.length);
                buf = returnReceive;
            } else {
                if (DebugLog.isDebug) {
                    DebugLog.log(TAG, "No response -- give up.");
                }
                buf = new byte[0];
            }
            ds.close();
            return buf;
        } catch (Exception e2) {
            // Any failure, such as an unresolvable address, a bind error or an offset and length
            // outside input, returns the same empty array as "no reply". The caller cannot tell
            // the two apart.
            buf = new byte[0];
            return buf;
        }
    }

    public static String getRemoteIp() {
        return remoteIp;
    }

    public static int getRemotePort() {
        return remotePort;
    }

    /**
     * Returns 0 after release succeeds, or -1 if it throws. Calling it again when the socket is
     * already gone also returns 0.
     */
    public int close() {
        try {
            release();
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.isDebug) {
                DebugLog.log(TAG, "close error");
            }
            return -1;
        }
        return 0;
    }

    /**
     * A null local IP makes bindLocal listen on all local addresses.
     */
    public int bind(int port) {
        return bindLocal(null, port);
    }

    /**
     * Releases any existing socket first, so rebinding to the port the old socket held does not
     * conflict with it. Enables broadcast sending on the new socket. If the constructor throws,
     * socket stays null and -1 is returned.
     */
    public final int bindLocal(String loacalIP, int port) {
        release();
        try {
            if (!TextUtils.isEmpty(loacalIP)) {
                this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(loacalIP), port));
                this.boundToLocalIp = true;
            } else {
                this.socket = new DatagramSocket(port);
                this.boundToLocalIp = false;
            }
            this.socket.setBroadcast(true);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.isDebug) {
                DebugLog.log(TAG, String.format("bind error port:%d", Integer.valueOf(port)));
            }
            return -1;
        }
    }

    /**
     * Needs an earlier bind: with a null socket, the send throws and -1 is returned. Returns 0
     * once the datagram has been handed to the socket.
     */
    public int sendData(boolean isAllNetwork, int port, String broadcastAddress, String loacalIP, byte[] input, int offset, int length) {
        boolean isLimitedBroadcast;
        InetSocketAddress socketAddr;
        try {
            if (!TextUtils.isEmpty(broadcastAddress)) {
                socketAddr = new InetSocketAddress(InetAddress.getByName(broadcastAddress), port);
                isLimitedBroadcast = broadcastAddress.equals("255.255.255.255");
            } else {
                socketAddr = new InetSocketAddress(InetAddress.getByName("255.255.255.255"), port);
                isLimitedBroadcast = true;
            }
            if (isAllNetwork && isLimitedBroadcast && !TextUtils.isEmpty(loacalIP)) {
                int currentPort = this.socket.getLocalPort();
                if (DebugLog.isDebug) {
                    DebugLog.log(TAG, String.format("sendData rebind port:%d,isAllNetwork:%b,isLimitedBroadcast:%b,loacalIP:%s", Integer.valueOf(currentPort), Boolean.valueOf(isAllNetwork), Boolean.valueOf(isLimitedBroadcast), loacalIP));
                }
                bindLocal(loacalIP, currentPort);
            }
            DatagramPacket dp_send = new DatagramPacket(input, offset, length, socketAddr);
            this.socket.send(dp_send);
            if (DebugLog.isDebug) {
                DebugLog.log(TAG, String.format("sendData port:%d, broadcastAddress:%s,length:%d,offset:%d,input length:%d", Integer.valueOf(port), broadcastAddress, Integer.valueOf(input.length), Integer.valueOf(offset), Integer.valueOf(length)));
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public String receiveDataWithStatus(int broadCastType, String broadcastAddress, String subNetMask, String loacalIP, byte[] buffer, int offset, int length, int timeout) {
        String ip = "";
        int port = 0;
        try {
            DatagramPacket dp_receive = new DatagramPacket(buffer, offset, length);
            // type 2 needs the socket bound to the local IP, the other types need it unbound
            if (broadCastType != 2) {
                if (this.boundToLocalIp) {
                    int currentPort = this.socket.getLocalPort();
                    if (DebugLog.isDebug) {
                        DebugLog.log(TAG, String.format("receiveDataByUdpWithStatus rebind broadCastType:%d,port:%d,before status isBindLocalIP=%b, localIp:%s", Integer.valueOf(broadCastType), Integer.valueOf(currentPort), Boolean.valueOf(this.boundToLocalIp), this.socket.getLocalAddress()));
                    }
                    // bind listens on all local addresses and clears boundToLocalIp, so later
                    // calls of this kind skip the rebind.
                    bind(currentPort);
                }
            } else if (!this.boundToLocalIp && !TextUtils.isEmpty(loacalIP)) {
                int currentPort = this.socket.getLocalPort();
                if (DebugLog.isDebug) {
                    DebugLog.log(TAG, String.format("receiveDataByUdpWithStatus rebind broadCastType:%d,port:%d,loacalIP:%s", Integer.valueOf(broadCastType), Integer.valueOf(currentPort), loacalIP));
                }
                bindLocal(loacalIP, currentPort);
            }
            // Set on every call because a rebind above creates a new socket without the timeout.
            this.socket.setSoTimeout(timeout);
            boolean receivedResponse;
            try {
                this.socket.receive(dp_receive);
                if (DebugLog.isDebug) {
                    DebugLog.log(TAG, "dp_receive ip:" + dp_receive.getAddress().getHostAddress());
                    DebugLog.log(TAG, "dp_receive port:" + dp_receive.getPort());
                    DebugLog.log(TAG, String.format("dp_receive port:%s,broadcastAddress:%s, subNetMask:%s", Integer.valueOf(dp_receive.getPort()), broadcastAddress, subNetMask));
                }
                ip = dp_receive.getAddress().getHostAddress();
                port = dp_receive.getPort();
                receivedResponse = true;
                // for types 0 and 1, ignore our own packets; type 0 also requires the sender to be in the subnet
                if (broadCastType == 0 || broadCastType == 1) {
                    if (!TextUtils.isEmpty(loacalIP) && loacalIP.equals(ip)) {
                        receivedResponse = false;
                    } else if (broadCastType == 0 && !isSameSubnet(ip, broadcastAddress, subNetMask)) {
                        receivedResponse = false;
                    }
                }
            } catch (InterruptedIOException e) {
                e.printStackTrace();
                if (DebugLog.isDebug) {
                    DebugLog.warn(TAG, "Time out,");
                }
                receivedResponse = false;
            }
            if (receivedResponse) {
                String result = String.format("{\"ip\":\"%s\",\"port\":\"%d\",\"state\":\"%d\",\"length\":\"%d\"}", ip, Integer.valueOf(port), Integer.valueOf(0), Integer.valueOf(dp_receive.getLength()));
                dp_receive.setLength(length);
                return result;
            }
            if (DebugLog.isDebug) {
                DebugLog.log("ReceiveUDPData", "No response -- give up.");
            }
            // Reached on a timeout, with ip empty and port 0, or on a rejected packet, whose ip
            // and port are still reported.
            return String.format("{\"ip\":\"%s\",\"port\":\"%d\",\"state\":\"%d\",\"length\":\"%d\"}", ip, Integer.valueOf(port), Integer.valueOf(-1), Integer.valueOf(0));
        } catch (Exception e) {
            e.printStackTrace();
            // Also covers a null socket when bind was never called.
            return String.format("{\"ip\":\"%s\",\"port\":\"%d\",\"state\":\"%d\",\"length\":\"%d\"}", ip, Integer.valueOf(port), Integer.valueOf(-1), Integer.valueOf(0));
        }
    }

    /**
     * Can be called any number of times. It always clears boundToLocalIp, even when there is no
     * socket to close.
     */
    public final void release() {
        if (this.socket != null) {
            this.socket.close();
            if (DebugLog.isDebug) {
                DebugLog.log(TAG, "mDatagramSocket.close()");
            }
            this.socket = null;
        }
        this.boundToLocalIp = false;
    }

    /**
     * False after release, before the first bind, or after a bind that failed.
     */
    public boolean isOpen() {
        return this.socket != null && this.socket.isBound() && !this.socket.isClosed();
    }
}
