package lib.core.pro.ui.chain.callback;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface ChainCallback {
    void onResult(int code, String message);
}
