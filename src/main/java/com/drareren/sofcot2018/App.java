/*
 * Application subclass that sets up process-wide services in onCreate and hands them out through
 * mostly static accessors. On creation it enables crash reporting, opens a database helper and a
 * private SharedPreferences file with one shared editor, builds a country-name-to-code map and
 * applies server settings to image loading. Static getters that touch preferences, the editor or
 * the country map only work after onCreate has run, because those fields start out null.
 * Preferences hold update references, login details, auto sign-in flags, sync flags, splash data
 * and a Base64 PNG splash image.
 */
package com.drareren.sofcot2018;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.gson.Gson;
import com.drareren.sofcot2018.database.AppDatabase;
import com.drareren.sofcot2018.models.abstractModels.AbstractMeta;
import com.drareren.sofcot2018.network.Api;
import com.drareren.sofcot2018.network.responses.UserLoginResponse;
import com.drareren.sofcot2018.utils.DatabaseUtils;
import com.drareren.sofcot2018.utils.ServerSetting;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class App extends Application {

    private static final String TAG = "ApplicationMain";

    /**
     * Static handle to the running Application, set in onCreate and null before it.
     */
    private static App mContext;

    private static DatabaseUtils mDatabase;

    private static RequestQueue mRequestQueue;

    /**
     * One editor is shared by every store method, so edits from any caller build up on it and are
     * written by whichever commit or apply comes next.
     */
    private static SharedPreferences.Editor mEditor;

    private static SharedPreferences mSharedPref;

    /**
     * Kept only in memory and starts at 1 in each new process; setEventId changes are not
     * persisted.
     */
    private static int mEventId = 1;

    /**
     * Keyed by country display name in the default locale at startup, mapped to its ISO country
     * code.
     */
    private static Map<String, String> mCountries;

    /**
     * The active, paused and transition flags live only in memory and reset to false when the
     * process restarts.
     */
    private static boolean mIsAppActive;

    private static boolean mIsPaused;

    private static boolean mIsOnTransition;

    private static boolean mIsAppLoaded;

    private AppExecutors mAppExecutors;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that static accessors and getRequestQueue have a Context as soon as
        // anything else runs.
        mContext = this;

        // Crashlytics is initialised with its core explicitly enabled through disabled(false).
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build(),
                new Crashlytics());

        mDatabase = new DatabaseUtils(this);

        final String SHARED_PREFFERENCES_NAME = "sofcot2018.shared";
        // MODE_PRIVATE keeps the file readable only by this app; every accessor below reads or
        // writes this one file.
        mSharedPref = getSharedPreferences(SHARED_PREFFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mEditor.apply();
        mAppExecutors = new AppExecutors();

        // Must run before any call to getCountyLocale, which reads the map without a null check.
        initCountries();
        ServerSetting.applyToGlide(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext loads the extra dex files before onCreate and
        // any class loading that needs them.
        MultiDex.install(this);
    }

    public AppDatabase getNewDatabase() {
        // The database gets the application's own mAppExecutors, created in onCreate.
        return AppDatabase.getInstance(this, mAppExecutors);
    }

    public Api getApi() {
        return Api.getInstance();
    }

    public DataRepository getRepository() {
        // Unlike the database, the repository is handed a new AppExecutors on every call.
        return DataRepository.getInstance(getNewDatabase(), getApi(), new AppExecutors());
    }

    public static App getContext() {
        return mContext;
    }

    public static DatabaseUtils getDatabase() {
        return mDatabase;
    }

    public static int getEventId() {
        return mEventId;
    }

    public static void setEventId(int eventId) {
        mEventId = eventId;
    }

    public static RequestQueue getRequestQueue() {
        // Created lazily on first use; HurlStack takes ServerSetting::rewrite as its URL rewriter,
        // so each request URL passes through it first.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext, new HurlStack(ServerSetting::rewrite));
        }
        return mRequestQueue;
    }

    public static void storeSessionUpdateReference(String sessionRef) {
        mEditor.putString("Sessions", sessionRef);
        // The update-reference stores use commit, which writes synchronously on the calling
        // thread, whereas most other stores use apply, which writes in the background.
        mEditor.commit();
    }

    public static void storeInterventionUpdateReference(String interventionRef) {
        mEditor.putString("Interventions", interventionRef);
        mEditor.commit();
    }

    public static void storeExhibitorUpdateReference(String exhibitorRef) {
        mEditor.putString("Exhibitors", exhibitorRef);
        mEditor.commit();
    }

    public static void storeSpeakerUpdateReference(String speakerRef) {
        mEditor.putString("Speakers", speakerRef);
        mEditor.commit();
    }

    public static void storeChairmenUpdateReference(String chairmenRef) {
        mEditor.putString("Chairmen", chairmenRef);
        mEditor.commit();
    }

    public static void storeNewMessageTag(boolean hasNewMessage) {
        mEditor.putBoolean("new_message", hasNewMessage);
        mEditor.commit();
    }

    public static void storeSecondSplashScreenTimestamp(String secondSplashRef) {
        mEditor.putString("SecondSplash", secondSplashRef);
        mEditor.apply();
    }

    public static void storeSecondSplashScreenBackground(String color) {
        mEditor.putString("key-second_splash_background", color);
        mEditor.apply();
    }

    public static void storeSecondSplashScreenImagePath(String path) {
        mEditor.putString("key-second_splash_image_path", path);
        mEditor.apply();
    }

    public static void storeUserInfo(UserLoginResponse item) {
        // Writes the same seven keys that getUserInfo reads back and clearUserInfo removes.
        mEditor.putInt("Number", item.getNumber());
        mEditor.putString("Firstname", item.getFirstName());
        mEditor.putString("Lastname", item.getLastName());
        mEditor.putString("Email", item.getEmail());
        mEditor.putString("Culture", item.getCulture());
        mEditor.putString("SignHash", item.getSignHash());
        mEditor.putString("PictureUrl", item.getPictureUrl());
        mEditor.apply();
    }

    public static void storeAbstractMeta(String abstractMeta) {
        mEditor.putString("AbstractMeta", abstractMeta);
        mEditor.apply();
    }

    public static void storePhoneNumber(String number) {
        mEditor.putString("phone_number", number);
        mEditor.apply();
    }

    public static String getSecondSplashScreenData() {
        // Falls back to white, "#ffffff", when no background color has been stored.
        return mSharedPref.getString("key-second_splash_background", "#ffffff");
    }

    public static void setAppAsActive(boolean state) {
        mIsAppActive = state;
    }

    public static boolean isAppActive() {
        return mIsAppActive;
    }

    public static boolean getNewMessageTag() {
        return mSharedPref.getBoolean("new_message", false);
    }

    public static String getSessionsUpdateRef() {
        // Each update-reference getter returns an empty string when that reference was never
        // stored.
        return mSharedPref.getString("Sessions", "");
    }

    public static String getExhibitorsUpdateRef() {
        return mSharedPref.getString("Exhibitors", "");
    }

    public static String getInterventionsUpdateRef() {
        return mSharedPref.getString("Interventions", "");
    }

    public static String getChairmenUpdateRef() {
        return mSharedPref.getString("Chairmen", "");
    }

    public static String getSecondSplashUpdateRef() {
        return mSharedPref.getString("SecondSplash", "");
    }

    public static String getSecondSplashImagePath() {
        return mSharedPref.getString("key-second_splash_image_path", "");
    }

    public static String getSpeakersUpdateRef() {
        return mSharedPref.getString("Speakers", "");
    }

    public static String getPhoneNumber() {
        return mSharedPref.getString("phone_number", "");
    }

    public static String getPushToken() {
        return mSharedPref.getString("push_token", "");
    }

    public boolean isCanAutoSign() {
        return mSharedPref.getBoolean("auto_sign_in", false);
    }

    public boolean getAutoSignState() {
        return mSharedPref.getBoolean("auto_sign_state", false);
    }

    public boolean isCanAutoSignFlagSet() {
        return mSharedPref.getBoolean("auto_sign_set", false);
    }

    public void storeSecondSplashImage(String KEY_NAME, Bitmap bitmap) {
        // A null bitmap is ignored and leaves any earlier image under the key in place; otherwise
        // the PNG bytes are stored as Base64 text.
        if (bitmap != null) {
            String imageEncoded = encodeToBase64(bitmap);
            mEditor.putString(KEY_NAME, imageEncoded);
            mEditor.commit();
        }
    }

    public void canAutoSign(boolean state) {
        mEditor.putBoolean("auto_sign_in", state);
        mEditor.apply();
    }

    public void setAutoSignState(boolean state) {
        mEditor.putBoolean("auto_sign_state", state);
        mEditor.apply();
    }

    public void setCanAutoSignFlag(boolean state) {
        mEditor.putBoolean("auto_sign_set", state);
        mEditor.apply();
    }


    private String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the image is stored without quality loss at the cost of a larger
        // string.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    private Bitmap decodeBase64(String input) {
        // Base64.DEFAULT matches the flag used in encodeToBase64, so the line breaks that encoding
        // adds are accepted here.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public Bitmap getStoredSecondSplash(String KEY_NAME) {
        String imageStr = mSharedPref.getString(KEY_NAME, "");
        // A missing key gives "", so null is returned; BitmapFactory also returns null when the
        // stored bytes do not decode.
        if (!imageStr.isEmpty()) {
            return decodeBase64(imageStr);
        } else return null;
    }

    public static boolean isUserAuthenticated() {
        // Authentication is judged only by a non-empty stored SignHash; clearUserInfo removes it,
        // so this turns false after logout.
        return !mSharedPref.getString("SignHash", "").isEmpty();
    }

    public static UserLoginResponse getUserInfo() {
        // Missing keys give defaults, 0 for Number and "" for the strings, so a logged-out user
        // still yields a non-null object.
        UserLoginResponse result = new UserLoginResponse();
        result.setNumber(mSharedPref.getInt("Number", 0));
        result.setFirstName(mSharedPref.getString("Firstname", ""));
        result.setLastName(mSharedPref.getString("Lastname", ""));
        result.setEmail(mSharedPref.getString("Email", ""));
        result.setCulture(mSharedPref.getString("Culture", ""));
        result.setSignHash(mSharedPref.getString("SignHash", ""));
        result.setPictureUrl(mSharedPref.getString("PictureUrl", ""));
        return result;
    }

    public static AbstractMeta getAbstractMeta() {
        // With nothing stored the input is "", and Gson then returns null, so callers get null
        // rather than an empty AbstractMeta.
        return new Gson().fromJson(mSharedPref.getString("AbstractMeta", ""), AbstractMeta.class);
    }

    public static SharedPreferences getSharedPreference() {
        return mSharedPref;
    }

    public static SharedPreferences.Editor getPreferenceEditor() {
        return mEditor;
    }

    public static String getCountyLocale(String country) {
        // Looks up by the display name from startup, for example "France" gives "FR" under an
        // English default locale; names not in the map give null.
        return mCountries.get(country);
    }

    public static void setAppPaused(boolean isAppPaused) {
        mIsPaused = isAppPaused;
    }

    public static boolean isPaused() {
        return mIsPaused;
    }

    public static void setIsOnTransition(boolean isOnTransition) {
        mIsOnTransition = isOnTransition;
    }

    public static boolean isOnTransition() {
        return mIsOnTransition;
    }

    public void setAppIsLoaded(boolean isLoaded) {
        // Unlike the in-memory flags above, this loaded state is persisted and survives restarts.
        mEditor.putBoolean("is_app_loaded", isLoaded);
        mEditor.apply();
    }

    public boolean isAppLoaded() {
        return mSharedPref.getBoolean("is_app_loaded", false);
    }

    public void setSyncState(String KEY_NAME, boolean state) {
        // The key is chosen by the caller; haveSomethingToSync only reads the twelve fixed keys
        // listed there.
        Log.i("SYNC-LOG", "setSyncState key(" + KEY_NAME + ") value(" + state + ")");
        mEditor.putBoolean(KEY_NAME, state);
        mEditor.apply();
    }

    public boolean getSyncState(String KEY_NAME) {
        return mSharedPref.getBoolean(KEY_NAME, false);
    }

    public boolean haveSomethingToSync() {
        // Counts how many of the twelve sync flags are set; a missing key reads as false. If only
        // "sync_pdf" is true the count is 1 and the result is true.
        int toSynSize = 0;
        if (getSyncState("sync_chairmen")) {
            toSynSize++;
        }
        if (getSyncState("sync_co_authors")) {
            toSynSize++;
        }
        if (getSyncState("sync_exhibitors")) {
            toSynSize++;
        }
        if (getSyncState("sync_interventions")) {
            toSynSize++;
        }
        if (getSyncState("sync_messages")) {
            toSynSize++;
        }
        if (getSyncState("sync_my_visits_sessions")) {
            toSynSize++;
        }
        if (getSyncState("sync_my_visits_faculties")) {
            toSynSize++;
        }
        if (getSyncState("sync_my_visits_exhibitors")) {
            toSynSize++;
        }
        if (getSyncState("sync_sessions")) {
            toSynSize++;
        }
        if (getSyncState("sync_speakers")) {
            toSynSize++;
        }
        if (getSyncState("sync_tags")) {
            toSynSize++;
        }
        if (getSyncState("sync_pdf")) {
            toSynSize++;
        }
        return toSynSize > 0;
    }

    public static void clearUserInfo() {
        // Removes the seven login keys and AbstractMeta; the phone number, push token, auto
        // sign-in and sync flags are left as they were.
        mEditor.remove("Number");
        mEditor.remove("Firstname");
        mEditor.remove("Lastname");
        mEditor.remove("Email");
        mEditor.remove("Culture");
        mEditor.remove("SignHash");
        mEditor.remove("PictureUrl");
        mEditor.remove("AbstractMeta");
        mEditor.apply();
    }

    private static void initCountries() {
        mCountries = new HashMap<>();
        // Builds a Locale for each ISO code with an empty language. If two codes share a display
        // name, the later one overwrites the earlier in the map.
        String[] countries = Locale.getISOCountries();
        for (String country : countries) {
            Locale locale = new Locale("", country);
            mCountries.put(locale.getDisplayCountry(), country);
        }
    }

}
