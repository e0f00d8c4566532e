/*
 * Wraps one translated text in the nested data-to-translations shape, so that callers get a result
 * as a single TranslateResult object.
 */
package com.renvenix.translate;

import java.util.ArrayList;
import java.util.List;

public class TranslateResult {

    public TranslateData data;

    /**
     * 翻译后的document转为TranslateResult
     *
     * @param entity         req
     * @param translatedText 翻译后的document
     * @return result
     */
    public static TranslateResult init(TranslateEntity entity, String translatedText) {

        Translation translation = new Translation();
        translation.translatedText = translatedText;
        // The entity's target language goes into detectedSourceLanguage, so this field holds the
        // target, not a detected source.
        translation.detectedSourceLanguage = entity.target;

        // The list always holds exactly one translation.
        List<Translation> translations = new ArrayList<>();
        translations.add(translation);

        TranslateData data = new TranslateData();
        data.translations = translations;

        TranslateResult result = new TranslateResult();
        result.data = data;
        return result;
    }

    @Override
    public String toString() {
        return "TranslateResult{" +
                "data=" + data +
                '}';
    }
}
