package app.main.diag.home.upgrade.softlist;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SoftListHelper {
}
