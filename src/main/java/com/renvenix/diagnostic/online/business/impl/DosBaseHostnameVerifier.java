/*
 * Answers TLS hostname checks by passing each one to the verifier that SslDefaults supplies,
 * sharing one stateless instance.
 */
package com.renvenix.diagnostic.online.business.impl;

import app.http.SslDefaults;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class DosBaseHostnameVerifier implements HostnameVerifier {
  public static final HostnameVerifier INSTANCE = new DosBaseHostnameVerifier();

  @Override
  public boolean verify( String hostname, SSLSession sslSession ) {
    // The delegate is fetched on each call rather than kept in a field.
    return SslDefaults.getHostnameVerifier().verify(hostname, sslSession);
  }

}
