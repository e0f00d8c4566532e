package common.core.app.view.dialog;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class TipCheckDialog {
}
