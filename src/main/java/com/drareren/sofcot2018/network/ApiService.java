/*
 * Keeps the app's local copy of the event's data in step with the event server and sends the
 * user's actions back to it, all through Volley requests added to the app-wide queue. A lazily
 * created singleton builds each GET or POST URL, parses the JSON reply into model objects, and
 * hands them to Data.Builder, the database helper or App for storage. Progress is tracked through
 * named sync flags on the application object: a fetch sets its flags true, and failure paths set
 * them false and post a CloseDialogEvent so a waiting dialog can close. getUpdateReference
 * compares the server's update references with stored ones, re-downloads only the lists whose
 * reference changed, and stores each new reference after its data is saved. Login and code checks
 * report through a LoginEvent, the Callback interface or the ResponseListener interface.
 */
package com.drareren.sofcot2018.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.dialogs.MessageDialog;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.LoginEvent;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.models.Intervention;
import com.drareren.sofcot2018.models.Message;
import com.drareren.sofcot2018.models.MyVisitsItem;
import com.drareren.sofcot2018.models.MyVisitsResponse;
import com.drareren.sofcot2018.models.Room;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.models.Speaker;
import com.drareren.sofcot2018.models.Tag;
import com.drareren.sofcot2018.models.abstractModels.AbstractMeta;
import com.drareren.sofcot2018.models.abstractModels.AbstractResponse;
import com.drareren.sofcot2018.network.responses.ResponseMessage;
import com.drareren.sofcot2018.network.responses.UserLoginResponse;
import com.drareren.sofcot2018.tasks.Data;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.DatabaseUtils;
import com.drareren.sofcot2018.utils.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context, application and database helper are captured once, when the single instance is
 * built. The user's sign hash, push token and authentication state are read from App on every
 * call, so requests built after a login already carry the new credentials.
 */
public class ApiService {

    /**
     * Most logs use this tag, but the sync paths log under "SYNC-LOG" and a few traces use
     * "DevTrace", so filter on all three when following a sync.
     */
    private static final String TAG = "ApiService";

    /**
     * Used by postQuestion and the phone flows. onSuccess gets either the raw response body or the
     * server's "Message" text, depending on the caller. onFail gets a Volley message, which can be
     * null, or the literal "Failed".
     */
    public interface Callback {
        void onSuccess(String result);
        void onFail(String error);
    }

    /**
     * Used by login and verifyCode. A successful login is not reported here but through a
     * LoginEvent on the EventBus. This callback only receives error text: the server's error
     * field, a raw response body, or a Volley message.
     */
    public interface ResponseListener{
        void errorResponse(String errorMessage);
    }

    /**
     * Created on the first getInstance call and then kept in this static field. No shown code
     * clears it.
     */
    private static ApiService instance;
    private Context mContext;
    private App mApplication;
    private DatabaseUtils mDatabaseHelper;
    /**
     * Shared by every response handler that maps JSON straight into models such as
     * ResponseMessage, UserLoginResponse, MyVisitsResponse, AbstractResponse and AbstractMeta.
     */
    private Gson mGson = new Gson();

    /**
     * Private, so instances come only from getInstance. The database is fetched from App here, so
     * App.getDatabase() must already return a usable helper when the singleton is first built.
     */
    private ApiService(Context context) {
        mContext = context;
        mApplication =App.getContext();
        mDatabaseHelper = App.getDatabase();
    }

    /**
     * Returns the same object on every call after the first. The first call requires
     * App.getContext() to be available, because the constructor stores it.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService(App.getContext());
        }
        return instance;
    }

    // -------------------------------------------------------------------------------------------
    // GET REQUESTS
    // -------------------------------------------------------------------------------------------

    /**
     * Get all data from the server
     */
    public void getAllData() {
        // Application Initial Get Requests
        getSecondSplash();
        // Each call below only adds a request to the queue and returns at once. Responses arrive
        // in whatever order the server answers, so none of these steps may rely on another having
        // completed.
        getUpdateReference();
        // This may go on to queue grabAbstracts, but only after its own response shows the
        // abstract list changed.
        grabAbstractMeta();
        getAllMessages();
        // Sends nothing when the user has no sign hash, so an anonymous user triggers no document
        // request.
        grabPDFFiles();
        // Obtener mis visitas
        grabMyVisits();
    }

    /**
     * Send all not sync data to the server
     */
    public void synchronizeData() {
        // Synchronize 'not synchronized' data
        syncSessionEvaluation();
        // Each pending rating or comment becomes its own POST through postEvaluation. The local
        // sync flag of each row changes only when that request's response or error arrives.
        syncFacultyEvaluation();
    }

    /**
     * Kept as a public entry point that just delegates to grabMessages.
     */
    public void getAllMessages(){
        grabMessages();
    }
    /**
     * Fetches the user's documents keyed by the sign hash, parses the "Files" array with
     * JsonParser, and saves the list through Data.Builder. A reply without "Files" saves nothing
     * and leaves the "sync_pdf" flag as it was set.
     */
    public void grabPDFFiles(){

        // Grab all PDF files of the user
        String signHash = App.getUserInfo().getSignHash();

        Log.i(TAG, "get SignHash PDF " );

        // With an empty hash no request is queued and "sync_pdf" is never touched, so it keeps
        // whatever value it had before.
        if (!signHash.isEmpty()) {

            // Set before the request goes out. Within this method it is reset to false only by the
            // parse-failure and network-failure paths below.
            mApplication.setSyncState("sync_pdf", true);



            try {
                // Encoding lets characters such as '+', '/' or '=' in the hash survive the query
                // string. UTF-8 is a charset every Java platform must support, so the catch only
                // keeps the raw hash as a fallback.
                signHash = URLEncoder.encode(signHash, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // The hash goes into the query string as "signhash", unlike the data endpoints, which
            // receive it as "mobilehash" through getUrlString.
            String documentsUrl = "https://events.example/register/ext/mobile/attendee.ashx?e=937" + "&signhash=" + signHash;

            // Request a string response from the provided URL.
            Log.i(TAG, "Get all documents");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, documentsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(TAG, "Document Response: " + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "Files" key is not treated as an error: nothing is saved and
                        // no dialog-closing event is posted.
                        if (jsonObject.has("Files")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Files");
                            // JsonParser returns an untyped list, which is passed unchanged to
                            // loadPDFFiles.
                            final ArrayList pdfFileList = JsonParser.parsePDFFiles(jsonArray);
                            new Data.Builder().loadPDFFiles(pdfFileList).save();
                            Log.d(TAG, "PDF File list size = " + pdfFileList.size());
                        }

                    } catch (JSONException e) {
                        // On a malformed body, clearing the flag and posting CloseDialogEvent
                        // keeps a waiting progress dialog from staying open.
                        e.printStackTrace();
                        mApplication.setSyncState("sync_pdf", false);
                        EventBus.getDefault().post(new CloseDialogEvent());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("SYNC-LOG", "Get Messages Error: " + error);
                    Log.i("SYNC-LOG", "Error time: " + error.getNetworkTimeMs());
                    // Same recovery as the parse failure above: a timeout or HTTP error also
                    // clears "sync_pdf" and closes the dialog.
                    mApplication.setSyncState("sync_pdf", false);

                    EventBus.getDefault().post(new CloseDialogEvent());
                }
            });

            // Shares the policy from getRetryPolicy, so this request gets a 5 s first timeout and
            // a single retry.
            stringRequest.setRetryPolicy(getRetryPolicy());
            // Add the request to the RequestQueue.
            App.getRequestQueue().add(stringRequest);
        }
    }

