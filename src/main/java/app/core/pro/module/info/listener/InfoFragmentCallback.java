package app.core.pro.module.info.listener;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface InfoFragmentCallback {
}
