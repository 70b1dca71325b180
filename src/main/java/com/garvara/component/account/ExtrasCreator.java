/*
 * Rebuilds Account.Extras from a Parcel through its protected Parcel constructor and creates typed
 * arrays; Extras.CREATOR refers to this class.
 */
package com.garvara.component.account;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtrasCreator implements Parcelable.Creator<Account.Extras> {
    @Override
    public final Account.Extras createFromParcel(Parcel source) {
        return new Account.Extras(source);
    }

    @Override
    public final Account.Extras[] newArray(int size) {
        return new Account.Extras[size];
    }
}
