/*
 * Holds the app's fixed values, grouped by use into nested classes: server endpoint URLs, sync
 * task names, web content URLs, push settings, intent and preference keys, data field names and
 * build-time feature switches. Nothing is computed at run time. Every derived URL joins a private
 * base with a literal, so Java folds it into a single constant when compiling. Several URLs are
 * templates: some end in an open parameter that callers append to, and others hold String.format
 * placeholders. ActivityUtils reads WebUrl, WebView and CommonValues from here to build its
 * intents.
 */
package com.drareren.sofcot2018.utils;

public class ConstantUtils {
    /**
     * Ends with the c= parameter left open, so each WebUrl entry appends its content number
     * directly.
     */
    private static final String BASE_CONTENT = "https://secure.eventportal.example/registration/content.aspx?top=0&menu=0&bottom=0&e=937&c=";
    /**
     * Ends in a slash. Entries append either a handler name with a query, or a bare query string.
     */
    private static final String BASE_MOBILE = "https://secure.eventportal.example/registration/ext/mobile/";
    private static final String BASE_URL = "https://secure.eventportal.example/registration/";

    public static final String SHARED_PREF_NAME = "sofcot2018.shared";

    /**
     * Entries containing % placeholders must go through String.format, with the arguments given in
     * placeholder order.
     */
    public static final class ApiUrl {
        /*
         * Mobile APIs
         */
        public static final String INSTALL = BASE_MOBILE;
        /**
         * %1s is a width of 1, not an argument index, so it takes the next argument in turn and
         * leaves any non-empty value unchanged. For example, format(IS_REGISTERED, "0600") ends in
         * phone=0600.
         */
        public static final String IS_REGISTERED = BASE_MOBILE + "attendee.ashx?e=937&phone=%1s";
        public static final String LOGIN_PHONE = BASE_MOBILE + "attendee.ashx?e=937&phone=%1s&signin=1";
        /**
         * Takes the phone number first and then the code.
         */
        public static final String CODE = BASE_MOBILE + "attendee.ashx?e=937&phone=%1s&code=%2s";
        /**
         * Takes login, password and token in that order. String.format inserts them as they are,
         * with no URL encoding.
         */
        public static final String LOGIN = BASE_MOBILE + "attendee.ashx?e=937&login=%1s&pwd=%2s&device=android&token=%3s";
        public static final String CALLBACK = BASE_MOBILE + "callback.aspx";
        /**
         * Ends in an empty signhash= so the caller can append the user's sign hash.
         */
        public static final String DOCUMENTS = BASE_MOBILE + "attendee.ashx?e=937&signhash=";

        public static final String SECOND_SPLASH_DOWNLOAD = BASE_MOBILE + "?e=937&file=splash";
        public static final String SPLASH = BASE_MOBILE + "APIV4.ashx?e=937&file=splash";
        /**
         * Ends in an empty deviceID= so the caller can append the device identifier.
         */
        public static final String MESSAGES = BASE_MOBILE + "APIV4.ashx?e=937&file=push&device=android&deviceID=";
        /**
         * Each APIV4 entry picks one data set through its file parameter. These are the same URLs
         * that RestApiTestActivity sends requests to.
         */
        public static final String INTERVENTIONS = BASE_MOBILE + "APIV4.ashx?e=937&file=interventions";
        public static final String SESSIONS = BASE_MOBILE + "APIV4.ashx?e=937&file=sessions";
        public static final String EXHIBITORS = BASE_MOBILE + "APIV4.ashx?e=937&file=exhibitors";
        public static final String SPEAKERS = BASE_MOBILE + "APIV4.ashx?e=937&file=speakers";
        public static final String CHAIRMEN = BASE_MOBILE + "APIV4.ashx?e=937&file=chairmen";
        public static final String MY_VISITS = BASE_MOBILE + "APIV4.ashx?e=937&file=myvisits";

        public static final String ABSTRACT_META = BASE_MOBILE + "APIV4.ashx?e=937&file=abstracts";
        public static final String ABSTRACT_LIST = BASE_MOBILE + "APIV4.ashx?e=937&file=abstractslist";

        /**
         * %1d needs an integer intervention id, and passing a String makes String.format throw
         * IllegalFormatConversionException. The question text is inserted at %2s as it is, and the
         * device id at %3s.
         */
        public static final String SEND_QUESTION = BASE_MOBILE + "eval.aspx?e=937&type=question&intervention=%1d&question=%2s&device=android&deviceID=%3s";
        public static final String FEEDBACK = BASE_MOBILE + "eval.aspx?e=937";

