package app.common.pro.adapter.upgrade.page;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SoftListAdapter {
}
