/*
 * Output stream that sends bytes either over a BtSocketClient binder or into an ordinary
 * OutputStream, chosen once by the constructor used. Byte arrays may first pass through the
 * inherited filter, whose output replaces the caller's bytes. Binder RemoteExceptions become
 * IOExceptions on write but are only printed on close and flush.
 */
package app.bluetooth.proxy;

import android.os.RemoteException;

import app.ethernet.StreamCodec;
import app.device.physics.bluetooth.classic.BtSocketClient;
import app.physics.stream.PhysicsOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wrapped output stream for a remote socket client or a local stream
 */
public final class WrapperOutputStream extends PhysicsOutputStream {
    /**
     * Set by the constructor and never changed; it decides whether remoteBinder or stream is the
     * target, and the other one is null.
     */
    public boolean isRemote = false;
    public BtSocketClient remoteBinder = null;
    public OutputStream stream = null;

    public WrapperOutputStream(BtSocketClient btSocketClient, StreamCodec streamCodec) {
        super(streamCodec);
        this.remoteBinder = btSocketClient;
        this.stream = null;
        this.isRemote = true;
    }

    public WrapperOutputStream(OutputStream outputStream, StreamCodec streamCodec) {
        super(streamCodec);
        this.remoteBinder = null;
        this.stream = outputStream;
        this.isRemote = false;
    }

    /**
     * A RemoteException here is printed and swallowed, so from the caller's side close completes
     * normally.
     */
    @Override
    public void close() throws IOException {
        try {
            if (this.isRemote)
                this.remoteBinder.closeStream();
            else
                this.stream.close();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            if (this.isRemote)
                this.remoteBinder.flush();
            else
                this.stream.flush();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single bytes bypass the filter and go straight to the target.
     */
    @Override
    public void write(int oneByte) throws IOException {
        try {
            if (this.isRemote)
                this.remoteBinder.write(oneByte);
            else
                this.stream.write(oneByte);
        } catch (RemoteException e) {
            throw new IOException(e);
        }
    }

    /**
     * Delegates to the ranged write so that the checks and filtering apply; a null array throws
     * NullPointerException when its length is read.
     */
    @Override
    public void write(byte[] wrapperBuffer) throws IOException {
        write(wrapperBuffer, 0, wrapperBuffer.length);
    }

    @Override
    public void write(byte[] wrapperBuffer, int offset, int length) throws IOException {
        if (wrapperBuffer == null)
            throw new NullPointerException("wrapperBuffer is null");
        // For a 10-byte array, offset 2 with length 8 passes, while offset 8 with length 5 fails
        // because 5 exceeds 10 minus 8.
        if ((length < 0) || (length > wrapperBuffer.length - offset))
            throw new IndexOutOfBoundsException("invalid offset or length");
        try {
            if ((filter != null)
                    && (filter.isEnabled())) {
                // When the filter is enabled, its returned array is written whole from index 0, so
                // its size may differ from length. A null result is thrown as an error.
                byte[] afterFilterBuffer = filter.match(wrapperBuffer, offset, length);
                if (afterFilterBuffer == null) {
                    throw new NullPointerException("wrapperBuffer is null");
                }
                if (this.isRemote) {
                    this.remoteBinder.write(afterFilterBuffer, 0, afterFilterBuffer.length);
                } else {
                    this.stream.write(afterFilterBuffer, 0, afterFilterBuffer.length);
                }
            } else if (this.isRemote) {
                this.remoteBinder.write(wrapperBuffer, offset, length);
            } else {
                this.stream.write(wrapperBuffer, offset, length);
            }
        } catch (RemoteException e) {
            throw new IOException(e);
        }
    }
}
