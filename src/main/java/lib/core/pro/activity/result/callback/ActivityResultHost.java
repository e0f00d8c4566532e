package lib.core.pro.activity.result.callback;

import app.host.CallbackRegistry;

/** An activity that hands its results to the page that registered for them (CallbackRegistry). */
public interface ActivityResultHost extends CallbackRegistry {
}
