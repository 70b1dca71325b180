/*
 * Rebuilds LoginBasic.LoginArgs from a Parcel, reading the id, password, type and extras in the
 * order LoginArgs.writeToParcel writes them.
 */
package com.garvara.component.account.login;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginArgsCreator implements Parcelable.Creator<LoginBasic.LoginArgs> {
    @Override
    public final LoginBasic.LoginArgs createFromParcel(Parcel source) {
        LoginBasic.LoginArgs args = new LoginBasic.LoginArgs();

        args.accountId = source.readString();
        args.password = source.readString();
        args.accountType = source.readString();
        // The bundle may be null when the sender never created extras; getExtras then creates one
        // on demand.
        args.extras = source.readBundle();

        return args;
    }

    @Override
    public final LoginBasic.LoginArgs[] newArray(int size) {
        return new LoginBasic.LoginArgs[size];
    }
}
