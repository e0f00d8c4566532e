package core.base.pro.data.upgrade.bean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SoftGroup {
}
