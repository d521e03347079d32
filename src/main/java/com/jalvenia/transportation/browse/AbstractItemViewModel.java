/*
 * Base type for observable item view models that also act as BindingItem item handlers.
 */
package com.jalvenia.transportation.browse;

import androidx.databinding.BaseObservable;

import adapter.BindingItem;

public abstract class AbstractItemViewModel extends BaseObservable implements BindingItem.ItemHandler {
}
