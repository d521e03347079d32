/*
 * Small static string helpers: wrapping text so spans can be attached later, returning a fixed
 * privacy policy address, and passing strings through.
 */
package app.util2;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * Helpers for text and the privacy policy URL.
 */

public abstract class TextHelper {

    public static Spannable toSpannable(String stringInput) {
        return new SpannableString(stringInput);
    }

    public static String getPrivacyPolicyUrl() {
        return "https://www.busapps.example/privacy-policy/";
    }

    public static String identity(String stringInput) {
        return stringInput;
    }

    /**
     * Returns first as given, ignoring second even when first is null or empty.
     */
    public static String preferFirst(String first, String second) {
        return first;
    }

}
