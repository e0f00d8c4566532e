package app.core.pro.module.diagnose.tab;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class TabController {
}
