/*
 * A Handler subclass whose constructor ignores its Context and runs Handler's no-argument
 * constructor.
 */
package app.ui.handler;

import android.content.Context;
import android.os.Handler;

public class ContextHandler extends Handler {

    public ContextHandler(Context context) {
    }
}
