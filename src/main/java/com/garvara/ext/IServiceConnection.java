/*
 * Declares a one-method callback that can cross processes over Binder. A caller gets an
 * IServiceConnection through asInterface; a remote Proxy.connected writes the descriptor, the name
 * and the service binder into a parcel and transacts, and Stub.onTransact checks the descriptor,
 * reads the same fields in the same order and calls the implementer's connected. Both ends must
 * agree on DESCRIPTOR and the transaction code.
 */
package com.garvara.ext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 服务连接回调，AIDL 形式：Stub 在服务端接收调用，Proxy 在另一进程中转发调用。
 */
public interface IServiceConnection extends IInterface {

    void connected(String name, IBinder service) throws RemoteException;

    abstract class Stub extends Binder implements IServiceConnection {

        /**
         * Written first by Proxy and checked by enforceInterface in Stub, so both ends must use
         * this exact string.
         */
        private static final String DESCRIPTOR = "com.garvara.ext.IServiceConnection";

        static final int TRANSACTION_connected = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface finds it within the same
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process this returns the Stub itself; otherwise a Proxy over the binder.
         */
        public static IServiceConnection asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServiceConnection) {
                return (IServiceConnection) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers Binder's interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_connected:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads name then binder, matching the order Proxy.connected writes them.
                    connected(data.readString(), data.readStrongBinder());
                    // Marks success so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IServiceConnection {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void connected(String name, IBinder service) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeStrongBinder(service);
                    // Flags 0 make this a synchronous call that waits for the reply.
                    remote.transact(TRANSACTION_connected, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled whether or not the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
