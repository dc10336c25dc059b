/*
 * Sends a GET request to each mobile data endpoint as soon as the activity is created, and logs
 * for each URL whether a response or an error came back; it shows no layout. onCreate calls
 * endPoints, which passes each URL to sendRequest. sendRequest builds a Volley StringRequest with
 * a retry policy and adds it to the shared queue from App. All ten requests therefore run at once,
 * and their log lines appear in the order they finish, not the order they were sent.
 */
package com.drareren.sofcot2018.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.drareren.sofcot2018.App;

public class RestApiTestActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        endPoints();
    }

    /**
     * Two of these URLs end in an empty parameter (deviceID= and signhash=), so they go out with
     * no value for it.
     */
    public void endPoints() {
        //Abstracts
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=abstracts");
        //Abstracts list
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=abstractslist");
        //Chairmen
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=chairmen");
        //Exhibitors
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=exhibitors");
        //Interventions
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=interventions");
        //Messages
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=push&device=android&deviceID=");
        //MyVisits
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=myvisits");
        //Sessions
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=sessions");
        //Speakers
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/APIV4.ashx?e=937&file=speakers");
        //Documents
        sendRequest("https://secure.eventportal.example/registration/ext/mobile/attendee.ashx?e=937&signhash=");
    }

    /**
     * Only the URL is logged on either path. The response body and the error detail are thrown
     * away.
     */
    void sendRequest(final String endPoint) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, endPoint,
                response -> {
                    Log.d("RestApiTest", "Working: " + endPoint);
                },
                error -> {
                    Log.d("RestApiTest", "Error: " + endPoint);
                }
        );
        // Volley gives each attempt its own timeout. The first attempt waits 5000 ms. With one
        // retry and a multiplier of 2.0, the retry waits 5000 + 5000 × 2 = 15000 ms, so an
        // endpoint that never answers logs its error after about 20 s.
        int socketTimeout = 5000;

        // 0 means no retry
        RetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                2.0f
        );
        stringRequest.setRetryPolicy(policy);
        // The queue runs the request off the main thread and delivers the response and error
        // callbacks back on the main thread.
        App.getRequestQueue().add(stringRequest);
    }
}
