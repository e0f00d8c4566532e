package com.calleza.cybersdk;

/** The result of an SDK call: its result code and the data it gave (null when none). */
public class CyberResult {
    public String code;
    public byte[] data;

    public CyberResult(String code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }
}
