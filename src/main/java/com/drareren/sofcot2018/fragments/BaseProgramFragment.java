package com.drareren.sofcot2018.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.presenter.ProgramContract;

public abstract class BaseProgramFragment extends Fragment implements ProgramContract.View {
    protected ProgramContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void setPresenter(ProgramContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Used to initialize and set up the view objects used
     * by the derived class
     *
     * @param view the inflated layout
     */
    abstract void setupViews(View view);

    /**
     * @return return the id of the xml layout resource
     */
    abstract int getLayoutResId();
}
