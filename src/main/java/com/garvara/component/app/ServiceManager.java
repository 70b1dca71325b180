/*
 * Process-wide service registry built on Binder. The ServiceManager singleton wraps a
 * ServiceManagerClient, which reaches the registry (a LocalServiceManager created by the
 * content-provider subclass Provider in the provider's process). In the provider's own process it
 * uses that object directly; elsewhere it uses the binder obtained through the provider URI.
 * Lookups go either by registered name or by ServiceProvider class name, and provider classes are
 * instantiated by reflection and cached. Both client and server cache binders, and the client
 * discards dead ones. Binding delivers binders through an IServiceConnection stub to a
 * ServiceConnectionRecord, which links to each binder's death and reports connects and disconnects
 * to the caller's ServiceConnection, optionally on a given Looper, until unbindService.
 */
package com.garvara.component.app;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.Singleton;
import com.garvara.ext.IServiceConnection;
import com.garvara.ext.IServiceManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 服务管理器。
 */
public final class ServiceManager {

    private static final String TAG = "ServiceManager";

    /**
     * 服务管理器客户端
     */
    static final class ServiceManagerClient implements IServiceManager {

        /**
         * Static, so every client posts its deferred binds onto the same background handler
         * thread.
         */
        private static final Singleton<Handler, Void> handlerSingleton = new HandlerSingleton();

        /**
         * Client-side cache from a name or provider class name to the last binder returned; both
         * kinds of key share one map. Guarded by synchronizing on the map itself.
         */
        private final HashMap<String, IBinder> binders = new HashMap<String, IBinder>();
        /**
         * Guards only the reconnect in getRemote; the unlocked reads of remote rely on that field
         * being volatile.
         */
        private final Object lock = new Object();

        private final PersistService.Client client;
        /**
         * Cached remote manager; volatile so the unlocked check in getRemote sees a manager
         * published by another thread.
         */
        private volatile IServiceManager remote;

        ServiceManagerClient(Context context) {
            this.client =
                    new ServiceClient(this, context.getApplicationContext(), Provider.buildProviderUri(context));
            // Connects eagerly, so construction throws a RuntimeException if the provider yields
            // no binder.
            getRemote();
        }

        /**
         * Double-checked reconnect. It returns the cached manager while its binder is alive.
         * Otherwise, under lock, it asks the client for a fresh binder and wraps it with
         * asInterface, which gives back the local object itself when the binder lives in this
         * process.
         */
        private IServiceManager getRemote() {
            if (isRemoteAlive()) {
                return remote;
            }
            synchronized (lock) {
                // Re-checked inside the lock so threads that queued behind a reconnect reuse its
                // result instead of fetching again.
                if (isRemoteAlive()) {
                    return remote;
                }
                final IBinder binder = client.getService();
                // A missing binder throws instead of returning null, so every caller of getRemote
                // can use its result directly.
                if (binder == null) {
                    throw new RuntimeException("remote cursor contains no service binder");
                }
                remote = IServiceManager.Stub.asInterface(binder);
                return remote;
            }
        }

        private boolean isRemoteAlive() {
            return remote != null && PersistService.Client.isServiceAlive(remote.asBinder());
        }

        @Override
        public IBinder getService(String name) throws RemoteException {
            // Action 1 looks up a registered name and action 2 resolves a ServiceProvider class
            // name; the same codes drive getServiceInternal and bindServiceNow.
            return getServiceInternal(name, 1);
        }

        @Override
        public IBinder getServiceWithProvider(String className) throws RemoteException {
            return getServiceInternal(className, 2);
        }

        @Override
        public void bindService(String name, IServiceConnection connection) throws RemoteException {
            bindServiceInternal(name, connection, 1);
        }

        @Override
        public void bindServiceWithProvider(String className, IServiceConnection connection) throws RemoteException {
            bindServiceInternal(className, connection, 2);
        }

        @Override
        public boolean registerService(String name, IBinder binder) throws RemoteException {
            return getRemote().registerService(name, binder);
        }

        @Override
        public IBinder asBinder() {
            return getRemote().asBinder();
        }

