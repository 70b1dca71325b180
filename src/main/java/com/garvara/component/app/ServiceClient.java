/*
 * Client that prefers the in-process binder. getService returns the LocalServiceManager held by
 * ServiceManager.Provider when this process has created one, and otherwise falls back to
 * super.getService().
 */
package com.garvara.component.app;

import android.content.Context;
import android.net.Uri;
import android.os.IBinder;

final class ServiceClient extends PersistService.Client {

    final ServiceManager.ServiceManagerClient owner;

    ServiceClient(ServiceManager.ServiceManagerClient owner, Context applicationContext, Uri providerUri) {
        super(applicationContext, providerUri);
        this.owner = owner;
    }

    @Override
    public IBinder getService() {
        final IBinder originalBinder = ServiceManager.Provider.getServiceBinder();
        return originalBinder == null ? super.getService() : originalBinder;
    }

}
