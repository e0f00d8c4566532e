/*
 * Hook that receives a request with its JSON result and returns the result to use.
 */
package com.renvenix.diagnostic.online.business;

import app.diagnostic.request.DosHttpRequest;

public interface DosHttpAfterSend {

  public String afterSend( DosHttpRequest dosHttpRequest, String resultJsonStr );
}
