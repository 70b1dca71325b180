/*
 * Wraps one IBinder as a Parcelable: writeToParcel writes it as a strong binder, and CREATOR
 * rebuilds it by reading one back.
 */
package com.garvara.component.app.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableBinder implements Parcelable {

	private final IBinder binder;

	// Package-private entry point used by ParcelableBinderCreator
	ParcelableBinder(final Parcel parcel, final byte unused) {
		this(parcel);
	}
	
	public ParcelableBinder(final IBinder binder) {
		this.binder = binder;
	}
	
	private ParcelableBinder(final Parcel parcel) {
		// Reads the single binder that writeToParcel wrote, so the write and read sides must stay
		// in step.
		this.binder = parcel.readStrongBinder();
	}
	
	public IBinder getBinder() {
		return binder;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStrongBinder(binder);
	}
	
	public static final Creator<ParcelableBinder> CREATOR = new ParcelableBinderCreator();

}
