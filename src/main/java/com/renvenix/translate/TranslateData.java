package com.renvenix.translate;

import java.util.List;

/** The "data" of a TranslateResult: the translations, in request order. */
public class TranslateData {
    public List<Translation> translations;

    @Override
    public String toString() {
        return "TranslateData{" +
                "translations=" + translations +
                '}';
    }
}
