/*
 * Shows two lists, the sessions happening now and those next today, each with its own
 * SessionAdapter and empty-state view. setupViews builds both lists before starting the presenter,
 * which then pushes items through setNowItems and setNextItems. Both go through showItems, which
 * swaps the items, redraws and shows the empty view only for an empty list.
 */
package com.drareren.sofcot2018.fragments;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.SessionAdapter;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.presenter.ProgramContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Program at the current moment: the sessions going on now and those coming next today.
 */
public class ProgramMomentFragment extends BaseProgramFragment implements ProgramContract.MomentView {

    /**
     * Each adapter is paired with its empty view in showItems; all four fields are null between
     * onDestroyView and the next setupViews.
     */
    private SessionAdapter mNowAdapter;
    private SessionAdapter mNextAdapter;
    private View mNowEmptyView;
    private View mNextEmptyView;

    public static ProgramMomentFragment newInstance() {
        return new ProgramMomentFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_program_moment;
    }

    @Override
    void setupViews(View view) {
        mNowEmptyView = view.findViewById(R.id.textView_now_empty);
        mNextEmptyView = view.findViewById(R.id.textView_next_empty);

        // SessionAdapter opens the session details on click
        mNowAdapter = new SessionAdapter(getContext(), new ArrayList<Session>());
        mNextAdapter = new SessionAdapter(getContext(), new ArrayList<Session>());
        setupList(view.findViewById(R.id.recyclerView_now), mNowAdapter);
        setupList(view.findViewById(R.id.recyclerView_next), mNextAdapter);

        if (presenter != null) {
            presenter.startMomentView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mNowAdapter = null;
        mNextAdapter = null;
        mNowEmptyView = null;
        mNextEmptyView = null;
    }

    @Override
    public void setNowItems(List<Session> nowItems) {
        showItems(mNowAdapter, mNowEmptyView, nowItems);
    }

    @Override
    public void setNextItems(List<Session> nextItems) {
        showItems(mNextAdapter, mNextEmptyView, nextItems);
    }

    /**
     * Gives a list a vertical layout, turns off its nested scrolling and attaches the adapter.
     */
    private void setupList(RecyclerView recyclerView, SessionAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    private void showItems(SessionAdapter adapter, View emptyView, List<Session> sessions) {
        // Returns when the view is gone, so late presenter calls are dropped.
        if (adapter == null) {
            return;
        }
        // Example: a null list becomes an empty one, which shows the empty view, while one session
        // hides it.
        List<Session> items = sessions != null ? sessions : new ArrayList<Session>();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
