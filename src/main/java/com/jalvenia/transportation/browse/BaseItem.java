/*
 * Empty abstract base type with only a no-argument constructor.
 */
package com.jalvenia.transportation.browse;

public abstract class BaseItem {
    public BaseItem() {
    }
}
