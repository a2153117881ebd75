/*
 * Builds the list of languages the app offers from the resource array of language codes. It turns
 * each code into a Locale and puts an "auto" entry first. initialize must run once before
 * getInstance, which otherwise returns null. The device's current locale is captured at that time
 * and drives the alphabetical sorting. getSortedLanguageOptions returns a fresh copy each call, so
 * callers can change it without affecting the stored list.
 */
package com.alvolor.cameratranslator.utilitis;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alvolor.cameratranslator.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LanguageManager {
    private static LanguageManager instance;
    private List<String> googleLanguageCodes = new ArrayList<>();
    private List<String> supportedCodes = new ArrayList<>();
    private List<LanguageOption> languageOptions = new ArrayList<>();
    private Locale currentLocale;

    private LanguageManager(Context context) {
        initLanguages(context);
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        instance = new LanguageManager(context);
    }

    /**
     * Fills supportedCodes and languageOptions in the same order, so option i+1 matches code i,
     * because index 0 holds the auto entry.
     */
    private void initLanguages(Context context) {
        googleLanguageCodes = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.language_codes_google)));
        for (String langCode : googleLanguageCodes) {
            supportedCodes.add(langCode);
        }

        LanguageOption autoLocale = new LanguageOption();
        autoLocale.auto = true;
        languageOptions.add(autoLocale);
        for (int i = 0; i < supportedCodes.size(); i++) {
            Locale loc = toLocale(supportedCodes.get(i));
            LanguageOption opt = new LanguageOption();
            opt.auto = false;
            opt.locale = loc;
            languageOptions.add(opt);
        }

        // Configuration.getLocales exists from API 24; older devices only have the single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLocale = context.getResources().getConfiguration().locale;
        }
        Log.d("TranslateCode", "initLanguage: CURRENT LOCAL " + currentLocale);
        getSortedLanguageOptions(true);
    }


    /**
     * The two Chinese codes map to the predefined script locales. Any other code becomes a
     * language-only Locale, e.g. "fr" gives new Locale("fr").
     */
    private Locale toLocale(String lang) {
        switch (lang) {
            case "zh-CN":
                return Locale.SIMPLIFIED_CHINESE;
            case "zh-TW":
                return Locale.TRADITIONAL_CHINESE;
            default:
                return new Locale(lang);
        }
    }

    /**
     * Copies the stored list and drops index 0, the auto entry. It sorts the rest and then, only
     * when sort is true, puts a new auto entry back at the front. With false the result is the
     * sorted languages without auto.
     */
    public List<LanguageOption> getSortedLanguageOptions(boolean sort) {
        List<LanguageOption> languageOptions = new ArrayList<>(this.languageOptions);
        languageOptions.remove(0);
        Collections.sort(languageOptions, new Comparator<LanguageOption>() {
            @Override
            public int compare(LanguageOption o1, LanguageOption o2) {
                return compareByDisplayName(o1, o2);
            }

            public int compareByDisplayName(LanguageOption o1, LanguageOption o2) {
                // Orders display names by the rules of the device language. Collections.sort is
                // stable, so names that compare equal, such as the two Chinese locales, keep their
                // resource order.
                Collator collator = Collator.getInstance(currentLocale);
                return collator.compare(o1.locale.getDisplayLanguage(), o2.locale.getDisplayLanguage());
            }
        });
        if (sort) {
            LanguageOption auto = new LanguageOption();
            auto.auto = true;
            languageOptions.add(0, auto);
        }
        return languageOptions;
    }
}
