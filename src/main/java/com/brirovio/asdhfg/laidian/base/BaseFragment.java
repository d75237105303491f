/*
 * Base for fragments whose subclasses only supply a layout id and optional setup code. The view is
 * inflated first, then ButterKnife binds fields to it, and only then does setupViews run.
 */
package com.brirovio.asdhfg.laidian.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId, binds views, then runs setupViews.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected void setupViews() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the view exists and before setupViews, so bound fields are ready
        // there.
        ButterKnife.bind(this, view);
        setupViews();
    }
}
