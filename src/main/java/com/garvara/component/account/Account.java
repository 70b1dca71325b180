/*
 * Holds an account as an id, a type and a lazily created Extras map, and moves it across
 * boundaries two ways: as a Parcelable through AccountCreator and the Parcel constructor, and as
 * an Externalizable through the public no-argument constructor plus readExternal. Both formats
 * write the id, then the type, then the extras, and each reader must read them back in that order.
 * update merges a newer copy with the same id into an existing instance, which AccountManager uses
 * to keep one cached object per id.
 */
package com.garvara.component.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvara.component.utils.AssertUtils;
import com.garvara.component.utils.Pack;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Account implements Parcelable, Externalizable {

    // default constructor for Externalizable support.
    public Account(){
        // Externalizable needs a public no-argument constructor; the empty id passes the non-null
        // check, and readExternal overwrites all three fields afterwards.
        this("", null);
    }

    public Account(String id, String type){
        // The id is required because update and AccountManager use it as the key; the type may be
        // null.
        AssertUtils.assertTrue(id != null);
        accountId = id;
        accountType = type;
    }

    public Account(Account that){
        accountId = that.accountId;
        accountType = that.accountType;

        // Entries are copied into this instance's own Extras, so the two accounts do not share one
        // map.
        if (that.extras != null){
            Extras target = getOrCreateExtras();
            target.clear();
            target.putAll(that.extras);
        }
    }

    protected Account(Parcel in) {
        accountId = in.readString();
        accountType = in.readString();
        // The order must match writeToParcel: id, type, then extras, which may be null when none
        // were ever created.
        extras = in.readParcelable(Extras.class.getClassLoader());
    }

    public String getId(){
        return accountId;
    }

    public String getType(){
        return accountType;
    }

    /**
     * Never returns null, because the first call creates an empty Extras; after that,
     * writeToParcel and writeExternal emit a map instead of null.
     */
    public Extras getExtras(){
        return getOrCreateExtras();
    }

    /**
     * Applies only when the ids match, and returns false otherwise. The type is always
     * overwritten, even with null. The extras are replaced only when the other account has some;
     * if that.extras is null, the current extras are kept.
     */
    public boolean update(Account that){
        if (!accountId.equals(that.accountId)){
            return false;
        }

        accountType = that.accountType;

        if (that.extras != null){
            Extras target = getOrCreateExtras();
            target.clear();
            target.putAll(that.extras);
        }

        return true;
    }

    /**
     * Double-checked creation on the volatile field, so concurrent first callers get the same
     * Extras instance.
     */
    private Extras getOrCreateExtras(){
        if (extras == null){
            synchronized (this){
                if (extras == null){
                    extras = new Extras();
                }
            }
        }

        return extras;
    }

    public static final class Extras extends Pack<String> implements Parcelable{
        private static final long serialVersionUID = -1870285045256019757L;

        public Extras(){

        }

        public Extras(Extras that){
            super(that);
        }

        /**
         * Reads the entries written by writeToParcel into the inherited map.
         */
        protected Extras(Parcel parcel){
            //noinspection unchecked
            parcel.readMap(mMap, getClass().getClassLoader());
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(mMap);
        }

        @Override
        public final int describeContents() {

            return 0;
        }

        public static final Creator<Extras> CREATOR = new ExtrasCreator();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Same order as readExternal; extras is written as null when it was never created.
        out.writeObject(accountId);
        out.writeObject(accountType);
        out.writeObject(extras);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        accountId = (String) in.readObject();
        accountType = (String) in.readObject();
        extras = (Extras) in.readObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(accountType);
        dest.writeParcelable(extras, flags);
    }

    public static final Creator<Account> CREATOR = new AccountCreator();

    private static final long serialVersionUID = 4157148841987767616L;

    private String accountId;
    private String accountType;
    private volatile Extras extras;
}
