package app.util3;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose subclasses only need to implement onTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {


    /**
     * empty method
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }


    /**
     * empty method
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
