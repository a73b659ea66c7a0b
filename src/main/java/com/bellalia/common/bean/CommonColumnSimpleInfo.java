/*
 * Holds a business column's id and name and can be passed either as Serializable or as an Android
 * Parcelable. The Parcel constructor must read the strings in the same order writeToParcel writes
 * them: columnId, then columnName.
 */
package com.bellalia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommonColumnSimpleInfo implements Serializable,Parcelable {
    /**
     * columnId : 业务栏目ID
     * columnName : 业务栏目名称
     */

    public String columnId;
    public String columnName;

    public CommonColumnSimpleInfo(String columnId, String columnName) {
        this.columnId = columnId;
        this.columnName = columnName;
    }

    public CommonColumnSimpleInfo() {
        //啥也不干
    }

    protected CommonColumnSimpleInfo(Parcel in) {
        // Reads columnId first to match writeToParcel; swapping either side would exchange id and
        // name after unparceling.
        columnId = in.readString();
        columnName = in.readString();
    }

    public static final Creator<CommonColumnSimpleInfo> CREATOR = new Creator<CommonColumnSimpleInfo>() {
        @Override
        public CommonColumnSimpleInfo createFromParcel(Parcel in) {
            return new CommonColumnSimpleInfo(in);
        }

        @Override
        public CommonColumnSimpleInfo[] newArray(int size) {
            return new CommonColumnSimpleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since only two strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(columnId);
        parcel.writeString(columnName);
    }
}
