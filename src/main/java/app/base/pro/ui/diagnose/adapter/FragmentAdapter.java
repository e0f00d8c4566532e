package app.base.pro.ui.diagnose.adapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class FragmentAdapter {
}