        /**
         * Cache-first lookup: a live cached binder is returned without any remote call; otherwise
         * the remote manager is asked, and a non-null answer replaces the entry. For example,
         * getService("foo") with a dead cached binder calls the remote getService("foo") and
         * caches what comes back. The remote call runs inside the binders lock, so concurrent
         * lookups wait on each other.
         */
        private IBinder getServiceInternal(String nameOrClass, int action) throws RemoteException {
            synchronized (binders) {
                IBinder binder = binders.get(nameOrClass);
                if (binder == null || !PersistService.Client.isServiceAlive(binder)) {
                    switch (action) {
                        case 1:
                            binder = getRemote().getService(nameOrClass);
                            break;
                        case 2:
                            binder = getRemote().getServiceWithProvider(nameOrClass);
                            break;
                        default:
                            binder = null;
                            break;
                    }
                    if (binder != null) {
                        binders.put(nameOrClass, binder);
                    }
                }
                return binder;
            }
        }

        /**
         * The cached binder is read under the lock, but connected is called after the lock is
         * released, so the connection callback never runs inside it. Binders delivered by a remote
         * bind are not put into this cache; only getServiceInternal fills it.
         */
        private void bindServiceInternal(String nameOrClass,
                                         IServiceConnection connection,
                                         int action) throws RemoteException {
            IBinder binder;
            synchronized (binders) {
                binder = binders.get(nameOrClass);
            }
            // 先尝试使用已缓存的服务
            if (binder != null && PersistService.Client.isServiceAlive(binder)) {
                try {
                    connection.connected(nameOrClass, binder);
                } catch (RemoteException ignored) {
                    // ignore exception when connect
                }
                return;
            }

            // 远程管理服务未连接，在后台线程中发起绑定
            if (!isRemoteAlive()) {
                final Handler handler = handlerSingleton.get(null);
                handler.post(new ServiceBindTask(this, nameOrClass, connection, action));
            } else {
                bindServiceNow(nameOrClass, connection, action);
            }
        }

        /**
         * Package-visible because ServiceBindTask calls it from the handler thread. An action
         * other than 1 or 2 does nothing.
         */
        void bindServiceNow(String name, IServiceConnection connection, int action) throws RemoteException {
            switch (action) {
                case 1:
                    getRemote().bindService(name, connection);
                    break;
                case 2:
                    getRemote().bindServiceWithProvider(name, connection);
                    break;
            }
        }
    }

    /**
     * 服务管理器提供者，负责在其所在进程中创建服务管理器
     */
    public final static class Provider extends PersistService.Provider {

        /**
         * Builds the in-process LocalServiceManager once and then runs the optional registry named
         * in the application meta-data, so its services are registered before the instance is
         * returned. instance is assigned before the registry runs because registry calls go
         * through ServiceManager, whose ServiceClient resolves the local binder via
         * getServiceBinder. For package com.example the key read is
         * com.example.component.service.registry.
         */
        @Override
        protected PersistService createService() {
            if (instance == null) {
                final Context context = getContext().getApplicationContext();
                instance = new LocalServiceManager(context);

                final ServiceManager serviceManager = ServiceManager.getInstance(context);
                final Bundle metaData = context.getApplicationInfo().metaData;
                final String registryKey = context.getPackageName() + ".component.service.registry";
                final String serviceRegistry = metaData != null ? metaData.getString(registryKey) : null;
                // A missing meta-data bundle or a missing entry only logs, leaving the manager
                // without registry services. A class that cannot be created is logged by
                // RegistryLoader and skipped.
                if (serviceRegistry == null) {
                    LogUtil.i("ServiceRegistry", "no service registry");
                } else {
                    final ServiceRegistry registry = RegistryLoader.createRegistry(serviceRegistry);
                    if (registry == null) {
                        LogUtil.w("ServiceRegistry", "fail to new service registry " + serviceRegistry);
                    } else {
                        registry.onRegister(serviceManager, context);
                    }
                }
            }
            return instance;
        }

        /**
         * Null until createService has run in this process, which is how ServiceClient tells the
         * provider's own process from the others.
         */
        protected static IBinder getServiceBinder() {
            return instance;
        }

