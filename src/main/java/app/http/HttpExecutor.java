package app.http;

import lib.base.http.HttpResponse;

/**
 * Sends one HttpRequest and gives back its response (HttpSender is the app's executor).
 */
public interface HttpExecutor {
    HttpResponse execute(HttpRequest request) throws Exception;
}
