/*
 * Searches saved sessions as the user types: the views come from FragmentResultsBinding, and once
 * the activity exists the search box and result list are tied to a ResultsListViewModel. Every
 * text change calls searchSessions on the view model, and each new value of its results LiveData
 * replaces the adapter's items.
 */
package com.drareren.sofcot2018.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.ResultsAdapter;
import com.drareren.sofcot2018.databinding.FragmentResultsBinding;
import com.drareren.sofcot2018.listeneradapters.TextWatcherListenerAdapter;
import com.drareren.sofcot2018.viewmodel.ResultsListViewModel;

/**
 * Searches the sessions saved in Room: each change of the typed text goes to ResultsListViewModel,
 * and its results fill the list.
 */
public class ResultsFragment extends Fragment {

    /**
     * Set in onCreateView and used in onActivityCreated, which runs after it.
     */
    private FragmentResultsBinding binding;

    public static ResultsFragment newInstance() {
        return new ResultsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_results, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model is returned after a configuration
        // change.
        final ResultsListViewModel viewModel = ViewModelProviders.of(this).get(ResultsListViewModel.class);
        final ResultsAdapter adapter = new ResultsAdapter();
        binding.recyclerViewResults.setAdapter(adapter);
        // Observing with this fragment as lifecycle owner delivers results only while it is at
        // least started and removes the observer when it is destroyed.
        viewModel.getResults().observe(this, adapter::setItems);
        binding.editTextSearch.addTextChangedListener(new TextWatcherListenerAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.searchSessions(s.toString());
            }
        });
    }
}
