package app.core.main.home.pager.adapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ItemAdapter {
}
