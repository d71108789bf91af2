package com.tb.webservice.https;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * https相关工具
 */
public class TBHttpsUtils {

	/**
	 * Reads an X.509 certificate from the app's assets. Returns null when the asset is missing or
	 * is not a certificate.
	 */
	public static Certificate getCertificateFromAssets(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			return CertificateFactory.getInstance("X.509").generateCertificate(is);
		} catch (IOException e) {
			return null;
		} catch (CertificateException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
