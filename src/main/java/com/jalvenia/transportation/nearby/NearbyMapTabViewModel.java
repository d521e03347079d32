/*
 * An empty abstract observable type, used as NearbyMapFragmentTab's view model type argument.
 */
package com.jalvenia.transportation.nearby;

public abstract class NearbyMapTabViewModel extends androidx.databinding.BaseObservable {}
