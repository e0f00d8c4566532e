/*
 * Hostname verifier that accepts any host found in the configured trust hosts and passes every
 * other host to the verifier from SslDefaults.
 */
package com.renvenix.diagnostic.online.business.impl;

import app.http.HttpRequests;
import app.http.SslDefaults;
import app.util.StringUtils;
import app.diagnostic.online.util.DiagnosticOnlineSettings;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class DosBaseHostnameVerifier implements HostnameVerifier {
  public static final HostnameVerifier INSTANCE = new DosBaseHostnameVerifier();

  @Override
  public boolean verify( String hostname, SSLSession sslSession ) {
    // The trust list is read on every call, so a changed setting applies to the next handshake; a
    // blank list always falls through to the default verifier.
    String trustHosts = DiagnosticOnlineSettings.getTrustHosts();
    if (!StringUtils.isBlank(trustHosts) && HttpRequests.isHostInNoProxy(trustHosts, hostname)) {
      return true;
    } else {
      return SslDefaults.getHostnameVerifier().verify(hostname, sslSession);
    }
  }

}
