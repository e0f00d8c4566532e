package app.shared.framework.net.error;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class NetException extends Exception {
}
