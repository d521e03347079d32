package com.jalvenia.databinding.framework;

import androidx.databinding.BaseObservable;

/**
 * Base of the view models that a BaseViewModelDialogFragment binds.
 */
public class BaseViewModel extends BaseObservable {
}
