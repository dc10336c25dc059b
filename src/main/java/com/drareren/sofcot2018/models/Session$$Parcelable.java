/*
 * Wraps a Session so it can travel in an Android Parcel, flattening it field by field together
 * with its Tag list. write and read share an IdentityCollection that gives each object an integer
 * key. An object met twice is written in full once and afterwards only as its key, and it is read
 * back as the same instance. A Parcel carries no field names, so read must take values in exactly
 * the order write emits them, and adding or moving a field means changing both methods together.
 */
package com.drareren.sofcot2018.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Session$$Parcelable implements Parcelable, ParcelWrapper<Session> {

    /**
     * The Session given to the constructor, returned unchanged by getParcel.
     */
    private Session session$$0;

    public Session$$Parcelable(Session session) {
        session$$0 = session;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a fresh identity map, so keys only have meaning within this
        // one parcel.
        write(session$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Session session, Parcel parcel,
                             final int flags, IdentityCollection identityMap) {
        // getKey answers -1 when this session has not yet been written into the current parcel;
        // any other value is the key it was given earlier.
        int identity = identityMap.getKey(session);
        if (identity != -1) {
// Session object already present, writing only a reference
            parcel.writeInt(identity);
        } else {
            // put assigns a key and it is written before any field, so read can register the
            // instance under that key before its fields arrive.
            parcel.writeInt(identityMap.put(session));
            // The list length doubles as a null marker: -1 means no list and 0 an empty one, so
            // both survive the round trip. For example, three tags write 3 and then three Tag
            // records, all through the same identity map, so a tag shared by two sessions is
            // written once.
            if (session.mTags == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(session.mTags.size());
                for (Tag tag : session.mTags) {
                    Tag$$Parcelable.write(tag, parcel, flags, identityMap);
                }
            }
            // From here the order is fixed by read. Nineteen values follow; transient fields such
            // as mSessionId, mTagIds, note or rating are not written.
            parcel.writeString(session.backgroundColor);
            parcel.writeString(session.mSummary);
            parcel.writeInt(session.mId);
            parcel.writeString(session.foregroundColor);
            parcel.writeString(session.mLabelCategorySession);
            parcel.writeString(session.mRoom);
            parcel.writeString(session.mInteractiveUrl);
            parcel.writeInt(session.mOrder);
            parcel.writeInt(session.mIdCategorySession);
            parcel.writeString(session.mLabelThemeSession);
            parcel.writeString(session.mNumber);
            parcel.writeString(session.mFinish);
            parcel.writeInt(session.mIdTypeSession);
            parcel.writeString(session.mLogoUrl);
            parcel.writeString(session.mTitle);
            parcel.writeString(session.mTypeSession);
            parcel.writeString(session.mDate);
            parcel.writeString(session.mStart);
            parcel.writeInt(session.mIdThemeSession);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public Session getParcel() {
        return session$$0;
    }

    /**
     * Unparcels a wrapper, using a new identity map for each call to match writeToParcel.
     */
    public static final Creator<Session$$Parcelable> CREATOR = new Creator<Session$$Parcelable>() {
        @Override
        public Session$$Parcelable createFromParcel(Parcel parcel) {
            return new Session$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Session$$Parcelable[] newArray(int size) {
            return new Session$$Parcelable[size];
        }
    };

    /**
     * Rebuilds a Session from the parcel's current position and leaves the parcel just after the
     * session's last field.
     */
    public static Session read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key means this session was already read from the same parcel, so the existing
        // instance is returned and no fields are consumed.
        if (identityMap.containsKey(identity)) {
            // A reserved key belongs to an instance whose fields are still being read; meeting it
            // again is treated as a loop and aborts.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Session) identityMap.get(identity);
        }
        // The session is registered before its tags are read, so nested Tag reads share the same
        // map.
        int key = identityMap.reserve();
        // Built with the no-argument constructor, so fields absent from the parcel keep their
        // initial values: mNote and mComment are empty strings, mIsFavorite, mRating and
        // mRateSyncStatus are 0, and mTagIds is null.
        Session session = new Session();
        identityMap.put(key, session);
        ArrayList<Tag> list;
        // Mirrors write: -1 gives a null list, and any other count reads that many Tag records.
        int count = parcel.readInt();
        if (count < 0) {
            list = null;
        } else {
            list = new ArrayList<Tag>(count);
            for (int i = 0; i < count; i++) {
// Deserialize a Tag item from the Parcel
                list.add(Tag$$Parcelable.read(parcel, identityMap));
            }
        }
        session.mTags = list;
        // Must follow write's order exactly; one mismatch shifts every later value into the wrong
        // field.
        session.backgroundColor = parcel.readString();
        session.mSummary = parcel.readString();
        session.mId = parcel.readInt();
        session.foregroundColor = parcel.readString();
        session.mLabelCategorySession = parcel.readString();
        session.mRoom = parcel.readString();
        session.mInteractiveUrl = parcel.readString();
        session.mOrder = parcel.readInt();
        session.mIdCategorySession = parcel.readInt();
        session.mLabelThemeSession = parcel.readString();
        session.mNumber = parcel.readString();
        session.mFinish = parcel.readString();
        session.mIdTypeSession = parcel.readInt();
        session.mLogoUrl = parcel.readString();
        session.mTitle = parcel.readString();
        session.mTypeSession = parcel.readString();
        session.mDate = parcel.readString();
        session.mStart = parcel.readString();
        session.mIdThemeSession = parcel.readInt();
        // Registers the finished session under the key taken from the parcel, so later references
        // to that key resolve to this instance.
        identityMap.put(identity, session);
        return session;
    }

}