        public static final String API_V4 = BASE_MOBILE + "APIV4.ashx?e=937";
        /**
         * The file= parameter is left open, so appending a data set name such as "sessions" gives
         * exactly SESSIONS.
         */
        public static final String UPDATE_REFERENCE = BASE_MOBILE + "APIV4.ashx?e=937&file=";

        /**
         * A String.format suffix whose leading & lets it follow an existing query. For example,
         * format(MOBILE_HASH, "ab12") gives &mobilehash=ab12.
         */
        public static final String MOBILE_HASH = "&mobilehash=%s";
    }

    /**
     * Names for the individual sync jobs, one per data set, and all of the values are distinct.
     * Three separate jobs cover the My Visits sessions, faculties and exhibitors.
     */
    public static class SyncTask {
        public static final String SYNC_INTERVENTIONS = "sync_interventions";
        public static final String SYNC_SPEAKERS = "sync_speakers";
        public static final String SYNC_EXHIBITORS = "sync_exhibitors";
        public static final String SYNC_CHAIRMEN = "sync_chairmen";
        public static final String SYNC_SESSIONS = "sync_sessions";
        public static final String SYNC_MESSAGES = "sync_messages";
        public static final String SYNC_ROOMS = "sync_rooms";
        public static final String SYNC_ABSTRACT_TYPES = "sync_types";
        public static final String SYNC_ABSTRACT_CATEGORIES = "sync_abstract_categories";
        public static final String SYNC_ABSTRACT_THEMES = "sync_themes";
        public static final String SYNC_ABSTRACT_SUB_THEMES = "sync_sub_themes";
        public static final String SYNC_ABSTRACTS = "sync_abstracts";
        public static final String SYNC_CO_AUTHORS = "sync_co_authors";
        public static final String SYNC_PDF = "sync_pdf";
        public static final String SYNC_TAGS = "sync_tags";
        public static final String SYNC_MY_VISITS_SESSIONS = "sync_my_visits_sessions";
        public static final String SYNC_MY_VISITS_FACULTIES = "sync_my_visits_faculties";
        public static final String SYNC_MY_VISITS_EXHIBITORS = "sync_my_visits_exhibitors";
    }

    /**
     * Pages shown in the in-app web viewer rather than parsed as data.
     */
    public static final class WebUrl {
        /*
         * Webview content Urls Begin
         */
        public static final String URL_PERFULOR = "https://secure.eventportal.example/registration/content.aspx?top=0&menu=0&bottom=0&e=758&c=7270";
        /**
         * INFOS and NEWS differ only in the c value appended to BASE_CONTENT. ActivityUtils adds
         * the mobile hash to both when the user has a sign hash.
         */
        public static final String INFOS = BASE_CONTENT + "8081";//Infos
        public static final String NEWS = BASE_CONTENT + "8080";//News
        /**
         * A bare query after the mobile base, with no handler name.
         */
        public static final String MAP_URL = BASE_MOBILE + "?e=937&file=plan";
        public static final String UPLOAD_PHOTO = "http://mutualise.photohost.example/ext/mobile/selfie.aspx";
        /*
         * Webview content Urls End
         */
    }

    public static final class PushSettings {
        public static final String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
        public static final String TYPE_ANDROID = "android";
        public static final String KEY_PUSH_TOKEN = "push_token";
        public static final String KEY_PUSH_LATITUDE = "push_latitude";
        public static final String KEY_PUSH_LONGITUDE = "push_longitude";
        public static final String KEY_INSTALL = "install";
        public static final String REGISTRATION_COMPLETE = "registration_complete";
        public static final String TOKEN_SENT_TO_SERVER = "token_sent_to_server";
        /**
         * Holds as a string the same e value that every URL above writes out literally. Changing
         * one of them does not change the others.
         */
        public static final String EVENT_ID = "937";

        // Notification ID
        public static final int NOTIFICATION_GENERAL_ID = 54;
    }

    /**
     * Intent extra keys that ActivityUtils.startWebViewer sets for the viewer's title and URL.
     */
    public static final class WebView {
        public static final String KEY_WEB_VIEW_TITLE = "key-web-view-title";
        public static final String KEY_WEB_VIEW_URL = "key-web-view-url";
    }

    /**
     * The two request codes differ, so a single permission callback can tell the camera result
     * apart from the storage result.
     */
    public static class Camera {
        public static final String CAMERA_PREF = "camera_pref";
        public static final String ALLOW_KEY = "ALLOWED";
        public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
        public static final int ACCESS_READ_EXTERNAL_STORAGE_CONSTANT = 150;
    }

