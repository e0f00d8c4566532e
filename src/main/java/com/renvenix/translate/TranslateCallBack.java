package com.renvenix.translate;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface TranslateCallBack {
    void fail(int code, String message);

    void success(TranslateResult t);
}
