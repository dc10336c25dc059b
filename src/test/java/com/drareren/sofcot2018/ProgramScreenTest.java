/*
 * Checks ProgramActivity's day tabs, search and filters, calendar, and current-moment view on data
 * from a first-run sync. Each test syncs through HomeActivity, and openProgram then builds a
 * visible ProgramActivity for the Program type. Helpers read the screen back as strings: tabs
 * gives each tab's label with its count, and pages reads the titles on each day's page. Tests that
 * depend on the time fix Joda's clock. One test moves the served session dates and restores them
 * in finally.
 */
package com.drareren.sofcot2018;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drareren.sfar2017.views.widgets.CalendarView;

import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.ProgramActivity;
import com.drareren.sofcot2018.activities.ProgramDetailActivity;
import com.drareren.sofcot2018.fragments.ProgramCalendarViewFragment;
import com.drareren.sofcot2018.network.ApiService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Program screen (ProgramActivity and its presenter) on the sessions the first-run sync saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramScreenTest {

    private static final StubServer SERVER = TestServer.SERVER;

    /**
     * Set by openProgram; a test that builds its own controller leaves it unset.
     */
    private ProgramActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.await(() -> App.getContext().isAppLoaded());
        // Home's first run asks for the SMS permission of the phone sign-in: that request is not this screen's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // Puts Joda's clock back on system time after the tests that fixed it.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private void openProgram() {
        Intent intent = new Intent().putExtra("LabelTypeSession", "Program");
        activity = Robolectric.buildActivity(ProgramActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsOneTabPerDayWithThatDaysSessionsInOrder() {
        openProgram();

        // Each tab reads the day, a newline, then that day's session count in brackets.
        assertEquals(Arrays.asList("12 Nov\n(2)", "13 Nov\n(2)", "14 Nov\n(2)"), tabs());
        assertEquals(Arrays.asList(
                Arrays.asList("Prothèse totale de hanche : état de l'art", "Ligament croisé antérieur du sportif"),
                Arrays.asList("Chirurgie mini-invasive du rachis lombaire", "Prothèse unicompartimentale du genou"),
                Arrays.asList("Navigation et robotique en arthroplastie", "Déjeuner et visite de l'exposition")), pages());
    }

    @Test
    public void aClosedScreenLeavesTheEventBus() {
        ActivityController<ProgramActivity> program = Robolectric.buildActivity(ProgramActivity.class,
                new Intent().putExtra("LabelTypeSession", "Program")).setup();
        // Once destroyed, the activity must no longer be registered with the default EventBus, or
        // it would keep receiving events.
        program.destroy();
        assertFalse(EventBus.getDefault().isRegistered(program.get()));
    }

    @Test
    public void searchByTextThenWithAFilterAndCancelShowsEverythingAgain() throws Exception {
        openProgram();
        EditText search = activity.findViewById(R.id.editTextSearch);
        search.requestFocus();
        // Lets a second of posted work and animations run after focusing, before the search and
        // filter controls are used.
        settle();

        search.setText("Prothèse");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Days with no match keep their tab, showing a count of 0.
        TestServer.await(() -> tabs().equals(Arrays.asList("12 Nov\n(1)", "13 Nov\n(1)", "14 Nov\n(0)")));
        assertEquals(Arrays.asList(Arrays.asList("Prothèse totale de hanche : état de l'art"),
                Arrays.asList("Prothèse unicompartimentale du genou"), Arrays.asList()), pages());

        RecyclerView filterTypes = activity.findViewById(R.id.recyclerViewFilterButtons);
        assertEquals("Catégorie", ((TextView) filterTypes.getChildAt(0)).getText().toString());
        filterTypes.getChildAt(0).performClick();
        settle();
        RecyclerView categories = activity.findViewById(R.id.recyclerViewFilterItems);
        assertEquals(Arrays.asList("Communications", "Conférence", "Symposium"), texts(categories));
        // The third category is Symposium; combined with the text search, it leaves a single
        // session.
        categories.getChildAt(2).performClick();
        activity.findViewById(R.id.buttonSetFilters).performClick();
        TestServer.await(() -> tabs().equals(Arrays.asList("12 Nov\n(0)", "13 Nov\n(1)", "14 Nov\n(0)")));
        assertEquals(Arrays.asList("Prothèse unicompartimentale du genou"), pages().get(1));

        activity.findViewById(R.id.buttonCancel).performClick();
        settle();
        assertEquals(Arrays.asList("12 Nov\n(2)", "13 Nov\n(2)", "14 Nov\n(2)"), tabs());
        // Cancel also clears the search text, not only the filter.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void aFilterPickedWithAnEmptySearchFieldCanBeCancelled() throws Exception {
        openProgram();
        EditText search = activity.findViewById(R.id.editTextSearch);
        search.requestFocus();
        settle();

        RecyclerView filterTypes = activity.findViewById(R.id.recyclerViewFilterButtons);
        filterTypes.getChildAt(0).performClick();
        settle();
        RecyclerView categories = activity.findViewById(R.id.recyclerViewFilterItems);
        categories.getChildAt(2).performClick();
        activity.findViewById(R.id.buttonSetFilters).performClick();
        TestServer.await(() -> tabs().equals(Arrays.asList("12 Nov\n(1)", "13 Nov\n(1)", "14 Nov\n(0)")));
        settle();
        // A translation of 0 means the cancel button has slid fully into view once the filter was
        // applied.
        assertEquals(0f, activity.findViewById(R.id.buttonCancel).getTranslationX(), 0f);

        activity.findViewById(R.id.buttonCancel).performClick();
        settle();
        assertEquals(Arrays.asList("12 Nov\n(2)", "13 Nov\n(2)", "14 Nov\n(2)"), tabs());
        assertTrue(search.isEnabled());
    }

    @Test
    public void theProgramOpensOnTodaysDay() throws Exception {
        // Two days: today, and an earlier one whose year holds today's day of the month (2018 holds 18).
        Calendar now = Calendar.getInstance();
        String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        int year = now.get(Calendar.YEAR) - 1;
        // Steps back from last year to the first year whose digits contain today's day number; for
        // the 5th, that is the nearest earlier year with a 5 in it. A lookup matching only the day
        // number would then also hit the earlier date, which comes first.
        while (!String.valueOf(year).contains(day)) {
            year--;
        }
        String earlier = year + ".01.01";
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(now.getTime());
        JsonArray sessions = new JsonParser().parse(new FileReader("stubs/server/data.json"))
                .getAsJsonObject().getAsJsonArray("Sessions");
        JsonArray moved = sessions.deepCopy();
        for (JsonElement session : moved) {
            session.getAsJsonObject().addProperty("Date", today);
        }
        // Every session is moved to today except the first, so the database holds exactly the
        // earlier date and today, in that order.
        moved.get(0).getAsJsonObject().addProperty("Date", earlier);
        SERVER.setData("Sessions", moved.toString());
        try {
            ApiService.getInstance().getAllData();
            TestServer.await(() -> App.getDatabase().getDates().equals(Arrays.asList(earlier, today)));
        } finally {
            // Serves the original sessions again even if the await fails; the database keeps the
            // moved dates for this test.
            SERVER.setData("Sessions", sessions.toString());
        }
        openProgram();

        // Tab 1 is today's date, not the earlier one.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabLayout_dates)).getSelectedTabPosition());
    }

    @Test
    public void calendarOpensAtTheCurrentHourWithEachSessionInItsRoomsColumnAtItsHours() {
        // Fixes the clock in the afternoon of the first programme day, so the calendar scrolls
        // down to that hour.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2018, 11, 12, 14, 30).getMillis());
        openProgram();
        choose(R.id.action_calendar_view);
        ViewPager pager = activity.findViewById(R.id.viewPager_calendar);
        CalendarView calendar = pager.getChildAt(0).findViewById(R.id.eventView);
        assertTrue(calendar.getScrollY() > 0);

        // The first room's column is empty at that hour and starts nothing, while the second holds
        // session 102.
        tap(calendar, 0, 14);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(calendar, 1, 14);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("session", -1));
    }

    @Test
    public void calendarPagesBuiltAgainHoldEachSessionOnceAndFindTheCurrentHour() throws Exception {
        openProgram();
        choose(R.id.action_calendar_view);
        FragmentManager screens = activity.getSupportFragmentManager();
        ProgramCalendarViewFragment calendarView = (ProgramCalendarViewFragment) screens.findFragmentById(R.id.fragmentContainer);
        // The calendar's view goes and comes back while its day pages live on
        screens.beginTransaction().detach(calendarView).commitNow();
        // Detaching and reattaching rebuilds the view while the day page fragments stay, so their
        // events could be added twice.
        screens.beginTransaction().attach(calendarView).commitNow();
        settle();

        calendarView.locateCurrentHour();
        ViewPager pager = activity.findViewById(R.id.viewPager_calendar);
        Field events = CalendarView.class.getDeclaredField("mEvents");
        events.setAccessible(true);
        // Two events on the first day's page means each session was placed once after the rebuild.
        assertEquals(2, ((List<?>) events.get(pager.getChildAt(0).findViewById(R.id.eventView))).size());
    }

    @Test
    public void momentShowsTheSessionsGoingOnNowAndThoseComingNextToday() {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2018, 11, 13, 9, 15).getMillis());
        openProgram();
        choose(R.id.action_current_moment);

        assertEquals(Arrays.asList("Chirurgie mini-invasive du rachis lombaire"),
                titles(activity.findViewById(R.id.recyclerView_now)));
        assertEquals(Arrays.asList("Prothèse unicompartimentale du genou"),
                titles(activity.findViewById(R.id.recyclerView_next)));
    }

    /** Opens the screen's menu and picks an entry, as the user does. */
    private void choose(int menuItem) {
        activity.findViewById(R.id.imageView_action_bar_program_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(menuItem, 0);
        // Dismissing the menu and settling lets the chosen view finish appearing before the test
        // reads it.
        menu.dismiss();
        settle();
    }

    /** Taps the calendar in a room's column (by its place in the rooms' order) at half past an hour, 8h on top. */
    private static void tap(CalendarView calendar, int column, int hour) {
        float density = calendar.getResources().getDisplayMetrics().density;
        float timeColumn = 44 * density;
        // The time column takes 44 dp on the left, and the rest is split into three room columns;
        // x is a column's centre. At density 1 and width 480, column 1 gives 44 + 1.5 × 436 / 3 =
        // 262.
        float x = timeColumn + (column + 0.5f) * (calendar.getWidth() - timeColumn) / 3;
        // Below a 40 dp header, each hour from 8 takes 64 dp, and +0.5 lands at half past. At
        // density 1, hour 14 gives 40 + 6.5 × 64 = 456, minus the current scroll.
        float y = 40 * density + (hour + 0.5f - 8) * 64 * density - calendar.getScrollY();
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same time and place make a tap; idling then runs the click it
        // posts.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void settle() {
        // Runs the main looper for one second of scheduled time, so delayed posts and animations
        // finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private List<String> tabs() {
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout_dates);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // String.valueOf turns a null tab text into "null" rather than throwing.
            tabs.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return tabs;
    }

    /** The session titles shown on each day's page, page by page. */
    private List<List<String>> pages() {
        ViewPager pager = activity.findViewById(R.id.viewPager_sessions);
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // instantiateItem gives the fragment of page i, and its view holds that day's list.
            View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            pages.add(titles(page.findViewById(R.id.recyclerView_sessions)));
        }
        return pages;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Filter rows are read as plain TextViews, so a row of another type fails the cast.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the rows laid out as children, so titles scrolled out of view are not
            // listed.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_title)).getText().toString());
        }
        return titles;
    }
}