    /**
     * SimpleDateFormat patterns that put dots between a four-digit year, a month and a day. HH is
     * the field for hours 0–23.
     */
    public static final class DateFormat {
        public static final String DEFAULT_DATE_FORMAT = "yyyy.MM.dd";
        public static final String DEFAULT_DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm";
    }

    /**
     * Keys are case-sensitive. FIRST_NAME, LAST_NAME and EMAIL hold the same strings as
     * Abstract.KEY_FIRST_NAME, KEY_LAST_NAME and KEY_EMAIL.
     */
    public static final class User {
        public static final String FIRST_NAME = "Firstname";
        public static final String LAST_NAME = "Lastname";
        public static final String SIGNHASH = "SignHash";
        public static final String PICTURE_URL = "PictureUrl";
        public static final String CULTURE = "Culture";
        public static final String NUMBER = "Number";
        public static final String EMAIL = "Email";
    }

    /**
     * Key strings for abstract records and their metadata. Case matters: KEY_AUTHOR is
     * "coAuthorMain" while KEY_CO_AUTHOR_MAIN is "CoAuthorMain", so they are two different keys.
     */
    public static class Abstract {
        //Common
        public static final String KEY_ID = "Id";
        public static final String KEY_ABSTRACT_META_STRING = "AbstractMeta";
        public static final String KEY_SEARCH = "search";
        public static final String KEY_LIST = "list";

        //Abstract
        public static final String KEY_ABSTRACT_ID = "AbstractId";
        public static final String KEY_ABSTRACT_CO_AUTHORS = "CoAuthors";
        public static final String KEY_ABSTRACT_SUB_THEMES = "SubThemes";
        public static final String KEY_DESCRIPTION = "Description";
        public static final String KEY_LAST_NAME = "Lastname";
        public static final String KEY_FIRST_NAME = "Firstname";
        public static final String KEY_EMAIL = "Email";
        public static final String KEY_AFFILIATION = "Affiliation";
        public static final String KEY_CITY = "City";
        public static final String KEY_COUNTRY = "Country";
        public static final String KEY_CLASS_TYPE = "ClassType";
        public static final String KEY_TITLE = "Title";
        public static final String KEY_LABEL = "Label";
        public static final String KEY_ORDER = "Order";
        public static final String KEY_TYPE1 = "Type";
        public static final String KEY_PARCOURS = "Parcours";
        public static final String KEY_TYPE = "Type";
        public static final String KEY_CO_AUTHOR_MAIN = "CoAuthorMain";
        public static final String KEY_CO_AUTHOR_PRESENTER = "CoAuthorPresenter";
        public static final String KEY_LAST_UPDATE = "Lastupdate";
        public static final String KEY_PAGES = "Pages";
        public static final String KEY_FIGURES = "Figures";
        public static final String KEY_SIZE_CONTENT = "SizeContent";
        public static final String KEY_SIZE_FILE = "SizeFiles";

        //Meta
        public static final String KEY_CATEGORIES = "categories";
        public static final String KEY_THEMES = "themes";
        public static final String KEY_SUB_THEMES = "subthemes";
        public static final String KEY_TYPES = "types";
        public static final String KEY_CO_AUTHORS = "coauthors";
        /**
         * Area1 to Area10 pair with AreaName1 to AreaName10 by number.
         */
        public static final String KEY_AREA_1 = "Area1";
        public static final String KEY_AREA_NAME_1 = "AreaName1";
        public static final String KEY_AREA_2 = "Area2";
        public static final String KEY_AREA_NAME_2 = "AreaName2";
        public static final String KEY_AREA_3 = "Area3";
        public static final String KEY_AREA_NAME_3 = "AreaName3";
        public static final String KEY_AREA_4 = "Area4";
        public static final String KEY_AREA_NAME_4 = "AreaName4";
        public static final String KEY_AREA_5 = "Area5";
        public static final String KEY_AREA_NAME_5 = "AreaName5";
        public static final String KEY_AREA_6 = "Area6";
        public static final String KEY_AREA_NAME_6 = "AreaName6";
        public static final String KEY_AREA_7 = "Area7";
        public static final String KEY_AREA_NAME_7 = "AreaName7";
        public static final String KEY_AREA_8 = "Area8";
        public static final String KEY_AREA_NAME_8 = "AreaName8";
        public static final String KEY_AREA_9 = "Area9";
        public static final String KEY_AREA_NAME_9 = "AreaName9";
        public static final String KEY_AREA_10 = "Area10";
        public static final String KEY_AREA_NAME_10 = "AreaName10";
        /**
         * KEY_INDEX maps to "rowId" rather than to a capitalised field name.
         */
        public static final String KEY_INDEX = "rowId";
        public static final String KEY_NUMBER = "Number";
        public static final String KEY_THEME = "Theme";
        public static final String KEY_CATEGORY = "Category";
        public static final String KEY_SUB_THEME_ID = "SubThemeID";
        public static final String KEY_COUNT = "Count";
        public static final String KEY_URL = "Url";
        public static final String KEY_AUTHOR = "coAuthorMain";
        public static final String KEY_SUB_THEME = "SubTheme";
    }

