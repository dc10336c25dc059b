/*
 * Shows a pull-to-refresh list of sessions backed by a SessionListViewModel. onCreate binds the
 * layout, attaches a SessionItemAdapter to the recycler view and obtains the view model, then
 * subscribeUI registers observers on the view model's LiveData streams, wires the swipe gesture
 * and triggers the first load. Only the sessions stream changes the screen: its Resource status
 * toggles the refresh spinner and, on success, hands the list to the adapter. All observers use
 * the activity as lifecycle owner, so LiveData stops delivering to them once the activity is
 * destroyed.
 */
package com.drareren.sofcot2018.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.SessionItemAdapter;
import com.drareren.sofcot2018.callbacks.ItemClickCallbackAdapter;
import com.drareren.sofcot2018.database.entities.ChairmenEntity;
import com.drareren.sofcot2018.database.entities.ExhibitorEntity;
import com.drareren.sofcot2018.database.entities.InterventionEntity;
import com.drareren.sofcot2018.database.entities.SessionEntity;
import com.drareren.sofcot2018.database.entities.SpeakerEntity;
import com.drareren.sofcot2018.database.models.Session;
import com.drareren.sofcot2018.databinding.ActivityLiveDataTestBinding;
import com.drareren.sofcot2018.network.Resource;
import com.drareren.sofcot2018.viewmodel.SessionListViewModel;

import java.util.List;

public class LiveDataTestActivity extends AppCompatActivity {

    /**
     * Binding for activity_live_data_test, assigned in onCreate and read by the sessions observer
     * and the refresh listener, so subscribeUI must only run after it is set.
     */
    private ActivityLiveDataTestBinding mLiveDataBinding;
    /**
     * Receives each successful session list from the observer in subscribeUI; it has to exist
     * before subscribeUI runs.
     */
    private SessionItemAdapter mSessionItemAdapter;

    public LiveDataTestActivity() {

    }

    /* *
    * Business
    * */

    private void subscribeUI(final SessionListViewModel viewModel) {

        viewModel.getObservableChairmen().observe(this, new Observer<Resource<List<ChairmenEntity>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<ChairmenEntity>> listResource) {

            }
        });

        viewModel.getObservableExhibitors().observe(this, new Observer<Resource<List<ExhibitorEntity>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<ExhibitorEntity>> listResource) {

            }
        });

        viewModel.getObservableInterventions().observe(this, new Observer<Resource<List<InterventionEntity>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<InterventionEntity>> listResource) {

            }
        });

        viewModel.getObservableSpeakers().observe(this, new Observer<Resource<List<SpeakerEntity>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<SpeakerEntity>> listResource) {

            }
        });


        viewModel.getObservableSessions().observe(this, new Observer<Resource<List<SessionEntity>>>() {
            @Override
            public void onChanged(@Nullable final Resource<List<SessionEntity>> listResource) {

                // LOADING shows the spinner, while SUCCESS and ERROR both hide it. Only SUCCESS
                // replaces the adapter's sessions with listResource.data, so after an ERROR the
                // list keeps whatever it last showed.
                switch (listResource.status) {
                    case LOADING:
                        mLiveDataBinding.swipeRefreshSessionList.setRefreshing(true);
                        break;
                    case SUCCESS:
                        mLiveDataBinding.swipeRefreshSessionList.setRefreshing(false);
                        mSessionItemAdapter.setSessions(listResource.data);
                        break;
                    case ERROR:
                        mLiveDataBinding.swipeRefreshSessionList.setRefreshing(false);
                        break;
                }
            }
        });

        mLiveDataBinding.swipeRefreshSessionList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-down asks the view model to load sessions again with true. The resulting
                // LOADING and SUCCESS or ERROR values reach the sessions observer above, which is
                // what stops the spinner.
                viewModel.loadSessions(true);
            }
        });

        // Starts the first load when the screen opens. The sessions observer is already registered
        // at this point, so the LOADING state shows the spinner without the user swiping.
        viewModel.loadSessions(true);
    }

    /* *
    * System
    * */

    //region LifeCycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating through DataBindingUtil both sets the content view and returns the binding
        // whose swipeRefreshSessionList and recyclerViewSessions are used below.
        mLiveDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_live_data_test);

        // Created before subscribeUI because the sessions observer writes into it.
        mSessionItemAdapter = new SessionItemAdapter(new ItemClickCallbackAdapter<Session>(){});
        mLiveDataBinding.recyclerViewSessions.setAdapter(mSessionItemAdapter);

        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes, while subscribeUI still requests a fresh load on every onCreate.
        final SessionListViewModel model = ViewModelProviders.of(this).get(SessionListViewModel.class);
        subscribeUI(model);
    }

    //endregion

}
