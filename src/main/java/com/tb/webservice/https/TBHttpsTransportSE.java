/*
 * Opens each connection through the ksoap2 base transport. When the connection is https and a
 * certificate was supplied, it swaps in a TLS socket factory whose trust managers come from a
 * one-entry key store built around that certificate. The key store and context are rebuilt on
 * every connection, and any security setup failure leaves as an IOException.
 */
package com.tb.webservice.https;

import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * webservice的传输类. For an https url with a server certificate, only that certificate is
 * trusted; without one the platform's trust store is used. Plain http urls ignore the certificate.
 */
public class TBHttpsTransportSE extends HttpTransportSE {
	private final Certificate mCa;

	public TBHttpsTransportSE(String url, int timeout, Certificate ca) {
		super(url, timeout);
		mCa = ca;
	}

	@Override
	protected HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = super.openConnection();
		if (mCa != null && conn instanceof HttpsURLConnection) {
			try {
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// load(null, null) initialises an empty store; setCertificateEntry cannot be
				// called until the store is loaded.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", mCa);
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keyStore);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, tmf.getTrustManagers(), null);
				((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
			} catch (GeneralSecurityException e) {
				throw new IOException("ssl init fail," + e.getMessage());
			}
		}
		return conn;
	}
}
