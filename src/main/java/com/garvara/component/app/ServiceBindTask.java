/*
 * Deferred bind job that ServiceManagerClient posts to its background handler while the remote
 * manager is not alive. run replays bindServiceNow with the captured name, connection and action,
 * where 1 binds by name and 2 by provider class.
 */
package com.garvara.component.app;

import android.os.RemoteException;

import com.garvara.ext.IServiceConnection;

final class ServiceBindTask implements Runnable {

    final ServiceManager.ServiceManagerClient owner;
    final String serviceName;
    final IServiceConnection connection;
    final int action;

    ServiceBindTask(ServiceManager.ServiceManagerClient owner, String serviceName, IServiceConnection connection, int action) {
        this.owner = owner;
        this.serviceName = serviceName;
        this.connection = connection;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            owner.bindServiceNow(serviceName, connection, action);
        } catch (RemoteException ignored) {
            // ignore exception when bind
        }
    }
}
