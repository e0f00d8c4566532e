/*
 * Checks an HTTPS host name by passing it and its SSL session unchanged to the default
 * HttpsURLConnection verifier and returning that verifier's answer.
 */
package com.renvenix.x431pro.module.pay.utils.alipayutil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NetworkManager$1
  implements HostnameVerifier
{
  @Override
  public boolean verify(String s, SSLSession sslsession)
  {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
  }
}
