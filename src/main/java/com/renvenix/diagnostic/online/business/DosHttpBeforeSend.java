/*
 * Hook called with a request before sending; it returns nothing.
 */
package com.renvenix.diagnostic.online.business;

import app.diagnostic.request.DosHttpRequest;

public interface DosHttpBeforeSend {

  public void beforeSend( DosHttpRequest dosHttpRequest );

}
