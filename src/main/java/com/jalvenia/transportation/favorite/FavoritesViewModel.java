/*
 * Declares an empty abstract data-binding observable class with no members.
 */
package com.jalvenia.transportation.favorite;

public abstract class FavoritesViewModel extends androidx.databinding.BaseObservable {
}
