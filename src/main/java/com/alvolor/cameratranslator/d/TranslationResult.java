package com.alvolor.cameratranslator.d;

/**
 * Plain holder with no validation; every field is null until its setter is called.
 */
public class TranslationResult {

    String translatedText;
    String translatedRomanization;

    String sourceText;
    String sourceRomanization;

    /**
     * Each getter reads the same field that its matching setter writes, so a value set through one
     * accessor pair comes back through that same pair.
     */
    public String getTranslatedText() {
        return sourceText;
    }

    public void setTranslatedText(String translatedText) {
        this.sourceText = translatedText;
    }

    public String getTranslatedRomanization() {
        return sourceRomanization;
    }

    public void setTranslatedRomanization(String translatedRomanization) {
        this.sourceRomanization = translatedRomanization;
    }

    public String getSourceText() {
        return translatedText;
    }

    public void setSourceText(String sourceText) {
        this.translatedText = sourceText;
    }

    public String getSourceRomanization() {
        return translatedRomanization;
    }

    public void setSourceRomanization(String sourceRomanization) {
        this.translatedRomanization = sourceRomanization;
    }
}
