/*
 * Rebuilds RegisterArgs from a Parcel by reading account, password and extras in the same order
 * that writeToParcel writes them. Changing the order on either side would put values into the
 * wrong fields.
 */
package com.garvara.component.account.register;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterArgsCreator implements Parcelable.Creator<RegisterBasic.RegisterArgs> {
    RegisterArgsCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final RegisterBasic.RegisterArgs createFromParcel(Parcel source) {
        RegisterBasic.RegisterArgs args = new RegisterBasic.RegisterArgs();
        args.account = source.readString();
        args.password = source.readString();
        args.extras = source.readBundle();
        return args;
    }

    @Override // android.os.Parcelable.Creator
    public final RegisterBasic.RegisterArgs[] newArray(int size) {
        return new RegisterBasic.RegisterArgs[size];
    }
}
