/*
 * Rebuilds LoginBasic.AuthArgs from a Parcel by reading the id, type, scope and timeout in the
 * order AuthArgs.writeToParcel writes them.
 */
package com.garvara.component.account.login;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthArgsCreator implements Parcelable.Creator<LoginBasic.AuthArgs> {
    @Override
    public final LoginBasic.AuthArgs createFromParcel(Parcel source) {
        // The extras bundle is not read here, so a rebuilt AuthArgs starts with none, and
        // getExtras creates an empty one.
        LoginBasic.AuthArgs args = new LoginBasic.AuthArgs();

        args.accountId = source.readString();
        args.accountType = source.readString();
        args.scope = source.readString();
        args.timeoutMillis = source.readLong();

        return args;
    }

    @Override
    public final LoginBasic.AuthArgs[] newArray(int size) {
        return new LoginBasic.AuthArgs[size];
    }
}
