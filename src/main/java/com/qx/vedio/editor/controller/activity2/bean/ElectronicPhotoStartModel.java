/*
 * Carries one template entry: ids, name, cover, description, duration, preview and resource
 * strings, category name and a pay flag. As a Parcelable, Android can pass it between components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and
 * types, or every later field is read from the wrong bytes.
 */
package com.qx.vedio.editor.controller.activity2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ElectronicPhotoStartModel implements Parcelable {

    public int id;
    public int category_id;
    public String name;
    public String cover;
    public String description;
    public long duration;
    public String preview_video;
    public String resource;
    public String category_name;
    /**
     * The grid adapter shows a VIP badge only when this equals 1.
     */
    public int need_pay;
    public ElectronicPhotoStartModel() {

    }

    public ElectronicPhotoStartModel(Parcel in) {
        id = in.readInt();
        category_id = in.readInt();
        name = in.readString();
        cover = in.readString();
        description = in.readString();
        duration = in.readLong();
        preview_video = in.readString();
        resource = in.readString();
        category_name = in.readString();
        need_pay = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(category_id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(description);
        dest.writeLong(duration);
        dest.writeString(preview_video);
        dest.writeString(resource);
        dest.writeString(category_name);
        dest.writeInt(need_pay);
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ElectronicPhotoStartModel> CREATOR = new Parcelable.Creator<ElectronicPhotoStartModel>() {

        @Override
        public ElectronicPhotoStartModel createFromParcel(Parcel in) {
            return new ElectronicPhotoStartModel(in);
        }

        @Override
        public ElectronicPhotoStartModel[] newArray(int size) {
            return new ElectronicPhotoStartModel[size];
        }
    };
}