        protected static Uri buildProviderUri(Context context) {
            return Uri.parse("content://" + context.getPackageName() + ".component.service.provider");
        }

        /**
         * volatile so a ServiceClient on another thread sees the manager once createService
         * publishes it.
         */
        private static volatile LocalServiceManager instance;
    }

    /**
     * Per-ServiceConnection binding state: one DeathLink per service name, the IServiceConnection
     * stub handed to the remote side, and the optional Handler on which callbacks are delivered.
     * The unbound and dead flags are written under the record's own monitor.
     */
    static final class ServiceConnectionRecord {

        final ServiceConnection connection;
        final Looper looper;
        final Handler handler;

        /**
         * Map from service name to the binder currently reported as connected, together with its
         * death recipient.
         */
        final HashMap<String, DeathLink> links = new HashMap<String, DeathLink>();
        final IServiceConnection stub;

        /**
         * Set by unbindService; once true, updateBinder ignores every later connection.
         */
        boolean unbound;
        boolean dead;

        ServiceConnectionRecord(ServiceConnection connection, Looper looper) {
            // The stub holds this record only weakly, so a record dropped from
            // ServiceManager.connections can be collected while the remote side still holds the
            // stub.
            this.stub = new ConnectionStub(this);
            this.connection = connection;
            this.looper = looper;
            // Without a looper there is no handler, and callbacks run on whichever thread delivers
            // them, such as a binder thread for remote calls.
            this.handler = looper != null ? new Handler(looper) : null;
        }

        /**
         * Swaps the recorded binder for a name and reports the change. It links the new binder's
         * death, unlinks the old one, and then, outside the lock, calls onServiceDisconnected for
         * the old binder and onServiceConnected for the new one. For example, if binder A is
         * replaced by B, B is linked, A is unlinked, and the disconnect is reported before the
         * connect. Delivering the same binder again is a no-op, and null just drops the link.
         */
        void updateBinder(String serviceName, IBinder binder) {
            DeathLink lastLink = null;
            synchronized (this) {
                if (unbound) {
                    return;
                }

                lastLink = links.get(serviceName);
                if (lastLink != null && lastLink.binder == binder) {
                    // Nothing to do.
                    return;
                }
                if (binder != null) {
                    this.dead = false;
                    final DeathLink newLink = new DeathLink();
                    newLink.binder = binder;
                    newLink.deathRecipient = new ServiceDeathRecipient(serviceName, binder);
                    // linkToDeath throws RemoteException when the binder is already dead; the name
                    // is then removed and nothing is reported.
                    try {
                        newLink.binder.linkToDeath(newLink.deathRecipient, 0);
                        links.put(serviceName, newLink);
                    } catch (RemoteException e) {
                        links.remove(serviceName);
                        return;
                    }
                } else {
                    links.remove(serviceName);
                }

                if (lastLink != null) {
                    lastLink.binder.unlinkToDeath(lastLink.deathRecipient, 0);
                }
            }

            // Callbacks run after the monitor is released, so user code never executes while
            // holding the record lock.
            if (lastLink != null) {
                connection.onServiceDisconnected(serviceName);
            }
            if (binder != null) {
                connection.onServiceConnected(serviceName, binder);
            }

        }

        void notifyDisconnected(String name) {
            connection.onServiceDisconnected(name);
        }

        private static final class DeathLink {
            IBinder binder;
            IBinder.DeathRecipient deathRecipient;
        }

        /**
         * Remembers the binder it was linked to, so a death that arrives after the name was
         * rebound to another binder is recognised as stale and ignored.
         */
        private final class ServiceDeathRecipient implements IBinder.DeathRecipient {
            final String serviceName;
            final IBinder binder;

            ServiceDeathRecipient(String name, IBinder binder) {
                this.serviceName = name;
                this.binder = binder;
            }

