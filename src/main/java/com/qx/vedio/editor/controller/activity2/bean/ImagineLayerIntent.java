/*
 * Bundles a layer's size, name, id and image path so it can travel in an Intent as a Parcelable.
 */
package com.qx.vedio.editor.controller.activity2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagineLayerIntent implements Parcelable {
        public int width;
        public int height;
        public String name;
      public String id;
        public String ImgPath;

    public ImagineLayerIntent() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them: two ints, then three strings.
     * Changing one side alone shifts every later field.
     */
    public ImagineLayerIntent(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        name = in.readString();
        id = in.readString();
        ImgPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(ImgPath);
    }

    /**
     * Static factory Android uses to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ImagineLayerIntent> CREATOR = new Parcelable.Creator<ImagineLayerIntent>() {

        @Override
        public ImagineLayerIntent createFromParcel(Parcel in) {
            return new ImagineLayerIntent(in);
        }

        @Override
        public ImagineLayerIntent[] newArray(int size) {
            return new ImagineLayerIntent[size];
        }
    };
}
