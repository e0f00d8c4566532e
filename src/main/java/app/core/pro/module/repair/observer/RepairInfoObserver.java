package app.core.pro.module.repair.observer;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface RepairInfoObserver {
}
