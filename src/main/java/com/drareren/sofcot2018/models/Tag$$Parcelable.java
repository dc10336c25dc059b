/*
 * Wraps a Tag for an Android Parcel in the same way Session$$Parcelable does, and that class also
 * calls it for each tag in a session's list. A tag is written as an identity key followed by its
 * id, code and label strings. A repeat within the same parcel is written as its key alone and read
 * back as the same instance. read must take the three strings in the order write puts them.
 */
package com.drareren.sofcot2018.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Tag$$Parcelable implements Parcelable, ParcelWrapper<Tag> {

    private Tag tag$$0;

    public Tag$$Parcelable(Tag tag) {
        tag$$0 = tag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh identity map per top-level write, so keys from this parcel never mix with
        // another one.
        write(tag$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Tag tag, Parcel parcel, final int flags, IdentityCollection
            identityMap) {
        int identity = identityMap.getKey(tag);
        // getKey returns -1 only when the tag has not yet been written into the current parcel.
        if (identity != -1) {
// Tag object already present, writing only a reference
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(tag));
            parcel.writeString(tag.mTagId);
            parcel.writeString(tag.mCode);
            parcel.writeString(tag.mLabel);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Tag getParcel() {
        return tag$$0;
    }

    public static final Creator<Tag$$Parcelable> CREATOR = new Creator<Tag$$Parcelable>() {
        @Override
        public Tag$$Parcelable createFromParcel(Parcel parcel) {
            return new Tag$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Tag$$Parcelable[] newArray(int size) {
            return new Tag$$Parcelable[size];
        }
    };

    public static Tag read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key returns the shared instance without reading any strings, so a repeated tag
        // costs a single int in the parcel.
        if (identityMap.containsKey(identity)) {
            // A reserved key marks a tag still being built; meeting it again is treated as a loop
            // and throws.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Tag) identityMap.get(identity);
        }
        int key = identityMap.reserve();
        Tag tag = new Tag();
        identityMap.put(key, tag);
        // mId is transient and not parcelled, so it reads back as 0.
        tag.mTagId = parcel.readString();
        tag.mCode = parcel.readString();
        tag.mLabel = parcel.readString();
        identityMap.put(identity, tag);
        return tag;
    }

}
