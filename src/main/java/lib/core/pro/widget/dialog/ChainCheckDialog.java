package lib.core.pro.widget.dialog;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ChainCheckDialog {
}
