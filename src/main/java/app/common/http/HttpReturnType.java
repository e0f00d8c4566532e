package app.common.http;

public enum HttpReturnType {
    BASE64_BASIC, BASE64_MIME, BASE64_URL, BYTE_ARR, FILE, INPUT_STREAM, TEXT, VOID
}
