/*
 * Rebuilds Account objects from a Parcel through Account's protected Parcel constructor and
 * supplies typed arrays to the Parcelable framework; Account.CREATOR refers to this class.
 */
package com.garvara.component.account;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountCreator implements Parcelable.Creator<Account> {
    @Override
    public final Account createFromParcel(Parcel source) {
        return new Account(source);
    }

    @Override
    public final Account[] newArray(int size) {
        return new Account[size];
    }
}
