/*
 * Rebuilds LoginBasic.LogoutArgs from a Parcel, reading the account id and then the extras bundle
 * in the order LogoutArgs.writeToParcel writes them.
 */
package com.garvara.component.account.login;

import android.os.Parcel;
import android.os.Parcelable;

final class LogoutArgsCreator implements Parcelable.Creator<LoginBasic.LogoutArgs> {
    @Override
    public final LoginBasic.LogoutArgs createFromParcel(Parcel source) {
        LoginBasic.LogoutArgs args = new LoginBasic.LogoutArgs();

        args.accountId = source.readString();
        // Assigned directly, so a null bundle stays null until getExtras creates one.
        args.extras = source.readBundle();

        return args;
    }

    @Override
    public final LoginBasic.LogoutArgs[] newArray(int size) {
        return new LoginBasic.LogoutArgs[size];
    }
}
