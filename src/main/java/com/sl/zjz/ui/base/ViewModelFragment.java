/*
 * Works like ViewModelActivity for fragments. After the base onCreate has injected fields, it gets
 * the view model whose class is this fragment's type argument. It ties that model's progress flag
 * to a dialog on the host activity, then passes the model to observeViewModel. onDestroy dismisses
 * that dialog before the base teardown runs.
 */
package com.sl.zjz.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.sl.zjz.util.ProgressDialogHelper;
import com.sl.zjz.viewmodel.BaseViewModel;

/**
 * A fragment with a view model of its type argument; the view model's progress flag shows and
 * hides a progress dialog.
 */
public abstract class ViewModelFragment<VM extends BaseViewModel> extends BaseFragment {

    protected VM viewModel;

    private ProgressDialogHelper viewModelProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the store owner, so the view model belongs to this fragment and is not
        // shared with its activity.
        viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(ViewModelActivity.<VM>viewModelClass(getClass()));
        viewModelProgress = ViewModelActivity.showProgressOf(this, viewModel, new ProgressDialogHelper(requireActivity()));
        observeViewModel(viewModel);
    }

    protected abstract void observeViewModel(VM viewModel);

    @Override
    public void onDestroy() {
        viewModelProgress.dismiss();
        super.onDestroy();
    }
}
