/*
 * Singleton factory that builds the one ZNBConfig, ignoring its argument.
 */
package com.garvara.manager.config;

import com.garvara.component.utils.Singleton;

/**
 * ZNBConfig Factory
 */
final class ZNBConfigFactory extends Singleton<ZNBConfig, Object> {

    @Override
    protected final ZNBConfig create(Object object) {
        return new ZNBConfig();
    }

}
