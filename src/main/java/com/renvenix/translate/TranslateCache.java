/*
 * Stores and looks up translations keyed by query text and target language.
 */
package com.renvenix.translate;

public interface TranslateCache {
    void saveTranslateToCache(String query, String target, String translation);

    String getTranslateFromCache(String query, String target);
}
