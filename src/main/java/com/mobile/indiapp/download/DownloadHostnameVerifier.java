package com.mobile.indiapp.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the host of a download connection with the platform's default verifier.
 */
final class DownloadHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The default verifier is looked up on each call, so a later
        // HttpsURLConnection.setDefaultHostnameVerifier takes effect.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
