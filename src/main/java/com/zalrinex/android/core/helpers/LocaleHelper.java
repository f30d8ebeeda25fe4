/*
 * Builds a fixed set of Locales that pair the device's first preferred language with seven country
 * codes, and stores that first locale as CURRENT. All fields are static and stay null until init
 * runs, so init must be called before any of them is read.
 */
package com.zalrinex.android.core.helpers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleHelper {

    public static Locale CURRENT;
    public static Locale US;
    public static Locale UK;
    public static Locale CANADA;
    public static Locale MEXICO;
    public static Locale BRAZIL;
    public static Locale PERU;
    public static Locale NORWAY;

    public static List<Locale> LOCALES;

    public static void init(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);

        final String language = locale.getLanguage();

        // A device set to French in France yields fr_US, fr_GB and so on; each call to init
        // replaces every field and the list.
        US = new Locale(language, "US");
        UK = new Locale(language, "GB");
        CANADA = new Locale(language, "CA");
        MEXICO = new Locale(language, "MX");
        BRAZIL = new Locale(language, "BR");
        PERU = new Locale(language, "PE");
        NORWAY = new Locale(language, "NO");


        CURRENT = locale;

        LOCALES = new ArrayList<>();
        LOCALES.add(US);
        LOCALES.add(UK);
        LOCALES.add(CANADA);
        LOCALES.add(MEXICO);
        LOCALES.add(BRAZIL);
        LOCALES.add(PERU);
        LOCALES.add(NORWAY);
    }
}
