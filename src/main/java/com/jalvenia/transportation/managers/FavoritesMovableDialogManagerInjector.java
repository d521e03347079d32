/*
 * Writes the given preferences object straight into the dialog's package-private field, so both
 * classes must share a package.
 */
package com.jalvenia.transportation.managers;

import android.content.SharedPreferences;

public abstract class FavoritesMovableDialogManagerInjector {

    public static void injectSharedPreferences(
            FavoritesMovableDialogManager instance, SharedPreferences sharedPreferences) {
        instance.mSharedPreferences = sharedPreferences;
    }
}
