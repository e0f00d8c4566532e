/*
 * Pass-through implementation of the extension interface: it never asks for a buffer to be
 * intercepted and returns the same send array it was given, logging only when debug output is on.
 */
package com.mibevik.expedition.cto;

import app.ethernet.util.DebugLog;

// Description：C调用Java的接口扩展类；用于支持2505命令
// -----------------------------------------------------------------------------
public class CToJavaImplementsExtendsForDefaultLogic implements CToJavaImplementsExtends {
    public static final String TAG = CToJavaImplementsExtendsForDefaultLogic.class.getSimpleName();

    public CToJavaImplementsExtendsForDefaultLogic() {
    }

    @Override
    public boolean isNeedInterceptFor2505(byte[] buffer) {
        return false;
    }

    @Override
    public byte[] writeAndReadSendBufferWrapper(byte[] buffer) {
        if (DebugLog.enabled) DebugLog.debug(TAG, "default sendBuffer");
        return buffer;
    }
}
