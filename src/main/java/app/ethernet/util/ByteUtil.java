package app.ethernet.util;

public class ByteUtil {
}
