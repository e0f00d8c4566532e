package app.crypto;

public class DigestHelper {
}
