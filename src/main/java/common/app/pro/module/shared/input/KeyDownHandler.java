package common.app.pro.module.shared.input;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class KeyDownHandler {
}
