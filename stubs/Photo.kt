/* Stand-in for EasyPhotos' Photo (not served): a picked image. */
package com.huantansheng.easyphotos.models.album.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels its five fields; writeToParcel and CREATOR must keep one field order.
 */
class Photo(val name: String, val path: String, val width: Int, val height: Int, val size: Long) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(size)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(p: Parcel) = Photo(p.readString()!!, p.readString()!!, p.readInt(), p.readInt(), p.readLong())
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
