package e.h.x.diag;

import android.text.TextWatcher;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class SimpleTextWatcher implements TextWatcher {
}
