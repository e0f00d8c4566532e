package app.diagnose;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class VinListLoader {
    public interface LicenseCallback {
    }

    public static class LicenseResult {
    }

    public interface VinCallback {
        void onResult(int status);
    }
}
