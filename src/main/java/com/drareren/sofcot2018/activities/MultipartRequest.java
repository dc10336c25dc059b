/*
 * Volley POST request that uploads one file as a multipart body. The constructor builds a
 * multipart entity with a single part named file, typed image/jpeg and given the file name
 * selfie.jpg. getBodyContentType and getBody both read that one entity, so the boundary in the
 * header matches the body. The server's reply is not parsed: every successful network response
 * becomes the fixed string Uploaded, which goes to the listener.
 */
package com.drareren.sofcot2018.activities;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MultipartRequest extends Request<String> {

    private static final String FILE_PART_NAME = "file";

    /**
     * One builder and entity per request. The entity is built in the constructor, so the file to
     * send is fixed at construction.
     */
    private MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    private HttpEntity entity;

    private final Response.Listener<String> mListener;
    private final File mFilePart;

    public MultipartRequest(String url, Response.ErrorListener errorListener,Response
            .Listener<String> listener, File file)
    {
        super(Method.POST, url, errorListener);

        mListener = listener;
        mFilePart = file;
        buildMultipartEntity();
    }

    private void buildMultipartEntity()
    {
        ContentType contentType = ContentType.create("image/jpeg");
        builder.addPart(FILE_PART_NAME, new FileBody(mFilePart, contentType, "selfie.jpg"));
        entity = builder.build();
    }

    @Override
    public String getBodyContentType()
    {
        // Returns the multipart content type including its generated boundary, which must be the
        // same one written into the body by getBody.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            // The whole entity, including the full file, is serialized into memory before sending.
            entity.writeTo(bos);
        }
        catch (IOException e)
        {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            // The request fails (its error listener runs) instead of posting a truncated body.
            throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Log.i("UPLOAD", "parseNetworkResponse: " + response.statusCode);
        // The status code is only logged and the body is ignored; the result is always the string
        // Uploaded, cached with the request's cache entry.
        return Response.success("Uploaded", getCacheEntry());
    }

    @Override
    protected void deliverResponse(String response) {
        this.deliverUploadResponse(response);
    }

    protected void deliverUploadResponse(String response)
    {
        Log.i("UPLOAD", "deliverResponse: " + response);
        mListener.onResponse(response);
    }
}
