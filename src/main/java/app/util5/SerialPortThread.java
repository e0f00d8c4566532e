/*
 * Opens a serial port, reads it on its own high-priority thread, and answers one request for
 * either a serial number and password or a boot and download version. A request method stores the
 * callback, writes a command frame from buildFrame and posts a timeout on the main looper. The
 * reader loop feeds incoming bytes to receiveData, which finds complete checksummed frames in a 5
 * KB buffer and passes them to parseFrame. parseFrame turns a recognised reply into a Bundle,
 * delivers it on the main thread and closes the port. The shared stopped flag keeps the reply and
 * the timeout apart: whichever runs first closes the port, and the other then returns without
 * calling back.
 */
package app.util5;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.net.DataCallback;
import app.util4.Logger;

import com.renvenix.physics.serialport.SerialPort;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPortThread extends Thread {
    public Handler mainHandler;
    public DataCallback callback;

    /**
     * Set by close; the timeout and reply runnables check it, so only the first of them acts.
     */
    public boolean stopped;
    /**
     * Receive buffer of 5 KB; iBufLen counts the bytes in it not yet consumed by a frame.
     */
    public byte[] buffer = null;
    public int iBufLen = 0;
    /**
     * Goes into byte 6 of each frame, masked to 8 bits, so after 255 it wraps to 0.
     */
    public int frameCounter = 0;

    public SerialPort serialPort = null;
    public FileInputStream mInput = null;
    public FileOutputStream mOutPut = null;

    public long timeoutMs = 10000;

    public SerialPortThread(Context ctx) {
        frameCounter = 0;

        buffer = new byte[1024 * 5];
        ByteUtils.fillBytes(buffer, (byte) 0x0, buffer.length);

        serialPort = new SerialPort(ctx);
        // The port is opened and the thread started inside the constructor, so reading begins
        // before any request is sent.
        serialPort.openSerialPort();
        mInput = (FileInputStream) serialPort.getInputStream();  //实例化输入流
        mOutPut = (FileOutputStream) serialPort.getOutputStream();

        this.setPriority(Thread.MAX_PRIORITY);
        mainHandler = new Handler(Looper.getMainLooper());
        start();
    }

    public void close() {
        // stopped is set first, so runnables already posted to the main thread do nothing.
        stopped = true;
        try {
            Logger.log("sarah", "<serialport close.........................>");
            serialPort.close();
            mOutPut.close();
            mInput.close();
            interrupted();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void requestSerialNum(final DataCallback dataCallback) {
        // Only one callback is kept; a second request before the first finishes replaces it.
        this.callback = dataCallback;
        // status 1 advances frameCounter, so the next frame carries the next index.
        byte[] readSerial = buildFrame(1, 0x21, 0x03, null);
        Logger.log("<readSerialNum>:" + ByteUtils.toHexString(readSerial));
        writeToPort(readSerial);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a reply already closed the port, the timeout does nothing; otherwise the
                // caller gets -1 and the port closes.
                if (stopped) return;
                dataCallback.onCode(-1);
                callback = null;
                close();
            }
        }, timeoutMs);
    }


    public void requestVersion(final DataCallback dataCallback) {
        this.callback = dataCallback;
        byte[] readBootVersion = buildFrame(1, 0x21, 0x05, null);
        Logger.log("<readVersion>:" + ByteUtils.toHexString(readBootVersion));
        writeToPort(readBootVersion);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) return;
                dataCallback.onCode(-1);
                callback = null;
                close();
            }
        }, timeoutMs);
    }

    public final byte[] buildFrame(int status, int frameType, int frameIdx, byte[] data) {
        byte[] frame;
        if (data != null) {
            // Ten fixed bytes (4 header, 2 length, counter, function, command and checksum) plus
            // the data.
            frame = new byte[data.length + 10];
        } else {
            frame = new byte[10];
        }
        //FRAME_HEAD 55AAF0F8
        frame[0] = (byte) 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) 0xF0;
        frame[3] = (byte) 0xF8;
        //LENGTH = FUNCTION + COMMAND + DATA Length
        if (data != null) {
            // Example: 4 data bytes give a length value of 7 and a 14-byte frame with the checksum
            // at index 13.
            ByteUtils.writeUnsignedShort(frame, 4, 3 + data.length);
        } else {
            ByteUtils.writeUnsignedShort(frame, 4, 3);
        }
        //frameidx
        frame[6] = (byte) (frameCounter & 0xFF);
        //FUNCTION frameType
        frame[7] = (byte) frameType;
        //COMMAND idx
        frame[8] = (byte) frameIdx;

        // DATA + 校验
        if (data != null) {
            ByteUtils.copyPadded(frame, 9, data, 0, data.length);
            // The checksum starts at 0xF0 and XORs bytes 3 through the last data byte, so bytes 0
            // to 2 are not covered.
            byte checksum = (byte) 0xF0;
            for (int i = 3; i < data.length + 9; i++) {
                checksum ^= frame[i];
            }
            frame[data.length + 9] = checksum;
        } else {
            byte checksum = (byte) 0xF0;
            for (int i = 3; i < 9; i++) {
                checksum ^= frame[i];
            }
            frame[9] = checksum;
        }

        // Other status values build a frame without advancing the counter.
        if (status == 1) {
            frameCounter++;
        }
        return frame;
    }

    public final void parseFrame(byte[] frame) {
        final Bundle bundle = new Bundle();
        int cmdtype = frame[7] & 0xFF;
        // Only function 0x61 replies with command 0x03 or 0x05 are read; anything else leaves the
        // bundle empty and nothing is delivered.
        if (cmdtype == 0x61) {
            int cmdid = frame[8] & 0xFF;
            switch (cmdid) {
                case 0x03: {
                    synchronized (SerialPortThread.class) {
                        // The payload is everything from byte 9 up to the trailing checksum.
                        byte[] datastrct = new byte[frame.length - 10];
                        System.arraycopy(frame, 9, datastrct, 0, datastrct.length);
                        int iPos = 0;
                        byte[] serialPwd = new byte[32];
                        // Prefilled with '0' characters, so positions readFrame leaves alone keep
                        // them; trim then strips leading and trailing characters up to space, zero
                        // bytes included.
                        ByteUtils.fillBytes(serialPwd, (byte) '0', serialPwd.length);
                        iPos += ByteUtils.readFrame(datastrct, iPos, datastrct.length, serialPwd, serialPwd.length);
                        String password = new String(serialPwd).trim();
                        byte[] serialno = new byte[12];
                        ByteUtils.readFrame(datastrct, iPos, datastrct.length, serialno, serialno.length);
                        String serialNum = new String(serialno).trim();

                        bundle.putString("action", "readSerial");
                        bundle.putString("serialNum", serialNum);
                        bundle.putString("password", password);

                    }
                }
                break;
                case 0x05: {
                    synchronized (SerialPortThread.class) {
                        byte[] datastrct = new byte[frame.length - 10];
                        System.arraycopy(frame, 9, datastrct, 0, datastrct.length);
                        int iPos = 0;
                        byte[] bootVer = new byte[9];
                        ByteUtils.fillBytes(bootVer, (byte) '0', bootVer.length);
                        iPos += ByteUtils.readFrame(datastrct, iPos, datastrct.length, bootVer, bootVer.length);
                        String bootVersion = new String(bootVer).trim();
                        byte[] downloadVer = new byte[6];
                        ByteUtils.readFrame(datastrct, iPos, datastrct.length, downloadVer, downloadVer.length);
                        String downloadVersion = new String(downloadVer).trim();

                        bundle.putString("action", "readVersion");
                        bundle.putString("bootVersion", bootVersion);
                        bundle.putString("downloadVersion", downloadVersion);
                    }
                }
                break;
            }
        }

        // Delivery happens on the main thread and closes the port, so each SerialPortThread
        // answers a single request.
        if (callback != null && !bundle.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (stopped) return;
                    callback.onBundle(bundle);
                    close();
                }
            });
        }
    }

    /**
     * Returns false when the output stream is null or the write throws.
     */
    public boolean writeToPort(byte[] data) {
        boolean result = false;
        try {
            if (null != mOutPut) {
                mOutPut.write(data);
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void receiveData(byte[] buf) {
        Logger.log("<receiveData>:" + ByteUtils.toHexString(buf));
        // If the new chunk would overflow 5 KB, the buffered bytes are dropped and only the new
        // chunk is kept.
        if (iBufLen + buf.length > (5 * 1024)) {
            iBufLen = buf.length;
            System.arraycopy(buf, 0, buffer, 0, buf.length);
        } else {
            System.arraycopy(buf, 0, buffer, iBufLen, buf.length);
            iBufLen += buf.length;
        }

        for (int i = 0; i < iBufLen; i++) {
            // Fewer than 10 remaining bytes cannot hold a frame, since 10 is the smallest frame
            // size.
            if ((iBufLen - i) < 10) {
                break;
            }
            if ((buffer[i] & 0xFF) == 0x55 && (buffer[i + 1] & 0xFF) == 0xAA && (buffer[i + 2] & 0xFF) == 0xF8 && (buffer[i + 3] & 0xFF) == 0xF0) {
                // The length field is read high byte first; it must fit in what is buffered after
                // the 7 fixed bytes and be at most 4099, else the scan moves on by one byte.
                int iRealFrameLen = 256 * (buffer[4 + i] & 0xFF) + (buffer[5 + i] & 0xFF);
                //数据帧
                if (iRealFrameLen <= (iBufLen - i - 7) && iRealFrameLen <= (4 * 1024 + 3)) {
                    // Adds header, length and checksum. Example: a length value of 3 gives a
                    // 10-byte frame.
                    iRealFrameLen += 7;
                    // XOR of 0xFF with every frame byte, checksum included, must be 0 for the
                    // frame to count.
                    byte bCrcSum = (byte) 0xFF;
                    byte[] tempFrame = new byte[iRealFrameLen];
                    for (int j = 0; j < tempFrame.length; j++) {
                        tempFrame[j] = buffer[j + i];
                        bCrcSum ^= tempFrame[j];
                    }
                    // A frame failing the check is not removed; the scan just goes on from the
                    // next byte.
                    if (bCrcSum == 0x0) {
                        parseFrame(tempFrame);
                        int tempi = i;
                        tempi += iRealFrameLen;
                        // Moves the bytes after the frame to the front of the buffer, dropping the
                        // frame and anything before it.
                        for (int j = tempi; j < iBufLen; j++) {
                            buffer[j - tempi] = buffer[j];
                        }

                        iBufLen = iBufLen - tempi;
                        tempi = 0;
                        // i becomes -1, so the loop's i++ restarts the scan at 0 in the shifted
                        // buffer.
                        i = tempi - 1;
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        while (!this.isInterrupted()) {
            try {
                // If a stream is missing, the port is reopened instead of read.
                if (null == mInput || mOutPut == null) {
                    serialPort.openSerialPort();
                    mInput = (FileInputStream) serialPort.getInputStream();
                    mOutPut = (FileOutputStream) serialPort.getOutputStream();
                } else {
                    byte[] mTempBuf = new byte[1024];  //实例化输入缓冲区
                    // Each chunk of up to 1024 bytes is copied into an array of exactly the bytes
                    // read before being scanned.
                    int iBufferBytes = mInput.read(mTempBuf);   //获得输入的字节长度
                    if (iBufferBytes > 0) {
                        byte[] mReadBuffer = new byte[iBufferBytes];
                        ByteUtils.copyPadded(mReadBuffer, 0, mTempBuf, 0, iBufferBytes);
                        receiveData(mReadBuffer);
                    }
                }
            } catch (Exception e) {
                // Any exception while reading closes the port and ends the thread.
                close();
                return;
            }
            Logger.trace("msp", "uartThread run");
        }

        Logger.logArgs("yhx", new Object[]{"run enter.isInterrupted()=" + isInterrupted()});
        close();
    }
}
