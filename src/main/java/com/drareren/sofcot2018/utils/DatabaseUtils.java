/*
 * Keeps the app's local SQLite store: the schema of sixteen tables, the delete, exists, read,
 * update and insert calls on them, and the mapping of rows to model objects. SQLiteOpenHelper
 * opens the file on the first getReadableDatabase or getWritableDatabase call, which is when
 * onCreate or onUpgrade runs. Reads run a raw query, walk the cursor, and pass each row to a
 * private createXxxModel mapper; the session and abstract mappers run more queries to attach tag
 * ids, sub-themes and author links. Synced columns sit beside user state (favorite, note, rating,
 * comment, visit flag, sync status), and the updateXxx methods rewrite only synced columns, so
 * user state survives a refresh. A person can have rows in both chairmen and speaker, matched by
 * Num, and the faculty methods touch both tables.
 */
package com.drareren.sofcot2018.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.models.Filter;
import com.drareren.sofcot2018.models.Intervention;
import com.drareren.sofcot2018.models.Message;
import com.drareren.sofcot2018.models.MyVisitsItem;
import com.drareren.sofcot2018.models.PDFFile;
import com.drareren.sofcot2018.models.Room;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.models.Speaker;
import com.drareren.sofcot2018.models.Tag;
import com.drareren.sofcot2018.models.abstractModels.Abstract;
import com.drareren.sofcot2018.models.abstractModels.AbstractInfo;
import com.drareren.sofcot2018.models.abstractModels.Author;
import com.drareren.sofcot2018.models.abstractModels.AuthorItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * SQLiteOpenHelper keeps the database it opened, so each method's call to getReadableDatabase or
 * getWritableDatabase reuses one connection instead of reopening the file. None of the methods
 * close the database; they close only their own cursors.
 */
