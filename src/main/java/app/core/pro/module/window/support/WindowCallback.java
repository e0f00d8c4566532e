package app.core.pro.module.window.support;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface WindowCallback {
}
