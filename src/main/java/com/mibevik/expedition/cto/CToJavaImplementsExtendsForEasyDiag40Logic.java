/*
 * Extension implementation that flags a send buffer for interception only when it starts with the
 * bytes 0x25, 0x05; the send wrapper still returns the caller's array unchanged.
 */
package com.mibevik.expedition.cto;

import app.ethernet.util.DebugLog;

// Description：C调用Java的接口扩展类；用于支持2505命令
// -----------------------------------------------------------------------------
public class CToJavaImplementsExtendsForEasyDiag40Logic implements CToJavaImplementsExtends {
    public static final String TAG = CToJavaImplementsExtendsForEasyDiag40Logic.class.getSimpleName();

    public CToJavaImplementsExtendsForEasyDiag40Logic() {
    }

    @Override
    public boolean isNeedInterceptFor2505(byte[] buffer) {
        // Callers must pass at least two bytes, since both leading indexes are read directly.
        if ((buffer[0] == 0x25) && (buffer[1] == 0x05))
            return true;
        return false;
    }

    @Override
    public byte[] writeAndReadSendBufferWrapper(byte[] buffer) {
        if (DebugLog.enabled) DebugLog.debug(TAG, "default sendBuffer");
        return buffer;
    }
}
