package app.core.crypto;

public class HashUtil {
}
