/*
 * Declares an empty abstract class with no members in the nearby package.
 */
package com.jalvenia.transportation.nearby;

public abstract class NearbyMapTabBase {}
