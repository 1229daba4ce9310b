/*
 * In the constructor, finds the first X509TrustManager that the default TrustManagerFactory yields
 * for the platform key store. All three methods forward to it unchanged. Construction fails with
 * KeyStoreException when none is found, so every instance has a delegate.
 */
package org.obdarex.frontpages.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Hands every check on to the platform's default X509 trust manager, the same one that
 * InternalSSLSocketFactory's context uses.
 */
public class InternalX509TrustManager implements X509TrustManager {

    private final X509TrustManager delegate;

    public InternalX509TrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The factory can return managers of other kinds; the first X509TrustManager in the array
        // is used.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager in the default TrustManagerFactory");
        }
        delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Returns normally for a trusted chain and throws CertificateException otherwise; nothing
        // is cached here.
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