public class DatabaseUtils  extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. That drops every
     * table, including the user's favorites, notes, ratings and visit flags, and creates them
     * again empty.
     */
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "sofcot2018.sqlite";

    /**
     * Tag for the Log calls in this class that use it.
     */
    private static final String TAG = "KeyEventsDatabaseHelper";

    // Table Names
    private static final String TABLE_SESSION = "session";
    /**
     * Table name constants used by the create statements, the queries and onUpgrade. The rooms
     * table has no constant: it appears as the literal "Rooms" in its create, drop, delete,
     * exists, read, update and insert statements, so renaming it means editing each of those
     * strings.
     */
    private static final String TABLE_TAG = "tag";
    /**
     * Link table between a session's SessionId and a tag's tag_id string. Tags themselves live in
     * the tag table.
     */
    private static final String TABLE_SESSION_TAGS = "session_tag";
    private static final String TABLE_INTERVENTIONS = "intervention";
    private static final String TABLE_CHAIRMEN = "chairmen";
    private static final String TABLE_SPEAKERS = "speaker";
    private static final String TABLE_EXHIBITORS = "exhibitor";
    private static final String TABLE_MESSAGES = "message";
    private static final String TABLE_ABSTRACTS = "abstracts";
    private static final String TABLE_CO_AUTHORS = "co_authors";
    private static final String TABLE_ABSTRACT_INFO = "abstract_info";
    private static final String TABLE_ABSTRACT_AUTHORS = "abstract_authors";
    private static final String TABLE_MY_VISITS = "my_visits";
    private static final String TABLE_ABSTRACT_SUB_THEME = "abstract_sub_theme";
    private static final String TABLE_PDF_FILES = "pdf_files";

    // Table Create Statements
    private static final String CREATE_TABLE_SESSION = "CREATE TABLE " + TABLE_SESSION +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "SessionId INTEGER, " +
            "LabelTypeSession TEXT, " +
            "Title TEXT, " +
            "Date TEXT, " +
            "Start TEXT, " +
            "Finish TEXT, " +
            "Room TEXT, " +
            "Number TEXT, " +
            "Summary TEXT, " +
            "favorite INTEGER, " +
            "note TEXT, " +
            "rating INTEGER, " +
            "rateSyncStatus INTEGER, " +
            "comment TEXT, " +
            "IdCategorySession INTEGER, " +
            "IdThemeSession INTEGER, " +
            "IdTypeSession INTEGER, " +
            "LabelCategorySession TEXT, " +
            "LabelThemeSession TEXT, " +
            "BackgroundColor TEXT, " +
            "ForegroundColor TEXT, " +
            "LogoUrl TEXT, " +
            "Ordre INTEGER, " +
            "isMyVisit INTEGER, " +
            "InteractiveUrl TEXT" +
            ")";

    /**
     * Id is a local autoincrement key. Every lookup, update and delete in this class uses the text
     * tag_id instead, and session_tag links refer to tag_id, not Id.
     */
    private static final String CREATE_TABLE_TAG = "CREATE TABLE " + TABLE_TAG +
            "(Id INTEGER PRIMARY KEY AUTOINCREMENT, tag_id TEXT, Code TEXT, Label TEXT)";

    /**
     * The UNIQUE(tag_id, SessionId) constraint with ON CONFLICT IGNORE makes a repeated link
     * insert a silent no-op. A session therefore carries each tag id at most once, even if the
     * link is inserted again on every refresh.
     */
    private static final String CREATE_TABLE_SESSION_TAG = "CREATE TABLE " + TABLE_SESSION_TAGS +
            "(Id INTEGER PRIMARY KEY AUTOINCREMENT, tag_id TEXT, SessionId INTEGER, " +
            "UNIQUE(tag_id, SessionId) ON CONFLICT IGNORE)";

    /**
     * Id is the local primary key. Intervention_id is the external id used by lookups, updates and
     * deletes. SessionId points at session.SessionId, and speaker rows point back here through
     * InterventionId = Intervention_id.
     */
    private static final String CREATE_TABLE_INTERVENTION = "CREATE TABLE " + TABLE_INTERVENTIONS +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "SessionId INTEGER, " +
            "Intervention_id INTEGER, " +
            "Ordre INTEGER, " +
            "Title TEXT, " +
            "Start TEXT, " +
            "Finish TEXT, " +
            "Abstract TEXT, " +
            "InteractiveUrl TEXT" +
            ")";

    /**
     * One row per chairman role in a session; Num identifies the person across rows and across the
     * speaker table. The columns match the speaker table one for one, in count and order, with
     * SessionId in the slot where speaker has InterventionId. The faculty queries combine the two
     * tables with UNION SELECT *, which pairs columns by position, so both definitions must change
     * together.
     */
    private static final String CREATE_TABLE_CHAIRMEN = "CREATE TABLE " + TABLE_CHAIRMEN +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "SessionId INTEGER, " +
            "Quality TEXT, " +
            "Lastname TEXT, " +
            "Firstname TEXT, " +
            "Num TEXT, " +
            "City TEXT, " +
            "favorite INTEGER, " +
            "note TEXT, " +
            "rating INTEGER, " +
            "rateSyncStatus INTEGER, " +
            "comment TEXT, " +
            "Title TEXT, " +
            "LogoUrl TEXT, " +
            "is_my_visits INTEGER, " +
            "Country TEXT" +
            ")";

    /**
     * Must keep the same column count and order as the chairmen table because of the UNION SELECT
     * * faculty queries. In those union results the second column is named SessionId after the
     * first SELECT, so for a speaker row it holds an InterventionId.
     */
    private static final String CREATE_TABLE_SPEAKER = "CREATE TABLE " + TABLE_SPEAKERS +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "InterventionId INTEGER, " +
            "Quality TEXT, " +
            "Lastname TEXT, " +
            "Firstname TEXT, " +
            "Num TEXT, " +
            "City TEXT, " +
            "favorite INTEGER, " +
            "note TEXT, " +
            "rating INTEGER, " +
            "rateSyncStatus INTEGER, " +
            "comment TEXT, " +
            "Title TEXT, " +
            "LogoUrl TEXT, " +
            "is_my_visits INTEGER, " +
            "Country TEXT" +
            ")";

    /**
     * ExhibitorId is the external id used by every lookup and update. The column
     * TypeBackgroudColor is spelled that way here, in updateExhibitor, in createExhibitor and in
     * createExhibitorModel; all four must keep the same spelling or the mapper's getColumnIndex
     * returns -1.
     */
    private static final String CREATE_TABLE_EXHIBITORS = "CREATE TABLE " + TABLE_EXHIBITORS +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "ExhibitorId INTEGER, " +
            "Firm TEXT, " +
            "LegalName TEXT, " +
            "ContactLastname TEXT, " +
            "ContactFirstname TEXT, " +
            "ContactEmail TEXT, " +
            "ContactAddress TEXT, " +
            "ContactZipCode TEXT, " +
            "ContactCity TEXT, " +
            "ContactCountry TEXT, " +
            "ContactPhone TEXT, " +
            "LogoUrl TEXT, " +
            "Url TEXT, " +
            "favorite INTEGER, " +
            "note TEXT, " +
            "rating INTEGER, " +
            "rateSyncStatus INTEGER, " +
            "comment TEXT, " +
            "StandName TEXT, " +
            "StandX TEXT, " +
            "is_my_visits INTEGER, " +
            "Type TEXT, " +
            "Description TEXT, " +
            "Parcours TEXT, " +
            "TypeOrder INTEGER, " +
            "TypeForegroundColor TEXT, " +
            "TypeBackgroudColor TEXT, " +
            "MapID INTEGER, " +
            "StandY TEXT" +
            ")";

    /**
     * Id stores the external room id directly as primary key. Inserting a room whose Id already
     * exists violates the key, and SQLiteDatabase.insert then returns -1 instead of replacing the
     * row.
     */
    private static final String CREATE_TABLE_ROOM = "CREATE TABLE Rooms" +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "Ordre INTEGER, " +
            "Name TEXT, " +
            "MapID INTEGER, " +
            "MapX INTEGER, " +
            "MapY INTEGER" +
            ")";

    /**
     * is_new holds the unread flag. countUnreadMessages counts rows where it is not 0, and
     * setMessagesToRead writes 0 into rows where it is 1.
     */
    private static final String CREATE_TABLE_MESSAGES = "CREATE TABLE " + TABLE_MESSAGES +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "Message TEXT, " +
            "Date TEXT, " +
            "is_new INTEGER" +
            ")";

    /**
     * Id is the external abstract id. Type and Theme hold abstract_info Ids, and CoAuthorMain and
     * CoAuthorPresenter hold co_authors Ids. The mapper reads an abstract's sub-themes and author
     * list from abstract_sub_theme and abstract_authors rather than from the SubThemes and
     * CoAuthors text columns.
     */
    private static final String CREATE_TABLE_ABSTRACTS = "CREATE TABLE " + TABLE_ABSTRACTS +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "Number TEXT, " +
            "Category INTEGER, " +
            "Type INTEGER, " +
            "Theme INTEGER, " +
            "SubThemes TEXT, " +
            "CoAuthors TEXT, " +
            "CoAuthorMain INTEGER, " +
            "CoAuthorPresenter INTEGER, " +
            "Title TEXT, " +
            "Area1 TEXT, " +
            "Area2 TEXT, " +
            "Area3 TEXT, " +
            "Area4 TEXT, " +
            "Area5 TEXT, " +
            "Area6 TEXT, " +
            "Area7 TEXT, " +
            "Area8 TEXT, " +
            "Area9 TEXT, " +
            "Area10 TEXT, " +
            "DescriptionTEXTParcoursTEXTTypeTEXTFigures TEXT" +
            ")";

    /**
     * Keyed by the external author Id, which abstract_authors.Id and abstracts.CoAuthorMain refer
     * to.
     */
    private static final String CREATE_TABLE_CO_AUTHORS = "CREATE TABLE " + TABLE_CO_AUTHORS +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "Firstname TEXT, " +
            "Lastname TEXT, " +
            "Email TEXT, " +
            "Affiliation TEXT, " +
            "City TEXT, " +
            "Country TEXT" +
            ")";

    /**
     * One table for the labels of several attribute kinds, told apart by ClassType; the queries
     * use the values 'Type', 'Theme' and 'SubTheme'. Every lookup, update and delete pairs Id with
     * ClassType.
     */
    private static final String CREATE_TABLE_ABSTRACT_INFO = "CREATE TABLE " + TABLE_ABSTRACT_INFO +
            "(" +
            "Id INTEGER PRIMARY KEY, " +
            "Label TEXT, " +
            "ClassType TEXT" +
            ")";

    /**
     * RowNumber is only a surrogate key. UNIQUE (Id, AbstractId) ON CONFLICT REPLACE means
     * inserting an author that is already linked to the same abstract deletes the old row and
     * writes the new one, so Order_ takes the new value and RowNumber changes.
     */
    private static final String CREATE_TABLE_ABSTRACT_AUTHORS = "CREATE TABLE " + TABLE_ABSTRACT_AUTHORS +
            "(" +
            "RowNumber INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "Id INTEGER, " +
            "AbstractId INTEGER, " +
            "Order_ INTEGER, " +
            "UNIQUE (Id, AbstractId) ON CONFLICT REPLACE" +
            ")";

    /**
     * The unique pair is (Id, Notes), not (Id, Type). The same Id with different notes therefore
     * gives separate rows, while the same Id and notes under a new Type replaces the old row.
     */
    private static final String CREATE_TABLE_MY_VISITS = "CREATE TABLE " + TABLE_MY_VISITS +
            "(" +
            "RowNumber INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "Id INTEGER, " +
            "Notes TEXT, " +
            "Type TExT, " +
            "UNIQUE (Id, Notes) ON CONFLICT REPLACE" +
            ")";

    /**
     * No uniqueness constraint, so inserting the same abstract and sub-theme pair twice stores two
     * rows, and getAllAbstractSubThemes returns the id twice. deleteSubThemeItem removes every
     * copy of the pair.
     */
    private static final String CREATE_TABLE_ABSTRACT_SUB_THEME = "CREATE TABLE " + TABLE_ABSTRACT_SUB_THEME +
            "(" +
            "rowId INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AbstractId INTEGER, " +
            "SubThemeID INTEGER" +
            ")";

    /**
     * ID is a text primary key, so lookups compare strings. The getBadgeFiles and
     * getTransportFiles methods select rows by substrings of this ID.
     */
    private static final String CREATE_TABLE_PDF_FILES = "CREATE TABLE " + TABLE_PDF_FILES +
            "(" +
            "ID TEXT PRIMARY KEY, " +
            "ModificationDate TEXT, " +
            "Last_ModificationDate TEXT, " +
            "Title TEXT, " +
            "FileName TEXT, " +
            "FileUrl TEXT" +
            ")";

    /**
     * Only records the name and version. The file is opened, and created if needed, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseUtils(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this once, inside its own transaction, when the database file does not
     * yet exist. The tables declare no foreign keys, so the order of these statements does not
     * matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_SESSION);
        db.execSQL(CREATE_TABLE_TAG);
        db.execSQL(CREATE_TABLE_INTERVENTION);
        db.execSQL(CREATE_TABLE_CHAIRMEN);
        db.execSQL(CREATE_TABLE_SPEAKER);
        db.execSQL(CREATE_TABLE_EXHIBITORS);
        db.execSQL(CREATE_TABLE_ROOM);
        db.execSQL(CREATE_TABLE_SESSION_TAG);
        db.execSQL(CREATE_TABLE_MESSAGES);
        db.execSQL(CREATE_TABLE_ABSTRACTS);
        db.execSQL(CREATE_TABLE_CO_AUTHORS);
        db.execSQL(CREATE_TABLE_ABSTRACT_INFO);
        db.execSQL(CREATE_TABLE_ABSTRACT_AUTHORS);
        db.execSQL(CREATE_TABLE_MY_VISITS);
        db.execSQL(CREATE_TABLE_ABSTRACT_SUB_THEME);
        db.execSQL(CREATE_TABLE_PDF_FILES);
    }

    /**
     * Runs only when DATABASE_VERSION is higher than the stored version. There is no migration:
     * every table is dropped, user data included, and onCreate rebuilds the empty schema, so the
     * server data has to be downloaded again afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSION);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TAG);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Rooms");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_INTERVENTIONS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAIRMEN);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SPEAKERS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_EXHIBITORS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSION_TAGS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ABSTRACTS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CO_AUTHORS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ABSTRACT_INFO);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ABSTRACT_AUTHORS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_VISITS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ABSTRACT_SUB_THEME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +  TABLE_PDF_FILES);
        onCreate(sqLiteDatabase);
    }

    /**
     * getReadableDatabase returns the same writable handle unless the file can only be opened
     * read-only, which is why deletes here and in the methods below work through it. An empty
     * where clause makes SQLiteDatabase.delete omit WHERE, so every row of both tables is removed.
     */
    public void deleteMessagesAndDocuments() {

        SQLiteDatabase db = this.getReadableDatabase();

        db.delete(TABLE_MESSAGES, "", null);
        db.delete(TABLE_PDF_FILES, "", null);
    }

    /**
     * Removes every session whose Number equals the given text and returns how many rows went.
     * Only the session rows are touched.
     */
    public int deleteSession(String sessionNumber) {
        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_SESSION, "Number = ?", new String[]{sessionNumber});
    }

    /**
     * Deletes by the message's external Id and returns the number of rows removed, 0 when the id
     * is unknown.
     */
    public int deleteMessage(int messageId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_MESSAGES, "Id = " + messageId, null);
    }

    /**
     * Deletes by external SessionId. Interventions, chairmen and tag links that carry the same
     * SessionId stay until their own delete methods are called.
     */
    public int deleteSession(int sessionId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_SESSION, "SessionId = " + sessionId, null);
    }

    /**
     * Deletes by ExhibitorId and returns the count of rows removed.
     */
    public int deleteExhibitor(int exhibitorId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_EXHIBITORS, "ExhibitorId = " + exhibitorId, null);
    }

    /**
     * A chairman row is identified by person number, session and quality together, because the
     * same Num can chair several sessions and hold several roles in one session. Rows for the same
     * person in other sessions or qualities remain.
     */
    public int deleteChairman(String chairmanNumber, int sessionId, String quality) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_CHAIRMEN, "Num = ? AND SessionId = " + sessionId + " AND Quality = ?", new String[]{chairmanNumber, quality});
    }

    /**
     * Removes the intervention whose external Intervention_id matches. Speaker rows that point at
     * it through InterventionId are not deleted here.
     */
    public int deleteIntervention(int interventionId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_INTERVENTIONS, "Intervention_id = " + interventionId, null);
    }

    /**
     * Removes this person's speaker row for one intervention only; the person's rows for other
     * interventions and any chairman rows stay.
     */
    public int deleteSpeaker(String speakerNumber, int interventionId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_SPEAKERS, "Num = ? AND InterventionId = " + interventionId, new String[]{speakerNumber});
    }

    /**
     * Id is an INTEGER column, so SQLite's affinity converts the bound text, e.g. "12", to the
     * number 12 before comparing.
     */
    public int deleteRoom(String roomId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete("Rooms", "Id = ?", new String[]{roomId});
    }

    /**
     * Removes the tag itself; session_tag rows that reference the same tag_id remain until
     * deleteSessionTag removes them.
     */
    public int deleteTag(String tagId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_TAG, "tag_id = ?", new String[]{tagId});
    }

    /**
     * Removes one session-to-tag link, identified by both the numeric SessionId and the text
     * tag_id.
     */
    public int deleteSessionTag(int sessionId, String tagId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_SESSION_TAGS, "SessionId = " + sessionId + " AND tag_id = ?", new String[]{tagId});
    }

    /**
     * Deletes the author record only; abstract_authors links and abstracts.CoAuthorMain values
     * that hold this Id are left as they are.
     */
    public int deleteAuthor(int authorId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_CO_AUTHORS, "Id = " + authorId, null);
    }

    /**
     * Both the Id and the ClassType must match, so a delete of kind 'Theme' never touches a 'Type'
     * row.
     */
    public int deleteAbstractInfo(int abstractInfoId, String abstractInfoType) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_ABSTRACT_INFO, "Id = " + abstractInfoId + " AND ClassType = ?", new String[]{abstractInfoType});
    }

    /**
     * Removes the link between one author and one abstract; the author record in co_authors stays.
     */
    public int deleteAuthorItem(int abstractId, int authorId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_ABSTRACT_AUTHORS, "Id = " + authorId + " AND AbstractId = " + abstractId, null);
    }

    /**
     * Removes every row of this abstract and sub-theme pair, including duplicates, since that
     * table has no unique constraint.
     */
    public int deleteSubThemeItem(int abstractId, int subThemeID) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_ABSTRACT_SUB_THEME, "SubThemeID = " + subThemeID + " AND AbstractId = " + abstractId, null);
    }

    /**
     * Removes all author links of one abstract at once, for example before its author list is
     * written again.
     */
    public int deleteAbstractAuthors(int abstractID) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_ABSTRACT_AUTHORS, "AbstractId = " + abstractID, null);
    }

    /**
     * Deletes only the abstract row; its author links and sub-theme links are removed by their own
     * methods.
     */
    public int deleteAbstract(int abstractId) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_ABSTRACTS, "Id = " + abstractId, null);
    }

    /**
     * Removes the my_visits rows with this Id and Type, whatever their Notes, so several rows that
     * differ only in notes all go.
     */
    public int deleteMyVisitItem(int itemID, String itemType) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_MY_VISITS, "Id = " + itemID + " AND Type = ?", new String[]{itemType});
    }

    /**
     * The int is put inside quotes and compared with the text ID column, so it matches only an ID
     * whose text is exactly the number: 12 matches '12' but not '012' or an ID with letters.
     */
    public int deletePDFFile(int fileID) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_PDF_FILES, "ID = '" + fileID + "'", null);
    }

    /**
     * Sorted as text by Date, Start, Finish, Ordre and Title; COLLATE LOCALIZED applies only to
     * the final Number term. Each row's mapper runs one more query for its tag ids, so N sessions
     * cost N+1 queries.
     */
    public ArrayList<Session> getAllSessions() {

        ArrayList<Session> sessions = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_SESSION + " ORDER BY Date, Start, Finish, Ordre, Title, Number COLLATE LOCALIZED ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sessions;
    }

    /**
     * Builds one "Firm LIKE ?" term per name, joined by OR, and binds each name wrapped in % so it
     * matches anywhere in the firm. Example: ("Med", "Lab") gives WHERE Firm LIKE ? OR Firm LIKE ?
     * with arguments %Med% and %Lab%. SQLite's LIKE ignores case for ASCII letters, so "med" would
     * match the same firms.
     */
    public ArrayList<Exhibitor> getExhibitorsByName(String... filteredNames) {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("SELECT * FROM ");
        stringBuilder.append(TABLE_EXHIBITORS);
        stringBuilder.append(" WHERE ");

        // One bound argument per placeholder, in the same order as the loop appends the LIKE
        // terms.
        String[] selectionArgs = new String[filteredNames.length];

        for(int i = 0; i < filteredNames.length; i++) {
            if(i != 0) {
                stringBuilder.append(" OR ");
            }

            stringBuilder.append("Firm" + " LIKE  ?");
            selectionArgs[i] = "%" + filteredNames[i] + "%";
        }

        stringBuilder.append(" ORDER BY ");
        stringBuilder.append("Firm COLLATE LOCALIZED ASC");

        Log.i("Mirela ", "builder " + stringBuilder);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(stringBuilder.toString(), selectionArgs);

        ArrayList<Exhibitor> exhibitors = new ArrayList<>();
        if(cursor.moveToFirst()) {
            do {
                Exhibitor exhibitor = createExhibitorModel(cursor);
                exhibitors.add(exhibitor);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return exhibitors;
    }

    /**
     * Every exhibitor row, ordered by Firm with the locale's collation, mapped through
     * createExhibitorModel.
     */
    public ArrayList<Exhibitor> getAllExhibitors() {

        ArrayList<Exhibitor> exhibitors = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_EXHIBITORS + " ORDER BY Firm COLLATE LOCALIZED ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Exhibitor exhibitor = createExhibitorModel(cursor);
                exhibitors.add(exhibitor);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return exhibitors;
    }

    /**
     * Every author row, with no filter and no ORDER BY.
     */
    public ArrayList<Author> getAllCoAuthors() {

        ArrayList<Author> authors = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_CO_AUTHORS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Author author = createAuthorModel(cursor);
                authors.add(author);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return authors;
    }

    /**
     * Returns the full rows of one attribute kind, such as 'Theme', mapped to AbstractInfo
     * objects; an unknown kind yields an empty list.
     */
    public ArrayList<AbstractInfo> getAllAbstractInfo(String type) {

        ArrayList<AbstractInfo> abstractInfos = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_ABSTRACT_INFO + " WHERE ClassType = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{type});

        if (cursor.moveToFirst()) {
            do {
                AbstractInfo abstractInfo = createAbstractInfoModel(cursor);
                abstractInfos.add(abstractInfo);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return abstractInfos;
    }

    /**
     * GROUP BY Label gives one row per distinct label of the kind, sorted, so two ids that share
     * the same label produce a single entry.
     */
    public ArrayList<String> getAllAbstractInfoLabels(String abstractInfoType) {

        ArrayList<String> labels = new ArrayList<>();

        String selectQuery = "SELECT " + "Label" + " FROM " + TABLE_ABSTRACT_INFO + " WHERE ClassType = ?" +  " GROUP BY Label ORDER BY Label";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{abstractInfoType});

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(cursor.getColumnIndex("Label")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return labels;
    }

    /**
     * Loads the matching rows only to read the cursor's row count; the result is the number of
     * stored entries of this kind, 0 when there are none.
     */
    public int abstractInfoCount(String abstractInfoType) {
        int infoCount;

        String selectQuery = "SELECT * FROM " + TABLE_ABSTRACT_INFO + " WHERE ClassType = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{abstractInfoType});

        infoCount = cursor.getCount();

        cursor.close();

        return infoCount;
    }

    /**
     * Rows of my_visits with the given Type, in no set order.
     */
    public ArrayList<MyVisitsItem> getAllMyVisitsItems(String type) {

        ArrayList<MyVisitsItem> myVisitsItems = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_MY_VISITS + " WHERE Type = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{type});

        if (cursor.moveToFirst()) {
            do {
                MyVisitsItem myVisitsItem = createMyVisitsItemModel(cursor);
                myVisitsItems.add(myVisitsItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return myVisitsItems;
    }


    /**
     * The ids are inlined as an IN list: Arrays.toString turns {3, 7} into "[3, 7]", and swapping
     * the brackets gives "(3, 7)". A null or empty list gives "()", which SQLite accepts as an
     * empty IN list, so the result is empty. A null element in the list throws
     * NullPointerException when it is unboxed.
     */
    public ArrayList<String> getAllAbstractInfo(List<Integer> IDs, String className) {

        ArrayList<String> abstractInfos = new ArrayList<>();

        int[] ids = new int[IDs == null ? 0 : IDs.size()];

        for (int i = 0; i < ids.length; i++) {
            ids[i] = IDs.get(i);
        }

        String selectQuery = "SELECT * FROM " + TABLE_ABSTRACT_INFO + " WHERE Id IN " + Arrays.toString(ids)
                .replace("[","(")
                .replace("]",")") + " AND ClassType = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{className});

        // Only labels are returned, not ids; rows whose Label is NULL are skipped, so the list can
        // be shorter than the number of ids asked for.
        if (cursor.moveToFirst()) {
            do {
                String label = cursor.getString(cursor.getColumnIndex("Label"));
                if(label != null) {
                    abstractInfos.add(label);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return abstractInfos;
    }

    /**
     * Uses the same bracket swap to build "Id IN (...)" from the AuthorItem ids. The query has no
     * ORDER BY, so the result does not follow the order of items or their Order_ values.
     */
    public ArrayList<Author> getAllAbstractAuthors(List<AuthorItem> items) {

        ArrayList<Author> authors = new ArrayList<>();

        int[] ids = new int[items.size()];

        for (int i = 0; i < items.size(); i++) {
            ids[i] = items.get(i).getId();
        }

        String selectQuery = "SELECT * FROM " + TABLE_CO_AUTHORS + " WHERE Id IN " + Arrays.toString(ids)
                .replace("[","(")
                .replace("]",")");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Authors lacking a first or a last name are left out, so the result can be shorter than
        // the list of items.
        if (cursor.moveToFirst()) {
            do {
                Author author = createAuthorModel(cursor);
                // skip authors without a first name or a last name
                if (!TextUtils.isEmpty(author.getFirstName()) && !TextUtils.isEmpty(author.getLastName())) {
                    authors.add(createAuthorModel(cursor));
                }
            } while (cursor.moveToNext());
        }

        Log.d("Tomasz", "sql: " + selectQuery);

        cursor.close();

        return authors;
    }

    /**
     * GROUP BY Affiliation collapses authors who share an affiliation into one row, and ORDER BY
     * sorts the distinct values. A NULL affiliation forms its own group, which the loop below
     * skips.
     */
    public ArrayList<String> getAuthorsAffiliation(List<AuthorItem> authorItems) {

        ArrayList<String> affiliations = new ArrayList<>();

        int[] ids = new int[authorItems.size()];

        for (int i = 0; i < authorItems.size(); i++) {
            ids[i] = authorItems.get(i).getId();
        }

        String sqlSelectAll = "SELECT * FROM " + TABLE_CO_AUTHORS + " WHERE Id IN " + Arrays.toString(ids)
                .replace("[","(")
                .replace("]",")") +
                " GROUP BY Affiliation ORDER BY Affiliation";

        Log.i(TAG, "sqlSelectAll: " + sqlSelectAll);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlSelectAll, null);

        if (cursor.moveToFirst()) {
            do {
                String affiliation = cursor.getString(cursor.getColumnIndex("Affiliation"));
                if(affiliation != null) {
                    affiliations.add(affiliation);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return affiliations;
    }

    /**
     * Every abstract, unsorted; each row triggers two more queries in createAbstractModel for its
     * sub-themes and author links.
     */
    public ArrayList<Abstract> getAllAbstract() {

        ArrayList<Abstract> abstracts = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_ABSTRACTS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Abstract abstractItem = createAbstractModel(cursor);
                abstracts.add(abstractItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return abstracts;
    }

    /**
     * The id arrives as text, and INTEGER affinity on Id converts "42" to 42 before comparing.
     * Returns null when no abstract has that id.
     */
    public Abstract getAbstract(String id) {

        String selectQuery = "SELECT * FROM " + TABLE_ABSTRACTS + " WHERE Id = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{id});

        Abstract abstractItem = null;

        if (c.moveToFirst()) {
            abstractItem = createAbstractModel(c);
        }

        c.close();

        return abstractItem;
    }

    /**
     * Returns the distinct values of one abstract column across all abstracts, for building filter
     * choices. For example, "Theme" becomes "SELECT DISTINCT A.Theme", and "SubTheme" becomes
     * "SELECT DISTINCT ST.SubThemeID AS SubTheme". Any other name is used bare and must be a
     * column name that only one of the joined tables has. Column names are case-insensitive in
     * SQLite, so "coAuthorMain" resolves to CoAuthorMain.
     */
    public List<String> getAbstractFilters(String filter) {

        String alias = "";

        // prefix the column with a table alias where several joined tables share its name; the
        // sub-themes come from the sub-theme links
        if (filter.equalsIgnoreCase("coAuthorMain")) {
            alias = "A.";
        } else if (filter.equalsIgnoreCase("Type") || filter.equalsIgnoreCase("Theme")) {
            alias = "A.";
        } else if (filter.equalsIgnoreCase("SubTheme")) {
            alias = "ST.SubThemeID AS ";
        }

        // GROUP BY A.Id collapses the rows that the joins multiply back to one per abstract before
        // DISTINCT runs. With "SubTheme", each abstract therefore contributes the sub-theme id of
        // just one of its joined rows.
        String selectQuery = "SELECT DISTINCT " + alias + filter + " FROM " + TABLE_ABSTRACTS +
                " AS A LEFT JOIN " + TABLE_ABSTRACT_SUB_THEME + " AS ST ON(ST.AbstractId = A.Id)" +
                " LEFT JOIN " + TABLE_ABSTRACT_INFO + " AS B ON(A.Type = B.Id)" +
                " LEFT JOIN " + TABLE_ABSTRACT_AUTHORS + " AS AU ON "
                + "(AU.AbstractId=A.Id)"
                + " LEFT JOIN "
                + TABLE_CO_AUTHORS
                + " AS C ON (AU.Id=C.Id OR A.Theme = B.Id OR B.Id = ST.SubThemeID)"
                + " GROUP BY A.Id"
                + " ORDER BY A.Title COLLATE NOCASE";

        List<String> filters = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 0 is the single selected column. getString returns integer ids as their
                // decimal text, and returns null for an abstract with no value, which the list
                // keeps.
                filters.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d("Tomasz", "sqlSelectAll:" + selectQuery);

        return filters;
    }

    /**
     * Picks one query by filter: exact label match for Type, Theme or SubTheme; substring match on
     * the main co-author's name for coAuthorMain; a broad substring search for "search"; and all
     * abstracts by title otherwise. An empty value forces the default branch, so a blank search
     * returns everything. Example: ("Theme", "Knee") returns the abstracts whose Theme id has the
     * label Knee under ClassType 'Theme'.
     */
    public ArrayList<Abstract> getAbstracts(String filter, String value) {

        ArrayList<Abstract> abstracts = new ArrayList<>();

        String selectQuery = "";
        String[] selectionArgs = null;

        // Clearing the filter sends an empty value to the default case; without it, the LIKE
        // branches would run with "%%", and the label branches would look for an empty label.
        if (value.isEmpty()) {
            filter = "";
        }

        // "A." makes sure that the column correlates to the abstracts table and not to joined columns with the same name
        switch (filter) {
            case "Type":
                selectQuery = "SELECT A.* FROM " + TABLE_ABSTRACTS + " AS A INNER JOIN " + TABLE_ABSTRACT_INFO + " AS B ON(A.Type = B.Id) WHERE B.ClassType = 'Type' AND B.Label = ? GROUP BY A.Id ORDER BY A.Title";
                selectionArgs = new String[]{value};
                break;
            case "Theme":
                selectQuery = "SELECT A.* FROM " + TABLE_ABSTRACTS + " AS A INNER JOIN " + TABLE_ABSTRACT_INFO + " AS B ON(A.Theme = B.Id) WHERE B.ClassType = 'Theme' AND B.Label = ? GROUP BY A.Id ORDER BY A.Title";
                selectionArgs = new String[]{value};
                break;
            case "SubTheme":
                selectQuery =
                        "SELECT A.* FROM "
                                + TABLE_ABSTRACTS
                                + " AS A INNER JOIN "
                                + TABLE_ABSTRACT_SUB_THEME
                                + " AS ST ON(ST.AbstractId = A.Id) INNER JOIN "
                                + TABLE_ABSTRACT_INFO
                                + " AS B ON(B.Id = ST.SubThemeID)"
                                + " WHERE B.ClassType = 'SubTheme' AND B.Label = ?"
                                + " GROUP BY A.Id ORDER BY A.Title";
                selectionArgs = new String[]{value};
                break;
            case "coAuthorMain":
                // Uses full table names instead of aliases and has no GROUP BY or ORDER BY. Each
                // abstract joins at most one co_authors row through CoAuthorMain, so it appears
                // once, in no set order.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("SELECT " + TABLE_ABSTRACTS + ".* FROM ");
                stringBuilder.append(TABLE_ABSTRACTS);
                stringBuilder.append(" INNER JOIN ");
                stringBuilder.append(TABLE_CO_AUTHORS + " ON " + TABLE_CO_AUTHORS + ".Id");
                stringBuilder.append("=" + TABLE_ABSTRACTS + ".CoAuthorMain");
                stringBuilder.append(" WHERE ");
                stringBuilder.append(TABLE_CO_AUTHORS + ".Firstname" + " LIKE ?");
                stringBuilder.append(" OR ");
                stringBuilder.append(TABLE_CO_AUTHORS + ".Lastname" + " LIKE ?");

                selectQuery = stringBuilder.toString();
                // Both placeholders get the same %value% pattern, so "mar" matches either a first
                // name or a last name containing it.
                selectionArgs = new String[]{"%" + value + "%", "%" + value + "%"};
                break;
            case "search":
                // The LEFT JOINs keep abstracts that have no sub-themes, type label or authors,
                // and GROUP BY A.Id folds the rows they fan out into one per abstract. A match in
                // any joined row, such as one co-author's last name, is enough to return the
                // abstract.
                selectQuery = "SELECT A.* FROM "
                        + TABLE_ABSTRACTS
                        + " AS A LEFT JOIN "
                        + TABLE_ABSTRACT_SUB_THEME
                        + " AS ST ON(ST.AbstractId = A.Id)"
                        + " LEFT JOIN "
                        + TABLE_ABSTRACT_INFO
                        + " AS B ON(A.Type = B.Id)"
                        + " LEFT JOIN "
                        + TABLE_ABSTRACT_AUTHORS
                        + " AS AU ON (AU.AbstractId=A.Id)"
                        + " LEFT JOIN "
                        + TABLE_CO_AUTHORS
                        + " AS C ON (AU.Id=C.Id OR A.Theme = B.Id OR B.Id = ST.SubThemeID)"
                        + " WHERE A.Title LIKE ? OR B.Label LIKE ?"
                        + " OR A.Number LIKE ? OR A.Area1 LIKE ?"
                        + " OR A.Area2 LIKE ? OR A.Area3 LIKE ?"
                        + " OR A.Area4 LIKE ?"
                        + " OR A.Area5 LIKE ? OR A.Area6 LIKE ?"
                        + " OR A.Area7 LIKE ? OR A.Area8 LIKE ?"
                        + " OR A.Area9 LIKE ? OR A.Area10 LIKE ?"
                        + " OR C.Lastname LIKE ?"
                        + " OR C.Firstname LIKE ?"
                        + " GROUP BY A.Id ORDER BY A.Title COLLATE NOCASE";
                // The query above has exactly fifteen placeholders (title, label, number, ten
                // areas, last name, first name), and all receive the same pattern. Adding or
                // removing a searched column means changing this count too.
                selectionArgs = new String[15];
                Arrays.fill(selectionArgs, "%" + value + "%");
                break;
            default:
                selectQuery = "SELECT * FROM " + TABLE_ABSTRACTS + " ORDER BY Title";
                break;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                Abstract abstractItem = createAbstractModel(cursor);
                abstracts.add(abstractItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d("Tomasz", "sqlSelectAll:::" + selectQuery);

        return abstracts;
    }

    /**
     * Substring match on the firm name, ordered by Firm without the locale collation: "med" finds
     * "Biomed" and "Medica", case-insensitively for ASCII letters.
     */
    public ArrayList<Exhibitor> getExhibitorsByFirm(String firm) {
        ArrayList<Exhibitor> exhibitors = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_EXHIBITORS + " WHERE Firm LIKE ? ORDER BY Firm";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + firm + "%"});

        if (cursor.moveToFirst()) {
            do {
                Exhibitor exhibitor = createExhibitorModel(cursor);
                exhibitors.add(exhibitor);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return exhibitors;
    }

    /**
     * The filter type's name is used both as the selected column and to read it back, so it must
     * be a real session column. NULL and empty values are left out of the result, which is
     * distinct and sorted as text.
     */
    public ArrayList<String> getAllByFilter(Filter.Type filterType) {
        ArrayList<String> names = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT " + filterType.getName() + " FROM " + TABLE_SESSION + " ORDER BY " + filterType.getName();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(filterType.getName()));
                if(!TextUtils.isEmpty(name)) {
                    names.add(name);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return names;
    }

    /**
     * The distinct session type labels in text order; rows with a NULL or empty label are dropped.
     */
    public ArrayList<String> getAllSessionTypes() {

        ArrayList<String> types = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT LabelTypeSession FROM " + TABLE_SESSION + " ORDER BY LabelTypeSession";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("LabelTypeSession")))) {
                    types.add(cursor.getString(cursor.getColumnIndex("LabelTypeSession")));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return types;
    }

    /**
     * Same pattern as the type list, over the category label column.
     */
    public ArrayList<String> getAllCategories() {

        ArrayList<String> categories = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT LabelCategorySession FROM " + TABLE_SESSION + " ORDER BY LabelCategorySession";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("LabelCategorySession")))) {
                    categories.add(cursor.getString(cursor.getColumnIndex("LabelCategorySession")));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return categories;
    }

    /**
     * Same pattern as the type list, over the theme label column.
     */
    public ArrayList<String> getAllThemes() {

        ArrayList<String> themes = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT LabelThemeSession FROM " + TABLE_SESSION + " ORDER BY LabelThemeSession";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("LabelThemeSession")))) {
                    themes.add(cursor.getString(cursor.getColumnIndex("LabelThemeSession")));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return themes;
    }

    /**
     * Distinct session numbers, in no set order; a NULL Number would appear as a null entry.
     */
    public ArrayList<String> getAllSessionNumber() {
        ArrayList<String> sessionNumbers = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT Number FROM " + TABLE_SESSION;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                sessionNumbers.add(cursor.getString(cursor.getColumnIndex("Number")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sessionNumbers;
    }

    /**
     * Every SessionId as a string; the int read from the cursor is turned into text by
     * concatenating an empty string.
     */
    public ArrayList<String> getAllSessionIds() {

        ArrayList<String> sessionIDs = new ArrayList<>();

        String selectQuery = "SELECT SessionId FROM " + TABLE_SESSION;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                sessionIDs.add(cursor.getInt(cursor.getColumnIndex("SessionId")) + "");
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sessionIDs;
    }

    /**
     * Every tag_id as stored, in no set order.
     */
    public ArrayList<String> getAllTagIds() {

        ArrayList<String> tagIDs = new ArrayList<>();

        String selectQuery = "SELECT tag_id FROM " + TABLE_TAG;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                tagIDs.add(cursor.getString(cursor.getColumnIndex("tag_id")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return tagIDs;
    }

    /**
     * All tag rows, mapped to Tag objects that carry both the local Id and the external tag_id.
     */
    public ArrayList<Tag> getAllTag() {

        ArrayList<Tag> tags = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_TAG;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Tag tag = createTagModel(cursor);
                tags.add(tag);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return tags;
    }

    /**
     * The author links of one abstract, in no set order; createAbstractModel attaches the result
     * as the abstract's co-author list.
     */
    public ArrayList<AuthorItem> getAllAbstractAuthor(int abstractId) {

        ArrayList<AuthorItem> authorItems = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_ABSTRACT_AUTHORS + " WHERE AbstractId = " + abstractId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                AuthorItem authorItem = createAuthorItemModel(cursor);
                authorItems.add(authorItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return authorItems;
    }

    /**
     * The sub-theme ids linked to one abstract; a pair stored twice shows up twice.
     */
    public List<Integer> getAllAbstractSubThemes(int abstractId) {

        List<Integer> subThemes = new ArrayList<>();

        String selectQuery = "SELECT " + "SubThemeID"
                + " FROM " + TABLE_ABSTRACT_SUB_THEME + " WHERE AbstractId = " + abstractId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                subThemes.add(cursor.getInt(cursor.getColumnIndex("SubThemeID")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return subThemes;
    }

    /**
     * GROUP BY Num yields each chairman number once, however many sessions or qualities the person
     * has.
     */
    public ArrayList<String> getAllChairmenNumber() {

        ArrayList<String> chairmenIDs = new ArrayList<>();

        String selectQuery = "SELECT Num FROM " + TABLE_CHAIRMEN + " GROUP BY Num";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                chairmenIDs.add(cursor.getString(cursor.getColumnIndex("Num")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return chairmenIDs;
    }

    /**
     * Every external intervention id, as text.
     */
    public ArrayList<String> getAllInterventionIds() {

        ArrayList<String> interventionIDs = new ArrayList<>();

        String selectQuery = "SELECT Intervention_id FROM " + TABLE_INTERVENTIONS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                interventionIDs.add(cursor.getInt(cursor.getColumnIndex("Intervention_id")) + "");
            } while (cursor.moveToNext());
        }

        cursor.close();

        return interventionIDs;
    }


    /**
     * No grouping here, so a person who speaks in three interventions appears three times in the
     * list.
     */
    public ArrayList<String> getAllSpeakerNumbers() {

        ArrayList<String> speakerNumbers = new ArrayList<>();

        String selectQuery = "SELECT Num FROM " + TABLE_SPEAKERS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                speakerNumbers.add(cursor.getString(cursor.getColumnIndex("Num")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return speakerNumbers;
    }

    /**
     * Rooms sorted by their Ordre value.
     */
    public ArrayList<Room> getAllRooms() {

        ArrayList<Room> rooms = new ArrayList<>();

        String selectQuery = "SELECT * FROM Rooms ORDER BY Ordre";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Room room = createRoomModel(cursor);
                rooms.add(room);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return rooms;
    }

    /**
     * longForQuery returns the first column of the first row, which for COUNT(*) is the number of
     * messages whose is_new is not 0; it is 0 when every message is read.
     */
    public long countUnreadMessages() {

        long messagesCount;

        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_MESSAGES + " WHERE is_new != 0";

        SQLiteDatabase db = this.getReadableDatabase();

        messagesCount = android.database.DatabaseUtils.longForQuery(db, selectQuery, null);

        return messagesCount;
    }

    /**
     * Distinct session dates in text order; this matches calendar order only while every date uses
     * the same zero-padded year-month-day layout.
     */
    public ArrayList<String> getDates(){
        ArrayList<String> dates = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT " + "Date" + " FROM " +TABLE_SESSION + " ORDER BY Date";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                dates.add(c.getString(c.getColumnIndex("Date")));
            } while (c.moveToNext());
        }

        c.close();

        return dates;
    }

    /**
     * Distinct tag labels, sorted; duplicates across tag ids collapse into one entry.
     */
    public ArrayList<String> getAllTopics() {
        ArrayList<String> topics = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT " + "Label" + " FROM " + TABLE_TAG + " ORDER BY Label";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                topics.add(c.getString(c.getColumnIndex("Label")));
            } while (c.moveToNext());
        }

        c.close();

        return topics;
    }

    /**
     * Dates are matched with LIKE, so a plain date string matches exactly (ignoring ASCII case),
     * and % wildcards in the argument are honoured. "13:00" is double-quoted; SQLite reads it as a
     * string literal because no column has that name, so Start is compared as text. "09:30" <=
     * "13:00" holds, but an unpadded "9:30" sorts after "13:00" and would count as afternoon. Any
     * timeType other than TIME_MORNING takes the afternoon branch.
     */
    public ArrayList<Session> getSessionsOnDateTime(String date, int timeType) {

        /* timeType values
        *  0 - Morning
        *  1 - Afternoon */

        String selectQuery = "SELECT * FROM " + TABLE_SESSION + " WHERE " + "Date"
                + " LIKE ?"
                + " AND " + (timeType == ConstantUtils.CommonValues.TIME_MORNING? "Start <= \"13:00\"" : "Start > \"13:00\"")
                + " ORDER BY Date, Start,Finish, Ordre, Title, Number COLLATE NOCASE";

        Log.d(TAG, "TESTING: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{date});

        ArrayList<Session> sessions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Session sessionItem = createSessionModel(cursor);
                sessions.add(sessionItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sessions;
    }

    /**
     * Same filter as getSessionsOnDateTime, but it counts the rows; the ORDER BY has no effect on
     * a count. A COUNT query always returns one row, so moveToFirst succeeds and the result is 0
     * when nothing matches.
     */
    public int getSessionCountOnDateTime(String date, int timeType) {

        /* timeType values
        *  0 - Morning
        *  1 - Afternoon */

        String selectQuery = "SELECT count(*) FROM " + TABLE_SESSION + " WHERE " + "Date"
                + " LIKE ?"
                + " AND " + (timeType == ConstantUtils.CommonValues.TIME_MORNING? "Start <= \"13:00\"" : "Start > \"13:00\"")
                + " ORDER BY Date, Start, Finish, Ordre, Title COLLATE NOCASE";

        Log.d(TAG, "TESTING: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{date});

        cursor.moveToFirst();

        final int result = cursor.getInt(0);

        cursor.close();
        return result;
    }

    /**
     * All chairman rows for one session, across every quality, sorted by last name with the
     * locale's collation.
     */
    public ArrayList<Chairman> getChairmenBySession(int sessionId) {

        String selectQuery = "SELECT * FROM " + TABLE_CHAIRMEN + " WHERE SessionId = " + sessionId + " ORDER BY Lastname COLLATE LOCALIZED ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        ArrayList<Chairman> chairmen = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Chairman chairman = createChairmanModel(cursor);
                chairmen.add(chairman);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return chairmen;
    }

    /**
     * The distinct qualities held in one session, sorted as text; a NULL quality shows up as a
     * null entry.
     */
    public ArrayList<String> getSessionChairmenQualities(int sessionID) {

        String selectQuery = "SELECT DISTINCT Quality FROM " + TABLE_CHAIRMEN + " WHERE SessionId = " + sessionID + " ORDER BY Quality";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        ArrayList<String> qualities = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String quality = cursor.getString(cursor.getColumnIndex("Quality"));
                qualities.add(quality);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return qualities;
    }

    /**
     * All chairmen of one session with exactly this quality. Sorting by Quality gives no
     * particular order, since every row has the same value.
     */
    public ArrayList<Chairman> getSessionChairmenWithQuality(int sessionId, String quality) {

        String selectQuery = "SELECT * FROM " + TABLE_CHAIRMEN + " WHERE SessionId = " + sessionId + " AND Quality = ? ORDER BY Quality";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{quality});

        ArrayList<Chairman> chairmen = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Chairman chairman = createChairmanModel(cursor);
                chairmen.add(chairman);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return chairmen;
    }

    /**
     * Returns null when no row has both this Id and this ClassType.
     */
    public AbstractInfo getAbstractInfo(int abstractInfoId, String abstractInfoType) {

        String selectQuery = "SELECT * FROM " + TABLE_ABSTRACT_INFO + " WHERE Id = " + abstractInfoId + " AND ClassType = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{abstractInfoType});

        AbstractInfo abstractInfo = null;

        if (cursor.moveToFirst()) {
            abstractInfo = createAbstractInfoModel(cursor);
        }

        cursor.close();

        return abstractInfo;
    }

    /**
     * Each isXxxExist method reports whether the query returns at least one row; moveToFirst is
     * false on an empty cursor. Here the text ID is bound and compared as a string.
     */
    public boolean isPDFFileExist(String fileID) {

        String selectQuery = "SELECT ID FROM " + TABLE_PDF_FILES + " WHERE ID = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{fileID});
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * Looks up by external SessionId, not the local Id.
     */
    public boolean isSessionExist(int sessionId) {

        String selectQuery = "SELECT SessionId FROM " + TABLE_SESSION + " WHERE SessionId = " + sessionId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    public boolean isExhibitorExist(int exhibitorId) {

        String selectQuery = "SELECT ExhibitorId FROM " + TABLE_EXHIBITORS + " WHERE ExhibitorId = " + exhibitorId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    public boolean isMessageExist(int messageId) {

        String selectQuery = "SELECT Id FROM " + TABLE_MESSAGES + " WHERE Id = " + messageId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * The number is placed inside quotes, and INTEGER affinity on Id turns '5' back into 5 before
     * comparing, so this matches like an unquoted value would.
     */
    public boolean isRoomExist(int roomId) {

        String selectQuery = "SELECT Id FROM Rooms WHERE Id = '" + roomId + "'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * Exact match on the text tag_id.
     */
    public boolean isTagExist(String tagId) {

        String selectQuery = "SELECT tag_id FROM " + TABLE_TAG + " WHERE tag_id = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{tagId});
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * True only when this author is already linked to this abstract, regardless of Order_.
     */
    public boolean isAuthorItemExist(int authorId, int abstractId) {

        String selectQuery = "SELECT Id, AbstractId FROM " + TABLE_ABSTRACT_AUTHORS + " WHERE " + "Id = " + authorId + " AND AbstractId = " + abstractId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * True when the session already carries this tag_id.
     */
    public boolean isSesstionTagExist(int sessionId, String tagId) {

        String selectQuery = "SELECT tag_id FROM " + TABLE_SESSION_TAGS + " WHERE SessionId = " + sessionId + " AND tag_id = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{tagId});
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * Checks one specific role: person number, session and quality must all match.
     */
    public boolean isChairmanExist(String chairmanNumber, int sessionId, String quality) {

        String selectQuery = "SELECT Num FROM " + TABLE_CHAIRMEN + " WHERE Num = ? AND SessionId = " + sessionId + " AND Quality = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{chairmanNumber, quality});
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * Checks whether the person chairs anything at all, in any session or quality.
     */
    public boolean isChairmanExist(String chairmanNumber) {

        String selectQuery = "SELECT DISTINCT Num FROM " + TABLE_CHAIRMEN + " WHERE Num = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{chairmanNumber});
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * Looks up by external Intervention_id.
     */
    public boolean isInterventionExist(int interventionId) {

        String selectQuery = "SELECT Intervention_id FROM " + TABLE_INTERVENTIONS + " WHERE Intervention_id = " + interventionId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * True only for this person's row in this one intervention.
     */
    public boolean isSpeakerExist(String speakerNumber, int interventionId) {

        String selectQuery = "SELECT Num FROM " + TABLE_SPEAKERS + " WHERE Num = ? AND InterventionId = " + interventionId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{speakerNumber});
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * Looks up the author by external Id.
     */
    public boolean isAuthorExist(int authorId) {

        String selectQuery = "SELECT Id FROM " + TABLE_CO_AUTHORS + " WHERE Id = " + authorId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * Id and kind must both match, as in the other abstract_info lookups.
     */
    public boolean isAbstractInfoExist(int abstractInfoId, String abstractInfoType) {

        String selectQuery = "SELECT Id FROM " + TABLE_ABSTRACT_INFO + " WHERE Id = " + abstractInfoId + " AND ClassType = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{abstractInfoType});
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * True when any my_visits row has this Id and Type, whatever its notes.
     */
    public boolean isMyVisitsItemExist(int itemId, String itemType) {

        String selectQuery = "SELECT Id FROM " + TABLE_MY_VISITS + " WHERE Id = " + itemId + " AND Type = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{itemType});
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * Looks up the abstract by external Id.
     */
    public boolean isAbstractExist(int abstractId) {

        String selectQuery = "SELECT Id FROM " + TABLE_ABSTRACTS + " WHERE Id = " + abstractId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        boolean exists = c.moveToFirst();

        c.close();

        return exists;
    }

    /**
     * All stored documents, ordered by Title.
     */
    public ArrayList<PDFFile> getAllPDFFiles() {

        ArrayList<PDFFile> pdfFiles = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_PDF_FILES + " ORDER BY Title";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                PDFFile pdfFile = createPDFModel(cursor);
                pdfFiles.add(pdfFile);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return pdfFiles;
    }

    /**
     * Keeps only documents whose ID contains the fixed fragment in the LIKE pattern, ordered by
     * title.
     */
    public ArrayList<PDFFile> getBadgeFiles() {

        ArrayList<PDFFile> pdfFiles = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_PDF_FILES + " WHERE ID LIKE '%DOC26%' ORDER BY Title";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                PDFFile pdfFile = createPDFModel(cursor);
                pdfFiles.add(pdfFile);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return pdfFiles;
    }

    /**
     * Returns every document except those whose ID contains the fixed fragment in the NOT LIKE
     * pattern, so rows picked by getBadgeFiles are included unless their ID also contains this
     * fragment.
     */
    public ArrayList<PDFFile> getTransportFiles() {

        ArrayList<PDFFile> pdfFiles = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_PDF_FILES + " WHERE ID NOT LIKE '%DOC3060%' ORDER BY Title";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                PDFFile pdfFile = createPDFModel(cursor);
                pdfFiles.add(pdfFile);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return pdfFiles;
    }

    /**
     * Builds each Intervention inline, setting the same fields as createInterventionModel; no sort
     * order is applied.
     */
    public ArrayList<Intervention> getAllInterventions() {

        ArrayList<Intervention> interventions = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_INTERVENTIONS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Intervention intervention = new Intervention();

                intervention.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                intervention.setSessionId(cursor.getInt(cursor.getColumnIndex("SessionId")));
                intervention.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                intervention.setStart(cursor.getString(cursor.getColumnIndex("Start")));
                intervention.setFinish(cursor.getString(cursor.getColumnIndex("Finish")));
                intervention.setAbstract(cursor.getString(cursor.getColumnIndex("Abstract")));
                intervention.setInteractiveUrl(cursor.getString(cursor.getColumnIndex("InteractiveUrl")));
                intervention.setInterventionId(cursor.getInt(cursor.getColumnIndex("Intervention_id")));
                intervention.setOrder(cursor.getInt(cursor.getColumnIndex("Ordre")));

                interventions.add(intervention);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return interventions;
    }

    /**
     * Every speaker row, one per person per intervention, in no set order.
     */
    public ArrayList<Speaker> getAllSpeakers() {

        ArrayList<Speaker> speakers = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_SPEAKERS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Speaker speaker = createSpeakerModel(cursor);
                speakers.add(speaker);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return speakers;
    }

    /**
     * Newest first as long as Date is stored in a layout whose text order follows time.
     */
    public ArrayList<Message> getAllMessages() {

        ArrayList<Message> messages = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_MESSAGES + " ORDER BY Date DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Message message = createMessageModel(cursor);
                messages.add(message);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return messages;

    }

    /**
     * Merges chairmen and speakers into one row per person. Each inner GROUP BY Num keeps one
     * arbitrary row per person per table. UNION drops identical rows, and the outer GROUP BY Num
     * keeps one row per person. Columns pair by position, so for a person found only as a speaker,
     * the mapped sessionId actually holds an InterventionId.
     */
    public ArrayList<Chairman> getAllFaculty() {

        ArrayList<Chairman> faculty = new ArrayList<>();

        String selectQuery = "SELECT * FROM (SELECT * FROM " +
                TABLE_CHAIRMEN
                + " GROUP BY Num"
                + " UNION SELECT * FROM " +
                TABLE_SPEAKERS
                + " GROUP BY Num)"
                + " GROUP BY Num ORDER BY Lastname COLLATE LOCALIZED ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Chairman facultyModel = createChairmanModel(cursor);
                faculty.add(facultyModel);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return faculty;
    }

    /**
     * Same merge as getAllFaculty, restricted to rows whose rateSyncStatus equals 0; a NULL status
     * does not satisfy "= 0", so those rows are not returned.
     */
    public ArrayList<Chairman> getAllNotSyncFaculty() {

        ArrayList<Chairman> faculty = new ArrayList<>();

        String selectQuery = "SELECT * FROM (SELECT * FROM " +
                TABLE_CHAIRMEN
                + " WHERE rateSyncStatus=0"
                + " GROUP BY Num"
                + " UNION SELECT * FROM " +
                TABLE_SPEAKERS
                + " WHERE rateSyncStatus=0"
                + " GROUP BY Num)"
                + " GROUP BY Num ORDER BY Lastname COLLATE LOCALIZED ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Chairman facultyModel = createChairmanModel(cursor);
                faculty.add(facultyModel);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return faculty;
    }

    /**
     * Fills only the synced fields of each chairman. Id, favorite, note, rating, comment and the
     * visit flag keep whatever defaults the Chairman model gives them.
     */
    public ArrayList<Chairman> getAllChairmenWithoutNotes() {

        ArrayList<Chairman> chairmen = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_CHAIRMEN;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Chairman chairman = new Chairman();

                chairman.setSessionId(cursor.getInt(cursor.getColumnIndex("SessionId")));
                chairman.setQuality(cursor.getString(cursor.getColumnIndex("Quality")));
                chairman.setLastname(cursor.getString(cursor.getColumnIndex("Lastname")));
                chairman.setFirstname(cursor.getString(cursor.getColumnIndex("Firstname")));
                chairman.setNumber(cursor.getString(cursor.getColumnIndex("Num")));
                chairman.setCity(cursor.getString(cursor.getColumnIndex("City")));
                chairman.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
                chairman.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                chairman.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));

                chairmen.add(chairman);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return chairmen;
    }

    /**
     * Ordered by Ordre first; start and finish times only break ties between interventions with
     * the same Ordre.
     */
    public ArrayList<Intervention> getInterventionsBySession(int sessionId) {

        ArrayList<Intervention> intervention = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_INTERVENTIONS + " WHERE SessionId = " + sessionId + " ORDER BY Ordre, Start, Finish, Title";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Intervention interventionItem = createInterventionModel(cursor);
                intervention.add(interventionItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return intervention;
    }

    /**
     * There is one result per matching chairman row and no GROUP BY, so a person holding two
     * qualities in the same session returns that session twice.
     */
    public ArrayList<Session> getSessionsByChairman(String chairmanId) {

        ArrayList<Session> sessions = new ArrayList<>();

        String selectQuery = "SELECT S.* FROM " + TABLE_SESSION + " AS S INNER JOIN " +
                TABLE_CHAIRMEN + " AS I ON S.SessionId = I.SessionId WHERE I.Num = ?" +
                " ORDER BY S.Date, S.Start, S.Finish, S.Ordre, S.Title";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{chairmanId});

        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sessions;
    }

    /**
     * Follows session, intervention, speaker; a speaker with two interventions in one session
     * yields that session twice, since there is no grouping.
     */
    public ArrayList<Session> getSessionsBySpeaker(String speakerNumber) {

        ArrayList<Session> sessions = new ArrayList<>();

        String selectQuery = "SELECT S.* FROM " + TABLE_SESSION + " AS S INNER JOIN " + TABLE_INTERVENTIONS
                + " AS I ON S.SessionId = I.SessionId INNER JOIN " + TABLE_SPEAKERS + " as SP ON I.Intervention_id = SP.InterventionId"
                + " WHERE SP.Num = ? ORDER BY S.Date, S.Start, S.Finish, S.Ordre, S.Title";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{speakerNumber});

        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        return sessions;
    }

    /**
     * Builds today's date as year, two-digit month and two-digit day joined by dots, and the time
     * as two-digit 24-hour hour and minute, both in the JVM's default time zone. A session is
     * on-going when Date equals that text and Start <= now <= Finish as text. Example: at "09:05",
     * a session from "08:30" to "10:00" matches.
     */
    public ArrayList<Session> getOnGoingSessions() {

        String currentDate = DateTime.now().getYear() + "." + String.format("%02d", DateTime.now().getMonthOfYear()) + "." + String.format("%02d", DateTime.now().getDayOfMonth());
        String currentTime = String.format("%02d", DateTime.now().getHourOfDay()) + ":" + String.format("%02d", DateTime.now().getMinuteOfHour());

        ArrayList<Session> sessions = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_SESSION + " WHERE " + "Date"
                + " LIKE "
                + "\"" + currentDate + "\""
                + " AND Start <= " + "\"" + currentTime + "\""
                + " AND Finish >= " + "\"" + currentTime + "\""
                + " ORDER BY Date, Start,Finish, Ordre, Title COLLATE NOCASE";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sessions;
    }

    /**
     * Uses the same date and time text as getOnGoingSessions but keeps only today's sessions with
     * Start strictly after now; sessions on later days are not included.
     */
    public ArrayList<Session> getUpComingSessions() {

        String currentDate = DateTime.now().getYear() + "." + String.format("%02d", DateTime.now().getMonthOfYear()) + "." + String.format("%02d", DateTime.now().getDayOfMonth());
        String currentTime = String.format("%02d", DateTime.now().getHourOfDay()) + ":" + String.format("%02d", DateTime.now().getMinuteOfHour());

        ArrayList<Session> sessions = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_SESSION + " WHERE " + "Date"
                + " LIKE "
                + "\"" + currentDate + "\""
                + " AND Start > " + "\"" + currentTime + "\""
                + " ORDER BY Date, Start,Finish, Ordre, Title COLLATE NOCASE";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sessions;
    }

    /**
     * The LEFT JOINs keep sessions whose only link to the person is a chairman role, or only a
     * speaking role. GROUP BY S.SessionId folds the fanned-out rows into one per session. The same
     * number is bound to both placeholders.
     */
    public ArrayList<Session> getSessionsBySpeakerOrChairman(String speakerOrChairmanNumber) {

        ArrayList<Session> sessions = new ArrayList<>();

        String selectQuery = "SELECT S.* FROM " + TABLE_SESSION
                + " AS S LEFT JOIN " + TABLE_INTERVENTIONS
                + " AS I ON S.SessionId = I.SessionId LEFT JOIN " + TABLE_SPEAKERS
                + " as SP ON I.Intervention_id = SP.InterventionId LEFT JOIN " + TABLE_CHAIRMEN
                + " AS C ON C.SessionId = S.SessionId WHERE SP.Num = ? OR C.Num = ?"
                + " GROUP BY S.SessionId ORDER BY S.Date, S.Start, S.Finish, S.Ordre, S.Title";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{speakerOrChairmanNumber, speakerOrChairmanNumber});

        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        return sessions;
    }

    /**
     * The inner join returns nothing if the session row is missing, even when links exist.
     * createSessionModel calls this for every session it builds, running a second query while the
     * caller's cursor is still open.
     */
    public ArrayList<String> getSessionTagIds(int sessionId) {

        ArrayList<String> tagIDs = new ArrayList<>();

        String selectQuery = "SELECT tag_id FROM " + TABLE_SESSION + " AS S INNER JOIN " +
                TABLE_SESSION_TAGS + " AS I ON S.SessionId = I.SessionId WHERE I.SessionId = " + sessionId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                tagIDs.add(cursor.getString(cursor.getColumnIndex("tag_id")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return tagIDs;
    }

    /**
     * Takes the external Intervention_id and returns the speaker rows linked to it.
     */
    public ArrayList<Speaker> getSpeakerByIntervention(int id) {

        ArrayList<Speaker> speakers = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_SPEAKERS + " WHERE InterventionId = " + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Speaker speakerItem = createSpeakerModel(cursor);
                speakers.add(speakerItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return speakers;
    }

    /**
     * Uses the same chairman and speaker merge as getAllFaculty, then keeps people whose first or
     * last name contains the text; the same %name% pattern is bound twice. Rows go through
     * createFacultyModel, which skips SessionId because union rows mix session and intervention
     * ids in that column.
     */
    public ArrayList<Chairman> getFacultyByName(String name) {

        ArrayList<Chairman> faculty = new ArrayList<>();

        String selectQuery = "SELECT * FROM (SELECT * FROM " + TABLE_CHAIRMEN + " GROUP BY Num UNION SELECT * FROM " + TABLE_SPEAKERS + " GROUP BY Num)"
                + "WHERE Firstname LIKE ?"
                + " OR Lastname LIKE ?"
                + " GROUP BY Num ORDER BY Lastname";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + name + "%", "%" + name + "%"});

        if (cursor.moveToFirst()) {
            do {
                Chairman facultyModel = createFacultyModel(cursor);
                faculty.add(facultyModel);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return faculty;
    }

    /**
     * Here the union has no inner grouping: all chairman and speaker rows are merged, and any row
     * that is a visit, a favorite, or has a non-empty note, a rating above 0 or a non-empty
     * comment qualifies. A NULL note or comment does not satisfy != "". The final GROUP BY Num
     * returns each qualifying person once, in no set order.
     */
    public ArrayList<Chairman> getFavoriteFaculty() {

        ArrayList<Chairman> chairmen = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT * FROM ");
        stringBuilder.append("(");
        stringBuilder.append("SELECT * FROM " + TABLE_CHAIRMEN + " UNION SELECT * FROM " + TABLE_SPEAKERS);
        stringBuilder.append(") WHERE ");
        stringBuilder.append("is_my_visits");
        stringBuilder.append(" = ");
        stringBuilder.append(ConstantUtils.CommonValues.IS_A_VISIT);
        stringBuilder.append(" OR ");
        stringBuilder.append("favorite");
        stringBuilder.append(" = ");
        stringBuilder.append(ConstantUtils.CommonValues.FAVORITE_TRUE);
        stringBuilder.append(" OR ");
        stringBuilder.append("note");
        stringBuilder.append(" != ");
        stringBuilder.append("\"\"");
        stringBuilder.append(" OR ");
        stringBuilder.append("rating");
        stringBuilder.append(" > ");
        stringBuilder.append(0);
        stringBuilder.append(" OR ");
        stringBuilder.append("comment");
        stringBuilder.append(" != ");
        stringBuilder.append("\"\"");
        stringBuilder.append(" GROUP BY ");
        stringBuilder.append("Num");

        String selectQuery = stringBuilder.toString();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Chairman personItem = createFacultyModel(cursor);
                chairmen.add(personItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return chairmen;
    }

    /**
     * A session qualifies by the same criteria as favorite faculty, with the visit and favorite
     * flags compared to the literal 1.
     */
    public ArrayList<Session> getFavoriteSessions() {

        ArrayList<Session> sessions = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_SESSION
                + " WHERE isMyVisit = 1"
                + " OR favorite = 1"
                + " OR note != \"\""
                + " OR rating > 0"
                + " OR comment != \"\""
                + " ORDER BY Date, Start, Finish, Ordre, Title";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sessions;
    }

    /**
     * An exhibitor qualifies by the visit flag, the favorite flag or a non-empty note only; rating
     * and comment are not checked.
     */
    public ArrayList<Exhibitor> getFavoriteExhibitors() {

        ArrayList<Exhibitor> exhibitors = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_EXHIBITORS +
                " WHERE is_my_visits = 1" +
                " OR favorite = 1" +
                " OR note != \"\"";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Exhibitor exhibitor = createExhibitorModel(cursor);
                exhibitors.add(exhibitor);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return exhibitors;
    }

    /**
     * Looks up by the local row Id, not by Num; returns null when absent.
     */
    public Speaker getSpeaker(int speakerId) {

        String selectQuery = "SELECT * FROM " + TABLE_SPEAKERS + " WHERE Id = " + speakerId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        Speaker speaker = null;

        if (c.moveToFirst()) {
            speaker = createSpeakerModel(c);
        }

        c.close();

        return speaker;
    }

    /**
     * A person can have several chairman rows; the first row the query returns is used, so its
     * SessionId and Quality are those of an arbitrary role.
     */
    public Chairman getChairman(String chairmanId) {

        String selectQuery = "SELECT * FROM " + TABLE_CHAIRMEN + " WHERE Num = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{chairmanId});

        Chairman chairman = null;

        if (c.moveToFirst()) {
            chairman = createChairmanModel(c);
        }

        c.close();

        return chairman;
    }

    /**
     * Returns the first speaker row for this person number, or null when none exists.
     */
    public Speaker getSpeaker(String speakerId) {

        String selectQuery = "SELECT * FROM " + TABLE_SPEAKERS + " WHERE Num = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{speakerId});

        Speaker speaker = null;

        if (c.moveToFirst()) {
            speaker = createSpeakerModel(c);
        }

        c.close();

        return speaker;
    }

    /**
     * Returns null when no exhibitor has this ExhibitorId.
     */
    public Exhibitor getExhibitor(int exhibitorId) {

        Exhibitor exhibitor = null;

        String selectQuery = "SELECT * FROM " + TABLE_EXHIBITORS + " WHERE ExhibitorId = " + exhibitorId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            exhibitor = createExhibitorModel(c);
        }

        c.close();

        return exhibitor;
    }

    /**
     * Looks up by external Intervention_id and returns null when absent.
     */
    public Intervention getIntervention(int interventionId) {

        String selectQuery = "SELECT * FROM " + TABLE_INTERVENTIONS + " WHERE Intervention_id = " + interventionId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        Intervention intervention = null;

        if (c.moveToFirst()) {
            intervention = createInterventionModel(c);
        }

        c.close();

        return intervention;
    }

    /**
     * Looks up by external SessionId, returning null when absent; the mapper also loads the
     * session's tag ids.
     */
    public Session getSession(int sessionId) {

        String selectQuery = "SELECT * FROM " + TABLE_SESSION + " WHERE SessionId = " + sessionId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        Session session = null;

        if (c.moveToFirst()) {
            session = createSessionModel(c);
        }

        c.close();

        return session;
    }

    /**
     * Looks up by the session's Number text; if several sessions share a Number, the first
     * returned wins.
     */
    public Session getSession(String SessionNumber) {

        String selectQuery = "SELECT * FROM " + TABLE_SESSION + " WHERE Number = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{SessionNumber});

        Session session = null;

        if (c.moveToFirst()) {
            session = createSessionModel(c);
        }

        c.close();

        return session;
    }

    /**
     * Returns "" when the session does not exist, but null when the row exists and its note is
     * NULL. The quoted id is converted back to an integer by the column's affinity.
     */
    public String getSessionNote(int sessionId) {

        String note = "";

        String selectQuery = "SELECT note FROM " + TABLE_SESSION
                + " WHERE SessionId = '" + sessionId + "'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            note = c.getString(c.getColumnIndex("note"));
        }

        c.close();

        return note;
    }

    /**
     * Reads the note of the first chairman row for this number; saveFacultyNote writes the same
     * note to all of that person's rows.
     */
    public String getChairmanNote(String chairmanId) {

        String note = "";

        String selectQuery = "SELECT note FROM " + TABLE_CHAIRMEN
                + " WHERE Num = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{chairmanId});

        if (c.moveToFirst()) {
            note = c.getString(c.getColumnIndex("note"));
        }

        c.close();

        return note;
    }

    /**
     * Returns "" when no exhibitor has the id; the value can be null if the stored note is NULL.
     */
    public String getExhibitorNote(int exhibitorId) {

        String note = "";

        String selectQuery = "SELECT note FROM " + TABLE_EXHIBITORS + " WHERE ExhibitorId = " + exhibitorId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            note = c.getString(c.getColumnIndex("note"));
        }

        c.close();

        return note;
    }

    /**
     * Sessions whose rateSyncStatus is 0; NULL does not match.
     */
    public List<Session> getNotSyncSessionRatings() {

        List<Session> sessions = new ArrayList<>();

        String selectQuery = "SELECT * FROM "
                + TABLE_SESSION
                + " WHERE rateSyncStatus = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        Session session;

        if (c.moveToFirst()) {

            do {
                session = createSessionModel(c);
                sessions.add(session);
            } while (c.moveToNext());

        }

        return sessions;
    }

    /**
     * Reads the favorite flag from the first row for this number in the chosen table; returns 0
     * when the person has no row there.
     */
    public int isFavoriteFaculty(String facultyNumber, boolean isChairman) {

        int favorite = 0;

        String selectQuery = isChairman ? "SELECT favorite FROM " + TABLE_CHAIRMEN + " WHERE Num = ?" : "SELECT favorite FROM "
                + TABLE_SPEAKERS + " WHERE Num = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{facultyNumber});

        if (c.moveToFirst()) {

            favorite = isChairman ? c.getInt(c.getColumnIndex("favorite")) : c.getInt(c.getColumnIndex("favorite"));
        }

        c.close();

        return favorite;
    }

    /**
     * Reads the note from the first speaker row for this number; "" when none exists.
     */
    public String getSpeakerNote(String speakerId) {

        String note = "";

        String selectQuery = "SELECT note FROM " + TABLE_SPEAKERS + " WHERE Num = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{speakerId});

        if (c.moveToFirst()) {
            note = c.getString(c.getColumnIndex("note"));
        }

        c.close();

        return note;
    }

    /**
     * Exact match on the text tag_id; null when the tag is not stored.
     */
    public Tag getTag(String tagId) {

        String selectQuery = "SELECT * FROM " + TABLE_TAG +
                " WHERE tag_id = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{tagId});

        Tag tag = null;

        if (c.moveToFirst()) {
            tag = createTagModel(c);
        }

        c.close();

        return tag;
    }

    /**
     * Wraps the search text in % for a substring match on one column chosen by search_type, or on
     * several at once for SEARCH_TYPE_ALL. A search_type that matches no case leaves the cursor
     * null, and the method returns an empty list.
     */
    public ArrayList<Session> searchSessionByTypeRoomTopic(String search_value, int search_type) {

        String likeValue = "%" + search_value + "%";
        String[] selectionArgs = {likeValue, likeValue, likeValue, likeValue, likeValue};
        Cursor c = null;

        SQLiteDatabase db = this.getReadableDatabase();

        switch (search_type) {
            case ConstantUtils.CommonValues.SEARCH_ROOM:
                c = db.rawQuery("SELECT * FROM " + TABLE_SESSION + " WHERE " + "Room"
                        + " LIKE ?"
                        + " GROUP BY SessionId ORDER BY Date, Start, Finish, Ordre, Title, Summary COLLATE NOCASE", new String[]{likeValue});
                break;

            case ConstantUtils.CommonValues.SEARCH_TOPIC:
                c = db.rawQuery("SELECT * FROM " + TABLE_SESSION + " WHERE " + "LabelThemeSession"
                        + " LIKE ?"
                        + " GROUP BY SessionId ORDER BY Date, Start, Finish, Ordre, Title, Summary COLLATE NOCASE", new String[]{likeValue});
                break;
            case ConstantUtils.CommonValues.SEARCH_SESSION_TYPE:
                c = db.rawQuery("SELECT * FROM " + TABLE_SESSION + " WHERE " + "LabelTypeSession"
                        + " LIKE ?"
                        + " GROUP BY SessionId ORDER BY Date, Start, Finish, Ordre, Title, Summary COLLATE NOCASE", new String[]{likeValue});
                break;
            case ConstantUtils.CommonValues.SEARCH_TYPE_ALL:
                // The LEFT JOINs keep untagged sessions searchable by type, title, summary or
                // room. A session with several tags fans out into several rows, and GROUP BY
                // S.SessionId folds them into one; the five LIKE terms use the five copies in
                // selectionArgs.
                c = db.rawQuery("SELECT S.* FROM " + TABLE_SESSION + " AS S"
                            + " LEFT JOIN " + TABLE_SESSION_TAGS + " AS ST ON S.SessionId = ST.SessionId"
                            + " LEFT JOIN " + TABLE_TAG + " AS T ON ST.tag_id = T.tag_id"
                            + " WHERE S.LabelTypeSession LIKE ?"
                            + " OR S.Title LIKE ?"
                            + " OR S.Summary LIKE ?"
                            + " OR S.Room LIKE ?"
                            + " OR T.Label LIKE ?"
                            + " GROUP BY S.SessionId ORDER BY S.Date, S.Start, S.Finish, S.Ordre, S.Title, S.Summary COLLATE NOCASE", selectionArgs);

        }


        ArrayList<Session> searchResult = new ArrayList<>();

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    Session session = createSessionModel(c);
                    searchResult.add(session);
                } while (c.moveToNext());
            }

            c.close();
        }
        return searchResult;
    }

    /**
     * Writes 0 into is_new on the rows where it is exactly 1.
     */
    public void setMessagesToRead() {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("is_new", 0);

        db.update(TABLE_MESSAGES,
                updateValues,
                "is_new = 1",
                null);
    }

    /**
     * Writes the favorite flag on every session row with this SessionId and leaves the other
     * columns alone.
     */
    public void setSessionFavorite(int sessionId, int sessionFavorite) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("favorite", sessionFavorite);

        db.update(TABLE_SESSION, updateValues, "SessionId = " + sessionId, null);
    }

    /**
     * Overwrites the note of the session; the quoted id is compared after INTEGER affinity turns
     * it back into a number.
     */
    public void saveSessionNote(int sessionId, String note) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("note", note);

        db.update(TABLE_SESSION,
                updateValues,
                "SessionId = " + "'" + sessionId + "'",
                null);
    }

    /**
     * A person can be stored as chairman, as speaker, or both, in several rows, so the flag is
     * written to every row with this Num in both tables. This keeps any row the faculty queries
     * pick consistent.
     */
    public void setFacultyFavorite(String facultyNumber, int facultyFavorite) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("favorite", facultyFavorite);

        db.update(TABLE_CHAIRMEN,
                updateValues,
                "Num = ?",
                new String[]{facultyNumber});

        db.update(TABLE_SPEAKERS,
                updateValues,
                "Num = ?",
                new String[]{facultyNumber});
    }

    /**
     * Writes the note to all of the person's chairman and speaker rows, for the same reason as
     * setFacultyFavorite.
     */
    public void saveFacultyNote(String facultyNumber, String note) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("note", note);

        db.update(TABLE_CHAIRMEN,
                updateValues,
                "Num = ?",
                new String[]{facultyNumber});

        db.update(TABLE_SPEAKERS,
                updateValues,
                "Num = ?",
                new String[]{facultyNumber});
    }


    /**
     * Writes the sync status to all of the person's rows in both tables, so the not-synced faculty
     * query stops or starts returning them together.
     */
    public void updateFacultyRatingSyncStatus(String facultyNumber, int syncStatus) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("rateSyncStatus", syncStatus);

        db.update(TABLE_CHAIRMEN,
                updateValues,
                "Num = ?",
                new String[]{facultyNumber});

        db.update(TABLE_SPEAKERS,
                updateValues,
                "Num = ?",
                new String[]{facultyNumber});
    }


    /**
     * itemType selects the table: "faculty" updates both people tables by Num, "session" uses
     * SessionId, "exhibitor" uses ExhibitorId, and any other value changes nothing. Each case also
     * overwrites the stored note with the given notes. For faculty, the int id is quoted and
     * compared with the text Num, so 123 matches "123" but not "0123".
     */
    public void setItemAsMyVisit(int itemId, String notes, String itemType) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();

        switch (itemType) {
            case "faculty":
                updateValues.put("is_my_visits", ConstantUtils.CommonValues.IS_A_VISIT);
                updateValues.put("note", notes);

                db.update(TABLE_CHAIRMEN,
                        updateValues,
                        "Num = " + "'" + itemId + "'",
                        null);

                db.update(TABLE_SPEAKERS,
                        updateValues,
                        "Num = " + "'" + itemId + "'",
                        null);
                break;

            case "session":
                updateValues.put("isMyVisit", ConstantUtils.CommonValues.IS_A_VISIT);
                updateValues.put("note", notes);

                db.update(TABLE_SESSION,
                        updateValues,
                        "SessionId = " + itemId,
                        null);

                break;
            case "exhibitor":
                updateValues.put("is_my_visits", ConstantUtils.CommonValues.IS_A_VISIT);
                updateValues.put("note", notes);

                db.update(TABLE_EXHIBITORS,
                        updateValues,
                        "ExhibitorId = " + itemId,
                        null);
                break;
        }
    }

    /**
     * Clears only the visit flag for the given kind of item; the note written when the item was
     * added stays. Unknown itemType values change nothing.
     */
    public void removeItemAsMyVisit(int itemId, String itemType) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();

        switch (itemType) {
            case "faculty":
                updateValues.put("is_my_visits", ConstantUtils.CommonValues.IS_NOT_VISIT);

                db.update(TABLE_CHAIRMEN,
                        updateValues,
                        "Num = " + "'" + itemId + "'",
                        null);

                db.update(TABLE_SPEAKERS,
                        updateValues,
                        "Num = " + "'" + itemId + "'",
                        null);
                break;

            case "session":
                updateValues.put("isMyVisit", ConstantUtils.CommonValues.IS_NOT_VISIT);

                db.update(TABLE_SESSION,
                        updateValues,
                        "SessionId = " + itemId,
                        null);

                break;
            case "exhibitor":
                updateValues.put("is_my_visits", ConstantUtils.CommonValues.IS_NOT_VISIT);

                db.update(TABLE_EXHIBITORS,
                        updateValues,
                        "ExhibitorId = " + itemId,
                        null);
                break;
        }
    }

    /**
     * Writes the favorite flag for the exhibitor with this ExhibitorId.
     */
    public void setExhibitorFavorite(int exhibitorId, int exhibitorFavorite) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("favorite", exhibitorFavorite);

        db.update(TABLE_EXHIBITORS, updateValues, "ExhibitorId = " + exhibitorId, null);
    }

    /**
     * Overwrites the exhibitor's note.
     */
    public void saveExhibitorNote(int exhibitorId, String note) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("note", note);

        db.update(TABLE_EXHIBITORS, updateValues, "ExhibitorId = " + exhibitorId, null);
    }

    /**
     * Keyed by session Number, unlike most session writes; every session sharing that Number
     * receives the same comment and rating.
     */
    public void saveSessionRating(String feedback, int rating, String SessionNumber) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("comment", feedback);
        updateValues.put("rating", rating);

        db.update(TABLE_SESSION, updateValues, "Number = ?", new String[]{SessionNumber});
    }

    /**
     * The id arrives as text and is bound; INTEGER affinity on SessionId converts it before
     * comparing.
     */
    public void updateSessionRatingSyncStatus(String sessionId, int syncStatus) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("rateSyncStatus", syncStatus);

        db.update(TABLE_SESSION,
                updateValues,
                "SessionId = ?",
                new String[]{sessionId});
    }

    /**
     * Writes the comment and rating to every chairman and speaker row of the person, so the same
     * values appear whichever row a query picks.
     */
    public void saveFacultyRating(String feedback, int rating, String facultyNumber) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("comment", feedback);
        updateValues.put("rating", rating);

        db.update(TABLE_CHAIRMEN,
                updateValues,
                "Num = ?",
                new String[]{facultyNumber});

        db.update(TABLE_SPEAKERS,
                updateValues,
                "Num = ?",
                new String[]{facultyNumber});
    }

    /**
     * Writes the comment and rating for one exhibitor.
     */
    public void saveExhibitorRating(String feedback, int rating, int ExhibitorId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("comment", feedback);
        updateValues.put("rating", rating);

        db.update(TABLE_EXHIBITORS,
                updateValues,
                "ExhibitorId = " + ExhibitorId,
                null);
    }

    /**
     * Writes only the schedule and display columns listed here. The favorite, note, rating,
     * comment, isMyVisit and rateSyncStatus columns keep their stored values, as do the category,
     * theme and type columns. The where value is double-quoted; SQLite treats it as a string
     * literal because no column has that name, and affinity makes it equal to the integer
     * SessionId.
     */
    public void updateSession(Session sessionModel) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("SessionId", sessionModel.getSessionId());
        updateValues.put("LabelTypeSession", sessionModel.getTypeSession());
        updateValues.put("Title", sessionModel.getTitle());
        updateValues.put("Date", sessionModel.getDate());
        updateValues.put("Start", sessionModel.getStart());
        updateValues.put("Finish", sessionModel.getFinish());
        updateValues.put("Room", sessionModel.getRoom());
        updateValues.put("Number", sessionModel.getNumber());
        updateValues.put("Summary", sessionModel.getSummary());
        updateValues.put("InteractiveUrl", sessionModel.getInteractiveUrl());
        updateValues.put("LogoUrl", sessionModel.getLogoUrl());
        updateValues.put("Ordre", sessionModel.getOrder());
        updateValues.put("BackgroundColor", sessionModel.getBackgroundColor());
        updateValues.put("ForegroundColor", sessionModel.getForegroundColor());

        db.update(TABLE_SESSION,
                updateValues,
                "SessionId = \"" + sessionModel.getSessionId() + "\"",
                null);
    }

    /**
     * Rewrites the synced exhibitor fields; favorite, note, rating, comment and is_my_visits keep
     * their stored values.
     */
    public void updateExhibitor(Exhibitor exhibitor) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("ExhibitorId", exhibitor.getExhibitorId());
        updateValues.put("ContactAddress", exhibitor.getAddress());
        updateValues.put("ContactCity", exhibitor.getCity());
        updateValues.put("ContactCountry", exhibitor.getCountry());
        updateValues.put("ContactEmail", exhibitor.getEmail());
        updateValues.put("Firm", exhibitor.getFirm());
        updateValues.put("LegalName", exhibitor.getLegalName());
        updateValues.put("ContactFirstname", exhibitor.getFirstname());
        updateValues.put("ContactLastname", exhibitor.getLastname());
        updateValues.put("ContactPhone", exhibitor.getPhone());
        updateValues.put("StandName", exhibitor.getStandName());
        updateValues.put("StandX", exhibitor.getStandX());
        updateValues.put("StandY", exhibitor.getStandY());
        updateValues.put("ContactZipCode", exhibitor.getZipCode());
        updateValues.put("LogoUrl", exhibitor.getLogoUrl());
        updateValues.put("Url", exhibitor.getUrl());
        updateValues.put("Type", exhibitor.getType());
        updateValues.put("Description", exhibitor.getDescription());
        updateValues.put("Parcours", exhibitor.getParcours());
        updateValues.put("TypeOrder", exhibitor.getTypeOrder());
        updateValues.put("TypeForegroundColor", exhibitor.getTypeForegroundColor());
        updateValues.put("TypeBackgroudColor", exhibitor.getTypeBackgroundColor());
        updateValues.put("MapID", exhibitor.getMapId());

        db.update(TABLE_EXHIBITORS,
                updateValues,
                "ExhibitorId = " + exhibitor.getExhibitorId(),
                null);
    }

    /**
     * Unlike createPDFFile, which stores an empty Last_ModificationDate, this writes the model's
     * value into that column.
     */
    public void updatePDFFile(PDFFile pdfFile) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("ID", pdfFile.getFileId());
        updateValues.put("Title", pdfFile.getFileTitle());
        updateValues.put("ModificationDate", pdfFile.getModificationDate());
        updateValues.put("Last_ModificationDate", pdfFile.getLastModificationDate());
        updateValues.put("FileName", pdfFile.getFileName());
        updateValues.put("FileUrl", pdfFile.getFileUrl());

        db.update(TABLE_PDF_FILES,
                updateValues,
                "ID = ?",
                new String[]{String.valueOf(pdfFile.getFileId())});
    }

    /**
     * Leaves is_new untouched, so a message's read state survives an update of its text or date.
     */
    public void updateMessage(Message message) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("Id", message.getId());
        updateValues.put("Message", message.getMessage());
        updateValues.put("Date", message.getDate());

        db.update(TABLE_MESSAGES,
                updateValues,
                "Id = " + message.getId(),
                null);
    }

    /**
     * Replaces only the Notes of the rows with this Id and Type.
     */
    public void updateMyVisitItem(MyVisitsItem myVisitsItem) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("Notes", myVisitsItem.getNotes());

        db.update(TABLE_MY_VISITS,
                updateValues,
                "Id = " + myVisitsItem.getId() + " AND Type = ?",
                new String[]{String.valueOf(myVisitsItem.getType())});
    }

    /**
     * Matches by Num and SessionId but not Quality, so every role row of that person in that
     * session receives these values, including the same Quality.
     */
    public void updateChairman(Chairman chairmen) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("SessionId", chairmen.getSessionId());
        updateValues.put("Quality", chairmen.getQuality());
        updateValues.put("Lastname", chairmen.getLastname());
        updateValues.put("Firstname", chairmen.getFirstname());
        updateValues.put("Num", chairmen.getNumber());
        updateValues.put("City", chairmen.getCity());
        updateValues.put("Country", chairmen.getCountry());
        updateValues.put("Title", chairmen.getTitle());
        updateValues.put("LogoUrl", chairmen.getLogoUrl());

        db.update(TABLE_CHAIRMEN,
                updateValues,
                "Num = ? AND SessionId = " + chairmen.getSessionId(),
                new String[]{String.valueOf(chairmen.getNumber())});
    }

    /**
     * Matched by external Intervention_id; the local Id is untouched.
     */
    public void updateIntervention(Intervention intervention) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("Intervention_id", intervention.getInterventionId());
        updateValues.put("SessionId", intervention.getSessionId());
        updateValues.put("Title", intervention.getTitle());
        updateValues.put("Start", intervention.getStart());
        updateValues.put("Finish", intervention.getFinish());
        updateValues.put("Abstract", intervention.getAbstract());
        updateValues.put("InteractiveUrl", intervention.getInteractiveUrl());
        updateValues.put("Ordre", intervention.getOrder());

        db.update(TABLE_INTERVENTIONS,
                updateValues,
                "Intervention_id = " + intervention.getInterventionId(),
                null);
    }

    /**
     * Matches by Num and InterventionId and rewrites the synced columns; favorite, note, rating,
     * comment and the visit flag stay.
     */
    public void updateSpeaker(Speaker speaker) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("InterventionId", speaker.getInterventionId());
        updateValues.put("Quality", speaker.getQuality());
        updateValues.put("Lastname", speaker.getLastname());
        updateValues.put("Firstname", speaker.getFirstname());
        updateValues.put("Num", speaker.getNumber());
        updateValues.put("City", speaker.getCity());
        updateValues.put("Country", speaker.getCountry());
        updateValues.put("Title", speaker.getTitle());
        updateValues.put("LogoUrl", speaker.getLogoUrl());

        db.update(TABLE_SPEAKERS,
                updateValues,
                "Num = ? AND InterventionId = " + speaker.getInterventionId(),
                new String[]{String.valueOf(speaker.getNumber())});
    }

    /**
     * Matched by the external room Id, which also serves as the primary key.
     */
    public void updateRoom(Room room) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("Id", room.getId());
        updateValues.put("Ordre", room.getOrder());
        updateValues.put("Name", room.getName());
        updateValues.put("MapID", room.getMapId());
        updateValues.put("MapX", room.getMapX());
        updateValues.put("MapY", room.getMapY());

        db.update("Rooms",
                updateValues,
                "Id = " + room.getId(),
                null);
    }

    /**
     * Matched by the text tag_id; the local autoincrement Id stays.
     */
    public void updateTag(Tag tag) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("tag_id", tag.getTagId());
        updateValues.put("Code", tag.getCode());
        updateValues.put("Label", tag.getLabel());

        db.update(TABLE_TAG,
                updateValues,
                "tag_id = ?",
                new String[]{String.valueOf(tag.getTagId())});
    }

    /**
     * Changes only Order_ for one author-abstract link.
     */
    public void updateAuthorItem(AuthorItem item) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("Order_", item.getOrder());

        db.update(TABLE_ABSTRACT_AUTHORS,
                updateValues,
                "Id = " + item.getId() + " AND AbstractId = " + item.getAbstractId(),
                null);
    }

    /**
     * Matched by external author Id; all descriptive fields are rewritten.
     */
    public void updateAuthor(Author author) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("Firstname", author.getFirstName());
        updateValues.put("Lastname", author.getLastName());
        updateValues.put("Email", author.getEmail());
        updateValues.put("Affiliation", author.getAffiliation());
        updateValues.put("City", author.getCity());
        updateValues.put("Country", author.getCountry());

        db.update(TABLE_CO_AUTHORS,
                updateValues,
                "Id = " + author.getId(),
                null);
    }

    /**
     * Rewrites only the label of one entry of one kind.
     */
    public void updateAbstractInfo(AbstractInfo abstractInfo) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("Label", abstractInfo.getLabel());

        db.update(TABLE_ABSTRACT_INFO,
                updateValues,
                "Id = " + abstractInfo.getId() + " AND ClassType = ?",
                new String[]{String.valueOf(abstractInfo.getClassType())});
    }

    /**
     * Rewrites the stored columns of the abstract. Its author links and sub-theme links live in
     * other tables and are changed through their own methods.
     */
    public void updateAbstract(Abstract abstractItem) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("Number", abstractItem.getNumber());
        updateValues.put("Category", abstractItem.getCategory());
        updateValues.put("Type", abstractItem.getType());
        updateValues.put("Theme", abstractItem.getTheme());
        updateValues.put("CoAuthorMain", abstractItem.getCoAuthorMain());
        updateValues.put("CoAuthorPresenter", abstractItem.getCoAuthorPresenter());
        updateValues.put("Title", abstractItem.getTitle());
        updateValues.put("Area1", abstractItem.getArea1());
        updateValues.put("Area2", abstractItem.getArea2());
        updateValues.put("Area3", abstractItem.getArea3());
        updateValues.put("Area4", abstractItem.getArea4());
        updateValues.put("Area5", abstractItem.getArea5());
        updateValues.put("Area6", abstractItem.getArea6());
        updateValues.put("Area7", abstractItem.getArea7());
        updateValues.put("Area8", abstractItem.getArea8());
        updateValues.put("Area9", abstractItem.getArea9());
        updateValues.put("Area10", abstractItem.getArea10());

        db.update(TABLE_ABSTRACTS,
                updateValues,
                "Id = " + abstractItem.getId(),
                null);
    }

    /**
     * The ID is the text primary key, so inserting an existing ID fails; SQLiteDatabase.insert
     * then returns -1, and this method ignores the result. Last_ModificationDate starts empty and
     * is filled later through updatePDFFile.
     */
    public void createPDFFile(PDFFile pdfFile) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("ID", pdfFile.getFileId());
        insertValues.put("Title", pdfFile.getFileTitle());
        insertValues.put("ModificationDate", pdfFile.getModificationDate());
        insertValues.put("Last_ModificationDate", "");
        insertValues.put("FileName", pdfFile.getFileName());
        insertValues.put("FileUrl", pdfFile.getFileUrl());

        db.insert(TABLE_PDF_FILES, null, insertValues);
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example when a room with this Id
     * already exists.
     */
    public long createRoom(Room room) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("Id", room.getId());
        insertValues.put("Ordre", room.getOrder());
        insertValues.put("Name", room.getName());
        insertValues.put("MapID", room.getMapId());
        insertValues.put("MapX", room.getMapX());
        insertValues.put("MapY", room.getMapY());

        return db.insert("Rooms", null, insertValues);
    }

    /**
     * Returns the new local Id. Nothing stops two rows from sharing a tag_id, so callers check
     * isTagExist first.
     */
    public long createTag(Tag tag) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("tag_id", tag.getTagId());
        insertValues.put("Code", tag.getCode());
        insertValues.put("Label", tag.getLabel());

        return db.insert(TABLE_TAG, null, insertValues);
    }

    /**
     * Returns the insert result; a pair that already exists is skipped by the table's ON CONFLICT
     * IGNORE rule, leaving one row.
     */
    public long createSessionTagRelation(int SessionId, String tagId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("SessionId", SessionId);
        insertValues.put("tag_id", tagId);

        return db.insert(TABLE_SESSION_TAGS, null, insertValues);
    }

    /**
     * Columns not put here, such as the local Id, are filled by SQLite: Id gets the next rowid.
     */
    public void createIntervention(Intervention intervention) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("Intervention_id", intervention.getInterventionId());
        insertValues.put("SessionId", intervention.getSessionId());
        insertValues.put("Title", intervention.getTitle());
        insertValues.put("Start", intervention.getStart());
        insertValues.put("Finish", intervention.getFinish());
        insertValues.put("Abstract", intervention.getAbstract());
        insertValues.put("InteractiveUrl", intervention.getInteractiveUrl());
        insertValues.put("Ordre", intervention.getOrder());

        db.insert(TABLE_INTERVENTIONS, null, insertValues);
    }

    /**
     * Stores user state taken from the model as well. rateSyncStatus and is_my_visits are not put,
     * so they start as NULL.
     */
    public void createChairmen(Chairman chairmen) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("SessionId", chairmen.getSessionId());
        insertValues.put("Quality", chairmen.getQuality());
        insertValues.put("Lastname", chairmen.getLastname());
        insertValues.put("Firstname", chairmen.getFirstname());
        insertValues.put("Num", chairmen.getNumber());
        insertValues.put("City", chairmen.getCity());
        insertValues.put("Country", chairmen.getCountry());
        insertValues.put("favorite", chairmen.getFavorite());
        insertValues.put("note", chairmen.getNote());
        insertValues.put("rating", chairmen.getRating());
        insertValues.put("comment", chairmen.getComment());
        insertValues.put("Title", chairmen.getTitle());
        insertValues.put("LogoUrl", chairmen.getLogoUrl());

        db.insert(TABLE_CHAIRMEN, null, insertValues);
    }

    /**
     * isMyVisit always starts at IS_NOT_VISIT whatever the model holds, and rateSyncStatus is not
     * set, so it starts as NULL.
     */
    public void createSession(Session session) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("SessionId", session.getSessionId());
        insertValues.put("LabelTypeSession", session.getTypeSession());
        insertValues.put("Title", session.getTitle());
        insertValues.put("Date", session.getDate());
        insertValues.put("Start", session.getStart());
        insertValues.put("Finish", session.getFinish());
        insertValues.put("Room", session.getRoom());
        insertValues.put("Number", session.getNumber());
        insertValues.put("Summary", session.getSummary());
        insertValues.put("InteractiveUrl", session.getInteractiveUrl());
        insertValues.put("favorite", session.getFavorite());
        insertValues.put("note", session.getNote());
        insertValues.put("comment", session.getComment());
        insertValues.put("rating", session.getRating());
        insertValues.put("IdCategorySession", session.getIdCategorySession());
        insertValues.put("IdThemeSession", session.getIdThemeSession());
        insertValues.put("IdTypeSession", session.getIdTypeSession());
        insertValues.put("LabelCategorySession", session.getLabelCategorySession());
        insertValues.put("LabelThemeSession", session.getLabelThemeSession());
        insertValues.put("LogoUrl", session.getLogoUrl());
        insertValues.put("Ordre", session.getOrder());
        insertValues.put("BackgroundColor", session.getBackgroundColor());
        insertValues.put("ForegroundColor", session.getForegroundColor());
        insertValues.put("isMyVisit", ConstantUtils.CommonValues.IS_NOT_VISIT);

        db.insert(TABLE_SESSION, null, insertValues);
    }

    /**
     * Same fields as createChairmen, with InterventionId in place of SessionId; rateSyncStatus and
     * is_my_visits start as NULL.
     */
    public void createSpeaker(Speaker speaker) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("InterventionId", speaker.getInterventionId());
        insertValues.put("Quality", speaker.getQuality());
        insertValues.put("Lastname", speaker.getLastname());
        insertValues.put("Firstname", speaker.getFirstname());
        insertValues.put("Num", speaker.getNumber());
        insertValues.put("City", speaker.getCity());
        insertValues.put("Country", speaker.getCountry());
        insertValues.put("favorite", speaker.getFavorite());
        insertValues.put("note", speaker.getNote());
        insertValues.put("rating", speaker.getRating());
        insertValues.put("comment", speaker.getComment());
        insertValues.put("Title", speaker.getTitle());
        insertValues.put("LogoUrl", speaker.getLogoUrl());

        db.insert(TABLE_SPEAKERS, null, insertValues);
    }

    /**
     * Stores the unread flag taken from the model.
     */
    public void createMessage(Message message) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("Id", message.getId());
        insertValues.put("Message", message.getMessage());
        insertValues.put("Date", message.getDate());
        insertValues.put("is_new", message.isNewMessage());

        db.insert(TABLE_MESSAGES, null, insertValues);
    }

    /**
     * Subject to the (Id, Notes) REPLACE rule, so re-adding the same Id and notes replaces the row
     * rather than adding one.
     */
    public void createMyVisitsItem(MyVisitsItem myVisitsItem) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("Id", myVisitsItem.getId());
        insertValues.put("Notes", myVisitsItem.getNotes());
        insertValues.put("Type", myVisitsItem.getType());

        db.insert(TABLE_MY_VISITS, null, insertValues);
    }

    /**
     * Stores user state from the model too; is_my_visits and rateSyncStatus are not put and start
     * as NULL.
     */
    public void createExhibitor(Exhibitor exhibitor) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("ExhibitorId", exhibitor.getExhibitorId());
        insertValues.put("Firm", exhibitor.getFirm());
        insertValues.put("LegalName", exhibitor.getLegalName());
        insertValues.put("ContactLastname", exhibitor.getLastname());
        insertValues.put("ContactFirstname", exhibitor.getFirstname());
        insertValues.put("ContactEmail", exhibitor.getEmail());
        insertValues.put("ContactAddress", exhibitor.getAddress());
        insertValues.put("ContactZipCode", exhibitor.getZipCode());
        insertValues.put("ContactCity", exhibitor.getCity());
        insertValues.put("ContactCountry", exhibitor.getCountry());
        insertValues.put("ContactPhone", exhibitor.getPhone());
        insertValues.put("StandName", exhibitor.getStandName());
        insertValues.put("StandX", exhibitor.getStandX());
        insertValues.put("StandY", exhibitor.getStandY());
        insertValues.put("LogoUrl", exhibitor.getLogoUrl());
        insertValues.put("Url", exhibitor.getUrl());
        insertValues.put("favorite", exhibitor.getFavorite());
        insertValues.put("note", exhibitor.getNote());
        insertValues.put("rating", exhibitor.getRating());
        insertValues.put("comment", exhibitor.getComment());
        insertValues.put("Type", exhibitor.getType());
        insertValues.put("Description", exhibitor.getDescription());
        insertValues.put("Parcours", exhibitor.getParcours());
        insertValues.put("TypeOrder", exhibitor.getTypeOrder());
        insertValues.put("TypeForegroundColor", exhibitor.getTypeForegroundColor());
        insertValues.put("TypeBackgroudColor", exhibitor.getTypeBackgroundColor());
        insertValues.put("MapID", exhibitor.getMapId());

        db.insert(TABLE_EXHIBITORS, null, insertValues);
    }

    /**
     * Keyed by the external author Id; inserting an existing Id fails and is ignored.
     */
    public void createAuthor(Author author) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("Id", author.getId());
        insertValues.put("Firstname", author.getFirstName());
        insertValues.put("Lastname", author.getLastName());
        insertValues.put("Email", author.getEmail());
        insertValues.put("Affiliation", author.getAffiliation());
        insertValues.put("City", author.getCity());
        insertValues.put("Country", author.getCountry());

        db.insert(TABLE_CO_AUTHORS, null, insertValues);
    }

    /**
     * Id is the primary key, so it must be new; the insert result is ignored.
     */
    public void createAbstractInfo(AbstractInfo abstractInfo) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("Id", abstractInfo.getId());
        insertValues.put("Label", abstractInfo.getLabel());
        insertValues.put("ClassType", abstractInfo.getClassType());

        db.insert(TABLE_ABSTRACT_INFO, null, insertValues);
    }

    /**
     * With ON CONFLICT REPLACE on (Id, AbstractId), re-inserting a known link replaces it, so this
     * also acts as an update of Order_.
     */
    public void createAuthorItem(AuthorItem authorItem) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("Id", authorItem.getId());
        insertValues.put("AbstractId", authorItem.getAbstractId());
        insertValues.put("Order_", authorItem.getOrder());

        db.insert(TABLE_ABSTRACT_AUTHORS, null, insertValues);
    }

    /**
     * No uniqueness here, so calling this twice with the same pair stores two rows.
     */
    public void createSubThemeItem(int AbstractId, int SubThemeId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("SubThemeID", SubThemeId);
        insertValues.put("AbstractId", AbstractId);

        db.insert(TABLE_ABSTRACT_SUB_THEME, null, insertValues);
    }

    /**
     * Stores the abstract's own columns; its sub-themes and author links are inserted separately
     * with createSubThemeItem and createAuthorItem.
     */
    public void createAbstract(Abstract abstractItem) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("Id", abstractItem.getId());
        insertValues.put("Number", abstractItem.getNumber());
        insertValues.put("Category", abstractItem.getCategory());
        insertValues.put("Type", abstractItem.getType());
        insertValues.put("Theme", abstractItem.getTheme());
        insertValues.put("CoAuthorMain", abstractItem.getCoAuthorMain());
        insertValues.put("CoAuthorPresenter", abstractItem.getCoAuthorPresenter());
        insertValues.put("Title", abstractItem.getTitle());
        insertValues.put("Area1", abstractItem.getArea1());
        insertValues.put("Area2", abstractItem.getArea2());
        insertValues.put("Area3", abstractItem.getArea3());
        insertValues.put("Area4", abstractItem.getArea4());
        insertValues.put("Area5", abstractItem.getArea5());
        insertValues.put("Area6", abstractItem.getArea6());
        insertValues.put("Area7", abstractItem.getArea7());
        insertValues.put("Area8", abstractItem.getArea8());
        insertValues.put("Area9", abstractItem.getArea9());
        insertValues.put("Area10", abstractItem.getArea10());

        db.insert(TABLE_ABSTRACTS, null, insertValues);
    }

    /**
     * Each mapper looks columns up by name. getColumnIndex returns -1 for a name the query did not
     * select, and reading index -1 throws, so the queries feeding these mappers select every
     * column read.
     */
    private Room createRoomModel(Cursor cursor) {
        Room room = new Room();

        room.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        room.setOrder(cursor.getInt(cursor.getColumnIndex("Ordre")));
        room.setName(cursor.getString(cursor.getColumnIndex("Name")));
        room.setMapId(cursor.getInt(cursor.getColumnIndex("MapID")));
        room.setMapX(cursor.getInt(cursor.getColumnIndex("MapX")));
        room.setMapY(cursor.getInt(cursor.getColumnIndex("MapY")));

        return room;
    }

    /**
     * Reads every session column, then runs getSessionTagIds for the row's SessionId. This is the
     * extra query per session that list methods pay, and it needs SessionId from the same row.
     */
    private Session createSessionModel(Cursor cursor) {
        Session sessionModel = new Session();

        sessionModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        sessionModel.setSessionId(cursor.getInt(cursor.getColumnIndex("SessionId")));
        sessionModel.setTypeSession(cursor.getString(cursor.getColumnIndex("LabelTypeSession")));
        sessionModel.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
        sessionModel.setDate(cursor.getString(cursor.getColumnIndex("Date")));
        sessionModel.setStart(cursor.getString(cursor.getColumnIndex("Start")));
        sessionModel.setFinish(cursor.getString(cursor.getColumnIndex("Finish")));
        sessionModel.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
        sessionModel.setNumber(cursor.getString(cursor.getColumnIndex("Number")));
        sessionModel.setSummary(cursor.getString(cursor.getColumnIndex("Summary")));
        sessionModel.setInteractiveUrl(cursor.getString(cursor.getColumnIndex("InteractiveUrl")));
        sessionModel.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
        sessionModel.setNote(cursor.getString(cursor.getColumnIndex("note")));
        sessionModel.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        sessionModel.setComment(cursor.getString(cursor.getColumnIndex("comment")));
        sessionModel.setIdCategorySession(cursor.getInt(cursor.getColumnIndex("IdCategorySession")));
        sessionModel.setIdThemeSession(cursor.getInt(cursor.getColumnIndex("IdThemeSession")));
        sessionModel.setIdTypeSession(cursor.getInt(cursor.getColumnIndex("IdTypeSession")));
        sessionModel.setLabelCategorySession(cursor.getString(cursor.getColumnIndex("LabelCategorySession")));
        sessionModel.setLabelThemeSession(cursor.getString(cursor.getColumnIndex("LabelThemeSession")));
        sessionModel.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));
        sessionModel.setBackgroundColor(cursor.getString(cursor.getColumnIndex("BackgroundColor")));
        sessionModel.setForegroundColor(cursor.getString(cursor.getColumnIndex("ForegroundColor")));
        sessionModel.setOrder(cursor.getInt(cursor.getColumnIndex("Ordre")));
        sessionModel.setIsMyVisit(cursor.getInt(cursor.getColumnIndex("isMyVisit")));

        sessionModel.setTagIds(getSessionTagIds(sessionModel.getSessionId()));

        return sessionModel;
    }

    /**
     * Reads every chairman column, including SessionId; used for chairman queries and for the
     * faculty unions, where that second column may hold an intervention id.
     */
    private Chairman createChairmanModel(Cursor cursor) {
        Chairman chairmanModel = new Chairman();

        chairmanModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        chairmanModel.setSessionId(cursor.getInt(cursor.getColumnIndex("SessionId")));
        chairmanModel.setQuality(cursor.getString(cursor.getColumnIndex("Quality")));
        chairmanModel.setLastname(cursor.getString(cursor.getColumnIndex("Lastname")));
        chairmanModel.setFirstname(cursor.getString(cursor.getColumnIndex("Firstname")));
        chairmanModel.setNumber(cursor.getString(cursor.getColumnIndex("Num")));
        chairmanModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
        chairmanModel.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
        chairmanModel.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
        chairmanModel.setNote(cursor.getString(cursor.getColumnIndex("note")));
        chairmanModel.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        chairmanModel.setComment(cursor.getString(cursor.getColumnIndex("comment")));
        chairmanModel.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
        chairmanModel.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));
        chairmanModel.setIsMyVisit(cursor.getInt(cursor.getColumnIndex("is_my_visits")));

        return chairmanModel;
    }

    /**
     * Same as createChairmanModel except that SessionId is not read, because union rows from both
     * people tables mix session ids and intervention ids in that column.
     */
    private Chairman createFacultyModel(Cursor cursor) {
        Chairman personModel = new Chairman();

        personModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        personModel.setQuality(cursor.getString(cursor.getColumnIndex("Quality")));
        personModel.setLastname(cursor.getString(cursor.getColumnIndex("Lastname")));
        personModel.setFirstname(cursor.getString(cursor.getColumnIndex("Firstname")));
        personModel.setNumber(cursor.getString(cursor.getColumnIndex("Num")));
        personModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
        personModel.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
        personModel.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
        personModel.setNote(cursor.getString(cursor.getColumnIndex("note")));
        personModel.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        personModel.setComment(cursor.getString(cursor.getColumnIndex("comment")));
        personModel.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
        personModel.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));
        personModel.setIsMyVisit(cursor.getInt(cursor.getColumnIndex("is_my_visits")));

        return personModel;
    }

    /**
     * Maps both the local Id and the external Intervention_id.
     */
    private Intervention createInterventionModel(Cursor cursor) {
        Intervention intervention = new Intervention();

        intervention.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        intervention.setInterventionId(cursor.getInt(cursor.getColumnIndex("Intervention_id")));
        intervention.setSessionId(cursor.getInt(cursor.getColumnIndex("SessionId")));
        intervention.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
        intervention.setStart(cursor.getString(cursor.getColumnIndex("Start")));
        intervention.setFinish(cursor.getString(cursor.getColumnIndex("Finish")));
        intervention.setAbstract(cursor.getString(cursor.getColumnIndex("Abstract")));
        intervention.setInteractiveUrl(cursor.getString(cursor.getColumnIndex("InteractiveUrl")));
        intervention.setOrder(cursor.getInt(cursor.getColumnIndex("Ordre")));

        return intervention;
    }

    /**
     * Reads every speaker column, including InterventionId.
     */
    private Speaker createSpeakerModel(Cursor cursor) {
        Speaker speakerModel = new Speaker();

        speakerModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        speakerModel.setInterventionId(cursor.getInt(cursor.getColumnIndex("InterventionId")));
        speakerModel.setQuality(cursor.getString(cursor.getColumnIndex("Quality")));
        speakerModel.setLastname(cursor.getString(cursor.getColumnIndex("Lastname")));
        speakerModel.setFirstname(cursor.getString(cursor.getColumnIndex("Firstname")));
        speakerModel.setNumber(cursor.getString(cursor.getColumnIndex("Num")));
        speakerModel.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
        speakerModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
        speakerModel.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
        speakerModel.setNote(cursor.getString(cursor.getColumnIndex("note")));
        speakerModel.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        speakerModel.setComment(cursor.getString(cursor.getColumnIndex("comment")));
        speakerModel.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
        speakerModel.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));
        speakerModel.setIsMyVisit(cursor.getInt(cursor.getColumnIndex("is_my_visits")));

        return speakerModel;
    }

    /**
     * Sets both the local Id and the external tag_id.
     */
    private Tag createTagModel(Cursor cursor) {
        Tag tag = new Tag();

        tag.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        tag.setTagId(cursor.getString(cursor.getColumnIndex("tag_id")));
        tag.setCode(cursor.getString(cursor.getColumnIndex("Code")));
        tag.setLabel(cursor.getString(cursor.getColumnIndex("Label")));

        return tag;
    }

    /**
     * Maps one abstract_authors link; RowNumber is not read.
     */
    private AuthorItem createAuthorItemModel(Cursor cursor) {
        AuthorItem authorItem = new AuthorItem();

        authorItem.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        authorItem.setAbstractId(cursor.getInt(cursor.getColumnIndex("AbstractId")));
        authorItem.setOrder(cursor.getInt(cursor.getColumnIndex("Order_")));

        return authorItem;
    }

    /**
     * Copies is_new as an int, so the model sees the unread flag as stored.
     */
    private Message createMessageModel(Cursor cursor) {
        Message messageModel = new Message();

        messageModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        messageModel.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
        messageModel.setDate(cursor.getString(cursor.getColumnIndex("Date")));
        messageModel.setIsNew(cursor.getInt(cursor.getColumnIndex("is_new")));

        return messageModel;
    }

    /**
     * Reads TypeBackgroudColor by that spelling into the model's background color.
     */
    private Exhibitor createExhibitorModel(Cursor cursor) {
        Exhibitor exhibitor = new Exhibitor();

        exhibitor.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        exhibitor.setExhibitorId(cursor.getInt(cursor.getColumnIndex("ExhibitorId")));
        exhibitor.setAddress(cursor.getString(cursor.getColumnIndex("ContactAddress")));
        exhibitor.setCity(cursor.getString(cursor.getColumnIndex("ContactCity")));
        exhibitor.setCountry(cursor.getString(cursor.getColumnIndex("ContactCountry")));
        exhibitor.setEmail(cursor.getString(cursor.getColumnIndex("ContactEmail")));
        exhibitor.setFirm(cursor.getString(cursor.getColumnIndex("Firm")));
        exhibitor.setLegalName(cursor.getString(cursor.getColumnIndex("LegalName")));
        exhibitor.setFirstname(cursor.getString(cursor.getColumnIndex("ContactFirstname")));
        exhibitor.setLastname(cursor.getString(cursor.getColumnIndex("ContactLastname")));
        exhibitor.setPhone(cursor.getString(cursor.getColumnIndex("ContactPhone")));
        exhibitor.setStandName(cursor.getString(cursor.getColumnIndex("StandName")));
        exhibitor.setStandX(cursor.getString(cursor.getColumnIndex("StandX")));
        exhibitor.setStandY(cursor.getString(cursor.getColumnIndex("StandY")));
        exhibitor.setZipCode(cursor.getString(cursor.getColumnIndex("ContactZipCode")));
        exhibitor.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));
        exhibitor.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
        exhibitor.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
        exhibitor.setNote(cursor.getString(cursor.getColumnIndex("note")));
        exhibitor.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        exhibitor.setComment(cursor.getString(cursor.getColumnIndex("comment")));
        exhibitor.setIsMyVisit(cursor.getInt(cursor.getColumnIndex("is_my_visits")));
        exhibitor.setType(cursor.getString(cursor.getColumnIndex("Type")));
        exhibitor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
        exhibitor.setParcours(cursor.getString(cursor.getColumnIndex("Parcours")));
        exhibitor.setTypeOrder(cursor.getInt(cursor.getColumnIndex("TypeOrder")));
        exhibitor.setTypeForegroundColor(cursor.getString(cursor.getColumnIndex("TypeForegroundColor")));
        exhibitor.setTypeBackgroundColor(cursor.getString(cursor.getColumnIndex("TypeBackgroudColor")));
        exhibitor.setMapId(cursor.getInt(cursor.getColumnIndex("MapID")));

        return exhibitor;
    }

    /**
     * Maps one co_authors row; used by getAllCoAuthors and getAllAbstractAuthors.
     */
    private Author createAuthorModel(Cursor cursor) {
        Author coAuthorModel = new Author();

        coAuthorModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        coAuthorModel.setFirstName(cursor.getString(cursor.getColumnIndex("Firstname")));
        coAuthorModel.setLastName(cursor.getString(cursor.getColumnIndex("Lastname")));
        coAuthorModel.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
        coAuthorModel.setAffiliation(cursor.getString(cursor.getColumnIndex("Affiliation")));
        coAuthorModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
        coAuthorModel.setCountry(cursor.getString(cursor.getColumnIndex("Country")));

        return coAuthorModel;
    }

    /**
     * Maps one abstract_info row with its kind.
     */
    private AbstractInfo createAbstractInfoModel(Cursor cursor) {
        AbstractInfo abstractInfoModel = new AbstractInfo();

        abstractInfoModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        abstractInfoModel.setLabel(cursor.getString(cursor.getColumnIndex("Label")));
        abstractInfoModel.setClassType(cursor.getString(cursor.getColumnIndex("ClassType")));

        return abstractInfoModel;
    }

    /**
     * Maps one my_visits row; RowNumber is not read.
     */
    private MyVisitsItem createMyVisitsItemModel(Cursor cursor) {
        MyVisitsItem myVisitsItem = new MyVisitsItem();

        myVisitsItem.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        myVisitsItem.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
        myVisitsItem.setType(cursor.getString(cursor.getColumnIndex("Type")));

        return myVisitsItem;
    }

    /**
     * The Id is read first because two more queries need it: one for the abstract's sub-theme ids
     * and one for its author links. Each abstract built therefore costs two extra queries.
     */
    private Abstract createAbstractModel(Cursor cursor) {
        Abstract abstractItem = new Abstract();

        int abstractId = cursor.getInt(cursor.getColumnIndex("Id"));
        abstractItem.setId(abstractId);
        abstractItem.setNumber(cursor.getString(cursor.getColumnIndex("Number")));
        abstractItem.setType(cursor.getInt(cursor.getColumnIndex("Type")));
        abstractItem.setTheme(cursor.getInt(cursor.getColumnIndex("Theme")));
        abstractItem.setSubThemes(getAllAbstractSubThemes(abstractId));
        abstractItem.setCoAuthors(getAllAbstractAuthor(abstractId));
        abstractItem.setCoAuthorMain(cursor.getInt(cursor.getColumnIndex("CoAuthorMain")));
        abstractItem.setCoAuthorPresenter(cursor.getInt(cursor.getColumnIndex("CoAuthorPresenter")));
        abstractItem.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
        abstractItem.setArea1(cursor.getString(cursor.getColumnIndex("Area1")));
        abstractItem.setArea2(cursor.getString(cursor.getColumnIndex("Area2")));
        abstractItem.setArea3(cursor.getString(cursor.getColumnIndex("Area3")));
        abstractItem.setArea4(cursor.getString(cursor.getColumnIndex("Area4")));
        abstractItem.setArea5(cursor.getString(cursor.getColumnIndex("Area5")));
        abstractItem.setArea6(cursor.getString(cursor.getColumnIndex("Area6")));
        abstractItem.setArea7(cursor.getString(cursor.getColumnIndex("Area7")));
        abstractItem.setArea8(cursor.getString(cursor.getColumnIndex("Area8")));
        abstractItem.setArea9(cursor.getString(cursor.getColumnIndex("Area9")));
        abstractItem.setArea10(cursor.getString(cursor.getColumnIndex("Area10")));

        return abstractItem;
    }

    /**
     * Maps every pdf_files column, keeping ID as text.
     */
    private PDFFile createPDFModel(Cursor cursor) {
        PDFFile pdfFile = new PDFFile();

        pdfFile.setFileId(cursor.getString(cursor.getColumnIndex("ID")));
        pdfFile.setFileTitle(cursor.getString(cursor.getColumnIndex("Title")));
        pdfFile.setModificationDate(cursor.getString(cursor.getColumnIndex("ModificationDate")));
        pdfFile.setLastModificationDate(cursor.getString(cursor.getColumnIndex("Last_ModificationDate")));
        pdfFile.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
        pdfFile.setFileUrl(cursor.getString(cursor.getColumnIndex("FileUrl")));

        return pdfFile;
    }

    /**
     * The SQL text comes from the builder with no bound arguments, so every value it uses has to
     * be embedded in the string.
     */
    public List<Session> getSessionsOnDateWithFilter(String date, String search, List<Filter> listFilter) {
        String sql = QueryStringBuilder.Companion.createSessionQuery(date, search, listFilter);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);

        ArrayList<Session> sessions = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                Session sessionItem = createSessionModel(c);
                sessions.add(sessionItem);
            } while (c.moveToNext());
        }

        c.close();
        return sessions;
    }

    /**
     * Joins the author ids with commas into an IN list, e.g. ids 4 and 9 give "Id in (4,9)"; an
     * empty author list gives "in ()", which SQLite treats as empty, so the result is empty.
     * DISTINCT removes authors who share the same affiliation, city and country, and each
     * remaining triple is formatted by createAffiliations.
     */
    public List<String> getAllCitiesByAuthors(List<Author> authors) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (int i = 0; i < authors.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(String.valueOf(authors.get(i).getId()));
        }

        String sql = "select distinct Affiliation, City, Country from co_authors where Id in (" + builder.toString() + ")";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<String> arrayList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                arrayList.add(createAffiliations(
                            cursor.getString(cursor.getColumnIndex("Affiliation")),
                            cursor.getString(cursor.getColumnIndex("City")),
                            cursor.getString(cursor.getColumnIndex("Country"))
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return arrayList;
    }

    /**
     * Joins the non-empty parts. The affiliation is followed by ", " only if a city or a country
     * follows. The country is wrapped in parentheses, without a space, only when a city precedes
     * it. Example: ("Univ", "Lyon", "France") gives "Univ, Lyon(France)"; ("Univ", null, "France")
     * gives "Univ, France"; all empty gives "".
     */
    public String createAffiliations(String Affiliation, String city, String country) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean isAffiliationNull = TextUtils.isEmpty(Affiliation);
        boolean isCityNull = TextUtils.isEmpty(city);
        boolean isCountryNull = TextUtils.isEmpty(country);

        if (!isAffiliationNull) {
            builder.append(Affiliation);
            if(!isCityNull || !isCountryNull) {
                builder.append(", ");
            }
        }

        if (!isCityNull) {
            builder.append(city);
        }

        if (!isCountryNull) {
            String parseCountry = String.format("(%s)", country);
            builder.append(isCityNull ? country : parseCountry);
        }

        return builder.toString();
    }


    private String createLikeConditions(String queryCity, List<String> filter) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (int i = 0; i < filter.size(); i++) {
            if (i != 0) {
                builder.append(" " + filter.get(i) + " LIKE " + queryCity);
            } else {
                builder.append(" AND" + filter.get(i) + " LIKE " + queryCity);
            }
        }
        return builder.toString();
    }


    /**
     * Static helper that builds session queries as complete SQL text, so no arguments are bound at
     * execution time.
     */
    public static class QueryBuilder {

        /**
         * Produces WHERE Date LIKE <date> AND (<keyword terms> OR (<filter terms>)) when both are
         * present, and AND (<filter terms>) when there is no keyword. Every value passes through
         * sqlEscapeString, which quotes it and doubles inner single quotes. Example: keyword
         * "knee" with one THEME filter "Sport" gives AND (LabelTypeSession LIKE '%knee%' OR
         * LabelThemeSession LIKE '%knee%' OR Room LIKE '%knee%' OR (LabelThemeSession LIKE
         * 'Sport')).
         */
        public static String createSessionsOnDateWithFilter(String date, String searchKeyword, List<Filter> selectedFilters) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("SELECT *");
            builder.append(" FROM ");
            builder.append(TABLE_SESSION);
            builder.append(" WHERE ");
            builder.append("Date");
            builder.append(" LIKE ");
            builder.append(android.database.DatabaseUtils.sqlEscapeString(date));


            if (!TextUtils.isEmpty(searchKeyword)){
                builder.append(" AND (");

                // The keyword is split on single spaces and every piece is tried against type,
                // theme and room, all joined by OR. A doubled space yields an empty piece, whose
                // pattern "%%" matches any non-null value.
                String[] keywords = searchKeyword.split(" ");
                boolean searchFirst = true;
                for (String key : keywords) {
                    if (!searchFirst) {
                        builder.append(" OR ");
                    }

                    builder.append("LabelTypeSession")
                            .append(" LIKE ")
                            .append(android.database.DatabaseUtils.sqlEscapeString("%" + key + "%"));

                    builder.append(" OR ")
                            .append("LabelThemeSession")
                            .append(" LIKE ")
                            .append(android.database.DatabaseUtils.sqlEscapeString("%" + key + "%"));

                    builder.append(" OR ")
                            .append("Room")
                            .append(" LIKE ")
                            .append(android.database.DatabaseUtils.sqlEscapeString("%" + key + "%"));
                    searchFirst = false;
                }
            }

            // The opening text depends on whether a keyword clause is already open: with one, the
            // filters are an alternative inside it (OR); without one, they narrow the date match
            // (AND).
            if (!selectedFilters.isEmpty()) {
                String logic = TextUtils.isEmpty(searchKeyword) ? " AND (" : " OR (";
                builder.append(logic);
            }

            // Shared by the three loops below, so the first filter term written, of whatever type,
            // gets no leading OR and every later term does. Filter types other than SESSION_TYPE,
            // THEME and ROOM are skipped.
            boolean isAppendLogic = true;
            for (Filter filter : selectedFilters) {
                if (filter.getType() != Filter.Type.SESSION_TYPE) continue;

                if (!isAppendLogic) {
                    builder.append(" OR ");
                }

                builder.append("LabelTypeSession");
                // Filter names are wrapped without %, so LIKE compares the whole value and ignores
                // only ASCII case.
                builder.append(" LIKE ")
                        .append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(filter.getName())));

                isAppendLogic = false;
            }

            for (Filter filter : selectedFilters) {
                if (filter.getType() != Filter.Type.THEME) continue;

                if (!isAppendLogic) {
                    builder.append(" OR ");
                }

                builder.append("LabelThemeSession");
                builder.append(" LIKE ")
                        .append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(filter.getName())));

                isAppendLogic = false;
            }

            for (Filter filter : selectedFilters) {
                if (filter.getType() != Filter.Type.ROOM) continue;

                if (!isAppendLogic) {
                    builder.append(" OR ");
                }

                builder.append("Room");
                builder.append(" LIKE ")
                        .append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(filter.getName())));

                isAppendLogic = false;
            }

            // These two closing parentheses match the " OR (" or " AND (" opened for filters and
            // the " AND (" opened for keywords; the filter group closes first because it sits
            // inside the keyword group.
            if (!selectedFilters.isEmpty()) {
                builder.append(")");
            }

            if (!TextUtils.isEmpty(searchKeyword)){
                builder.append(")");
            }

            builder.append(" ORDER BY ")
                    .append("Date")
                    .append(", ")
                    .append("Start")
                    .append(", ")
                    .append("Finish")
                    .append(", ")
                    .append("Ordre")
                    .append(", ")
                    .append("Title")
                    .append(" COLLATE NOCASE");

            Log.d("Tomasz", "Query: " + builder.toString());

            return builder.toString();
        }
    }

    /**
     * Dates are matched with LIKE, so % wildcards in the argument are honoured. The ordering is
     * the same as the other date queries, with the collation on the last term only.
     */
    public List<Session> getSessionsOnDate(String date) {
        String selectQuery = "SELECT * FROM " + TABLE_SESSION +
                " WHERE Date" + " LIKE ?"
                + " ORDER BY Date, Start,Finish, Ordre, Title COLLATE NOCASE";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{date});

        List<Session> sessions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return sessions;
    }

    /**
     * Matches like getSessionsOnDate but sorts by Start first, so if the pattern covers several
     * dates, sessions from different days interleave by time of day.
     */
    public List<Session> getTimeByDate(String date){
        String selectQuery = "SELECT * FROM " +
                TABLE_SESSION +
                " WHERE " +
                "Date" +
                " LIKE ?" +
                " ORDER BY " +
                "Start" +
                ", " +
                "Finish" +
                ", " +
                "Ordre" +
                ", " +
                "Title" + " COLLATE NOCASE";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{date});

        List<Session> sessions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Session session = createSessionModel(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return sessions;

    }
}
