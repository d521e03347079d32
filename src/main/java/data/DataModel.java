/*
 * An observable holder for one string label that bindings can watch.
 */
package data;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

public class DataModel extends BaseObservable {
    public final ObservableField<String> label = new ObservableField<>();
}
