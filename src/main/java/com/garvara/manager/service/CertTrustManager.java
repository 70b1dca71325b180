/*
 * Pins TLS server trust to a single certificate shipped as an app resource. getAcceptedIssuers
 * reads and parses that resource anew on every call. checkServerTrusted first runs the date
 * checks, then uses that certificate's key to verify the last certificate in the chain.
 * checkClientTrusted applies the date checks alone.
 */
package com.garvara.manager.service;

import com.garvara.R;
import com.garvara.component.Global;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts a server chain only if every certificate is within its validity period and is signed by
 * the next one, the last one by the bundled R.raw.dev certificate.
 */
final class CertTrustManager implements X509TrustManager {

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Always one element long; the element is null when the resource can't be opened or
        // parsed, which callers must test.
        X509Certificate[] x509Certificates = new X509Certificate[1];
        InputStream in = null;
        try {
            in = Global.getContext().getResources().openRawResource(R.raw.dev);
            x509Certificates[0] =
                    (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            x509Certificates[0] = null;

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
            }
        }
        return x509Certificates;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates,
                                   String authType) throws CertificateException {
        for (int i = 0; i < certificates.length; i++) {
            X509Certificate certificate = certificates[i];
            // 验证证书是否到期
            certificate.checkValidity();
        }
        // With an empty chain the signature checks are skipped and the method returns normally.
        if (certificates.length > 0) {
            // the chain must end at the bundled certificate
            X509Certificate issuer = getAcceptedIssuers()[0];
            if (issuer == null) {
                throw new CertificateException("trusted certificate unavailable");
            }
            try {
                // Example with three certificates: 0 is verified with 1's public key, 1 with 2's,
                // and 2 with the bundled key below.
                for (int i = 0; i < certificates.length - 1; i++) {
                    certificates[i].verify(certificates[i + 1].getPublicKey());
                }
                certificates[certificates.length - 1].verify(issuer.getPublicKey());
            } catch (GeneralSecurityException e) {
                // Wrapped so any signature or algorithm failure leaves as the CertificateException
                // the interface declares.
                throw new CertificateException(e);
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates,
                                   String authType) throws CertificateException {
        for (int i = 0; i < certificates.length; i++) {
            X509Certificate certificate = certificates[i];
            // 验证证书是否到期
            certificate.checkValidity();
        }
    }
}
