/*
 * Receives Android's bind callbacks for a ConnectionManager and logs each one with the component
 * name. The real work goes to tasks posted on the manager's handler: a ConnectedTask carrying the
 * binder, or an OnDisconnectedTask that clears the manager's state.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionImpl implements ServiceConnection {
    final ConnectionManager manager;

    ServiceConnectionImpl(ConnectionManager manager, ServiceHolder holder) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ConnectionManager
                .getLogger(manager)
                .log("ServiceConnectionImpl.onServiceConnected(%s)", name);
        // The binder is handed on rather than used here, so connect and disconnect handling both
        // run through the same handler.
        manager
                .getHandler()
                .post(new ConnectedTask(this, binder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ConnectionManager
                .getLogger(manager)
                .log("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        manager
                .getHandler()
                .post(new OnDisconnectedTask(this));
    }
}
