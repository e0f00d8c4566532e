package com.mibevik.expedition.cto;

/**
 * Calls into the native diagnose engine (the vehicle software, not part of this tree). Without its
 * library loaded, a call throws UnsatisfiedLinkError.
 */
public class CToJava {
    /** Hands a log record (data[offset, offset + length)) to the engine's online-diagnostic log. */
    public static native void diagnoseLogRecordForDiagnosticOnline(byte[] data, int offset, int length);
}
