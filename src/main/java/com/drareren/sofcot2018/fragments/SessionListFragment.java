/*
 * Shows one day's sessions in a list and opens the detail screen for a tapped session. The
 * sessions travel as a Parceler-wrapped argument, are unwrapped in onCreate and handed to an
 * adapter that lives as long as the fragment, so views built later reuse the loaded data. The
 * owning pager can also replace them at any time through setSessions.
 */
package com.drareren.sofcot2018.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.ProgramDetailActivity;
import com.drareren.sofcot2018.adapters.BaseAdapter;
import com.drareren.sofcot2018.adapters.SessionListAdapter;
import com.drareren.sofcot2018.databinding.FragmentListBinding;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.presenter.ProgramContract;
import com.drareren.sofcot2018.utils.ConstantUtils;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the program list: the day's sessions, each opening the session details.
 */
public class SessionListFragment extends Fragment implements ProgramContract.ListViewPage {
    private static final String KEY_SESSIONS = "key_sessions";

    /**
     * Created once with the fragment and reattached to each new RecyclerView in onCreateView.
     */
    private final SessionListAdapter mAdapter = new SessionListAdapter();

    public static SessionListFragment newInstance(List<Session> sessions) {
        Bundle args = new Bundle();
        // Copied into a new ArrayList, empty for null, and wrapped with Parceler so the list can
        // go into the Bundle.
        args.putParcelable(KEY_SESSIONS, Parcels.wrap(sessions != null ? new ArrayList<Session>(sessions) : new ArrayList<Session>()));

        SessionListFragment fragment = new SessionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With arguments from newInstance, this always yields a list, though it may be empty.
            List<Session> sessions = Parcels.unwrap(getArguments().getParcelable(KEY_SESSIONS));
            setSessions(sessions);
        }

        // Taps forward the item and its row position to openSession.
        mAdapter.setListener(new BaseAdapter.OnItemClickAdapterListener<Session>() {
            @Override
            public void onItemClick(Session item, int position) {
                openSession(item, position);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
        binding.recyclerViewSessions.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerViewSessions.setAdapter(mAdapter);
        return binding.getRoot();
    }

    @Override
    public void setSessions(List<Session> sessions) {
        // Null is passed on as an empty list.
        mAdapter.setItems(sessions != null ? sessions : new ArrayList<Session>());
    }

    private void openSession(Session session, int position) {
        FragmentActivity activity = getActivity();
        // Returns when the fragment is no longer attached, since the intent needs the activity.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ProgramDetailActivity.class);
        // The detail screen gets the session id, the row position and the activity's simple class
        // name as "parent".
        intent.putExtra("session", session.getSessionId());
        intent.putExtra("position", position);
        intent.putExtra("parent", activity.getClass().getSimpleName());
        App.setIsOnTransition(true);
        // Started from the activity so the result reaches its onActivityResult with code 12
        activity.startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
    }
}
