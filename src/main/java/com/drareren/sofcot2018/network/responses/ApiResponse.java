package com.drareren.sofcot2018.network.responses;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Result of a Retrofit call: the body on success, an error message otherwise.
 */
public class ApiResponse<T> {

    public final int code;

    @Nullable
    public final T body;

    @Nullable
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        code = 500;
        body = null;
        errorMessage = error.getMessage() != null ? error.getMessage() : error.toString();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        if (response.isSuccessful() && response.body() != null) {
            body = response.body();
            errorMessage = null;
        } else {
            body = null;
            errorMessage = readErrorMessage(response);
        }
    }

    /**
     * True for a 2xx answer with a body; callers save the body, so an empty one counts as an error.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300 && body != null;
    }

    private static String readErrorMessage(Response<?> response) {
        String message = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                message = errorBody.string();
            } catch (IOException ignored) {
                // fall back to the status message
            }
        }
        if (message == null || message.trim().isEmpty()) {
            message = response.isSuccessful() ? "Empty response body" : response.message();
        }
        return message;
    }
}
