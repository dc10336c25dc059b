/*
 * Shows one exhibitor's details, loaded from the local database by the id passed in the
 * "exhibitor" intent extra. From here the user can mark the exhibitor as a favorite, attach a
 * note, locate its stand on the map, or open its email and website links. onCreate reads the
 * extras, fills the views once in initViews, then renderButtonStates paints the favorite and note
 * buttons. onResume reloads the record and repaints those buttons so that changes made while away
 * show up. Leaving through back or the toolbar arrow goes through closeThisPage, which may hand
 * the list position back to the caller.
 */
package com.drareren.sofcot2018.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.dialogs.NoteDialog;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.utils.ActivityUtils;
import com.drareren.sofcot2018.utils.DatabaseUtils;
import com.drareren.sofcot2018.utils.UIUtils;

/**
 * Handles clicks on its buttons and contact text views through the single onClick dispatcher,
 * switching on the view id.
 */
public class ExhibitorDetailsActivity extends MainActivity implements View.OnClickListener {

    /**
     * Locate button (reuses the evaluate button)
     */
    private Button mButtonLocate;
    /**
     * Favorite button
     */
    private Button mButtonFavorite;
    /**
     * Note button
     */
    private Button mButtonNote;
    /**
     * Exhibtor Details
     */
    private Exhibitor mExhibitor;
    /**
     * Calling activity and position in its list
     */
    private String mParentClassName = "";
    /**
     * Stays 0 when no "position" extra is passed, so the check against -1 in closeThisPage only
     * excludes an explicit -1.
     */
    private int mPosition;
    /**
     * Current Exhibitor id
     */
    private int mExhibitorId = -1;
    /**
     * Current DB Helper
     */
    private DatabaseUtils mDbHelper;
    /**
     * Whether the activity is loading for the first time
     */
    private boolean mIsFirstLoad = true;
    /**
     * Extra-information button, made visible only for one specific firm name.
     */
    private Button mButtoninfos;
    /**
     * Set when the user clears the favorite mark on this screen; closeThisPage uses it to decide
     * whether to report the row position to a calling MyVisitsActivity.
     */
    private boolean mIsRemoveFromMyVisits;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exhibitor_details);
        // The flag is cleared before the first onResume, so onResume reloads the exhibitor on
        // every resume, including the one right after creation.
        mIsFirstLoad = false;
        mDbHelper = App.getDatabase();
        // get parameter
        if (getIntent().hasExtra("exhibitor")) {
            mExhibitorId = getIntent().getIntExtra("exhibitor", -1);
            mExhibitor = mDbHelper.getExhibitor(mExhibitorId);
        }

        if (getIntent().hasExtra("parent")) {
            mParentClassName = getIntent().getStringExtra("parent");
        }

        if (getIntent().hasExtra("position")) {
            mPosition = getIntent().getIntExtra("position", -1);
        }

        configureActionBar(1, getString(R.string.exhibitor_details));
        setupViews();
        // setup view
        initViews();
        renderButtonStates();

        // The toolbar back arrow mirrors onBackPressed: an open end-side drawer is closed first;
        // otherwise the result is set through closeThisPage before finish, so the caller receives
        // it.
        imageBack.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                App.setIsOnTransition(true);
                closeThisPage();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!mIsFirstLoad) {
            mExhibitor = mDbHelper.getExhibitor(mExhibitorId);
            renderButtonStates();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the end-side drawer first if it is open, and only otherwise leaves;
        // closeThisPage runs before super so the result is set before the activity finishes.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            App.setIsOnTransition(true);
            closeThisPage();
            super.onBackPressed();
        }
    }

    /**
     * Does nothing in this activity.
     *
     * @param isPush ignored
     */
    public void setButtonAsSelected(boolean isPush) {

    }

    /**
     * @void setup views
     */
    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        // hide image
        findViewById(R.id.circleImageView_detail).setVisibility(View.GONE);
        // Adapts the shared detail layout for exhibitors: the room label and the interact button
        // are hidden, while the title, extra-info button and evaluate button are shown.
        findViewById(R.id.textView_detail_title).setVisibility(View.VISIBLE);
        findViewById(R.id.textView_detail_room).setVisibility(View.GONE);
        findViewById(R.id.button_access_faculty).setVisibility(View.VISIBLE);
        findViewById(R.id.button_interact).setVisibility(View.GONE);
        findViewById(R.id.button_evaluate).setVisibility(View.VISIBLE);

        // Locate button
        mButtonLocate = findViewById(R.id.button_evaluate);
        // The evaluate button is relabelled as locate; onClick still receives it under
        // R.id.button_evaluate.
        mButtonLocate.setText(R.string.button_locate);
        mButtonLocate.setOnClickListener(this);

        // Favorite
        mButtonFavorite = findViewById(R.id.button_favorite);
        mButtonFavorite.setOnClickListener(this);

        // Note
        mButtonNote = findViewById(R.id.button_note);
        mButtonNote.setOnClickListener(this);


        mButtoninfos = findViewById(R.id.button_access_faculty);
        mButtoninfos.setOnClickListener(this);



        ImageView imageViewDetail = findViewById(R.id.imageView_detail);
        imageViewDetail.setVisibility(View.VISIBLE);
        // Loads the logo into a 300x300 box scaled to fit, caches both the original and the
        // resized image on disk, and falls back to the sponsor icon on error.
        Glide.with(this)
                .load(mExhibitor.getLogoUrl())
                .override(300, 300)
                .fitCenter()
                .error(R.drawable.ic_sponsor_details)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageViewDetail);

        // set top title
        ((TextView) findViewById(R.id.textView_detail_title)).setText(mExhibitor.getFirm());
        TextView textViewFullName = findViewById(R.id.textview_name);
        TextView textViewStand = findViewById(R.id.textview_stand);
        TextView textViewEmail = findViewById(R.id.textview_email);
        TextView textViewPhone = findViewById(R.id.textview_phone);
        TextView textViewAddress = findViewById(R.id.textview_address);
        TextView textViewWebsite = findViewById(R.id.textview_website);
        TextView textViewDescription = findViewById(R.id.textview_description);
        TextView textViewtopic = findViewById(R.id.textView_detail_topic);

        String fullname = mExhibitor.getLastname() + " " + mExhibitor.getFirstname();
        // Each empty part is skipped together with its comma, and the country is always appended
        // last. For example, address "", zip "75001", city "Paris" and country "France" give
        // "75001, Paris, France".
        String address = (mExhibitor.getAddress().isEmpty() ? "" : mExhibitor.getAddress() + ", ") + (mExhibitor.getZipCode().isEmpty() ? "" : mExhibitor.getZipCode() + ", ") + (mExhibitor.getCity().isEmpty() ? "" : mExhibitor.getCity() + ", ") + mExhibitor.getCountry();

        // Each field row is hidden when its value is blank or the literal text "null"; the same
        // test repeats for website, stand, email, phone, address and description.
        if (!fullname.trim().isEmpty() && !fullname.equalsIgnoreCase("null")) {
            textViewFullName.setText(fullname);
        } else {
            findViewById(R.id.linear_name).setVisibility(View.GONE);
        }

        if (!mExhibitor.getUrl().trim().isEmpty() && !mExhibitor.getUrl().equalsIgnoreCase("null")) {
            textViewWebsite.setText(mExhibitor.getUrl());
        } else {
            findViewById(R.id.linear_website).setVisibility(View.GONE);
        }

        if (!mExhibitor.getStandName().trim().isEmpty() && !mExhibitor.getStandName().equalsIgnoreCase("null")) {
            textViewStand.setText(mExhibitor.getStandName());
        } else {
            findViewById(R.id.linear_stand).setVisibility(View.GONE);
            // Without a stand there is nothing to locate, so the locate button is hidden along
            // with the stand row.
            mButtonLocate.setVisibility(View.GONE);
        }

        if (!mExhibitor.getEmail().trim().isEmpty() && !mExhibitor.getEmail().equalsIgnoreCase("null")) {
            textViewEmail.setText(mExhibitor.getEmail());
        } else {
            findViewById(R.id.linear_email).setVisibility(View.GONE);
        }

        if (!mExhibitor.getPhone().trim().isEmpty() && !mExhibitor.getPhone().equalsIgnoreCase("null")) {
            textViewPhone.setText(mExhibitor.getPhone());
        } else {
            findViewById(R.id.linear_phone).setVisibility(View.GONE);
        }

        // If the address, zip code and city are empty and the country is null, concatenation
        // yields "null", which this check hides.
        if (!address.trim().isEmpty() && !address.equalsIgnoreCase("null")) {
            textViewAddress.setText(address);
        } else {
            findViewById(R.id.linear_address).setVisibility(View.GONE);
        }

        if (!mExhibitor.getDescription().trim().isEmpty() && !mExhibitor.getDescription().equalsIgnoreCase("null")) {
            textViewDescription.setText(mExhibitor.getDescription());
        } else {
            findViewById(R.id.linear_description).setVisibility(View.GONE);
        }

        // topic
        if (!mExhibitor.getParcours().trim().isEmpty() && mExhibitor.getParcours().equalsIgnoreCase("OUI")) {
            textViewtopic.setText("Parcours Expostion");
        } else {
            textViewtopic.setText("");
        }


        // Uses the same firm-name test as the button_access_faculty case in onClick; INVISIBLE
        // keeps the button's space in the layout, unlike GONE.
        if(mExhibitor.getFirm().equalsIgnoreCase("EXAMPLEFIRM")){
            mButtoninfos.setVisibility(View.VISIBLE);
        }else{
            mButtoninfos.setVisibility(View.INVISIBLE);
        }


        textViewWebsite.setOnClickListener(this);
        textViewEmail.setOnClickListener(this);
        textViewPhone.setOnClickListener(this);
    }

    /**
     * @return void
     * @brief update the view's status
     */
    private void renderButtonStates() {
        // The favorite button shows as selected if the exhibitor is either a favorite or in my
        // visits, with white text when selected and dark gray text otherwise.
        if (mExhibitor.getFavorite() == 1 || mExhibitor.getIsMyVisit() == 1) {
            mButtonFavorite.setSelected(true);
            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonFavorite.setSelected(false);
            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
        // Any non-empty note marks the note button; onResume reloads the record before calling
        // this, so a note saved while away is reflected.
        if (!mExhibitor.getNote().isEmpty()) {
            mButtonNote.setSelected(true);
            mButtonNote.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonNote.setSelected(false);
            mButtonNote.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_email:
                // Opens a share chooser with an ACTION_SEND intent carrying the address as
                // EXTRA_EMAIL; the empty string gives the chooser no title.
                if (!mExhibitor.getEmail().trim().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mExhibitor.getEmail()});
                    startActivity(Intent.createChooser(intent, ""));
                }
                break;

            case R.id.textview_website:
                if (!mExhibitor.getUrl().trim().isEmpty()) {
                    String url = mExhibitor.getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;

                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(myIntent);
                }
                break;

            case R.id.button_favorite:
                // Toggling is allowed only while the exhibitor is not in my visits; otherwise the
                // button stays as rendered and the click does nothing. A toggle updates the
                // in-memory model, the button's look and the database row together, and
                // mIsRemoveFromMyVisits records whether the last toggle cleared the mark.
                if (mExhibitor.getIsMyVisit() == 0) {
                    if (mExhibitor.getFavorite() == 1) {
                        mButtonFavorite.setSelected(false);
                        mExhibitor.setFavorite(0);
                        mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
                        mDbHelper.setExhibitorFavorite(mExhibitor.getExhibitorId(), 0);
                        mIsRemoveFromMyVisits = true;
                    } else {
                        mButtonFavorite.setSelected(true);
                        mExhibitor.setFavorite(1);
                        mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.white));
                        mDbHelper.setExhibitorFavorite(mExhibitor.getExhibitorId(), 1);
                        mIsRemoveFromMyVisits = false;
                    }
                }
                break;

            // The relabelled locate button arrives here under its evaluate id and opens the map at
            // the stand coordinates, labelled with the firm name.
            case R.id.button_evaluate:
                App.setIsOnTransition(true);
                ActivityUtils.startMap(this, mExhibitor.getFirm(), mExhibitor.getStandX(), mExhibitor.getStandY());
                break;

            case R.id.button_note:
                // The id is passed as a string with the type "exhibitor", and the clicked note
                // button is handed to the dialog. Any earlier dialog with the same tag is removed
                // in the same transaction before this one is shown.
                NoteDialog noteDialog = NoteDialog.newInstance(String.valueOf(mExhibitor.getExhibitorId()), mExhibitor.getFirm(), "exhibitor", -1);
                noteDialog.setNoteButton((Button) v);
                noteDialog.show(removePreviousDialog(NoteDialog.TAG), NoteDialog.TAG);
                break;

            case R.id.button_access_faculty:
                // Repeats the firm check from initViews, so the button does nothing for other
                // firms. For the matching firm it opens a fixed registration page in a web view
                // and posts a callback with the same title string.
                if(mExhibitor.getFirm().equalsIgnoreCase("EXAMPLEFIRM")) {

                    UIUtils.openWebView(this, getString(R.string.ensavoir), "https://register.example/content.aspx?top=0&menu=0&bottom=0&e=758&c=7270", getSupportFragmentManager());
                    apiService.postCallback(getString(R.string.ensavoir));

                }
                break;
        }
    }

    /**
     * @return void
     * @brief close this page, either by pressing back or home
     */
    private void closeThisPage() {
        Intent iResult = new Intent();
        // The position is returned with RESULT_OK only when the screen was opened from
        // MyVisitsActivity, the position is not negative, and the favorite was cleared here. For
        // example, opened at position 3 and then unfavorited, it returns 3. In every other case no
        // result is set and the caller sees the default canceled result.
        if ((mParentClassName.equals(MyVisitsActivity.class.getSimpleName()) && mIsRemoveFromMyVisits) && mPosition > -1) {
            iResult.putExtra("position", mPosition);
            setResult(RESULT_OK, iResult);
        }
    }

    private FragmentTransaction removePreviousDialog(String fragment_name) {
        // Builds the transaction without committing it: it removes any dialog already shown under
        // this tag and adds the transaction to the back stack. DialogFragment.show(transaction,
        // tag) then commits it, so pressing back pops this entry.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(fragment_name);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        return ft;
    }
}
