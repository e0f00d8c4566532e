package com.renvenix.translate;

/**
 * One translated text of a TranslateResult, with the language it was detected as (see
 * TranslateResult.init for what that field holds for cached results).
 */
public class Translation {
    public String translatedText;
    public String detectedSourceLanguage;

    @Override
    public String toString() {
        return "Translation{" +
                "translatedText='" + translatedText + '\'' +
                ", detectedSourceLanguage='" + detectedSourceLanguage + '\'' +
                '}';
    }
}
