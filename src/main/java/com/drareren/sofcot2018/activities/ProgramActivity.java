/*
 * Shows the event programme in one of three interchangeable fragments: a list view, a calendar
 * view and a current-moment view. All three share one container. A popup menu in the action bar
 * records the chosen view, and the swap happens only when the popup is dismissed. At that point
 * the selected item is highlighted and the matching fragment replaces the current one. A presenter
 * is given the database, all three fragment instances and the activity. UI update events are
 * forwarded to the presenter so it can refresh its tabs.
 */
package com.drareren.sofcot2018.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.fragments.ProgramCalendarViewFragment;
import com.drareren.sofcot2018.fragments.ProgramListViewFragment;
import com.drareren.sofcot2018.fragments.ProgramMomentFragment;
import com.drareren.sofcot2018.presenter.ProgramContract;
import com.drareren.sofcot2018.presenter.ProgramPresenter;
import com.drareren.sofcot2018.utils.ActivityUtils;
import com.drareren.sofcot2018.utils.ConstantUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ProgramActivity extends MainActivity implements ProgramContract.Activity {

    private ProgramListViewFragment mProgramListViewFragment;
    private ProgramCalendarViewFragment mProgramCalendarViewFragment;
    private ProgramMomentFragment mProgramMomentFragment;

    // presenter
    private ProgramPresenter mPresenter;

    /**
     * Holds the menu item id of the chosen view. It starts at the list view, is written on item
     * click, and is read on dismiss and when highlighting items.
     */
    private int mActionUponDismiss;
    private PopupMenu mPopUpProgramContextMenu;

    @Override
    public void showProgress(boolean isShow) {
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown as a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme);

        setupViews();
        configureActionBar(1, getString(R.string.details_label_program));
        initViews();

        findViewById(R.id.imageView_action_bar_program_menu).setVisibility(View.VISIBLE);

        // All three fragments are created once and reused, so switching views swaps the same
        // instances. Only the list fragment receives the "LabelTypeSession" extra.
        mProgramListViewFragment = ProgramListViewFragment.newInstance(getIntent().getStringExtra("LabelTypeSession"));
        mProgramCalendarViewFragment = ProgramCalendarViewFragment.newInstance();
        mProgramMomentFragment = ProgramMomentFragment.newInstance();

        // The list fragment is shown first without animation, matching the initial value of
        // mActionUponDismiss.
        ActivityUtils.replaceFragment(getSupportFragmentManager(), mProgramListViewFragment, R.id.fragmentContainer, ActivityUtils.FragmentAnim.NONE);

        // The presenter gets the same fragment instances that the menu swaps in, so it can update
        // whichever one is on screen.
        mPresenter = new ProgramPresenter(App.getDatabase(), mProgramListViewFragment, mProgramCalendarViewFragment, mProgramMomentFragment, this);

        // The popup must exist before the click listener below can call show() on it.
        initProgramContextMenu();

        findViewById(R.id.imageView_action_bar_program_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopUpProgramContextMenu.show();
            }
        });
    }

    private void initProgramContextMenu() {

        mActionUponDismiss = R.id.action_list_view;

        mPopUpProgramContextMenu = new PopupMenu(this, findViewById(R.id.imageView_action_bar_program_menu));
        mPopUpProgramContextMenu.inflate(R.menu.menu_program);

        // Forces the popup menu to show item icons through its hidden helper
        try {
            // The reflective call is found by name on the runtime class of the helper. Any failure
            // is caught and printed, leaving the menu usable without forced icons.
            Field[] fields = mPopUpProgramContextMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(mPopUpProgramContextMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        mPopUpProgramContextMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A click only records the choice and consumes the event; the actual switch waits
                // for dismissal.
                mActionUponDismiss = item.getItemId();
                return true;
            }
        });

        mPopUpProgramContextMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                // Highlighting runs first and reads mActionUponDismiss. If the popup is dismissed
                // without a click, the previous id is kept, so the same fragment is replaced again
                // with a fade.
                setActionMenuSelected(mPopUpProgramContextMenu);

                switch (mActionUponDismiss) {
                    case R.id.action_list_view:
                        showListViewFragment();
                        break;
                    case R.id.action_calendar_view:
                        showCalendarViewFragment();
                        break;
                    case R.id.action_current_moment:
                        showMomentFragment();
                        break;
                }
            }
        });
        // This sets the initial highlight on the list view item before the menu is first shown.
        setActionMenuSelected(mPopUpProgramContextMenu);
    }

    private void showMomentFragment() {
        ActivityUtils.replaceFragment(getSupportFragmentManager(), mProgramMomentFragment, R.id.fragmentContainer, ActivityUtils.FragmentAnim.FADE);
    }

    private void showCalendarViewFragment() {
        ActivityUtils.replaceFragment(getSupportFragmentManager(), mProgramCalendarViewFragment, R.id.fragmentContainer, ActivityUtils.FragmentAnim.FADE);
    }

    private void showListViewFragment() {
        ActivityUtils.replaceFragment(getSupportFragmentManager(), mProgramListViewFragment, R.id.fragmentContainer, ActivityUtils.FragmentAnim.FADE);
    }

    @SuppressWarnings("deprecation")
    private void setActionMenuSelected(PopupMenu popupMenu) {
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            MenuItem item = popupMenu.getMenu().getItem(i);
            String colorTemp;
            if(item.getItemId() == mActionUponDismiss) {
                // The mask drops the alpha byte. For example, 0xFF123456 & 0x00FFFFFF gives
                // 0x123456, which becomes "#123456". The black branch keeps alpha, giving
                // "#ff000000", which Color.parseColor reads as ARGB.
                colorTemp = "#" + Integer.toHexString(ContextCompat.getColor(this, android.R.color.holo_blue_light) & 0x00ffffff);
            } else {
                colorTemp = "#" + Integer.toHexString(ContextCompat.getColor(this, android.R.color.black));
            }

            // The title is wrapped in a font tag with the chosen background colour and rebuilt as
            // styled text by Html.fromHtml.
            String text = "<font backgroundColor='" + colorTemp + "'>" + item.getTitle() + "</font>";
            item.setTitle(Html.fromHtml(text));

            Drawable drawable = item.getIcon();
            // SRC_ATOP tints only the icon's opaque pixels with the same colour as the title.
            drawable.setColorFilter(Color.parseColor(colorTemp), PorterDuff.Mode.SRC_ATOP);
            item.setIcon(drawable);
        }
    }

    @Override
    public void onUpdateUIEvent(UpdateUIEvent updateUIEvent) {
        // The base class handles the event first; the presenter then rebuilds its list tabs.
        super.onUpdateUIEvent(updateUIEvent);
        mPresenter.updateListTabs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful session screen result that carries data is handled. Missing extras
        // default to -1 for both the position and the favourite value.
        if (requestCode == ConstantUtils.CommonValues.REQUEST_CODE_SESSION && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            int favoriteValue = data.getIntExtra("favorite", -1);
            refreshView(position, favoriteValue);
        }
    }

    private void initViews() {
    }

    private void refreshView(int positionInAdapter, int favoriteValue) {
    }
}
