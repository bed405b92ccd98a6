package com.sl.zjz.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.sl.zjz.util.ProgressDialogHelper;
import com.sl.zjz.viewmodel.BaseViewModel;

import java.lang.reflect.ParameterizedType;

/**
 * An activity with a view model of its type argument; the view model's progress flag shows and
 * hides a progress dialog.
 */
public abstract class ViewModelActivity<VM extends BaseViewModel> extends BaseActivity {

    protected VM viewModel;

    private ProgressDialogHelper viewModelProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider keeps one instance per class in this activity's store, so the same view
        // model survives a configuration change.
        viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(viewModelClass(getClass()));
        // Each created activity gets its own dialog; observing with this as owner stops updates
        // once it is destroyed.
        viewModelProgress = showProgressOf(this, viewModel, new ProgressDialogHelper(this));
        observeViewModel(viewModel);
    }

    protected abstract void observeViewModel(VM viewModel);

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog still showing does not leak its window.
        viewModelProgress.dismiss();
        super.onDestroy();
    }

    /**
     * Shows the dialog while the view model's progress flag is set, for as long as owner lives.
     */
    static ProgressDialogHelper showProgressOf(LifecycleOwner owner, BaseViewModel viewModel, ProgressDialogHelper progress) {
        viewModel.getProgressDialog().observe(owner, show -> {
            // A null value hides the dialog, as false does.
            if (show != null && show) {
                progress.show();
            } else {
                progress.dismiss();
            }
        });
        return progress;
    }

    /**
     * The type argument given where a class extends ViewModelActivity or ViewModelFragment.
     */
    @SuppressWarnings("unchecked")
    static <VM> Class<VM> viewModelClass(Class<?> clazz) {
        // Skips superclasses given without type arguments. If none has any, the walk passes Object
        // to null and throws NullPointerException.
        while (!(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
            clazz = clazz.getSuperclass();
        }
        ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
        // Only the first argument is used and it must be a plain class: class A extends
        // ViewModelActivity<B> gives B.class, a type variable fails the cast.
        return (Class<VM>) type.getActualTypeArguments()[0];
    }
}
