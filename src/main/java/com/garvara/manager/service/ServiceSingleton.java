/*
 * Factory for the Singleton holder: create ignores its parameter and returns a new ZNBService.
 */
package com.garvara.manager.service;

import com.garvara.component.utils.Singleton;

final class ServiceSingleton extends Singleton {
    @Override
    protected Object create(Object param) {
        return new ZNBService();
    }
}
