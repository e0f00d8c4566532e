package app.ethernet;

// The helpers that some callers import as nested classes of SdkRegistry: each is the class of the
// same name in app.ethernet.util / app.config.
public class SdkRegistry {
    public static class ByteUtil extends app.ethernet.util.ByteUtil {
    }

    public static class ConfigManager extends app.config.ConfigManager {
    }

    public static class DeviceUtils2 extends app.ethernet.util.DeviceUtils2 {
    }
}
