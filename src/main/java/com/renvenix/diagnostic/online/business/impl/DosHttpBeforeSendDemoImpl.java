/*
 * BeforeSend hook whose only effect is a debug log line when debug logging is enabled; the request
 * passes through unread and unmodified.
 */
package com.renvenix.diagnostic.online.business.impl;

import com.renvenix.diagnostic.online.business.DosHttpBeforeSend;

import log.Log2;
import log.LogFactory;
import app.diagnostic.request.DosHttpRequest;

public class DosHttpBeforeSendDemoImpl implements DosHttpBeforeSend {

  public static final Log2 logger = LogFactory.getLog(DosHttpBeforeSendDemoImpl.class.getName());

  @Override
  public void beforeSend( DosHttpRequest dosHttpRequest ) {
    if (logger.isDebugEnabled()) {
      logger.debug("DosHttpBeforeSendDemoImpl.beforeSend");
    }
  }

}
