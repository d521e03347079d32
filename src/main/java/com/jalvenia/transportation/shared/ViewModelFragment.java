/*
 * Builds a fragment's view from a data-binding layout and gives it a freshly created view model.
 * Subclasses supply the layout and the view model by overriding two hooks, and may bind more
 * variables in a third.
 */
package com.jalvenia.transportation.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is the data-binding layout getLayoutId names, with the view model from
 * createViewModel bound as its viewModel variable.
 */
public abstract class ViewModelFragment<T extends BaseObservable, V extends ViewDataBinding> extends Fragment {

    protected V mFragmentBinding;
    protected T mFragmentViewModel;

    public int getLayoutId() {
        // Subclasses must override this, since 0 names no layout for DataBindingUtil.inflate to
        // use.
        return 0;
    }

    public T createViewModel() {
        return null;
    }

    public void setDatabindingVariables() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment's container adds the returned root itself.
        mFragmentBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mFragmentViewModel = createViewModel();
        mFragmentBinding.setVariable(8, mFragmentViewModel);
        // Runs after the binding and view model both exist, so overrides can read both fields.
        setDatabindingVariables();
        return mFragmentBinding.getRoot();
    }
}
