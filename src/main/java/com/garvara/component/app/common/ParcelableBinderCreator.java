/*
 * Rebuilds ParcelableBinder from a Parcel through its package-private constructor and sizes arrays
 * of it; ParcelableBinder.CREATOR holds an instance.
 */
package com.garvara.component.app.common;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableBinderCreator implements Parcelable.Creator<ParcelableBinder> {
	
	@Override
	public final ParcelableBinder createFromParcel(Parcel in) {
		return new ParcelableBinder(in, (byte) 0);
	}

	@Override
	public final ParcelableBinder[] newArray(int size) {
		return new ParcelableBinder[size];
	}

}
