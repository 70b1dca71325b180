/*
 * Checks ServiceManager, which must be hosted by its content provider before use. One test
 * registers a binder under a name, binds a connection to that name, and reaches the same manager
 * again through the provider from a separate client. The other feeds a connection record two
 * binders in turn and then delivers their death notices out of order.
 */
package com.garvara.component.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.garvara.ext.IServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The service manager, hosted by its provider as the manifest declares it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    @Test
    public void registeredServiceIsReturnedAndHandedToABoundConnection() throws RemoteException {
        Context context = RuntimeEnvironment.getApplication();
        // Creates the provider first, because the manager and the client below are reached through
        // it.
        Robolectric.buildContentProvider(ServiceManager.Provider.class).create();

        ServiceManager manager = ServiceManager.getInstance(context);
        IBinder service = new Binder();
        manager.registerService("echo", service);

        final List<String> events = new ArrayList<String>();
        manager.bindService("echo", new ServiceConnection() {
            @Override
            public void onServiceConnected(String name, IBinder binder) {
                events.add(name + (binder == service ? " connected" : " other binder"));
            }

            @Override
            public void onServiceDisconnected(String name) {
                events.add(name + " disconnected");
            }
        });
        // The connection is reported before bindService returns, since the service was already
        // registered.
        assertEquals(1, events.size());
        assertEquals("echo connected", events.get(0));
        assertSame(service, manager.getService("echo"));

        // Another client reaches the same manager through the provider's cursor.
        PersistService.Client client = new PersistService.Client(context,
                Uri.parse("content://" + context.getPackageName() + ".component.service.provider"));
        assertSame(service, IServiceManager.Stub.asInterface(client.getService()).getService("echo"));
    }

    @Test
    public void lateDeathNoticeOfAReplacedBinderLeavesTheNewOneLinked() throws RemoteException {
        final List<String> events = new ArrayList<String>();
        ServiceManager.ServiceConnectionRecord record = new ServiceManager.ServiceConnectionRecord(new ServiceConnection() {
            @Override
            public void onServiceConnected(String name, IBinder binder) {
                events.add("connected");
            }

            @Override
            public void onServiceDisconnected(String name) {
                events.add("disconnected");
            }
        }, null);
        Mortal first = new Mortal(), second = new Mortal();
        record.stub.connected("echo", first);
        record.stub.connected("echo", second);
        first.recipient.binderDied();
        second.recipient.binderDied();
        // Connecting the second binder reports a disconnect and then a connect. The first binder's
        // late death adds nothing, and only the second binder's death gives the final disconnect.
        assertEquals(Arrays.asList("connected", "disconnected", "connected", "disconnected"), events);
    }

    /** Keeps the death recipient linked to it, so a test can deliver the death notice. */
    private static final class Mortal extends Binder {
        IBinder.DeathRecipient recipient;

        @Override
        public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
            this.recipient = recipient;
        }
    }
}
