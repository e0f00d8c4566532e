package app.core.main.module.inspection.workorder.list;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class F6OrderListResult {
}
