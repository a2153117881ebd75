/*
 * Mutable holder for one translation: the source and translated text and the language of each.
 * Setters store values as given, with no checks. The fields are package-private, so code in the
 * same package can also read or write them directly without the accessors.
 */
package com.alvolor.cameratranslator.d;

public class TranslationResult {

    String sourceText;
    String translatedText;

    String sourceLanguage;
    String targetLanguage;

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }
}
