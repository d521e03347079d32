package com.jalvenia.transportation.fragments;

import androidx.databinding.BaseObservable;

/**
 * Abstract base view model for fragments.
 */
public abstract class FragmentViewModel extends BaseObservable {}
