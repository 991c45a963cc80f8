package com.ralnevio.gushitongcheng.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point shown on the map screen; passed to it in a parcelable list.
 */
public class MapPoint implements Parcelable {

    public int type;
    public double lng;
    public double lat;
    public String title;
    public String address;

    public MapPoint() {
    }

    protected MapPoint(Parcel in) {
        type = in.readInt();
        lng = in.readDouble();
        lat = in.readDouble();
        title = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
        dest.writeString(title);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapPoint> CREATOR = new Creator<MapPoint>() {
        @Override
        public MapPoint createFromParcel(Parcel in) {
            return new MapPoint(in);
        }

        @Override
        public MapPoint[] newArray(int size) {
            return new MapPoint[size];
        }
    };
}
