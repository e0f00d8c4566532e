/*
 * AfterSend hook that writes a debug line when debug logging is on and returns the result string
 * unchanged, so using it leaves every response as it was.
 */
package com.renvenix.diagnostic.online.business.impl;

import com.renvenix.diagnostic.online.business.DosHttpAfterSend;

import log.Log2;
import log.LogFactory;
import app.diagnostic.request.DosHttpRequest;

public class DosHttpAfterSendDemo2Impl implements DosHttpAfterSend {

  public static final Log2 logger = LogFactory.getLog(DosHttpAfterSendDemo2Impl.class.getName());

  @Override
  public String afterSend( DosHttpRequest dosHttpRequest, String resultJsonStr ) {
    if (logger.isDebugEnabled()) {
      logger.debug("DosHttpAfterSendDemo2Impl.afterSend");
    }
    return resultJsonStr;
  }

}