            @Override
            public void binderDied() {
                final ServiceConnectionRecord record = ServiceConnectionRecord.this;
                final String name = serviceName;
                final IBinder deadBinder = binder;
                synchronized (record) {
                    record.dead = true;
                    final DeathLink link = record.links.get(name);
                    if (link == null || link.binder != deadBinder) {
                        return;
                    }
                    record.links.remove(name);
                    link.binder.unlinkToDeath(link.deathRecipient, 0);
                }
                if (record.handler != null) {
                    record.handler.post(record.new ConnectionTask(name, deadBinder, 1));
                } else {
                    record.notifyDisconnected(name);
                }
            }
        }

        /**
         * Remote-facing callback. connected posts an update (action 0) to the record's handler, or
         * applies it directly when there is no handler; once the record has been collected, calls
         * are dropped.
         */
        private static final class ConnectionStub extends IServiceConnection.Stub {

            private final WeakReference<ServiceConnectionRecord> ownerRef;

            ConnectionStub(ServiceConnectionRecord owner) {
                this.ownerRef = new WeakReference<ServiceConnectionRecord>(owner);
            }

            @Override
            public void connected(String serviceName, IBinder binder) throws RemoteException {
                final ServiceConnectionRecord owner = ownerRef.get();
                if (owner == null) {
                    return;
                }
                if (owner.handler != null) {
                    owner.handler.post(owner.new ConnectionTask(serviceName, binder, 0));
                } else {
                    owner.updateBinder(serviceName, binder);
                }
            }
        }

        /**
         * Action 0 applies a new binder through updateBinder and action 1 reports a disconnection;
         * other values do nothing.
         */
        private final class ConnectionTask implements Runnable {
            final int action;
            final String serviceName;
            final IBinder binder;

            ConnectionTask(String name, IBinder binder, int action) {
                this.serviceName = name;
                this.binder = binder;
                this.action = action;
            }

            @Override
            public void run() {
                if (action == 0) {
                    ServiceConnectionRecord.this.updateBinder(serviceName, binder);
                } else if (action == 1) {
                    ServiceConnectionRecord.this.notifyDisconnected(serviceName);
                }
            }
        }

    }

    static final class RegistryLoader {
        /**
         * Creates the class through its no-arg constructor. Any Throwable, including a
         * ClassCastException for a class that is not a ServiceRegistry, is logged and gives null.
         */
        static ServiceRegistry createRegistry(String name) {
            try {
                final Class<?> clazz = Class.forName(name);
                return (ServiceRegistry) clazz.newInstance();
            } catch (Throwable e) {
                LogUtil.w("ServiceRegistry", e);
            }
            return null;
        }
    }

    /**
     * Server side, living in the provider's process. Named services registered with
     * registerService and provider-built services share the per-instance binders map, while a
     * static map caches one ServiceProvider per class name. Only Binder objects from this process
     * are accepted.
     */
    static final class LocalServiceManager extends IServiceManager.Stub implements PersistService {

        /**
         * Static, so provider instances, including the null fallback cached for classes that
         * failed to load, are shared by every LocalServiceManager.
         */
        private final static HashMap<String, ServiceProvider<?>> providers =
                new HashMap<String, ServiceProvider<?>>();

        private final static ServiceProvider<IBinder> defaultProvider = new NullServiceProvider();

        private final HashMap<String, IBinder> binders = new HashMap<String, IBinder>();
        private final Context context;

