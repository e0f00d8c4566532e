/*
 * Callback for HttpUtils requests; SplashAD parses the success result's toString() as JSON.
 */
package com.zenmeno.adlibrary.port;

public interface IHttpFinishedListener {

    void onSuccess(Object result);
    void onError(String error, int code);
}