    /**
     * Get push messages from endpoint and store data in DB
     */
    public void grabMessages() {

        // Grab all messages
        final String tokenId = App.getSharedPreference().getString("push_token", "");

        // Set before the request goes out. Within this method it is reset to false only by the two
        // failure paths below.
        mApplication.setSyncState("sync_messages", true);

        Log.i("SYNC-LOG", "grabMessages()");

        // The push token is appended unencoded. When no token is stored, the default "" leaves an
        // empty deviceID value.
        String messageUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=push&device=android&deviceID=";
         // getUrlString adds "&mobilehash=..." only for an authenticated user, so anonymous
         // devices still receive messages by device ID.
         messageUrl = getUrlString(messageUrl + tokenId);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, messageUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("DevTrace", "deviceToken " + tokenId);

                try {
                    // The body must be a top-level JSON array; an object or empty body throws
                    // JSONException and takes the failure path below.
                    JSONArray jsonArray = new JSONArray(response);
                    final ArrayList<Message> pushList = parseMessages(jsonArray);
                    // Unlike the other saves in this class, this builder is given the service's
                    // context.
                    new Data.Builder(mContext).loadMessages(pushList).save();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mApplication.setSyncState("sync_messages", false);
                    EventBus.getDefault().post(new CloseDialogEvent());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("SYNC-LOG", "Get Messages Error: " + error);
                Log.i("SYNC-LOG", "Error time: " + error.getNetworkTimeMs());
                // A network or HTTP failure clears "sync_messages" and closes any waiting dialog,
                // exactly as a parse failure does.
                mApplication.setSyncState("sync_messages", false);

                EventBus.getDefault().post(new CloseDialogEvent());
            }
        });

        stringRequest.setRetryPolicy(getRetryPolicy());
        // Add the request to the RequestQueue.
        App.getRequestQueue().add(stringRequest);
    }

    /**
     * Get second splash image background color from endpoint and store in SP
     */
    private void getSecondSplash() {

        // Grab second splash image background color
        String secondSplashUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=splash";
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, secondSplashUrl, new Response.Listener<String>() {
            // Fetches only the splash background colour. The image itself comes from
            // downloadSecondSplashImage, and no sync flag or dialog event is involved here.
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "BackgroundColor" is absent. The catch only prints the
                    // error, so the previously stored colour stays in place.
                    String secondSplashImageBackground = jsonObject.getString("BackgroundColor");
                    App.storeSecondSplashScreenBackground(secondSplashImageBackground);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. The app keeps the last stored colour and the next
                // getAllData call tries again.
                Log.i(TAG, "Second Splash Error: " + error);
                Log.i(TAG, "Error time: " + error.getNetworkTimeMs());
            }
        });

        stringRequest.setRetryPolicy(getRetryPolicy());
        // Add the request to the RequestQueue.
        App.getRequestQueue().add(stringRequest);
    }

    // -------------------------------------------------------------------------------------------
    // POST REQUESTS
    // -------------------------------------------------------------------------------------------

    /**
     * This function is used to post a question about an Intervention
     *
     * @param question       String, URL-encoded by the caller.
     * @param interventionId int
     * @param callback       Callback.
     */
    public void postQuestion(String question, int interventionId, final Callback callback) {

        // The digits in %1d, %2s and %3s are minimum widths, not argument positions, so the three
        // values fill in order. The question is inserted exactly as the caller passed it, while
        // the push token is encoded here. For example, interventionId 42 and question "Why%3F"
        // give "...intervention=42&question=Why%3F...".
        String url = String.format("https://events.example/register/ext/mobile/eval.aspx?e=937&type=question&intervention=%1d&question=%2s&device=android&deviceID=%3s",
                interventionId,
                question,
                encodeQueryValue(App.getPushToken()));

        // All data travels in the URL, and the POST sends no body.
        StringRequest evalRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response body is handed over unparsed, so the caller decides what counts
                // as acceptance.
                callback.onSuccess(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getLocalizedMessage can be null when the VolleyError carries no message,
                        // such as on a plain timeout, so onFail may receive null.
                        callback.onFail(error.getLocalizedMessage());
                    }
                });

        // Uses the shared retry policy. A retried POST is sent again in full.
        evalRequest.setRetryPolicy(getRetryPolicy());
        App.getRequestQueue().add(evalRequest);
    }

    /**
     * Logs in with a user name and password. On success it stores the user and posts a LoginEvent.
     * On any failure it passes error text to the listener.
     */
    public void login(String userName, String password, final ResponseListener responseListener) {
        String encodedPassword = password;
        try {
            // If encoding were to fail, the unencoded password would be used as-is.
            encodedPassword = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // User name and push token go through encodeQueryValue. If the token is null,
        // String.format writes the text "null" into the URL.
        final String signinUrl = String.format("https://events.example/register/ext/mobile/attendee.ashx?e=937&login=%1s&pwd=%2s&device=android&token=%3s", encodeQueryValue(userName), encodedPassword, encodeQueryValue(App.getPushToken()));
        Log.i(TAG, "Dev @ login user: " + userName);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                signinUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The same body is read twice: first as ResponseMessage to look for an error
                // field, then below as UserLoginResponse.
                ResponseMessage responseMessage = mGson.fromJson(response, ResponseMessage.class);
                // TextUtils.isEmpty treats a missing (null) error field and an empty one alike, so
                // either counts as success.
                if (TextUtils.isEmpty(responseMessage.getErrorMessage())) {
                    UserLoginResponse userLoginResponse = mGson.fromJson(response, UserLoginResponse.class);
                    // The user info is stored before the event is posted, so LoginEvent
                    // subscribers can already read the sign hash through App.getUserInfo().
                    App.storeUserInfo(userLoginResponse);
                    EventBus.getDefault().post(new LoginEvent(userLoginResponse.getFirstName(), userLoginResponse.getLastName()));

                }else{
                    Log.v(TAG, "login error: " + responseMessage.getErrorMessage());
                    // Server-reported failures pass the server's own error text to the listener.
                    // The listener is never called on success.
                    responseListener.errorResponse(responseMessage.getErrorMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures pass Volley's message, which may be null.
                responseListener.errorResponse(error.getLocalizedMessage());
            }
        });
        stringRequest.setRetryPolicy(getRetryPolicy());
        App.getRequestQueue().add(stringRequest);
    }

    /**
     * Starts a phone sign-in. The only difference from isPhoneRegistered is the extra "signin=1"
     * parameter. The outcome arrives through the callback as decided by postJsonRequest.
     */
    public void login(String phone, final Callback callback) {
        try {
            // The encoded value replaces the parameter, so a phone such as "+33 6" becomes
            // "%2B33+6" and the '+' is not read as a space by the server.
            phone = URLEncoder.encode(phone, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String signinUrl = String.format("https://events.example/register/ext/mobile/attendee.ashx?e=937&phone=%1s&signin=1", phone);
        postJsonRequest(signinUrl, callback);
    }

    /**
     * Asks whether a phone number is known. It uses the same URL as the phone login without
     * "signin=1", so the server decides by that flag whether a sign-in is started.
     */
    public void isPhoneRegistered(String phone, final Callback callback) {
        try {
            phone = URLEncoder.encode(phone, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String signinUrl = String.format("https://events.example/register/ext/mobile/attendee.ashx?e=937&phone=%1s", phone);
        Log.i("DevTrace", "url " + signinUrl);
        postJsonRequest(signinUrl, callback);
    }

    /**
     * Completes a phone sign-in with the received code. Success requires both an empty error field
     * and a non-empty sign hash in the reply.
     */
    public void verifyCode(String phone, String code, final ResponseListener responseListener) {
        Log.i(TAG, "verifyCode: " + phone);
        try {
            phone = URLEncoder.encode(phone, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The phone was encoded above; the code is encoded inline with encodeQueryValue.
        final String signinUrl = String.format("https://events.example/register/ext/mobile/attendee.ashx?e=937&phone=%1s&code=%2s", phone, encodeQueryValue(code));
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                signinUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseMessage responseMessage = mGson.fromJson(response, ResponseMessage.class);
                // This check calls isEmpty on the error field directly, while login uses
                // TextUtils.isEmpty.
                if (responseMessage.getErrorMessage().isEmpty()) {
                    UserLoginResponse userLoginResponse = mGson.fromJson(response, UserLoginResponse.class);
                    // A reply with no error but no usable sign hash is not treated as a login. The
                    // user is not stored and the case falls through to the error branch.
                    if (userLoginResponse != null && userLoginResponse.getSignHash() != null && !userLoginResponse.getSignHash().isEmpty()) {
                        App.storeUserInfo(userLoginResponse);
                        EventBus.getDefault().post(new LoginEvent(userLoginResponse.getFirstName(), userLoginResponse.getLastName()));
                    }
                    else{
                        Log.v(TAG, "code error: " + response);
                        // In that case the whole raw response body, not a message field, is passed
                        // to the listener as the error text.
                        responseListener.errorResponse(response);
                    }
                }
                else{
                    Log.v(TAG, "code error: " + responseMessage.getErrorMessage());
                    responseListener.errorResponse(responseMessage.getErrorMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(TAG, "code error: " + error.getLocalizedMessage());
                // Network failures report Volley's message, which may be null, the same way login
                // does.
                responseListener.errorResponse(error.getLocalizedMessage());
            }
        });
        stringRequest.setRetryPolicy(getRetryPolicy());
        App.getRequestQueue().add(stringRequest);
    }

    /**
     * Shared by the two phone methods. It POSTs with all parameters in the URL and no body.
     * Success passes the server's "Message" text to onSuccess, and any server error becomes
     * onFail("Failed").
     */
    private void postJsonRequest(String postUrl, final Callback callback) {
        // Passing null as the request body makes Volley send the POST without a JSON payload. The
        // reply must still be a JSON object, or the error listener runs.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, postUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The JSONObject is turned back into text so that Gson can map it onto
                // ResponseMessage.
                ResponseMessage responseMessage = mGson.fromJson(response.toString(), ResponseMessage.class);
                if (responseMessage.getErrorMessage().isEmpty()) {
                    callback.onSuccess(responseMessage.getMessage());
                } else {
                    Log.v(TAG, "login error: " + responseMessage);
                    // The server's actual error is only logged. Callers always see the fixed text
                    // "Failed" for server-reported errors.
                    callback.onFail("Failed");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Post Json Request Error: " + error);
                Log.i(TAG, "Error time: " + error.getNetworkTimeMs());
                // Transport failures pass Volley's own message instead, so onFail can receive
                // either kind of text.
                callback.onFail(error.getLocalizedMessage());
            }
        });
        jsonObjectRequest.setRetryPolicy(getRetryPolicy());
        App.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * This function is used to post an evaluation of a Session or a Faculty
     *
     * @param type    String.
     * @param id      String.
     * @param rating  int
     * @param comment String.
     */
    public void postEvaluation(final String type, final String id, final int rating, final String comment) {
        // Sends one rating or comment and records the result in the local sync flag. The push
        // token read here is put into the URL unencoded.
        final String tokenId = App.getSharedPreference().getString("push_token", "");
        boolean ratingExists = false;
        boolean commentExists = false;
        String ratingValue = "";
        String commentValue = "";
        // A rating of 0 or less counts as "no rating" and sends an empty eval parameter.
        if (rating > 0) {
            ratingExists = true;
            ratingValue = String.valueOf(rating);
        }
        // The comment must be non-null. Only the comment is URL-encoded; type and id are inserted
        // as given.
        if (!comment.isEmpty()) {
            commentExists = true;
            commentValue = encodeQueryValue(comment);
        }

        // A request is sent when at least one value is present. For example, rating 4 with comment
        // "" produces "...&eval=4&comments=" and a comment with rating 0 produces
        // "...&eval=&comments=...".
        if (ratingExists || commentExists) {
            String url = "https://events.example/register/ext/mobile/eval.aspx?e=937&device=android&deviceID=" + tokenId + "&type=" + type +
                    "&ID=" + id + "&eval=" + ratingValue + "&comments=" + commentValue;
            StringRequest evalRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    int syncStatus = ConstantUtils.CommonValues.RATE_SYNC_FALSE;
                    // Only a body of exactly "ok" marks the row as synced. Any other reply leaves
                    // it unsynced, so synchronizeData sends it again on a later run.
                    if (response.equals("ok")) {
                        syncStatus = ConstantUtils.CommonValues.RATE_SYNC_TRUE;
                    }
                    updateDatabase(type, id, syncStatus);
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure also leaves the row unsynced, which keeps it on
                            // the pending list.
                            updateDatabase(type, id, ConstantUtils.CommonValues.RATE_SYNC_FALSE);
                        }
                    });

            // No getRetryPolicy call is made for this request, so Volley's default retry policy
            // applies to it.
            App.getRequestQueue().add(evalRequest);
        } else if (!comment.isEmpty()) {
            updateDatabase(type, id, ConstantUtils.CommonValues.RATE_SYNC_FALSE);
        }
    }

    /**
     * Fetches the user's saved sessions, faculties and exhibitors. All three flags are set before
     * the request, and all three are cleared together on a network failure.
     */
    private void grabMyVisits() {
        // Grab my visits
        mApplication.setSyncState("sync_my_visits_sessions", true);
        mApplication.setSyncState("sync_my_visits_faculties", true);
        mApplication.setSyncState("sync_my_visits_exhibitors", true);
        UserLoginResponse userLoginResponse = App.getUserInfo();
        // An empty hash sends the request without "mobilehash". getSignHash is expected to return
        // non-null, because isEmpty is called on it directly.
        String signHash = userLoginResponse.getSignHash();
        String myVisitsURL = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=myvisits";
        if (!signHash.isEmpty()) {
            myVisitsURL += String.format("&mobilehash=%s", signHash);
        }
        StringRequest myVisitsRequest = new StringRequest(Request.Method.GET, myVisitsURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The whole body maps onto MyVisitsResponse, and the model's storeData saves what
                // it contains.
                MyVisitsResponse myVisitsResponse = mGson.fromJson(response, MyVisitsResponse.class);
                myVisitsResponse.storeData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing all three flags and posting CloseDialogEvent keeps the sync dialog from
                // waiting on a failed request.
                mApplication.setSyncState("sync_my_visits_sessions", false);
                mApplication.setSyncState("sync_my_visits_faculties", false);
                mApplication.setSyncState("sync_my_visits_exhibitors", false);
                EventBus.getDefault().post(new CloseDialogEvent());
            }
        });
        myVisitsRequest.setRetryPolicy(getRetryPolicy());
        App.getRequestQueue().add(myVisitsRequest);

    }
    /**
     * Builds "url?e=...&device=android&deviceID=TOKEN" followed by each entry of params as
     * key=value, then POSTs with no body. Values are joined unencoded, so callers must encode them
     * first. HashMap order is unspecified, so {session=12, action=delete} can come out in either
     * order after the fixed arguments.
     */
    private void stringPostRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        List<String> urlArgs = new ArrayList<>();
        urlArgs.add("e=937");
        urlArgs.add("device=android");
        urlArgs.add("deviceID=" + App.getPushToken());
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlArgs.add(param.getKey() + "=" + param.getValue().toString());
        }
        // The base URL must not already contain '?', because this joins the arguments with a new
        // '?'.
        url += "?" + TextUtils.join("&", urlArgs);

        Log.i(TAG,"stringPostRequest: " + url);

        // Uses the caller's listeners directly. This helper adds only the shared retry policy.
        StringRequest callbackRequest = new StringRequest(Request.Method.POST, url, listener, errorListener);
        callbackRequest.setRetryPolicy(getRetryPolicy());
        App.getRequestQueue().add(callbackRequest);
    }

    /**
     * Reports a page value to the callback endpoint. The response and any error are only logged.
     */
    public void postCallback(String page) {
        try {
            // Encoded here because stringPostRequest appends values unencoded.
            page = URLEncoder.encode(page, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        stringPostRequest("https://events.example/register/ext/mobile/callback.aspx", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Post Callback Error: " + error);
                Log.i(TAG, "Error time: " + error.getNetworkTimeMs());
            }
        });

    }

    /**
     * Adds or removes a session from the user's visits. It does nothing without a sign hash. true
     * sends only "session", and false adds "action=delete".
     */
    public void postAddSessionToVisits(int sessionID, boolean addOrRemove) {
        if (!App.getUserInfo().getSignHash().isEmpty()) {
            Map<String, String> params = new HashMap<>();
            // The numeric id needs no encoding. The user is identified to the server only by the
            // deviceID added in stringPostRequest.
            params.put("session", Integer.toString(sessionID));
            if (!addOrRemove) {
                params.put("action", "delete");
            }
            stringPostRequest("https://events.example/register/ext/mobile/callback.aspx", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "onResponse: " + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "Add session to visits Error: " + error);
                    Log.i(TAG, "Error time: " + error.getNetworkTimeMs());
                }
            });
        }

    }

    /**
     * Attaches a note to a session, only for a user with a sign hash. The note is encoded here,
     * while the session id is passed through unencoded.
     */
    public void postAddSessionNote(String sessionID, String note) {
        if (!App.getUserInfo().getSignHash().isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("session", sessionID);
            try {
                note = URLEncoder.encode(note, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("note", note);

            stringPostRequest("https://events.example/register/ext/mobile/callback.aspx", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "onResponse: " + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "Add session note Error: " + error);
                    Log.i(TAG, "Error time: " + error.getNetworkTimeMs());
                }
            });
        }
    }

    /**
     * Routes by type: "speaker" updates the faculty rating rows, and any other string, including
     * "session", updates the session rating rows. The id must match the value that was sent with
     * the evaluation.
     */
    private void updateDatabase(String type, String id, int syncStatus) {
        if (type.equals("speaker")) {
            mDatabaseHelper.updateFacultyRatingSyncStatus(id, syncStatus);
        }
        else{
            mDatabaseHelper.updateSessionRatingSyncStatus(id, syncStatus);
        }
    }

    // -------------------------------------------------------------------------------------------
    // Parse methods
    // -------------------------------------------------------------------------------------------

    private Intervention parseIntervention(JSONObject jsonObject) {
        // Every field starts at a default so the model can still be built after a read failure.
        // The getString calls share one try block, so the first missing key leaves that field and
        // every later one at its default.
        Intervention intervention = new Intervention();
        String interventionId = "";
        String sessionId = "";
        String title = "";
        String start = "";
        String finish = "";
        String abstractText = "";
        String interactiveUrl = "";
        int order = -1;
        try {
            // Android's getString also accepts numeric values and returns their text, so a numeric
            // Id passes through to parseInt below.
            interventionId = jsonObject.getString("Id");
            sessionId = jsonObject.getString("SessionId");
            title = jsonObject.getString("Title");
            start = jsonObject.getString("Start");
            finish = jsonObject.getString("Finish");
            abstractText = jsonObject.getString("Abstract");
            interactiveUrl = jsonObject.getString("InteractiveUrl");
            // isNull is true both for an absent key and for JSON null, so in either case the order
            // stays -1.
            if (!jsonObject.isNull("Ordre")) {
                order = jsonObject.getInt("Ordre");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Id and SessionId must be numeric strings. If either was left at "", parseInt throws
        // NumberFormatException, which is not a JSONException and so is not caught by the
        // listeners' catch blocks.
        intervention.setInterventionId(Integer.parseInt(interventionId));
        intervention.setSessionId(Integer.parseInt(sessionId));
        intervention.setTitle(title);
        intervention.setStart(start);
        intervention.setFinish(finish);
        intervention.setAbstract(abstractText);
        intervention.setInteractiveUrl(interactiveUrl);
        intervention.setOrder(order);
        return intervention;
    }

    /**
     * Builds one Intervention per array element in array order. An element that is not an object
     * throws JSONException to the caller.
     */
    private ArrayList<Intervention> parseInterventions(JSONArray jsonArray) throws JSONException {
        ArrayList<Intervention> interventions = new ArrayList<Intervention>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            interventions.add(parseIntervention(object));
        }
        return interventions;
    }

    /**
     * Re-reads each element's JSON text with Gson and stamps the given type on every item, so one
     * list can mix sessions, faculties and exhibitors.
     */
    private List<MyVisitsItem> parseMyVisits(JSONArray jsonArray, String type) throws JSONException {
        List<MyVisitsItem> myVisits = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {

            String stringVisit = jsonArray.getString(i);
            Log.i(TAG, "stringVisit: " + stringVisit);
            MyVisitsItem myVisitsItem = mGson.fromJson(stringVisit, MyVisitsItem.class);
            myVisitsItem.setType(type);
            myVisits.add(myVisitsItem);
        }
        return myVisits;
    }

    /**
     * Id, Order, Name and MapID are read in that order inside one try block. A missing key stops
     * the rest, including the optional map position, and the room keeps the Room defaults for the
     * fields it did not reach.
     */
    private Room parseRoom(JSONObject jsonObject) {
        Room room = new Room();
        try {
            room.setId(jsonObject.getInt("Id"));
            room.setOrder(jsonObject.getInt("Order"));
            room.setName(jsonObject.getString("Name"));
            room.setMapId(jsonObject.getInt("MapID"));
            if (!jsonObject.isNull("MapX")) {
                // The map coordinates arrive as JSON numbers and are narrowed to float. A null
                // coordinate leaves the Room default.
                room.setMapX((float) jsonObject.getDouble("MapX"));
            }
            if (!jsonObject.isNull("MapY")) {
                room.setMapY((float) jsonObject.getDouble("MapY"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return room;
    }

    /**
     * A missing key leaves that field and every later field as "". The Tag is built either way.
     */
    private Tag parseTag(JSONObject jsonObject) {
        String tagId = "";
        String code = "";
        String label = "";
        try {
            tagId = jsonObject.getString("Id");
            code = jsonObject.getString("Code");
            label = jsonObject.getString("Label");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Tag tag = new Tag();
        tag.setTagId(tagId);
        tag.setCode(code);
        tag.setLabel(label);
        return tag;
    }

    /**
     * Builds one Room per array element in array order. A non-object element throws JSONException
     * to the caller.
     */
    private ArrayList<Room> parseRooms(JSONArray jsonArray) throws JSONException {
        ArrayList<Room> rooms = new ArrayList<Room>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            rooms.add(parseRoom(object));
        }
        return rooms;
    }

    /**
     * Builds one Tag per array element in array order, with the same failure rule as parseRooms.
     */
    private ArrayList<Tag> parseTags(JSONArray jsonArray) throws JSONException {
        ArrayList<Tag> tags = new ArrayList<Tag>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            tags.add(parseTag(jsonObject));
        }
        return tags;
    }

    /**
     * Reads the required text fields first and the optional ids, labels and colours after. The id
     * fields default to -1 and the optional labels and colours default to "", so read failures
     * leave these markers instead of throwing.
     */
    private Session parseSession(JSONObject jsonObject) {
        String sessionId = "";
        String typeSession = "";
        String title = "";
        String date = "";
        String start = "";
        String finish = "";
        String room = "";
        String number = "";
        String summary = "";
        String interactiveUrl = "";
        ArrayList<String> tagIds = new ArrayList<>();
        int idCategorySession = -1;
        int idThemeSession = -1;
        int idTypeSession = -1;
        String labelThemeSession = "";
        String labelCategorySession = "";
        String backgroundColor = "";
        String foregroundColor = "";
        String logoURL = "";
        int order = -1;
        try {
            sessionId = jsonObject.getString("Id");
            typeSession = jsonObject.getString("LabelTypeSession");
            title = jsonObject.getString("Title");
            date = jsonObject.getString("Date");
            start = jsonObject.getString("Start");
            finish = jsonObject.getString("Finish");
            room = jsonObject.getString("Room");
            number = jsonObject.getString("Number");
            summary = jsonObject.getString("Summary");
            interactiveUrl = jsonObject.getString("InteractiveUrl");
            // LogoUrl is required. If it is missing, the try block ends here and the order, ids,
            // labels, colours and tags all keep their defaults.
            logoURL = jsonObject.getString("LogoUrl");
            if (!jsonObject.isNull("Ordre")) {
                order = jsonObject.getInt("Ordre");
            }
            if (!jsonObject.isNull("IdCategorySession")) {
                idCategorySession = jsonObject.getInt("IdCategorySession");
            }
            if (!jsonObject.isNull("IdThemeSession")) {
                idThemeSession = jsonObject.getInt("IdThemeSession");
            }
            if (!jsonObject.isNull("IdTypeSession")) {
                idTypeSession = jsonObject.getInt("IdTypeSession");
            }
            if (!jsonObject.isNull("LabelCategorySession")) {
                labelCategorySession = jsonObject.getString("LabelCategorySession");
            }
            if (!jsonObject.isNull("LabelThemeSession")) {
                labelThemeSession = jsonObject.getString("LabelThemeSession");
            }
            if (!jsonObject.isNull("BackgroundColor")) {
                backgroundColor = jsonObject.getString("BackgroundColor");
            }
            if (!jsonObject.isNull("ForegroundColor")) {
                foregroundColor = jsonObject.getString("ForegroundColor");
            }
            // Tags must be present as an array. Only the Id text of each tag is kept, and it links
            // the session to rows saved from the "Tags" list.
            JSONArray tags = jsonObject.getJSONArray("Tags");

            for (int i=0;i<tags.length();i++){
                JSONObject obj = tags.getJSONObject(i);
                new Tag()
                        .setTagId(obj.getString("Id"));
                tagIds.add(obj.getString("Id"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Session session = new Session();
        session.setSessionId(Integer.parseInt(sessionId));
        session.setTypeSession(typeSession);
        // Android's getString returns the text "null" for a JSON null, so a title of null is
        // stored as "". A real title such as "Null" is also blanked by this case-insensitive
        // check.
        session.setTitle(title.equalsIgnoreCase("null") ? "" : title);
        session.setDate(date);
        session.setStart(start);
        session.setFinish(finish);
        session.setRoom(room);
        session.setNumber(number);
        session.setSummary(summary);
        session.setInteractiveUrl(interactiveUrl);
        session.setTagIds(tagIds);
        session.setIdCategorySession(idCategorySession);
        session.setIdThemeSession(idThemeSession);
        session.setIdTypeSession(idTypeSession);
        session.setLabelThemeSession(labelThemeSession);
        session.setLabelCategorySession(labelCategorySession);
        session.setBackgroundColor(backgroundColor);
        session.setForegroundColor(foregroundColor);
        session.setLogoUrl(logoURL);
        session.setOrder(order);
        Log.i("DevTrace", "Title Title");
        return session;
    }

    /**
     * Builds one Session per array element in array order. A non-object element throws
     * JSONException to the caller.
     */
    private ArrayList<Session> parseSessions(JSONArray jsonArray) throws JSONException {
        ArrayList<Session> sessions = new ArrayList<Session>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            sessions.add(parseSession(object));
        }
        return sessions;
    }

    /**
     * Same pattern as the other parsers: one try block with "" defaults. SessionId must be numeric
     * for parseInt below.
     */
    private Chairman parseChairman(JSONObject jsonObject) {
        String sessionId = "";
        String quality = "";
        String lastname = "";
        String firstname = "";
        String number = "";
        String city = "";
        String country = "";
        String title = "";
        String logoURL = "";
        try {
            sessionId = jsonObject.getString("SessionId");
            quality = jsonObject.getString("Quality");
            lastname = jsonObject.getString("Lastname");
            firstname = jsonObject.getString("Firstname");
            // "Num" is stored as the chairman number. syncFacultyEvaluation later sends that
            // number as the evaluation ID.
            number = jsonObject.getString("Num");
            city = jsonObject.getString("City");
            country = jsonObject.getString("Country");
            title = jsonObject.getString("Title");
            logoURL = jsonObject.getString("LogoUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Chairman chairman = new Chairman();
        chairman.setSessionId(Integer.parseInt(sessionId));
        chairman.setQuality(quality);
        chairman.setLastname(lastname);
        chairman.setFirstname(firstname);
        chairman.setNumber(number);
        chairman.setCity(city);
        chairman.setCountry(country);
        chairman.setTitle(title);
        chairman.setLogoUrl(logoURL);

        return chairman;
    }

    /**
     * Builds one Chairman per array element in array order. A non-object element throws
     * JSONException to the caller.
     */
    private ArrayList<Chairman> parseChairmen(JSONArray jsonArray) throws JSONException {
        ArrayList<Chairman> chairmen = new ArrayList<Chairman>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            chairmen.add(parseChairman(object));
        }
        return chairmen;
    }

    /**
     * Mirrors parseChairman but is keyed by InterventionId, which must be numeric for parseInt
     * below.
     */
    private Speaker parseSpeaker(JSONObject jsonObject) {
        String interventionId = "";
        String quality = "";
        String lastname = "";
        String firstname = "";
        String number = "";
        String city = "";
        String country = "";
        String title = "";
        String logoURL = "";
        try {
            interventionId = jsonObject.getString("InterventionId");
            quality = jsonObject.getString("Quality");
            lastname = jsonObject.getString("Lastname");
            firstname = jsonObject.getString("Firstname");
            number = jsonObject.getString("Num");
            city = jsonObject.getString("City");
            country = jsonObject.getString("Country");
            title = jsonObject.getString("Title");
            logoURL = jsonObject.getString("LogoUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Speaker speaker = new Speaker();
        speaker.setInterventionId(Integer.parseInt(interventionId));
        speaker.setQuality(quality);
        speaker.setLastname(lastname);
        speaker.setFirstname(firstname);
        speaker.setNumber(number);
        speaker.setCity(city);
        speaker.setCountry(country);
        speaker.setTitle(title);
        speaker.setLogoUrl(logoURL);
        return speaker;
    }

    /**
     * Builds one Speaker per array element in array order. A non-object element throws
     * JSONException to the caller.
     */
    private ArrayList<Speaker> parseSpeakers(JSONArray jsonArray) throws JSONException {
        ArrayList<Speaker> speakers = new ArrayList<Speaker>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            speakers.add(parseSpeaker(object));
        }
        return speakers;
    }

    /**
     * Reads the exhibitor in two separate try blocks. The stand fields are still read even when
     * the first block stops early. Text fields default to "", and the id defaults to -1.
     */
    private Exhibitor parseExhibitor(JSONObject jsonObject) {
        int exhibitorId = -1;
        String firm = "";
        String lastname = "";
        String firstname = "";
        String email = "";
        String address = "";
        String zip = "";
        String city = "";
        String country = "";
        String phone = "";
        String standName = "";
        String standX = "";
        String standY = "";
        String logoURL = "";
        String url = "";
        String legalName = "";
        String type = "";
        String description = "";
        String parcours = "";
        int typeOrder = 0;
        String typeForegroundColor = "";
        String typeBackgroundColor = "";
        int mapId = 0;
        try {
            exhibitorId = jsonObject.getInt("ExhibitorId");
            // The firm name is trimmed so stray spaces from the server do not reach the stored
            // value.
            firm = jsonObject.getString("Firm").trim();
            lastname = jsonObject.getString("ContactLastname");
            firstname = jsonObject.getString("ContactFirstname");
            email = jsonObject.getString("ContactEmail");
            address = jsonObject.getString("ContactAddress");
            zip = jsonObject.getString("ContactZipCode");
            city = jsonObject.getString("ContactCity");
            country = jsonObject.getString("ContactCountry");
            phone = jsonObject.getString("ContactPhone");
            logoURL = jsonObject.getString("LogoUrl");
            url = jsonObject.getString("Url");
            legalName = jsonObject.getString("LegalName");
            type = jsonObject.getString("Type");
            description = jsonObject.getString("Description");
            if (!jsonObject.isNull("Parcours")) {
                parcours = jsonObject.getString("Parcours");
            }
            // TypeOrder and MapID are required integers. A failure here also skips the two type
            // colours read after them.
            typeOrder = jsonObject.getInt("TypeOrder");
            mapId = jsonObject.getInt("MapID");
            if (!jsonObject.isNull("TypeForegroundColor")) {
                typeForegroundColor = jsonObject.getString("TypeForegroundColor");
            }
            // The key is read exactly as spelled in the server's JSON.
            if (!jsonObject.isNull("TypeBackgroudColor")) {
                typeBackgroundColor = jsonObject.getString("TypeBackgroudColor");
            }
        } catch (JSONException e) {
            Log.d("KeyEventsDatabaseHelper", "e-1: " + e);
            e.printStackTrace();
        }

        // Kept apart from the first block so that a missing contact or type field does not blank
        // the stand name and position.
        try {
            if (!jsonObject.isNull("StandName")) {
                standName = jsonObject.getString("StandName");
            }
            if (!jsonObject.isNull("StandX")) {
                standX = jsonObject.getString("StandX");
            }
            if (!jsonObject.isNull("StandY")) {
                standY = jsonObject.getString("StandY");
            }
        } catch (Exception ignored) {
            Log.d("KeyEventsDatabaseHelper", "ignore-1: " + ignored);
        }

        Exhibitor exhibitor = new Exhibitor();
        exhibitor.setExhibitorId(exhibitorId);
        exhibitor.setFirm(firm);
        exhibitor.setLastname(lastname);
        exhibitor.setFirstname(firstname);
        // Email, Url and LegalName turn the text "null", which getString returns for a JSON null,
        // into "".
        exhibitor.setEmail(email.equalsIgnoreCase("null") ? "" : email);
        exhibitor.setAddress(address);
        exhibitor.setZipCode(zip);
        exhibitor.setCity(city);
        exhibitor.setCountry(country);
        exhibitor.setPhone(phone);
        exhibitor.setStandName(standName);
        exhibitor.setStandX(standX);
        exhibitor.setStandY(standY);
        exhibitor.setLogoUrl(logoURL);
        exhibitor.setUrl(url.equalsIgnoreCase("null") ? "" : url);
        exhibitor.setLegalName(legalName.equalsIgnoreCase("null") ? "" : legalName);
        exhibitor.setType(type);
        exhibitor.setDescription(description);
        exhibitor.setParcours(parcours);
        exhibitor.setTypeOrder(typeOrder);
        exhibitor.setTypeForegroundColor(typeForegroundColor);
        exhibitor.setTypeBackgroundColor(typeBackgroundColor);
        exhibitor.setMapId(mapId);

        return exhibitor;
    }

    /**
     * A missing key leaves id -1 or "" in the fields not yet read.
     */
    private Message parseMessage(JSONObject jsonObject) {
        int id = -1;
        String msg = "";
        String date = "";
        try {
            id = jsonObject.getInt("Id");
            msg = jsonObject.getString("Message");
            date = jsonObject.getString("Date");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Message message = new Message();
        message.setId(id);
        message.setMessage(msg);
        message.setDate(date);
        // Every fetched message is flagged as new (1).
        message.setIsNew(1);
        return message;
    }

    /**
     * Builds one Exhibitor per array element in array order. A non-object element throws
     * JSONException to the caller.
     */
    private ArrayList<Exhibitor> parseExhibitors(JSONArray jsonArray) throws JSONException {
        ArrayList<Exhibitor> exhibitors = new ArrayList<Exhibitor>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            exhibitors.add(parseExhibitor(object));
        }
        return exhibitors;
    }

    /**
     * Builds one Message per array element in array order. A non-object element throws
     * JSONException to the caller.
     */
    private ArrayList<Message> parseMessages(JSONArray jsonArray) throws JSONException {
        ArrayList<Message> messages = new ArrayList<Message>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            messages.add(parseMessage(object));
        }
        return messages;
    }

    /**
     * Removes any dialog already shown under the same tag before showing a new one, so at most one
     * such dialog is on screen. Adding the transaction to the back stack lets the back button
     * dismiss it.
     */
    private void errorMessage(String title, String message, FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(MessageDialog.TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        MessageDialog newFragment = MessageDialog.newInstance();
        newFragment.setPopupContent(title, message);
        newFragment.show(ft, MessageDialog.TAG);
    }

    /**
     * Get update reference from endpoint and grab entity lists if needed
     */
    private void getUpdateReference() {
        // Grab updates reference from server
        String updateURL = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=";

        // The base URL ends with an empty "file=" and skips getUrlString. The reply must be a JSON
        // object with all six reference strings, or the JSONException stops the handler before any
        // comparison and no flag or dialog state changes.
        JsonObjectRequest updateRequest = new JsonObjectRequest(Request.Method.GET, updateURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String tempSessionsRef = response.getString("Sessions");
                    String tempInterventionsRef = response.getString("Interventions");
                    String tempSpeakersRef = response.getString("Speakers");
                    String tempChairmenRef = response.getString("Chairmen");
                    String tempExhibitorsRef = response.getString("Exhibitors");
                    String tempSecondSplashRef = response.getString("SecondSplash");

                    // Sessions and interventions are compared as a pair. If either reference
                    // changed, both lists are fetched again: an unchanged sessions reference with
                    // a new interventions reference still calls grabSessions and
                    // grabInterventions.
                    if (tempSessionsRef.equals(App.getSessionsUpdateRef()) && tempInterventionsRef.equals(App.getInterventionsUpdateRef())) {
                        // We don't need to refresh session data from the server
                        Log.i("SYNC-LOG", "Session no need update");
                        // On the no-update branches the flags are cleared right away and a
                        // CloseDialogEvent is posted, so up to five such events can come from one
                        // response.
                        mApplication.setSyncState("sync_sessions", false);
                        mApplication.setSyncState("sync_tags", false);
                        EventBus.getDefault().post(new CloseDialogEvent());
                    } else {
                        Log.i("SYNC-LOG", "Session should update");
                        // Grab session data from the server
                        grabSessions(tempSessionsRef);
                    }
                    // Uses the same paired condition as above, so the two lists are always either
                    // both refreshed or both skipped.
                    if (tempSessionsRef.equals(App.getSessionsUpdateRef()) && tempInterventionsRef.equals(App.getInterventionsUpdateRef())) {
                        // We don't need to refresh Intervention data from the server
                        Log.i("SYNC-LOG", "Intervention no need update");
                        mApplication.setSyncState("sync_interventions", false);
                        EventBus.getDefault().post(new CloseDialogEvent());
                    } else {
                        Log.i("SYNC-LOG", "Intervention should update");
                        // Grab intervention data from the server
                        grabInterventions(tempInterventionsRef);
                    }
                    // Exhibitors, speakers and chairmen are each compared on their own reference.
                    if (tempExhibitorsRef.equals(App.getExhibitorsUpdateRef())) {
                        Log.i("SYNC-LOG", "Exhibitor no need update");
                        // We don't need to refresh exhibitor data from the server
                        mApplication.setSyncState("sync_exhibitors", false);
                        EventBus.getDefault().post(new CloseDialogEvent());
                    } else {
                        Log.i("SYNC-LOG", "Exhibitor should update");
                        // Grab exhibitor data from the server
                        grabExhibitors(tempExhibitorsRef);
                    }
                    if (tempSpeakersRef.equals(App.getSpeakersUpdateRef())) {
                        Log.i("SYNC-LOG", "Speaker no need update");
                        // We don't need to refresh speaker data from the server
                        mApplication.setSyncState("sync_speakers", false);
                        EventBus.getDefault().post(new CloseDialogEvent());
                    } else {
                        Log.i("SYNC-LOG", "Speaker should update");
                        // Grab speaker data from the server
                        grabSpeakers(tempSpeakersRef);
                    }
                    if (tempChairmenRef.equals(App.getChairmenUpdateRef())) {
                        Log.i("SYNC-LOG", "Chairmen no need update");
                        // We don't need to refresh Chairmen data from the server
                        mApplication.setSyncState("sync_chairmen", false);
                        EventBus.getDefault().post(new CloseDialogEvent());
                    } else {
                        Log.i("SYNC-LOG", "Chairmen should update");
                        // Grab Chairmen data from the server
                        grabChairmen(tempChairmenRef);
                    }
                    Log.i("SYNC-LOG", "SecondSplash tempSecondSplashRef: " + tempSecondSplashRef);
                    // An empty reference clears the stored splash timestamp. A non-empty one
                    // triggers a download only when it differs from the stored reference.
                    if (!tempSecondSplashRef.isEmpty()) {
                        if (tempSecondSplashRef.equals(App.getSecondSplashUpdateRef())) {
                            Log.i("SYNC-LOG", "SecondSplash no need update");
                            // We don't need to refresh the second splash image from the server
                        } else {
                            Log.i("SYNC-LOG", "SecondSplash should update");
                            // Grab the second splash image from the server
                            downloadSecondSplashImage(tempSecondSplashRef);
                        }
                    } else {
                        Log.i("SYNC-LOG", "SecondSplash not needed");
                        App.storeSecondSplashScreenTimestamp("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failure only logs. No flags are touched, so entity sync flags keep whatever value
            // they had before this call.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Update reference Error: " + error);
                Log.i(TAG, "Error time: " + error.getNetworkTimeMs());
            }
        });
        updateRequest.setRetryPolicy(getRetryPolicy());
        App.getRequestQueue().add(updateRequest);
    }

    /**
     * Get abstracts from endpoint and store data in DB
     */
    private void grabAbstracts(final String abstractMeta) {

        // Grab abstract data from the server

        mApplication.setSyncState("sync_abstracts", true);
        // All six abstract-related flags are raised together and lowered together on failure,
        // because one response fills every abstract table.
        mApplication.setSyncState("sync_co_authors", true);
        mApplication.setSyncState("sync_abstract_categories", true);
        mApplication.setSyncState("sync_types", true);
        mApplication.setSyncState("sync_themes", true);
        mApplication.setSyncState("sync_sub_themes", true);

        String abstractUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=abstractslist";
        // The list endpoint receives "mobilehash" only for an authenticated user.
        String abstractURL = getUrlString(abstractUrl);

        StringRequest abstractRequest = new StringRequest(Request.Method.GET, abstractURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "grabAbstracts response: " + response);
                // The whole body maps onto AbstractResponse, whose storeData saves its parts.
                AbstractResponse abstractResponse = mGson.fromJson(response, AbstractResponse.class);
                abstractResponse.storeData();
                // The meta is stored only after storeData has returned. If parsing or storing
                // throws, the old meta stays and the next start downloads the list again.
                App.storeAbstractMeta(abstractMeta);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure all six flags are cleared and a CloseDialogEvent is posted.
                mApplication.setSyncState("sync_abstracts", false);
                mApplication.setSyncState("sync_co_authors", false);
                mApplication.setSyncState("sync_abstract_categories", false);
                mApplication.setSyncState("sync_types", false);
                mApplication.setSyncState("sync_themes", false);
                mApplication.setSyncState("sync_sub_themes", false);
                EventBus.getDefault().post(new CloseDialogEvent());
            }
        });

        abstractRequest.setRetryPolicy(getRetryPolicy());
        // Add the request to the RequestQueue.
        App.getRequestQueue().add(abstractRequest);
    }

    /**
     * Fetches the small abstract meta first and downloads the full abstract list only when its
     * last-update value is new or no meta is stored yet.
     */
    private void grabAbstractMeta() {

        String abstractMetaUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=abstracts";
        String abstractMetaURL = getUrlString(abstractMetaUrl);

        StringRequest abstractMetaRequest = new StringRequest(Request.Method.GET, abstractMetaURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With no stored meta, for example on first launch, the else branch below always
                // downloads.
                AbstractMeta existing = App.getAbstractMeta();
                AbstractMeta newData = mGson.fromJson(response, AbstractMeta.class);
                if (existing != null) {
                    // The comparison ignores case. Stored "A" against new "B" downloads, while
                    // equal values clear the six flags and close the dialog without a download.
                    if (!existing.getLastUpdate().equalsIgnoreCase(newData.getLastUpdate())) {
                        // The raw meta JSON is passed along and stored only after the list has
                        // been saved.
                        grabAbstracts(response);
                    } else {
                        mApplication.setSyncState("sync_abstracts", false);
                        mApplication.setSyncState("sync_co_authors", false);
                        mApplication.setSyncState("sync_abstract_categories", false);
                        mApplication.setSyncState("sync_types", false);
                        mApplication.setSyncState("sync_themes", false);
                        mApplication.setSyncState("sync_sub_themes", false);
                        EventBus.getDefault().post(new CloseDialogEvent());
                    }
                } else {
                    grabAbstracts(response);
                }
            }
        }, new Response.ErrorListener() {
            // A failure here only logs. Because grabAbstracts never runs, the abstract flags are
            // not touched by this path.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Abstract Meta Error: " + error);
                Log.i(TAG, "Error time: " + error.getNetworkTimeMs());
            }
        });

        abstractMetaRequest.setRetryPolicy(getRetryPolicy());
        // Add the request to the RequestQueue.
        App.getRequestQueue().add(abstractMetaRequest);
    }

    /**
     * Get sessions from endpoint and store data in DB
     */
    private void grabSessions(final String tempSessionsRef) {
        // The three flags cover the three lists carried in the one sessions response.
        mApplication.setSyncState("sync_rooms", true);

        mApplication.setSyncState("sync_sessions", true);
        mApplication.setSyncState("sync_tags", true);

        String sessionsUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=sessions";
        // The sessions endpoint receives "mobilehash" only for an authenticated user.
        sessionsUrl = getUrlString(sessionsUrl);
        JsonObjectRequest sessionsRequest = new JsonObjectRequest(Request.Method.GET, sessionsUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Rooms, tags and sessions are parsed and saved in that order. A failure
                    // midway leaves the earlier lists saved but the new reference unstored, so the
                    // next getUpdateReference fetches all three again.
                    JSONArray rooms = response.getJSONArray("Rooms");
                    final ArrayList<Room> roomList = parseRooms(rooms);
                    new Data.Builder().loadRooms(roomList).save();
                    Log.v(TAG, "Room list size = " + roomList.size());

                    JSONArray tags = response.getJSONArray("Tags");
                    final ArrayList<Tag> tagList = parseTags(tags);
                    new Data.Builder().loadTags(tagList).save();
                    Log.v(TAG, "Tags list size = " + tagList.size());

                    JSONArray data = response.getJSONArray("Sessions");
                    final ArrayList<Session> sessionsList = parseSessions(data);
                    new Data.Builder().loadSessions(sessionsList).save();
                    Log.v(TAG, "Sessions list size = " + sessionsList.size());

                    // Store the reference so we can check it next time the app is started
                    App.storeSessionUpdateReference(tempSessionsRef);

                } catch (JSONException e) {
                    // A malformed response clears the three flags and closes the dialog.
                    e.printStackTrace();

                    mApplication.setSyncState("sync_rooms", false);
                    mApplication.setSyncState("sync_sessions", false);
                    mApplication.setSyncState("sync_tags", false);
                    EventBus.getDefault().post(new CloseDialogEvent());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("SYNC-LOG", "Sessions Error: " + error);
                Log.i("SYNC-LOG", "Error time: " + error.getNetworkTimeMs());
                // A network failure clears the same three flags as a parse failure.
                mApplication.setSyncState("sync_sessions", false);
                mApplication.setSyncState("sync_rooms", false);
                mApplication.setSyncState("sync_tags", false);
                EventBus.getDefault().post(new CloseDialogEvent());
            }
        });
        sessionsRequest.setRetryPolicy(getRetryPolicy());
        // Request a json response from the provided URL.
        App.getRequestQueue().add(sessionsRequest);
    }

    /**
     * Get session interventions from endpoint and store data in DB
     */
    private void grabInterventions(final String tempInterventionsRef) {
        // Same flow as the other reference-driven fetches: raise the flag, parse a top-level JSON
        // array, save it, then store the reference that getUpdateReference compares next time.
        mApplication.setSyncState("sync_interventions", true);
        String interventionsUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=interventions";

        String interventionsURL = getUrlString(interventionsUrl);
        StringRequest interventionsRequest = new StringRequest(Request.Method.GET, interventionsURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array. Anything else takes the failure path, which
                    // leaves the old reference in place.
                    JSONArray jsonArray = new JSONArray(response);
                    final ArrayList<Intervention> interventionsList = parseInterventions(jsonArray);
                    new Data.Builder().loadInterventions(interventionsList).save();

                    // Store the reference so we can check it next time the app is started
                    App.storeInterventionUpdateReference(tempInterventionsRef);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mApplication.setSyncState("sync_interventions", false);
                    EventBus.getDefault().post(new CloseDialogEvent());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("SYNC-LOG", "Intervention Error: " + error);
                Log.i("SYNC-LOG", "Error time: " + error.getNetworkTimeMs());
                // The reference is not stored on failure, so the next start requests the
                // interventions again.
                mApplication.setSyncState("sync_interventions", false);
                EventBus.getDefault().post(new CloseDialogEvent());
            }
        });

        interventionsRequest.setRetryPolicy(getRetryPolicy());
        // Request a json response from the provided URL.
        App.getRequestQueue().add(interventionsRequest);
    }

    /**
     * Get sessions chairman from endpoint and store data in DB
     */
    private void grabChairmen(final String tempChairmenRef) {
        // Same flow as grabInterventions, for chairmen. The reference is stored only after the
        // list is saved.
        mApplication.setSyncState("sync_chairmen", true);

        String chairmenUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=chairmen";
        String chairmenURL = getUrlString(chairmenUrl);
        StringRequest chairmenRequest = new StringRequest(Request.Method.GET, chairmenURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array. Anything else takes the failure path, which
                    // leaves the old reference in place.
                    JSONArray jsonArray = new JSONArray(response);
                    final ArrayList<Chairman> chairmenList = parseChairmen(jsonArray);
                    new Data.Builder().loadChairmen(chairmenList).save();

                    // Store the reference so we can check it next time the app is started
                    App.storeChairmenUpdateReference(tempChairmenRef);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mApplication.setSyncState("sync_chairmen", false);
                    EventBus.getDefault().post(new CloseDialogEvent());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("SYNC-LOG", "Chairmen Error: " + error);
                Log.i("SYNC-LOG", "Error time: " + error.getNetworkTimeMs());
                // The reference is not stored on failure, so the next start requests the chairmen
                // again.
                mApplication.setSyncState("sync_chairmen", false);
                EventBus.getDefault().post(new CloseDialogEvent());
            }
        });

        chairmenRequest.setRetryPolicy(getRetryPolicy());
        // Request a json response from the provided URL.
        App.getRequestQueue().add(chairmenRequest);
    }

    /**
     * Get sessions speakers from endpoint and store data in DB
     */
    private void grabSpeakers(final String tempSpeakersRef) {
        // Same flow as grabInterventions, for speakers. The reference is stored only after the
        // list is saved.
        mApplication.setSyncState("sync_speakers", true);

        String speakersUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=speakers";
        String speakersURL = getUrlString(speakersUrl);
        StringRequest speakersRequest = new StringRequest(Request.Method.GET, speakersURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array. Anything else takes the failure path, which
                    // leaves the old reference in place.
                    JSONArray jsonArray = new JSONArray(response);
                    final ArrayList<Speaker> speakersList = parseSpeakers(jsonArray);
                    new Data.Builder().loadSpeakers(speakersList).save();

                    // Store the reference so we can check it next time the app is started
                    App.storeSpeakerUpdateReference(tempSpeakersRef);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mApplication.setSyncState("sync_speakers", false);
                    EventBus.getDefault().post(new CloseDialogEvent());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("SYNC-LOG", "Speaker Error: " + error);
                Log.i("SYNC-LOG", "Error time: " + error.getNetworkTimeMs());
                // The reference is not stored on failure, so the next start requests the speakers
                // again.
                mApplication.setSyncState("sync_speakers", false);
                EventBus.getDefault().post(new CloseDialogEvent());
            }
        });

        speakersRequest.setRetryPolicy(getRetryPolicy());
        // Request a json response from the provided URL.
        App.getRequestQueue().add(speakersRequest);
    }

    /**
     * Get sessions exhibitors from endpoint and store data in DB
     */
    private void grabExhibitors(final String tempExhibitorsRef) {
        // Same flow as grabInterventions, for exhibitors. Each element goes through parseExhibitor
        // with its two-block read.
        mApplication.setSyncState("sync_exhibitors", true);

        String exhibitorsUrl = "https://events.example/register/ext/mobile/APIV4.ashx?e=937&file=exhibitors";
        String exhibitorsURL = getUrlString(exhibitorsUrl);
        StringRequest exhibitorsRequest = new StringRequest(Request.Method.GET, exhibitorsURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i("DevTrace", "onResponse: " + response);

                    // The body must be a JSON array. Anything else takes the failure path, which
                    // leaves the old reference in place.
                    JSONArray jsonArray = new JSONArray(response);
                    final ArrayList<Exhibitor> exhibitorsList = parseExhibitors(jsonArray);
                    new Data.Builder().loadExhibitors(exhibitorsList).save();

                    // Store the reference so we can check it next time the app is started
                    App.storeExhibitorUpdateReference(tempExhibitorsRef);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mApplication.setSyncState("sync_exhibitors", false);
                    EventBus.getDefault().post(new CloseDialogEvent());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("SYNC-LOG", "Exhibitor Error: " + error);
                Log.i("SYNC-LOG", "Error time: " + error.getNetworkTimeMs());
                // The reference is not stored on failure, so the next start requests the
                // exhibitors again.
                mApplication.setSyncState("sync_exhibitors", false);
                EventBus.getDefault().post(new CloseDialogEvent());
            }
        });
        exhibitorsRequest.setRetryPolicy(getRetryPolicy());
        // Request a json response from the provided URL.
        App.getRequestQueue().add(exhibitorsRequest);
    }

    /**
     * Get sessions second splash image from endpoint and store data in Cache
     */
    private void downloadSecondSplashImage(final String secondSplashRef) {

        // This URL has no "mobilehash" and does not go through getUrlString.
        String secondSplashURL = "https://events.example/register/ext/mobile/?e=937&file=splash";

        // Max width and height of 0 ask Volley to keep the image at full size. The null scale type
        // and null decode config fall back to Volley's defaults.
        ImageRequest downloadSecondSplashImageRequest = new ImageRequest(secondSplashURL,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        Log.i("SYNC-LOG", "SecondSplash onResponse");
                        // The reference is saved as the splash timestamp before the bitmap is
                        // cached. On error neither is saved, so the next getUpdateReference sees
                        // the old value and downloads again.
                        App.storeSecondSplashScreenTimestamp(secondSplashRef);
                        // Store the image in cache if one downloaded successfully
                        App.getContext().storeSecondSplashImage("SecondSplashImage", response);
                    }
                }, 0, 0, null, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged and touch no sync flag.
                        Log.i(TAG, "Splash download error: " + error);
                        Log.i(TAG, "Error time: " + error.getNetworkTimeMs());
                    }
                });

        downloadSecondSplashImageRequest.setRetryPolicy(getRetryPolicy());
        App.getRequestQueue().add(downloadSecondSplashImageRequest);
    }

    /**
     * This function is used to search and
     * sync the database if there is a
     * 'not synchronized' data to be saved
     */
    private void syncSessionEvaluation() {
        // Check session rating sync status to sync with the server
        List<Session> sessions = App.getDatabase().getNotSyncSessionRatings();
        // Sends each session row that the database reports as not yet synced, using the session id
        // as the evaluation ID.
        for (Session session : sessions) {
            postEvaluation(
                    "session",
                    String.valueOf(session.getSessionId()),
                    session.getRating(),
                    session.getComment()
            );
        }
    }

    /**
     * This function is used to search and
     * sync the database if there is a
     * 'not synchronized' data to be saved
     */
    private void syncFacultyEvaluation() {
        // Check faculty rating sync status to sync with the server
        List<Chairman> chairmen = App.getDatabase().getAllNotSyncFaculty();
        // Faculty rows come back as Chairman objects. Each is sent with type "speaker" and its
        // number as the ID, so updateDatabase later routes the result to the faculty table.
        Log.v(TAG, "syncFacultyEvaluation: Chairman Size: " + chairmen.size());
        for (Chairman chairman : chairmen) {
            postEvaluation(
                    "speaker",
                    chairman.getNumber(),
                    chairman.getRating(),
                    chairman.getComment()
            );
        }
    }

    // -------------------------------------------------------------------------------------------
    // Helper methods
    // -------------------------------------------------------------------------------------------

    private DefaultRetryPolicy getRetryPolicy() {
        // The user timeout (milliseconds) to specify for the socket being used.
        final int socketTimeoutMillis = 5000;
        // The number of retries to allow.
        final int retries = 1;
        // The backoff multiplier to apply to each retry.
        final float backoffMultiplier = 2.0f;

        // With 5000 ms, 1 retry and multiplier 2, the first attempt waits 5000 ms and the retry
        // waits 5000 + 5000 × 2 = 15000 ms, so a dead server reaches the error listener after
        // about 20 s.
        return new DefaultRetryPolicy(socketTimeoutMillis, retries, backoffMultiplier);
    }

    /**
     * A null value is returned as null, and the caller's String.format then writes "null". Spaces
     * become '+' and reserved characters are percent-encoded, so "a b&c" becomes "a+b%26c".
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * The sign hash is appended unencoded, and only when App reports an authenticated user. The
     * base URL must already contain a '?' query, because this appends with '&'.
     */
    private static String getUrlString(String url) {
        if (App.isUserAuthenticated()) {
            url += String.format("&mobilehash=%s", App.getUserInfo().getSignHash());
        }
        return url;
    }

    /**
     * Used to check network connectivity.
     *
     * @return boolean
     */
    public static boolean isOnline(Context context) {
        // Returns true only when there is an active network and it reports itself connected. When
        // there is no active network at all, getActiveNetworkInfo returns null and the result is
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
