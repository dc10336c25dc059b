/*
 * Immutable pair of a status with optional data and message, built only through the three
 * factories. success and loading leave message null, while error keeps both a message and whatever
 * data it is given.
 */
package com.drareren.sofcot2018.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Objects;

/**
 * A value with its loading status, as handed to the UI.
 */
public class Resource<T> {

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    private Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, message);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof cannot see the type argument, so resources of different T compare by value
        // alone: loading(null) as a Resource<String> equals loading(null) as a Resource<Integer>.
        if (!(obj instanceof Resource)) return false;
        Resource<?> resource = (Resource<?>) obj;

        // Objects.equals accepts null data and message; list data is compared through the list's
        // equals, which uses each element's equals, such as Author's.
        return status == resource.status
                && Objects.equals(data, resource.data)
                && Objects.equals(message, resource.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, data, message);
    }
}
