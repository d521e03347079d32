package bindingadapter;

import android.view.View;

public class ViewVisibilityAdapter {

    /**
     * Applies a bound visibility only when it differs from the value of the previous pass.
     */
    public static void setVisibilityIfChanged(View view, int oldValue, int newValue) {
        if (oldValue != newValue) {
            view.setVisibility(newValue);
        }
    }
}
