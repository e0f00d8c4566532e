package app.core.pro.module.scan.camera;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public enum ProximityMode {
    AUTO;
}
