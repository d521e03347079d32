package com.jalvenia.transportation.fragments;

import app.di.DialogInjector;
import app.di.FragmentComponentImpl;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.core.ComponentHolder;

public class BasicBaseDialogFragment extends DialogFragment {

    protected DialogInjector mDialogFragmentComponent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException unless the hosting activity implements ComponentHolder.
        ComponentHolder componentHolder = (ComponentHolder) getActivity();
        mDialogFragmentComponent = FragmentComponentImpl.builder().setActivityComponent(componentHolder.getActivityComponent()).build();
        injectDialogFragment();
    }

    /**
     * Overrides that do not call super skip this base injection.
     */
    protected void injectDialogFragment() {
        mDialogFragmentComponent.injectBasicBaseDialogFragment(this);
    }

}
