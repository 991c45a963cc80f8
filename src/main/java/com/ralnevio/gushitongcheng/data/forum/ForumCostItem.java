/*
 * Holds a cost and a count as strings and can travel either as a Parcelable or as Serializable.
 * The Parcel constructor reads the strings in the same order that writeToParcel writes them, cost
 * first and then count, and CREATOR hands that constructor to Android. Changing either order would
 * swap the two values.
 */
package com.ralnevio.gushitongcheng.data.forum;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ForumCostItem implements Parcelable,Serializable{

	private String cost;
	private String count;

	public ForumCostItem() {

	}

	public ForumCostItem(Parcel parcel) {
		cost = parcel.readString();
		count = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cost);
		dest.writeString(count);
	}
	public static final Creator<ForumCostItem> CREATOR = new Creator<ForumCostItem>()
	{

		@Override
		public ForumCostItem createFromParcel(Parcel parcel) {
			return new ForumCostItem(parcel);
		}

		@Override
		public ForumCostItem[] newArray(int size) {
			return new ForumCostItem[size];
		}

	};
	public String getCost() {
		return cost;
	}

	public String getCount() {
		return count;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setCount(String count) {
		this.count = count;
	}


}