    /**
     * VISITS_SESSION, VISITS_FACULTY and VISITS_EXHIBITOR are the type values for a visit entry.
     * They are listed in the same order as the three PAGE_TITLE_MY_VISITS tabs and the three
     * SYNC_MY_VISITS tasks.
     */
    public static class MyVisits {
        public static final String KEY_ID = "Id";
        public static final String KEY_TYPE = "Type";
        public static final String KEY_NOTES = "Notes";
        public static final String VISITS_SESSION = "session";
        public static final String VISITS_FACULTY = "faculty";
        public static final String VISITS_EXHIBITOR = "exhibitor";
    }

    public static final class CommonValues {
        public static final String KEY_USER = "user";
        public static final String KEY_TIME = "key_time";
        public static final String KEY_DATE = "key_date";
        /**
         * Holds the same string as KEY_DATE, so the two constants refer to one and the same extra
         * or preference entry.
         */
        public static final String KEY_PROGRAMME_DATE = "key_date";
        public static final String KEY_POSITION = "position";

        public static final String KEY_IS_SECOND_SPLASH = "key-splash";
        public static final String KEY_IS_CONTINUE = "continue";
        public static final String KEY_IS_LOGIN_REQUIRED = "key-login-required";
        public static final String KEY_IS_MANUAL_LOGIN = "manual_login";

        public static final String KEY_PAGE_TITLE = "page_title";
        public static final String KEY_EXHIBITOR = "exhibitor";
        /**
         * ActivityUtils.startMap sets the X and Y keys together or not at all.
         */
        public static final String KEY_X_COORDINATE = "key_x_coordinate";
        public static final String KEY_Y_COORDINATE = "key_y_coordinate";
        public static final String KEY_SEARCH_TERM = "key_search_term";
        public static final String KEY_SEARCH_TYPE = "key_search_type";
        public static final String KEY_RATE_PARTNER = "partner";
        public static final String KEY_RATE_FACULTY = "faculty";
        public static final String KEY_RATE_WORKSHOP = "workshop";
        public static final String KEY_RATE_PROGRAM = "program";

        public static final String KEY_NEW_MESSAGE = "new_message";
        public static final String KEY_IS_APP_LOADED = "is_app_loaded";

        public static final String KEY_FAVORITE = "favorite";
        public static final String KEY_DIALOG_TITLE = "dialog_title";

        public static final String KEY_SECOND_SPLASH_BACKGROUND = "key-second_splash_background";
        public static final String KEY_SECOND_SPLASH_IMAGE_PATH = "key-second_splash_image_path";

        public static final String NEW_MESSAGE_ALERT = "push_message_alert";

        public static final String KEY_SESSION = "session";
        public static final String KEY_SPEAKER = "speaker";
        public static final String KEY_CHAIRMAN = "chairman";
        public static final String KEY_FACULTY_TYPE = "faculty_type";
        public static final String KEY_OBJECT_ID = "object_id";
        public static final String KEY_URL = "url";

        public static final String KEY_AUTO_SIGN_IN = "auto_sign_in";

        public static final String KEY_PARENT = "parent";
        public static final String KEY_PHONE_NUMBER = "phone_number";

        /**
         * Capitalised data set names, separate from the lower-case file values used in the ApiUrl
         * query strings.
         */
        public static final String SESSIONS = "Sessions";
        public static final String INTERVENTIONS = "Interventions";
        public static final String SPEAKERS = "Speakers";
        public static final String EXHIBITORS = "Exhibitors";
        public static final String CHAIRMEN = "Chairmen";
        /**
         * ActivityUtils.startProgram passes SESSION_PROGRAM under the "LabelTypeSession" extra.
         */
        public static final String SESSION_PROGRAM = "Program";
        public static final String SESSION_WORKSHOP = "Workshop";

