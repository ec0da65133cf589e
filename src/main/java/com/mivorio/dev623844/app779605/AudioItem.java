/*
 * A Parcelable with no state: writeToParcel adds nothing and CREATOR builds a fresh empty instance
 * for each read, so every unparcelled item is equivalent.
 */
package com.mivorio.dev623844.app779605;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {


    private AudioItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android finds the unparcelling factory through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
