package app.ethernet;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SdkRegistry {
    public static class ByteUtil {
    }

    public static class ConfigManager {
    }

    public static class DeviceUtils2 {
    }
}
