/*
 * Parcelable value holding three nullable strings, checksum, curTime and nonce, so it can be
 * passed through an Android Parcel. writeToParcel writes the fields in that order, and the Parcel
 * constructor reads them back in the same order, so reordering one side means changing the other.
 * CREATOR is the companion the platform uses to rebuild single instances and arrays.
 */
package com.netease.yunxin.kit.roomkit.impl.whiteboard.model

import android.os.Parcel
import android.os.Parcelable

data class NEWbAuth(val checksum: String?,
                    val curTime: String?,
                    val nonce: String?) :
    Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString()) {}

    override fun writeToParcel(parcel: Parcel, flags: Int){
        parcel.writeString(checksum)
        parcel.writeString(curTime)
        parcel.writeString(nonce)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NEWbAuth> {
        override fun createFromParcel(parcel: Parcel): NEWbAuth {
            return NEWbAuth(parcel)
        }

        override fun newArray(size: Int): Array<NEWbAuth?> {
            return arrayOfNulls(size)
        }
    }
}
