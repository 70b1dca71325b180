/*
 * Parcelable creator for SwitchButton.SavedState: rebuilds a state through its Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package com.garvara.component.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SwitchSavedStateCreator implements Parcelable.Creator<SwitchButton.SavedState> {
    @Override
    public final SwitchButton.SavedState createFromParcel(Parcel in) {
        return new SwitchButton.SavedState(in);
    }

    @Override
    public final SwitchButton.SavedState[] newArray(int size) {
        return new SwitchButton.SavedState[size];
    }
}
