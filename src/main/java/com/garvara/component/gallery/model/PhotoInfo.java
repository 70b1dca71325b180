/*
 * Carries one photo's path, md5 and url between screens and to callers, as a Parcelable so it can
 * travel in intents such as the preview's photo_list.
 */
package com.garvara.component.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked photo: its local file, the MD5 of the file once computed, and the server url once uploaded.
 * Two PhotoInfo are the same photo when their paths are equal.
 */
public class PhotoInfo implements Parcelable {

    public String photoPath;
    public String md5;
    public String url;

    public PhotoInfo() {
    }

    /**
     * Reads in the order writeToParcel writes, path then md5 then url; changing one order without
     * the other mixes up the fields.
     */
    protected PhotoInfo(Parcel in) {
        photoPath = in.readString();
        md5 = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
        dest.writeString(md5);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Only the path is compared: two entries for the same file with different md5 or url are
        // equal, and two null paths are equal. hashCode follows the same rule.
        return o instanceof PhotoInfo && (photoPath == null ? ((PhotoInfo) o).photoPath == null
                : photoPath.equals(((PhotoInfo) o).photoPath));
    }

    @Override
    public int hashCode() {
        return photoPath == null ? 0 : photoPath.hashCode();
    }
}
