package abbi.io.abbisdk.jsbridge;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class WMJsBridgeInterface {
    public interface BridgeListener {
    }

    public interface Callback {
    }

    public interface JsBridgeListener {
    }

    public enum VisibilityState {
        INVISIBLE, VISIBLE;
    }
}