        LocalServiceManager(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Returns only binders already registered or already built by a provider; it never creates
         * one.
         */
        @Override
        public IBinder getService(String name) throws RemoteException {
            synchronized (binders) {
                return binders.get(name);
            }
        }

        @Override
        public IBinder getServiceWithProvider(String className) throws RemoteException {
            return getOrLoadService(className);
        }

        /**
         * Works in three phases with separate locks. It first checks the cache, then resolves or
         * loads the provider (a failed load caches defaultProvider, so the class is not loaded
         * again), and finally calls provider.get outside any lock. Because get runs unlocked, two
         * threads may each build a binder; the re-check keeps the one stored first and both
         * callers receive it.
         */
        private IBinder getOrLoadService(String className) throws RemoteException {
            if (isBlank(className)) {
                return null;
            }

            IBinder binder = null;
            synchronized (binders) {
                binder = binders.get(className);
                if (binder != null) {
                    return binder;
                }
            }

            ServiceProvider<?> provider = null;
            synchronized (providers) {
                provider = providers.get(className);
                if (provider == null) {
                    provider = loadProvider(className);
                    if (provider == null) {
                        provider = defaultProvider;
                    }
                    providers.put(className, provider);
                }
            }

            // A provider returning null leaves nothing cached, so the next call asks it again.
            final IBinder newly = provider.get(context);
            if (newly != null) {
                // Throws if the provider returns a proxy instead of a Binder object from this
                // process.
                checkLocalBinder(newly, "only support local process service: " + className);
                synchronized (binders) {
                    binder = binders.get(className);
                    if (binder == null) {
                        binders.put(className, newly);
                        binder = newly;
                    }
                }
            }

            return binder;
        }

        /**
         * Resolves synchronously and calls connected only when a binder is found; an unknown name
         * gets no callback at all.
         */
        @Override
        public void bindService(String name, IServiceConnection connection) throws RemoteException {
            final IBinder binder = getService(name);
            if (binder != null && connection != null) {
                connection.connected(name, binder);
            }
        }

        @Override
        public void bindServiceWithProvider(String className, IServiceConnection connection) throws RemoteException {
            final IBinder binder = getServiceWithProvider(className);
            if (binder != null && connection != null) {
                connection.connected(className, binder);
            }
        }

        /**
         * Allowed only from the provider's own process; an IPC call from another pid throws. An
         * empty name returns false without registering. A name already present, whether registered
         * or built by a provider, throws instead of being replaced.
         */
        @Override
        public boolean registerService(String name, IBinder binder) throws RemoteException {
            if (Binder.getCallingPid() != android.os.Process.myPid()) {
                throw new RuntimeException("cannot register service from remote process: " + name);
            }

            checkLocalBinder(binder, "only support local process service: " + name);

            if (!isBlank(name)) {
                synchronized (binders) {
                    if (binders.containsKey(name)) {
                        throw new RuntimeException("cannot register duplicated service " + name);
                    }
                    binders.put(name, binder);
                    LogUtil.i("ServiceManagerServer", "service registered: " + name);
                    return true;
                }
            }

            return false;
        }

        /**
         * Any Throwable, such as an unknown class or one that is not a ServiceProvider, is logged
         * and gives null.
         */
        private static ServiceProvider<?> loadProvider(String className) {
            ServiceProvider<?> provider = null;
            if (!isBlank(className)) {
                try {
                    final Class<?> clazz = Class.forName(className);
                    provider = (ServiceProvider<?>) clazz.newInstance();
                } catch (Throwable e) {
                    LogUtil.w("ServiceManagerServer", "fail to generate provider for " + className, e);
                }
            }
            return provider;
        }

        /**
         * A Binder subclass is an object in this process, while a proxy for a remote object is
         * not, so this rejects binders from other processes.
         */
        private static void checkLocalBinder(IBinder newly, String message) {
            if (!(newly instanceof Binder)) {
                throw new RuntimeException(message);
            }
        }
    }

    /**
     * Double-checked lazy singleton on the volatile instance field. Only the first caller's
     * context is used; later contexts are ignored.
     */
    public static ServiceManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (ServiceManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new ServiceManager(context);
            return instance;
        }
    }

    /**
     * Only null and zero length count as blank; a name of spaces is accepted.
     */
    private static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Always a ServiceManagerClient, so every call below goes through its caches and reconnect
     * logic.
     */
    private final IServiceManager serviceManager;
    /**
     * One record per ServiceConnection, guarded by synchronizing on the map; records leave it only
     * through unbindService.
     */
    private final HashMap<ServiceConnection, ServiceConnectionRecord> connections =
            new HashMap<ServiceConnection, ServiceConnectionRecord>();

    private ServiceManager(Context context) {
        this.serviceManager = new ServiceManagerClient(context);
    }

