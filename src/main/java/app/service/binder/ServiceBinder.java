package app.service.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Binds the activity to an outside service, given by action, package and class, and unbinds it. */
public class ServiceBinder {
    private final Context context;
    private boolean bound = false;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public ServiceBinder(Context context) {
        this.context = context;
    }

    public boolean isBound() {
        return bound;
    }

    public void bind(String action, String packageName, String className) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(packageName, className));
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        bound = false;
        context.unbindService(connection);
    }
}
