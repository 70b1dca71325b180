/*
 * Groups the argument objects and callback interfaces that LoginAgent and LoginManager share for
 * auth, login, logout and lookup calls. Each argument class carries public fields plus a lazily
 * created Bundle of extras. The three Parcelable classes are rebuilt through creator classes,
 * which must read the fields in the order writeToParcel writes them.
 */
package com.garvara.component.account.login;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public interface LoginBasic {

    final class AuthArgs implements Parcelable {

        public AuthArgs() {
        }

        public String accountId;

        public String accountType;

        public String scope;

        public long timeoutMillis;

        /**
         * The volatile field is read once into a local; only when it is null is the lock taken and
         * the check repeated, so concurrent first calls share one Bundle.
         */
        public final Bundle getExtras(){
            Bundle bundle = extras;
            if (bundle != null)
                return bundle;

            synchronized (this){
                if (extras == null)
                    extras = new Bundle();

                return extras;
            }
        }

        private volatile Bundle extras;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Extras are not written, so AuthArgsCreator reads only these four values, in this
            // order.
            dest.writeString(accountId);
            dest.writeString(accountType);
            dest.writeString(scope);
            dest.writeLong(timeoutMillis);
        }

        public static final Creator<AuthArgs> CREATOR = new AuthArgsCreator();
    }

    interface AuthCallback {
        void onAuthFinished(int code, Bundle extras);
    }

    final class LoginArgs implements Parcelable {

        public LoginArgs(){

        }

        public String accountId;
        public String password;
        public String accountType;

        public final Bundle getExtras(){
            Bundle bundle = extras;
            if (bundle != null)
                return bundle;

            synchronized (this){
                if (extras == null)
                    extras = new Bundle();

                return extras;
            }
        }

        /**
         * Package-visible so LoginArgsCreator can assign the bundle read from a parcel directly.
         */
        volatile Bundle extras;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accountId);
            dest.writeString(password);
            dest.writeString(accountType);
            // A null bundle is written when getExtras was never called.
            dest.writeBundle(extras);
        }

        public static final Creator<LoginArgs> CREATOR = new LoginArgsCreator();
    }

    interface LoginCallback {
        void onLoginFinished(int code, Bundle extras);
    }

    final class LogoutArgs implements Parcelable {

        public String accountId;

        public final Bundle getExtras(){
            Bundle bundle = extras;
            if (bundle != null)
                return bundle;

            synchronized (this){
                if (extras == null)
                    extras = new Bundle();

                return extras;
            }
        }

        /**
         * Package-visible so LogoutArgsCreator can assign the bundle read from a parcel directly.
         */
        volatile Bundle extras;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accountId);
            dest.writeBundle(extras);
        }

        public static final Creator<LogoutArgs> CREATOR = new LogoutArgsCreator();
    }

    interface LogoutCallback {
        /**
         * Unlike the other callbacks, logout reports no code or result bundle.
         */
        void onLogoutFinished();
    }

    /**
     * Not Parcelable; it is passed in-process to LoginAgent.get.
     */
    final class GetArgs {

        private volatile Bundle extras;

        public final Bundle getExtras(){
            Bundle bundle = extras;
            if (bundle != null)
                return bundle;

            synchronized (this){
                if (extras == null)
                    extras = new Bundle();

                return extras;
            }
        }
    }
}
