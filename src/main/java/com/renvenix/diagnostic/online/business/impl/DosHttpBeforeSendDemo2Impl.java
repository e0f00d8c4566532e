/*
 * BeforeSend hook that only writes a debug log line when debug logging is on; the request is
 * neither read nor changed.
 */
package com.renvenix.diagnostic.online.business.impl;

import com.renvenix.diagnostic.online.business.DosHttpBeforeSend;

import log.Log2;
import log.LogFactory;
import app.diagnostic.request.DosHttpRequest;

public class DosHttpBeforeSendDemo2Impl implements DosHttpBeforeSend {

  public static final Log2 logger = LogFactory.getLog(DosHttpBeforeSendDemo2Impl.class.getName());

  @Override
  public void beforeSend( DosHttpRequest dosHttpRequest ) {
    if (logger.isDebugEnabled()) {
      logger.debug("DosHttpBeforeSendDemo2Impl.beforeSend");
    }
  }

}
