package e.h.x.h.diagnose;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CollectUtils {
    public static class LogFile {
    }
}
