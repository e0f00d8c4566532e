package com.renvenix.translate;

/** A translation request: the text (q) and the target language code. */
public class TranslateEntity {
    public String q;
    public String target;
}
