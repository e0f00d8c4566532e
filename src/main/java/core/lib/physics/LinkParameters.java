package core.lib.physics;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class LinkParameters {
    public static class SerialPortConfig {
    }
}
