/*
 * A plain dialog fragment that, on each attach, builds a dialog component from the host activity's
 * component and injects itself through it.
 */
package com.jalvenia.transportation.fragments;

import app.di.DialogInjector;
import app.di.DialogComponentImpl;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.core.ComponentHolder;

public class BasicBaseDialogFragment extends DialogFragment {

    protected DialogInjector mDialogFragmentComponent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host activity does not implement ComponentHolder.
        ComponentHolder componentHolder = (ComponentHolder) getActivity();
        mDialogFragmentComponent = DialogComponentImpl.builder().setActivityComponent(componentHolder.getActivityComponent()).build();
        injectDialogFragment();
    }

    protected void injectDialogFragment() {
        // Subclasses may override this hook; it runs only after the component exists.
        mDialogFragmentComponent.injectBasicBaseDialogFragment(this);
    }

}
