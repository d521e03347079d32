/*
 * View model for the selector dialog; it adds no state to BaseViewModel.
 */
package com.jalvenia.transportation.browse;

import com.jalvenia.databinding.framework.BaseViewModel;

public class SelectorViewModel extends BaseViewModel {

    public SelectorViewModel() {
    }
}
