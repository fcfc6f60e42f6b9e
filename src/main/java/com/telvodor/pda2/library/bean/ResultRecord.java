/*
 * Parcelable holder for an activity result, with the request code, the result code and an extras
 * bundle, written and read back in that order.
 */
package com.telvodor.pda2.library.bean;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultRecord implements Parcelable {
	public int requestCode;
	/**
	 * Defaults to Activity.RESULT_CANCELED, so a record that is never filled in reads as
	 * cancelled.
	 */
	public int resultCode = Activity.RESULT_CANCELED;
	public Bundle resultBundle;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.requestCode);
		dest.writeInt(this.resultCode);
		dest.writeBundle(this.resultBundle);
	}

	public ResultRecord() {
	}

	protected ResultRecord(Parcel in) {
		this.requestCode = in.readInt();
		this.resultCode = in.readInt();
		// Passes this class's loader so that Parcelable values inside the bundle can be
		// unmarshalled when it is read.
		this.resultBundle = in.readBundle(ResultRecord.class.getClassLoader());
	}

	public static final Creator<ResultRecord> CREATOR = new Creator<ResultRecord>() {
		@Override
		public ResultRecord createFromParcel(Parcel source) {
			return new ResultRecord(source);
		}

		@Override
		public ResultRecord[] newArray(int size) {
			return new ResultRecord[size];
		}
	};
}
