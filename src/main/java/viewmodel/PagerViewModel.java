/*
 * An observable view model that adds no properties to BaseObservable.
 */
package viewmodel;

import androidx.databinding.BaseObservable;

public class PagerViewModel extends BaseObservable {
}
