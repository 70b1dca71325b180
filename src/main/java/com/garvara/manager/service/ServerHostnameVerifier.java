package com.garvara.manager.service;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Accepts only hosts ending in .service.example or .mobile.example whose certificate names the host,
 * as the default verifier checks it. A null host is rejected.
 */
final class ServerHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        boolean ret = false;
        if (hostname != null) {
            if (hostname.endsWith(".service.example")) {
                ret = true;
            } else if (hostname.endsWith(".mobile.example")) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret && OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
    }
}
