/*
 * An empty observable base for data binding, with no properties of its own.
 */
package com.jalvenia.transportation.more;

public abstract class MoreRoutePredictionViewModel extends
        androidx.databinding.BaseObservable {
}
