/*
 * Declares a service registry that works across processes over Binder. Proxy sends every method
 * through one helper that writes the descriptor, a name and an optional binder; Stub.onTransact
 * reads those fields once and dispatches by transaction code to the implementer's method. Lookups
 * return a binder, binds hand over an IServiceConnection, and registerService returns a boolean.
 * Each reply parcel passes from call to the method that reads it, which recycles it.
 */
package com.garvara.ext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 服务管理器接口，AIDL 形式：Stub 在服务端接收调用，Proxy 在另一进程中转发调用。每次调用都带服务名
 * 和一个 binder 参数（不需要时为 null）。
 */
public interface IServiceManager extends IInterface {

    IBinder getService(String name) throws RemoteException;

    IBinder getServiceWithProvider(String className) throws RemoteException;

    void bindService(String name, IServiceConnection connection) throws RemoteException;

    void bindServiceWithProvider(String className, IServiceConnection connection) throws RemoteException;

    boolean registerService(String name, IBinder service) throws RemoteException;

    abstract class Stub extends Binder implements IServiceManager {

        private static final String DESCRIPTOR = "com.garvara.ext.IServiceManager";

        /**
         * Codes must stay contiguous with registerService highest, because onTransact range-checks
         * from first to last and routes whatever is left after the other cases to registerService.
         */
        static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getServiceWithProvider = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_bindService = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_bindServiceWithProvider = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerService = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process this returns the Stub itself; otherwise a Proxy over the binder.
         */
        public static IServiceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServiceManager) {
                return (IServiceManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's default handling.
            if (code < TRANSACTION_getService || code > TRANSACTION_registerService) {
                return super.onTransact(code, data, reply, flags);
            }
            // Every call carries a name and a binder, read in the order Proxy.call writes them,
            // even when the binder is null and unused.
            data.enforceInterface(DESCRIPTOR);
            String name = data.readString();
            IBinder arg = data.readStrongBinder();
            switch (code) {
                case TRANSACTION_getService: {
                    IBinder result = getService(name);
                    // The no-exception header goes before the result because the proxy reads it
                    // first.
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    break;
                }
                case TRANSACTION_getServiceWithProvider: {
                    IBinder result = getServiceWithProvider(name);
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    break;
                }
                case TRANSACTION_bindService:
                    // asInterface turns a null binder into a null connection and a binder from
                    // this process into the original object.
                    bindService(name, IServiceConnection.Stub.asInterface(arg));
                    reply.writeNoException();
                    break;
                case TRANSACTION_bindServiceWithProvider:
                    bindServiceWithProvider(name, IServiceConnection.Stub.asInterface(arg));
                    reply.writeNoException();
                    break;
                // Only TRANSACTION_registerService reaches here, given the range check.
                default: {
                    boolean result = registerService(name, arg);
                    reply.writeNoException();
                    // Sent as an int, 1 for true; the proxy treats any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
            }
            return true;
        }

        private static final class Proxy implements IServiceManager {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder getService(String name) throws RemoteException {
                return readBinder(call(TRANSACTION_getService, name, null));
            }

            @Override
            public IBinder getServiceWithProvider(String className) throws RemoteException {
                return readBinder(call(TRANSACTION_getServiceWithProvider, className, null));
            }

            @Override
            public void bindService(String name, IServiceConnection connection) throws RemoteException {
                // Nothing is read from the reply, so it is recycled at once.
                call(TRANSACTION_bindService, name, connection != null ? connection.asBinder() : null).recycle();
            }

            @Override
            public void bindServiceWithProvider(String className, IServiceConnection connection) throws RemoteException {
                call(TRANSACTION_bindServiceWithProvider, className,
                        connection != null ? connection.asBinder() : null).recycle();
            }

            @Override
            public boolean registerService(String name, IBinder service) throws RemoteException {
                // The reply is recycled in finally even if reading throws.
                Parcel reply = call(TRANSACTION_registerService, name, service);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Returns the reply positioned after the exception header; the caller recycles it.
             */
            private Parcel call(int code, String name, IBinder arg) throws RemoteException {
                // On success the reply is returned unread past its header and the caller owns it;
                // on failure it is recycled here before rethrowing. The request parcel is always
                // recycled.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeStrongBinder(arg);
                    // Synchronous transact; a null arg is written and read back as null.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads one binder from the reply and always recycles it.
             */
            private static IBinder readBinder(Parcel reply) {
                try {
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
