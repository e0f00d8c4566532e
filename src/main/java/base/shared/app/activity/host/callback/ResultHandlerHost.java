package base.shared.app.activity.host.callback;

import app.host.CallbackRegistry;

/** An activity that hands its results to the page that registered for them (CallbackRegistry). */
public interface ResultHandlerHost extends CallbackRegistry {
}
