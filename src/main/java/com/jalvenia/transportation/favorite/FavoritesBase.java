/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.jalvenia.transportation.favorite;

public abstract class FavoritesBase {
}
