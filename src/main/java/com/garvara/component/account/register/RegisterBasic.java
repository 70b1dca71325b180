/*
 * Declares the registration result callback and the parcelable argument holder that the agent and
 * the manager share.
 */
package com.garvara.component.account.register;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public interface RegisterBasic {

    public interface RegisterCallback {
        void onRegisterFinished(int code, Bundle extras);
    }

    public static final class RegisterArgs implements Parcelable {
        public static final android.os.Parcelable.Creator<RegisterArgs> CREATOR = new RegisterArgsCreator();
        public String account;
        public String password;
        /**
         * Package-private so the creator can set it directly, and volatile so getExtras can read
         * it without a lock; it stays null until first requested or read from a parcel.
         */
        volatile Bundle extras;

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        // Lazily creates the extras bundle with double-checked locking.
        public final Bundle getExtras() {
            // The fast path skips the lock once the bundle exists. The second check inside the
            // lock stops two threads from each creating a bundle and one of them being lost.
            if (this.extras != null) {
                return this.extras;
            }
            synchronized (this) {
                if (this.extras != null) {
                    return this.extras;
                }
                this.extras = new Bundle();
                return this.extras;
            }
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.account);
            dest.writeString(this.password);
            // Extras is written even when null; readBundle in the creator then reads back null, so
            // an untouched bundle stays absent across the parcel.
            dest.writeBundle(this.extras);
        }
    }
}
