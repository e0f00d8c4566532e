package com.mibevik.expedition.cto;

/** How the engine's send buffer (command 2505) is handled for the product in use. */
public interface CToJavaImplementsExtends {
    boolean isNeedInterceptFor2505(byte[] buffer);

    byte[] writeAndReadSendBufferWrapper(byte[] buffer);
}
