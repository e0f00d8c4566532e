package app.suite.pro.module.storage.cache;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class VinInfoCache {
}
