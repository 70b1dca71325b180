/*
 * Immutable value: the connection type is set once by the package-private constructor and read
 * only through getType.
 */
package com.garvara.component.utils.monitor.network;

/**
 * The active connection; type is null when there is none.
 */
public class NetworkState {

    public enum Type {
        /**
         * Connection kinds, with mobile networks split by generation.
         */
        OTHERS, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, ETHERNET
    }

    private final Type type;

    NetworkState(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
