/*
 * Empty marker class with no fields, so an instance carries only its type.
 */
package com.drareren.sofcot2018.events;

public class RefreshMessagesEvent {
}
