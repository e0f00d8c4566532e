package app.rx;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app's hook into RxJava's global plugins.
 */
public class RxPlugins {

    /** Errors that reach no subscriber go to the handler instead of crashing the process. */
    public static void setErrorHandler(Consumer<? super Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }
}
