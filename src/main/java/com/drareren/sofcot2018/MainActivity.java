package com.drareren.sofcot2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareren.sofcot2018.activities.ExhibitorActivity;
import com.drareren.sofcot2018.activities.FacultyActivity;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.LoginActivity;
import com.drareren.sofcot2018.activities.MessageActivity;
import com.drareren.sofcot2018.activities.MyVisitsActivity;
import com.drareren.sofcot2018.activities.ProgramActivity;
import com.drareren.sofcot2018.activities.SearchResultActivity;
import com.drareren.sofcot2018.events.RefreshMessagesEvent;
import com.drareren.sofcot2018.events.RefreshSessionEvent;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.interfaces.OnNewMessageListener;
import com.drareren.sofcot2018.managers.MessageManager;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.services.UpdateService;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.ConversionUtils;
import com.drareren.sofcot2018.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity implements DrawerLayout.DrawerListener {

    protected ApiService apiService;
    protected MessageManager messageManager;
    protected OnNewMessageListener newMessageListener;
    protected ImageView imageBack;
    protected ImageView imageSearch;
    protected ImageView imageNotification;
    protected ImageView imageLogout;
    protected DrawerLayout drawerLayout;
    protected TextView titleView;
    protected TextView loginView;
    protected EditText searchField;
    protected String pageTitle = "";
    private TextView mTextViewMessageCount;
    private AlertDialog mAlertDialogConfirmation;
    private boolean mIsRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiService.getInstance();
        messageManager = MessageManager.getInstance(this);
        Intent serviceIntent = new Intent(this, UpdateService.class);
        EventBus.getDefault().register(this);
        startService(serviceIntent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onUpdateUIEvent(UpdateUIEvent event) {

    }

    @Subscribe
    public void onRefreshSessionEvent(RefreshSessionEvent event) {
        apiService.getAllData();
    }

    @Subscribe
    public void onRefreshMessageEvent(RefreshMessagesEvent event) {
        apiService.getAllMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        registerMessagesReceiver(false);

        if (!App.isOnTransition()) {
            App.setAppPaused(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUnreadMessagesCount();
        registerMessagesReceiver(true);

        if (App.isPaused()) {
            apiService.getAllData();

            if (pageTitle.isEmpty()) {
                ApiService.getInstance().postCallback("");
            } else if (pageTitle.equals(getString(R.string.program))) {
                ApiService.getInstance().postCallback(getString(R.string.program));
            } else if (pageTitle.equals(getString(R.string.faculty))) {
                ApiService.getInstance().postCallback(getString(R.string.faculty));
            } else if (pageTitle.equals(getString(R.string.abstract_home))) {
                ApiService.getInstance().postCallback(getString(R.string.abstract_home));
            } else if (pageTitle.equals(getString(R.string.my_visits))) {
                ApiService.getInstance().postCallback(getString(R.string.my_visits));
            } else if (pageTitle.equals(getString(R.string.exposition))) {
                ApiService.getInstance().postCallback(getString(R.string.exposition));
            } else if (pageTitle.equals(getString(R.string.partenaires_previleage))) {
                ApiService.getInstance().postCallback(getString(R.string.partenaires_previleage));
            } else if (pageTitle.equals(getString(R.string.exhibitor))) {
                ApiService.getInstance().postCallback(getString(R.string.exhibitor));
            } else if (pageTitle.equals(getString(R.string.infos))) {
                ApiService.getInstance().postCallback(getString(R.string.infos));
            }
        }

        App.setAppPaused(false);
        App.setIsOnTransition(false);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            App.setIsOnTransition(true);
            super.onBackPressed();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (slideOffset >= 0.5) {
            titleView.setText(R.string.label_search);
        } else {
            titleView.setText(pageTitle);
            KeyboardUtils.showKeyboard(this, searchField, false);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Binds the search drawer and navigation views.
     */
    protected void setupViews() {
        createConfirmationDialog();

        //Edit Text Search
        searchField = findViewById(R.id.edittext_search);

        //Search TextView
        TextView textViewSessionType = findViewById(R.id.textview_session_type);
        TextView textViewTopic = findViewById(R.id.textview_topic);
        TextView textViewRoom = findViewById(R.id.textview_room);

        //Navigation TextViews
        TextView textViewMyVisits = findViewById(R.id.textview_my_visits);
        TextView textViewPrograms = findViewById(R.id.textview_programs);
        TextView textViewFaculty = findViewById(R.id.textview_faculty);
        TextView textViewFacultyNav = findViewById(R.id.textview_faculty_nav);
        TextView textViewHome = findViewById(R.id.textview_home);
        TextView textViewPartners = findViewById(R.id.textview_partners);
        TextView textViewVersion = findViewById(R.id.textview_version_name);

        // version label
        textViewVersion.setText("v1.0(3)");

        //Go Text View
        Button go = findViewById(R.id.button_go);

        //Handle click event
        textViewSessionType.setOnClickListener(mOnclickNavOptions);
        textViewTopic.setOnClickListener(mOnclickNavOptions);
        textViewRoom.setOnClickListener(mOnclickNavOptions);

        textViewMyVisits.setOnClickListener(mOnclickNavOptions);
        textViewPrograms.setOnClickListener(mOnclickNavOptions);
        textViewFacultyNav.setOnClickListener(mOnclickNavOptions);
        textViewFaculty.setOnClickListener(mOnclickNavOptions);
        textViewHome.setOnClickListener(mOnclickNavOptions);
        textViewPartners.setOnClickListener(mOnclickNavOptions);

        //Button Go
        go.setOnClickListener(mOnclickNavOptions);

        //Show Topic
        textViewTopic.setVisibility(View.VISIBLE);

        //Initialize drawer listener
        drawerLayout = findViewById(R.id.drawer_main);
        drawerLayout.addDrawerListener(this);

        // Setup search view
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    drawerLayout.closeDrawer(GravityCompat.END);
                    goToSearch(searchField.getText().toString().toLowerCase(), ConstantUtils.CommonValues.SEARCH_TYPE_ALL);
                    return true;
                }

                return false;
            }
        });

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Installs the custom action bar; mode 0 hides back, 2 locks the drawer,
     * 3 hides search and notifications, 4 hides search, notifications and back.
     */
    protected void configureActionBar(int mode, String title) {
        pageTitle = title;

        registerMessagesReceiver(true);
        //Show actionbar View
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.view_actionbar);
            getSupportActionBar().setElevation(ConversionUtils.convertDpToPx(MainActivity.this, 1));

            View view = getSupportActionBar().getCustomView();

            //Titre
            titleView = view.findViewById(R.id.textView_action_bar_title);
            Typeface font = Typeface.createFromAsset(getAssets(), "BebasNeue Book.otf");
            titleView.setTypeface(font);
            titleView.setText(pageTitle);

            //Back arrow
            imageBack = view.findViewById(R.id.imageView_action_bar_back);
            imageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.closeDrawer(GravityCompat.END);
                    } else {
                        App.setIsOnTransition(true);
                        finish();
                    }
                }
            });

            //Notifications
            mTextViewMessageCount = view.findViewById(R.id.textView_action_bar_notification_counter);
            mTextViewMessageCount.setTypeface(font);

            //Image search
            imageSearch = view.findViewById(R.id.imageView_action_bar_search);
            imageSearch.setOnClickListener(mOnclickNavOptions);

            //Notification
            imageNotification = view.findViewById(R.id.imageView_action_bar_notification);
            imageNotification.setOnClickListener(mOnclickNavOptions);

            //Login
            loginView = view.findViewById(R.id.textView_action_bar_login);
            loginView.setOnClickListener(mOnclickNavOptions);
            loginView.setText(!App.getUserInfo().getFirstName().isEmpty() ? App.getUserInfo().getFirstName() + " " + App.getUserInfo().getLastName() : getString(R.string.login));
            loginView = findViewById(R.id.textView_action_bar_login);

            //Logout
            imageLogout = view.findViewById(R.id.imageView_action_bar_logout);
            imageLogout.setOnClickListener(mOnclickNavOptions);

            if (mode == 0) {
                imageBack.setVisibility(View.GONE);
            }

            if (mode == 2) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            if (mode == 3) {
                imageSearch.setVisibility(View.GONE);
                imageNotification.setVisibility(View.GONE);
            }

            if (mode == 4) {
                getSupportActionBar().setElevation(0);
                imageSearch.setVisibility(View.GONE);
                imageNotification.setVisibility(View.GONE);
                imageBack.setVisibility(View.GONE);
            }
        }
    }

    private final View.OnClickListener mOnclickNavOptions = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.textView_action_bar_login:
                    if (loginView.getText().equals(getString(R.string.login))) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("manual_login", true);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case R.id.imageView_action_bar_search:
                    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.closeDrawer(GravityCompat.END);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                    break;
                case R.id.imageView_action_bar_notification:
                    drawerLayout.closeDrawer(GravityCompat.END);
                    App.setIsOnTransition(true);
                    Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.imageView_action_bar_logout:
                    if (!loginView.getText().equals(getString(R.string.login))) {
                        mAlertDialogConfirmation.show();
                    }
                    break;
                case R.id.textview_home:
                    drawerLayout.closeDrawer(GravityCompat.END);
                    if (!pageTitle.isEmpty()) {
                        Intent homeIntent = new Intent(MainActivity.this, HomeActivity.class);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(homeIntent);
                        finish();
                    }
                    break;
                case R.id.textview_my_visits:

                    drawerLayout.closeDrawer(GravityCompat.END);
                    if (!pageTitle.equals(getString(R.string.my_visits))) {
                        App.setIsOnTransition(true);
                        Intent myVisitIntent = new Intent(MainActivity.this, MyVisitsActivity.class);
                        startActivity(myVisitIntent);
                    }
                    break;
                case R.id.textview_programs:
                    drawerLayout.closeDrawer(GravityCompat.END);
                    if (!pageTitle.equals(getString(R.string.program))) {
                        Intent programIntent = new Intent(MainActivity.this, ProgramActivity.class);
                        programIntent.putExtra("LabelTypeSession", "Program");
                        startActivity(programIntent);
                    }
                    break;
                case R.id.textview_faculty_nav:
                    drawerLayout.closeDrawer(GravityCompat.END);
                    if (!pageTitle.equals(getString(R.string.faculty))) {
                        App.setIsOnTransition(true);
                        Intent facultyIntent = new Intent(MainActivity.this, FacultyActivity.class);
                        startActivity(facultyIntent);
                    }
                    break;
                case R.id.textview_faculty:
                    drawerLayout.closeDrawer(GravityCompat.END);
                    if (!pageTitle.equals(getString(R.string.faculty))) {
                        App.setIsOnTransition(true);
                        Intent facultyIntent = new Intent(MainActivity.this, FacultyActivity.class);
                        startActivity(facultyIntent);
                    }
                    break;
                case R.id.textview_partners:
                    drawerLayout.closeDrawer(GravityCompat.END);
                    if (!pageTitle.equals(getString(R.string.exhibitor))) {
                        App.setIsOnTransition(true);
                        Intent exhibitorIntent = new Intent(MainActivity.this, ExhibitorActivity.class);
                        startActivity(exhibitorIntent);
                    }
                    break;
                case R.id.textview_session_type:
                    goToSearch(searchField.getText().toString().toLowerCase(), ConstantUtils.CommonValues.SEARCH_SESSION_TYPE);
                    break;
                case R.id.textview_topic:
                    goToSearch(searchField.getText().toString().toLowerCase(), ConstantUtils.CommonValues.SEARCH_TOPIC);
                    break;
                case R.id.textview_room:
                    goToSearch(searchField.getText().toString().toLowerCase(), ConstantUtils.CommonValues.SEARCH_ROOM);
                    break;
                case R.id.button_go:
                    drawerLayout.closeDrawer(GravityCompat.END);
                    goToSearch(searchField.getText().toString().toLowerCase(), ConstantUtils.CommonValues.SEARCH_TYPE_ALL);
                    break;
                default:
                    break;
            }
        }
    };

    private void registerMessagesReceiver(boolean register) {
        if (register) {
            if (!mIsRegistered) {
                LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                        new IntentFilter("push_message_alert"));

                mIsRegistered = true;
            }
        } else {
            mIsRegistered = false;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUnreadMessagesCount();

            boolean tag = App.getNewMessageTag();

            if (newMessageListener != null) {
                newMessageListener.onNotify(tag);
            }
        }
    };

    private void showUnreadMessagesCount() {
        if (imageNotification.getVisibility() == View.VISIBLE) {
            long count = App.getDatabase().countUnreadMessages();

            if (count > 0) {
                mTextViewMessageCount.setText(String.valueOf(count));
                mTextViewMessageCount.setVisibility(View.VISIBLE);
            } else {
                mTextViewMessageCount.setText(null);
                mTextViewMessageCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void goToSearch(String searchTerm, int type) {
        App.setIsOnTransition(true);
        Intent intent = new Intent(MainActivity.this, SearchResultActivity.class);
        intent.putExtra("key_search_term", searchTerm);
        intent.putExtra("key_search_type", type);
        startActivity(intent);
    }

    private void createConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getString(R.string.logout));
        builder.setMessage(getString(R.string.logout_message));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.clearUserInfo();
                App.getDatabase().deleteMessagesAndDocuments();
                ApiService.getInstance().getAllData();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("manual_login", true);
                startActivity(intent);
                finish();
            }
        });

        builder.setNegativeButton("Annuler", null);

        mAlertDialogConfirmation = builder.create();
    }
}
