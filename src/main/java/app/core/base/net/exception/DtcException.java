package app.core.base.net.exception;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DtcException extends Exception {
}
