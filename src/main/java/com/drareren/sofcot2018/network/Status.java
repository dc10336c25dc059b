package com.drareren.sofcot2018.network;

/**
 * Status of a resource that is provided to the UI.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
