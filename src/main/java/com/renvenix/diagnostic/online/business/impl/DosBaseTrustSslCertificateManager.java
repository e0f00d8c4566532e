/*
 * X509 trust manager that forwards client checks, server checks and the accepted-issuer list to
 * the platform's default trust manager, logging each call at debug level. The platform manager is
 * looked up once and cached in a static volatile field shared by all instances.
 */
package com.renvenix.diagnostic.online.business.impl;

import com.renvenix.x431pro.utils.OkHttpSslUtils.TrustAllManager;

import log.Log2;
import log.LogFactory;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DosBaseTrustSslCertificateManager implements X509TrustManager {
  public static Log2                         logger          = LogFactory.getLog(DosBaseTrustSslCertificateManager.class);
  public static final X509TrustManager trustAllManager = new TrustAllManager();

  /**
   * Filled lazily; volatile, so a value written by one thread is visible to others. Two threads
   * racing on first use each repeat the lookup, and either result is kept.
   */
  private static volatile X509TrustManager platformTrustManager;

  /**
   * Initialising the factory with a null KeyStore selects the system's default trust store, and
   * the first X509TrustManager it returns is used. Any lookup failure surfaces as a
   * CertificateException, so the check methods then throw instead of returning.
   */
  private static X509TrustManager getPlatformTrustManager() throws CertificateException {
    X509TrustManager tm = platformTrustManager;
    if (tm == null) {
      try {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager t : tmf.getTrustManagers()) {
          if (t instanceof X509TrustManager) {
            tm = (X509TrustManager) t;
            break;
          }
        }
      } catch (GeneralSecurityException e) {
        throw new CertificateException(e);
      }
      if (tm == null) {
        throw new CertificateException("No X509TrustManager available");
      }
      platformTrustManager = tm;
    }
    return tm;
  }

  @Override
  public void checkClientTrusted( X509Certificate[] chain, String authType ) throws CertificateException {
    if (logger.isDebugEnabled()) {
      logger.debug("checkClientTrusted");
    }
    getPlatformTrustManager().checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted( X509Certificate[] chain, String authType ) throws CertificateException {
    if (logger.isDebugEnabled()) {
      logger.debug("checkServerTrusted");
    }
    getPlatformTrustManager().checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    if (logger.isDebugEnabled()) {
      logger.debug("getAcceptedIssuers");
    }
    // getAcceptedIssuers cannot throw CertificateException, so a failed lookup yields an empty
    // issuer array instead.
    try {
      return getPlatformTrustManager().getAcceptedIssuers();
    } catch (CertificateException e) {
      return new X509Certificate[0];
    }
  }

}
