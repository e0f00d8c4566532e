/*
 * Sets up a working directory on external storage and loads optional configuration properties from
 * it. It also builds TLS socket factories. The static block runs initPaths when the class is first
 * initialized, creating the directory if it is absent. It replaces configProperties only when
 * Config.properties exists there. A socket factory trusts either the platform's default
 * certificates or, when given a Context, a keystore bundled in the app assets.
 */
package com.renvenix.x431pro.module.FCAModel.wrapper;

import android.content.Context;
import android.os.Environment;

import fca.cybersec.auth.AppLog;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class FcaEnvironment {
	public static String TAG = FcaEnvironment.class.getName();
	public static String logFilePath;
	public static int timeout = 60 * 1000;
	public static Properties configProperties;

	static {
		configProperties = new Properties();
		initPaths();
	}

	public static void initPaths() {
		String fcaCyberWorkplacePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/FcaCyberWorkplace";
		workplacePath = fcaCyberWorkplacePath;

		File fcaCyberWorkplacePathFile = new File(fcaCyberWorkplacePath);
		logFilePath = fcaCyberWorkplacePath + "/logs/FcaCyber.log";
		// A failed mkdirs is only logged as a warning and does not stop the method.
		if (!fcaCyberWorkplacePathFile.isDirectory()) {
			boolean fileMkdirsResult = fcaCyberWorkplacePathFile.mkdirs();
			if (fileMkdirsResult) {
				AppLog.debug(TAG, "FcaEnvironment" +
						" fcaCyberWorkplacePathFileMkdirsResult=" +
						fileMkdirsResult +
						" fcaCyberWorkplacePath=" +
								fcaCyberWorkplacePath);

			} else {
				AppLog.warn(TAG, "FcaEnvironment" +
						" fcaCyberWorkplacePathFileMkdirsResult=" +
						fileMkdirsResult +
						" fcaCyberWorkplacePath=" +
								fcaCyberWorkplacePath);

			}

		}

		String fcaCyberConfigFilePath = workplacePath + "/Config.properties";
		File fcaCyberConfigFile = new File(fcaCyberConfigFilePath);
		// Without the file, configProperties keeps its current value, which after the static block
		// is an empty Properties.
		if (fcaCyberConfigFile.isFile()) {
			String fcaCyberConfigFilePathStr = fcaCyberWorkplacePath + "/Config.properties";
			configProperties = JavaHkUtil.loadProperties(fcaCyberConfigFilePathStr);

		}
	}

	public static String workplacePath;

	public static String getWorkplacePath() {
		return workplacePath;
	}

	public static SSLSocketFactory getDefaultSslSocketFactory() {
		return createSslSocketFactory(null);

	}


	/**
	 * An exception from loading the keystore or creating the TLS 1.2 context is logged, and the
	 * method then returns null.
	 */
	public static SSLSocketFactory createSslSocketFactory(Context context) {
		SSLSocketFactory result = null;
		InputStream wrapper3rdPartiesBksInputStream = null;
		try {
			TrustManager[] trustPool;
			if (context == null) {
				// no context: use the platform's default trust managers
				trustPool = null;

			}
			else {
				KeyStore keyStore1 = KeyStore.getInstance(KeyStore.getDefaultType());
				wrapper3rdPartiesBksInputStream = context.getAssets().open("Wrapper3rdParties.bks");
				if (wrapper3rdPartiesBksInputStream != null) {
					keyStore1.load(wrapper3rdPartiesBksInputStream, "<KEYSTORE_PASSWORD>".toCharArray());

					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					tmf.init(keyStore1);
					trustPool = tmf.getTrustManagers();
				}
				else
					trustPool = null;
			}
			SSLContext ctx = SSLContext.getInstance("TLSv1.2");
			// With a trust manager array built from the keystore, only certificates in that
			// bundled store are trusted.
			ctx.init(null, trustPool, null);
			result = ctx.getSocketFactory();
		} catch (Exception exception) {
			AppLog.warn(TAG, "getSslSocketFactory", exception);
		} finally {
			// The asset stream is closed whether or not setup succeeded; an error on close is only
			// logged and leaves result unchanged.
			if (wrapper3rdPartiesBksInputStream != null) try {
				wrapper3rdPartiesBksInputStream.close();
			} catch (Exception exception1) {
				AppLog.warn(TAG, "getSslSocketFactory: wrapper3rdPartiesBksInputStream.close()", exception1);
			}
		}
		return result;
	}
}
