/*
 * Passes a binder from a content provider to clients, possibly in other processes, through a
 * cursor's extras. The Provider builds the service once in onCreate, stores it as a
 * ParcelableBinder under "service", and returns the same cursor from every query; its other
 * operations do nothing. The Client queries the provider's uri, takes the binder out of the extras
 * and caches it. It queries again only when the cached binder is null or fails the alive and ping
 * checks.
 */
package com.garvara.component.app;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.garvara.component.app.common.BundleCursor;
import com.garvara.component.app.common.ParcelableBinder;
import com.garvara.component.utils.AssertUtils;

public interface PersistService extends IBinder {


    abstract class Provider<T extends PersistService> extends ContentProvider {

        private ProviderInfo providerInfo;

        /**
         * One cursor instance returned by every query; clients read only its extras.
         */
        private final Cursor extrasCursor = new BundleCursor();

        @Override
        public final void attachInfo(Context context, ProviderInfo info) {
            // Stored before super.attachInfo, which runs onCreate, so createService can already
            // read getInfo.
            providerInfo = info;
            super.attachInfo(context, info);
        }

        @Override
        public boolean onCreate() {
            Bundle extras = extrasCursor.getExtras();
            // createService is called here once for each provider instance.
            extras.putParcelable("service", new ParcelableBinder(createService()));
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            // The uri and every query argument are ignored.
            return extrasCursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        protected abstract T createService();

        public final ProviderInfo getInfo() {
            return providerInfo;
        }
    }


    class Client {

		private final Context context;
		private final ContentResolver resolver;
		private final Uri uri;
		private final Object lock = new Object();
		private volatile IBinder cachedService;


		public Client(Context context, Uri uri) {
			// A null uri fails this assertion before any field is set.
			AssertUtils.assertTrue(uri != null);
			this.context = context.getApplicationContext();
            this.resolver = context.getApplicationContext().getContentResolver();
			this.uri = uri;
            // Queries right away, so construction throws if the provider returns no cursor or the
            // cursor holds no binder.
            getService();

		}

        public IBinder getService() {
		    // Double-checked: a live cached binder is returned without taking the lock, and the
		    // check repeats inside the lock so concurrent callers trigger only one query.
		    if (isServiceAlive(cachedService)){
                return cachedService;
            } else {
                synchronized (lock) {
                    if (isServiceAlive(cachedService)) {
                        return cachedService;
                    } else {
                        IBinder service = queryServiceBinder();
                        cachedService = service;
                        return service;
                    }
                }
            }
        }


        private IBinder queryServiceBinder() {
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null) {
                throw new RuntimeException("fail to obtain remote cursor");
            }
            try {
                Bundle extras = cursor.getExtras();
                if (extras == null) {
                    throw new RuntimeException("remote cursor contains no valid extras");
                }
                // This app's class loader is set so ParcelableBinder can be read from the bundle.
                extras.setClassLoader(context.getClassLoader());
                ParcelableBinder parcelable = extras.getParcelable("service");
                IBinder binder = null;
                if (parcelable != null) {
                    binder = parcelable.getBinder();
                }
                if (binder == null) {
                    throw new RuntimeException("remote cursor contains no service binder");
                }
                return binder;
            } finally {
                // The cursor is closed on every path, including after the throws above.
                if (!cursor.isClosed())
                    cursor.close();
            }
        }

        public static boolean isServiceAlive(IBinder binder) {
            // isBinderAlive is checked first; pingBinder sends a transaction to the binder's
            // process, so each cached-path check costs a call.
            return binder != null && binder.isBinderAlive() && binder.pingBinder();
        }

    }



}
