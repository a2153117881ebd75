/*
 * One selectable language: auto marks automatic detection, and there locale stays null.
 */
package com.alvolor.cameratranslator.utilitis;

import java.util.Locale;

public class LanguageOption {
    public boolean auto;
    public Locale locale;
}
