/*
 * Holds one message with an id, its text, a date string and an int new-flag. Equality and hashing
 * use only the id, text and date. Toggling the new-flag through setIsNew therefore does not change
 * equality or hash placement.
 */
package com.drareren.sofcot2018.models;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Message {

    public static final String MESSAGE_ID = "Id";
    public static final String MESSAGE = "Message";
    public static final String DATE = "Date";
    public static final String IS_NEW = "is_new";

    private int mId;
    private String mMessage;
    private String mDate;
    /**
     * This int flag is read back through isNewMessage, which returns the int rather than a
     * boolean.
     */
    private int mIsNew;

    public void setId(int id) {
        this.mId = id;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setIsNew(int isNew) {
        this.mIsNew = isNew;
    }

    public int getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDate() {
        return mDate;
    }

    public int isNewMessage() {
        return mIsNew;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }

        Message message = (Message) o;

        // mIsNew is not compared, so a copy with the flag set and one without it are equal.
        return new EqualsBuilder()
                .append(mId, message.getId())
                .append(mMessage, message.getMessage())
                .append(mDate, message.getDate())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the hash contract.
        return new HashCodeBuilder()
                .append(mId)
                .append(mMessage)
                .append(mDate)
                .toHashCode();
    }
}
