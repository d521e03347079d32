/*
 * Generic dialog-fragment base that, on each attach, builds a dialog component from the host
 * activity's component and then calls a subclass injection hook. It returns a layout id of 0 and a
 * null view model unless a subclass overrides them.
 */
package com.jalvenia.transportation.fragments;

import app.di.DialogInjector;
import app.di.DialogComponentImpl;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.jalvenia.databinding.framework.BaseViewModel;
import com.jalvenia.databinding.framework.BaseViewModelDialogFragment;
import app.core.ComponentHolder;

public abstract class BaseDialogFragment<T extends BaseViewModel, V extends ViewDataBinding> extends BaseViewModelDialogFragment<T, V> {

    protected DialogInjector mDialogFragmentComponent;

    @Override
    public int getLayoutId() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    public void onViewBindingCreated() {

    }

    /**
     * Called at the end of onAttach, after mDialogFragmentComponent is built, so overrides can
     * read it.
     */
    protected void injectDialogFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host activity does not implement ComponentHolder.
        ComponentHolder componentHolder = (ComponentHolder) getActivity();
        // Built on every attach, so a re-attached dialog gets a fresh component from the
        // activity's ActivityComponent.
        mDialogFragmentComponent = DialogComponentImpl.builder().setActivityComponent(componentHolder.getActivityComponent()).build();
        injectDialogFragment();
    }

    @Override
    public T createViewModel() {
        // Returns null unless a subclass overrides it.
        return null;
    }
}
