/*
 * Declares an empty abstract class with no members of its own.
 */
package com.jalvenia.transportation.more;

public abstract class MoreComponent {
}
