package com.jalvenia.transportation.util;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * Utility class for agency text. Returns simple identity transforms / defaults.
 */
public class AgencyUtil {
    /**
     * Returns the same reference unchanged, so null in gives null out.
     */
    public static String identity(String s) {
        return s;
    }

    public static String getPrivacyPolicyUrl() {
        return "https://www.transitapp.example/homepage/privacy-policy/";
    }

    /**
     * Each call builds a new SpannableString, so spans added to one result never reach another.
     */
    public static Spannable makeSpannable(String s) {
        return new SpannableString(s);
    }

    // The second argument is ignored; the first is always returned.
    public static String pickFirst(String first, String second) {
        return first;
    }
}