    /**
     * A RemoteException is logged and turned into null, so null means either unknown or
     * unreachable; RuntimeExceptions from reconnecting are not caught.
     */
    public IBinder getService(String name) {
        IBinder binder;
        try {
            binder = serviceManager.getService(name);
        } catch (RemoteException e) {
            LogUtil.w(TAG, "fail to get service " + name, e);
            binder = null;
        }
        return binder;
    }

    /**
     * Looks up by the provider's class name, for example com.example.FooProvider, which the server
     * instantiates on first use.
     */
    public IBinder getService(Class<? extends ServiceProvider<? extends IBinder>> serviceClass) {
        IBinder binder;
        try {
            binder = serviceManager.getServiceWithProvider(serviceClass.getName());
        } catch (RemoteException e) {
            LogUtil.w(TAG, "fail to get service " + serviceClass, e);
            binder = null;
        }
        return binder;
    }

    public boolean bindService(String name, ServiceConnection connection) {
        return bindService(name, connection, null);
    }

    /**
     * A true result means the request was sent, not that a service is connected; the
     * ServiceConnection hears the outcome later. Reusing a connection with a different looper
     * throws from obtainRecord.
     */
    public boolean bindService(String name, ServiceConnection connection, Looper looper) {
        final ServiceConnectionRecord record = obtainRecord(connection, looper);
        final IServiceConnection stub = record.stub;
        if (stub != null) {
            try {
                serviceManager.bindService(name, stub);
                return true;
            } catch (RemoteException e) {
                LogUtil.w(TAG, "fail to bind service " + name, e);
            }
        }
        return false;
    }

    public boolean bindService(Class<? extends ServiceProvider<? extends IBinder>> serviceClass,
                               ServiceConnection connection) {
        return bindService(serviceClass, connection, null);
    }

    /**
     * Same flow as the name-based overload, but the server resolves the provider class name and
     * may create the service.
     */
    public boolean bindService(Class<? extends ServiceProvider<? extends IBinder>> serviceClass,
                               ServiceConnection connection,
                               Looper looper) {
        final ServiceConnectionRecord record = obtainRecord(connection, looper);
        final IServiceConnection stub = record.stub;
        if (stub != null) {
            try {
                serviceManager.bindServiceWithProvider(serviceClass.getName(), stub);
                return true;
            } catch (RemoteException e) {
                LogUtil.w(TAG, "fail to bind service " + serviceClass, e);
            }
        }
        return false;
    }

    /**
     * Removes the record, unlinks every death recipient and marks the record unbound under its
     * lock, so a connection that arrives later is dropped by updateBinder. No
     * onServiceDisconnected is sent for the links removed here.
     */
    public void unbindService(ServiceConnection connection) {
        ServiceConnectionRecord record;
        synchronized (connections) {
            record = connections.remove(connection);
        }
        if (record != null) {
            synchronized (record) {
                for (ServiceConnectionRecord.DeathLink link : record.links.values()) {
                    link.binder.unlinkToDeath(link.deathRecipient, 0);
                }
                record.links.clear();
                record.unbound = true;
            }
        }
    }

    /**
     * The server's boolean result is discarded, so an empty name gives no signal to the caller.
     */
    public void registerService(String name, IBinder service) {
        try {
            serviceManager.registerService(name, service);
        } catch (RemoteException e) {
            LogUtil.w(TAG, "fail to register service", e);
        }
    }

    /**
     * Creates the record on first use. A later bind with the same connection must pass the same
     * looper, compared by reference with null included, or a RuntimeException is thrown; for
     * example, binding first with null and then with the main looper throws.
     */
    private ServiceConnectionRecord obtainRecord(ServiceConnection connection, Looper looper) {
        synchronized (connections) {
            ServiceConnectionRecord record = connections.get(connection);
            if (record == null) {
                record = new ServiceConnectionRecord(connection, looper);
                connections.put(connection, record);
            } else if (record.looper != looper){
                throw new RuntimeException("ServiceConnection " + record.connection
                        + " registered with differing looper (was "
                        + record.looper
                        + " now " + looper + ")");
            }
            return record;
        }
    }

    /**
     * volatile so getInstance's unlocked check sees a fully published instance.
     */
    private volatile static ServiceManager instance;
}
