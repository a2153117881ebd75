/*
 * Checks the list LanguageManager builds for the pickers. Passing true puts one auto entry first,
 * while passing false gives only real languages. Those languages are ordered as a Collator for the
 * default locale orders their display names, and both Chinese variants appear as separate locales.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvolor.cameratranslator.utilitis.LanguageManager;
import com.alvolor.cameratranslator.utilitis.LanguageOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @Test
    public void autoFirstOnlyWhenAskedAndLanguagesSortedByName() {
        List<LanguageOption> withAuto = LanguageManager.getInstance().getSortedLanguageOptions(true);
        List<LanguageOption> languages = LanguageManager.getInstance().getSortedLanguageOptions(false);

        assertTrue(withAuto.get(0).auto);
        // Exactly one more entry than the plain list means auto is added once and nothing else is
        // added or dropped.
        assertEquals(languages.size() + 1, withAuto.size());
        List<Locale> locales = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (LanguageOption option : languages) {
            assertFalse(option.auto);
            locales.add(option.locale);
            names.add(option.locale.getDisplayLanguage());
        }
        assertTrue(locales.contains(Locale.SIMPLIFIED_CHINESE));
        assertTrue(locales.contains(Locale.TRADITIONAL_CHINESE));
        List<String> sorted = new ArrayList<>(names);
        // Sorting a copy with the same Collator and comparing it to the original checks the order
        // without fixing any language list. List.sort is stable, so equal names keep their places.
        sorted.sort(Collator.getInstance(Locale.getDefault()));
        assertEquals(sorted, names);
    }
}