        /**
         * Activity request codes that are distinct from one another, so a single result handler
         * can tell which screen returned.
         */
        public static final int REQUEST_CODE_SESSION = 12;
        public static final int REQUEST_CODE_FACULTY = 13;
        public static final int REQUEST_CODE_EXHIBITOR = 14;

        public static final int FACULTY_CHAIRMAN = 10;
        public static final int FACULTY_SPEAKER = 11;

        /**
         * TIME_MORNING and TIME_AFTERNOON index PAGE_TITLE_TIME (0 gives Matin, 1 gives
         * Après-midi), and TOTAL_TABS_TIME equals the length of that array.
         */
        public static final int TIME_MORNING = 0;
        public static final int TIME_AFTERNOON = 1;
        /**
         * Search type codes run 200, 201, 202 and 204, with no 203.
         */
        public static final int SEARCH_SESSION_TYPE = 200;
        public static final int SEARCH_TOPIC = 201;
        public static final int SEARCH_ROOM = 202;
        public static final int SEARCH_TYPE_ALL = 204;
        public static final int TOTAL_TABS_TIME = 2;
        /**
         * Integer flags for a favourite state, 0 for false and 1 for true.
         */
        public static final int FAVORITE_FALSE = 0;
        public static final int FAVORITE_TRUE = 1;

        //Feedback keys
        public static final String KEY_FEEDBACK_EVENT_ID = "e";
        /**
         * Parameter names for feedback submissions. KEY_FEEDBACK_EVENT_ID is "e", the same name as
         * the event parameter in every URL above.
         */
        public static final String KEY_FEEDBACK_TYPE = "type";
        public static final String KEY_FEEDBACK_EVAL = "eval";
        public static final String KEY_FEEDBACK_COMMENTS = "comments";
        public static final String KEY_FEEDBACK_ID = "ID";
        public static final String KEY_FEEDBACK_DEVICE_ID = "deviceID";
        public static final String KEY_FEEDBACK_DEVICE_TYPE = "device";

        /**
         * Three tab titles, given in the same order as the MyVisits type values.
         */
        public static final String[] PAGE_TITLE_MY_VISITS = {"Programme", "Intervenants", "Sponsors"};
        public static final String[] PAGE_TITLE_TIME = {"Matin", "Après-midi"};
        /**
         * Splits the day at 13:00. Because it is a zero-padded time string, it also orders
         * correctly under String comparison, for example "12:59" sorts before "13:00".
         */
        public static final String TIME_SEPARATOR = "13:00";
        public static final String FOLDER_NAME = "JNI";
        public static final String SECOND_SPLASH = "SecondSplash";
        public static final String IS_FOR_LOGIN = "is_for_login";
        /**
         * Integer flags for whether an item is a visit, 1 for yes and 0 for no.
         */
        public static final int IS_A_VISIT = 1;
        public static final int IS_NOT_VISIT = 0;
        /**
         * Integer flags for the rating sync state, 0 meaning not synced and 1 meaning synced.
         */
        public static final int RATE_SYNC_FALSE = 0;
        public static final int RATE_SYNC_TRUE = 1;

        public static final String KEY_AUTO_SIGN_STATE = "auto_sign_state";
        public static final String KEY_AUTO_SIGN_SET = "auto_sign_set";
    }

    public static final class AppConfig {
        /**
         * Set the mode the application will use
         * 1 - Application will not require people to login.
         * 2 - Application will force people to login.
         * 3 - People have the choice to login or not.
         */
        public static final int APP_MODE = 1;

        /**
         * APP_MODE above is set to MODE_LOGIN_DISABLED, and it must be one of these three values.
         */
        public static final int MODE_LOGIN_DISABLED = 1;
        public static final int MODE_LOGIN_REQUIRED = 2;
        public static final int MODE_LOGIN_ENABLED = 3;

        /**
         * Request code used for the code verification step.
         */
        public static final int REQUEST_VERIFY_CODE = 2018;
        public static final String SMS_SCHEME = "http://congress2018.example/signin/";

        /**
         * True if abstracts are allowed in the application
         */
        public static final boolean IS_ABSTRACT_ON = false;
        /**
         * Like IS_ABSTRACT_ON, this is a compile-time constant false, so javac can drop any code
         * guarded by it.
         */
        public static final boolean IS_QUESTION_ON = false;
    }

    /**
     * Integer flags for whether reading phone numbers is allowed, 1 for allowed and 0 for not
     * allowed.
     */
    public static class Phone {
        public static final int ALLOW_READ_PHONE_NUMBERS = 1;
        public static final int NOT_ALLOW_READ_PHONE_NUMBERS = 0;
    }
}
