package core.kit.pro.module.autodiag;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class AutoDiagSession {
}
